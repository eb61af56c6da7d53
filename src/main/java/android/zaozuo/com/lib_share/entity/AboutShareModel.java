/*
 * Parses a JSON response string with fastjson into a server time, a success flag and the
 * ShareContentWrapper found under "data".
 */
package android.zaozuo.com.lib_share.entity;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Description: 分享相关信息包装
 */
@Keep
public class AboutShareModel {

    public long                serverTime;
    public ShareContentWrapper data;
    public boolean             success;

    private AboutShareModel(JSONObject json) {
        if (json != null) {
            // getLongValue yields 0 when "__ServerTime__" is missing.
            this.serverTime = json.getLongValue("__ServerTime__");
            // A missing "data" object still produces a wrapper, with every field left empty,
            // because the wrapper constructor accepts null.
            this.data       = new ShareContentWrapper(json.getJSONObject("data"));
            this.success    = json.getBoolean("success");
        }
    }

    /**
     * A null JSON result leaves every field at its default: 0, null and false.
     */
    public static AboutShareModel parseFromString(String jsonString) {
        JSONObject json = JSON.parseObject(jsonString);
        return new AboutShareModel(json);
    }
}
