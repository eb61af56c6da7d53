/*
 * Runs WeChat authorization through the sharing SDK and reports the result to a weakly held
 * listener. authorize registers this object as the platform's action listener and starts the user
 * query. The SDK callbacks onComplete, onError and onCancel only post message codes through
 * UIHandler, and handleMessage turns those codes into toasts and listener calls. On success the
 * platform's stored data is exported as JSON, parsed into a map and delivered with result code
 * 200; a handled cancel or error delivers a new map holding only code 400, with success false.
 */
package com.obvono.biz.account.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.UIHandler;
import com.obvono.biz.account.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 微信SDK相关的工作
 */
public class WechatSDKReq implements Handler.Callback, PlatformActionListener {

    /**
     * 微信授权登录完成监听
     */
    public interface WechatCompleteListener {
        /**
         * 微信授权登录完成监听
         *
         * @param map     调用接口时回传的参数。包含key:HashMap_Key_WeChat_Auth_ResultCode
         * @param success 是否含有有效的参数
         */
        public void onWechatComplete(HashMap<String, Object> map, boolean success);
    }

    /**
     * The key under which the listener's map carries the result code: 200 after a login with data,
     * 400 after a cancel or failure.
     */
    public static final String HashMap_Key_WeChat_Auth_ResultCode = "HashMap_Key_WeChat_Auth_ResultCode";

    private Context mContext;
    private WeakReference<WechatCompleteListener> mWeakListener;

    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_NOT_INSTALLED = 6;

    public WechatSDKReq(Context context) {
        this.mContext = context;
    }

    public WechatSDKReq setWechatCompleteListener(WechatCompleteListener listener) {
        this.mWeakListener = new WeakReference<WechatCompleteListener>(listener);
        return this;
    }

    /**
     * 微信登录、登录授权公用代码
     *
     * @param wechat
     */
    public void authorize(Platform wechat) {
        wechat.setPlatformActionListener(this);
        // The listener and the SSO setting are applied before showUser starts the request, so
        // every outcome of that request reaches this object.
        wechat.SSOSetting(false);

        wechat.showUser(null);
    }

    /**
     * 授权登录
     *
     * @param plat
     * @param token
     * @param res
     */
    private void login(String plat, String token, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.arg1 = 1;
        msg.obj = res;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_USERID_FOUND: {
                if (LogUtils.DEBUG) {
                    LogUtils.d("用户信息已存在，正在跳转登录操作…");
                }
            }
            break;
            case MSG_LOGIN: {
                HashMap<String, Object> res = null;
                if (message.obj instanceof HashMap) {
                    res = (HashMap<String, Object>) message.obj;
                    // success is res != null, so a parsed but empty map is delivered with success
                    // true and no result code.
                    if (res != null && !res.isEmpty()) {
                        res.put(HashMap_Key_WeChat_Auth_ResultCode, 200);
                    }
                }

                onCallbacCompleteListener(res, res != null);
            }
            break;
            case MSG_AUTH_CANCEL: {
                notifyAuthFail();
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权不成功
                ToastUtils.showToast(mContext, R.string.biz_account_auth_error, false);
                notifyAuthFail();
            }
            break;
            case MSG_NOT_INSTALLED: {
                ToastUtils.showToast(mContext, R.string.biz_account_auth_not_installed, false);
                notifyAuthFail();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                ToastUtils.showToast(mContext, R.string.biz_account_auth_complete, true);
            }
            break;
        }
        return false;
    }

    /**
     * fail在加入code时一般为400
     */
    private void onCallbacCompleteListener(HashMap<String, Object> res, boolean success) {
        // If no listener was set or it has been collected, the result is dropped without notice.
        WechatCompleteListener listener = (mWeakListener != null) ? mWeakListener.get() : null;
        if (listener != null) {
            listener.onWechatComplete(res, success);
        }
    }

    /**
     * 通知授权失败
     */
    private void notifyAuthFail() {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put(HashMap_Key_WeChat_Auth_ResultCode, 400);
        onCallbacCompleteListener(res, false);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
        // MSG_AUTH_COMPLETE is queued before getPlatformData queues MSG_LOGIN, so the success
        // toast is shown before the listener is called.
        UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        // The user data is exported inside this call, before removeAccount runs on the next line.
        getPlatformData(platform, platform.getDb().getUserId());
        // 删除子账号（不支持多账号登录，不做处理）
        platform.removeAccount(true);
        if (LogUtils.DEBUG) {
            LogUtils.d(data.toString());
            LogUtils.d("------User Name ---------" + platform.getDb().getUserName());
            LogUtils.d("------User ID ---------" + platform.getDb().getUserId());
        }
    }

    /**
     * 获取post参数
     *
     * @param plat
     * @param token
     */
    private void getPlatformData(Platform plat, String token) {
        // Hashon parses the exported platform data, a JSON string, into the map that becomes the
        // listener's payload.
        String expiresTime = plat.getDb().exportData();
        Hashon hashon = new Hashon();
        HashMap<String, Object> map = hashon.fromJson(expiresTime);
        String plname = plat.getName();

        login(plname, token, map);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // 获取用户信息出错
        if (i == 8) {
            /**
             * 微信客户端没有安装
             * WechatClientNotExistException
             * 微信朋友圈不支持
             * WechatTimelineNotSupportedException
             * 微信收藏不支持
             * WechatFavoriteNotSupportedException
             */
            String exception = throwable.getClass().getSimpleName();
            // Only action code 8 is handled. A missing client or an unsupported timeline or
            // favorite target shows the not-installed toast, and any other exception shows the
            // auth-error toast; both then send code 400 to the listener. Errors with other codes
            // are only printed.
            if ("WechatClientNotExistException".equals(exception)
                    || "WechatTimelineNotSupportedException".equals(exception)
                    || "WechatFavoriteNotSupportedException".equals(exception))
                UIHandler.sendEmptyMessage(MSG_NOT_INSTALLED, this);
            else
                UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // 微信授权取消
        if (i == 8) {
            // As with errors, only action code 8 reaches the listener; cancels with other codes
            // are ignored.
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }
}
