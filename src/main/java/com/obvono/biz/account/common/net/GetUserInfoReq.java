/*
 * Fetches the logged-in user's profile. queryUserInfo sends a login-required GET to /app/user/me
 * with no extra parameters. When that same request completes, the "data" object of the JSON body
 * is turned into a MyProfileInfo and handed to the listener, which is held weakly.
 */
package com.obvono.biz.account.common.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.common.constants.AccountApi;
import com.obvono.biz.account.myprofile.common.MyProfileInfo;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GetUserInfoReq implements ZZNetCallback {


    public interface UserInfoListener {
        public void bindProfileInfo(MyProfileInfo info);
    }

    /**
     * Weak reference, so a collected listener simply receives no profile.
     */
    private WeakReference<UserInfoListener> mUserInfoListener;

    public GetUserInfoReq(UserInfoListener listener) {
        this.mUserInfoListener = new WeakReference<UserInfoListener>(listener);
    }

    private ZZNet queryUserInfoApi;

    public void queryUserInfo() {
        queryUserInfoApi = new ZZNet.Builder().url(AccountApi.getHttpApiUrl("/app/user/me")).requestType(ZZNetRequestType.HttpGet).needLogin(true).callback(this).build();
        queryUserInfoApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        // 拉取用户个人信息
        if (queryUserInfoApi != null && queryUserInfoApi == zzNet) {
            // Responses for any ZZNet other than the one built by the latest queryUserInfo are
            // ignored; calling queryUserInfo again replaces the tracked request.
            onDidCompletedForQueryUserInfoApi(zzNetResponse);
        }
    }

    private void onDidCompletedForQueryUserInfoApi(ZZNetResponse zzNetResponse) {
        // The listener is called only for a successful, non-empty response that has a "data"
        // object; on any failure it receives no call at all.
        if (zzNetResponse.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(zzNetResponse.rawString)) {
            try {
                JSONObject resObj = JSON.parseObject(zzNetResponse.rawString);
                if (resObj != null) {
                    JSONObject dataObj = resObj.getJSONObject("data");
                    if (dataObj != null) {
                        MyProfileInfo profileInfo = new MyProfileInfo(dataObj);
                        if (mUserInfoListener != null) {
                            UserInfoListener listener = mUserInfoListener.get();
                            if (listener != null) {
                                listener.bindProfileInfo(profileInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, from building MyProfileInfo or from the listener's
                // own bindProfileInfo is caught here and only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return true;
    }
}
