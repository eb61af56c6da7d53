/*
 * Ignores a Weixin login request while isRunning is set, logging a warning in debug builds.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import com.obvono.lib.utils.log.LogUtils;

public class WeixinLoginHelper {

    private boolean isRunning = false;

    public void weixinLogin() {
        if (isRunning) {
            if (LogUtils.DEBUG) {
                LogUtils.w("微信正在登录中，重复操作不执行");
            }
            return;
        }
    }

}
