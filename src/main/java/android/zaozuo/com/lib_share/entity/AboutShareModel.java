package android.zaozuo.com.lib_share.entity;

import android.support.annotation.Keep;

import com.alibaba.a.a_2;
import com.alibaba.a.e;

/**
 * Description: 分享相关信息包装
 */
@Keep
public class AboutShareModel {

    public long                serverTime;
    public ShareContentWrapper data;
    public boolean             success;

    /**
     * A null JSON object leaves serverTime 0, data null and success false.
     */
    private AboutShareModel(e json) {
        if (json != null) {
            this.serverTime = json.j("__ServerTime__");
            this.data       = new ShareContentWrapper(json.d("data"));
            this.success    = json.f("success");
        }
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static AboutShareModel parseFromString(String jsonString) {
        e json = a_2.b(jsonString);
        return new AboutShareModel(json);
    }
}
