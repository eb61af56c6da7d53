/*
 * Registers the device with Umeng push on a background thread and passes the result into local
 * storage and the token listener. run() calls PushAgent.register with a
 * PushRegisterCompletedCallback. On success, that callback saves the token through PushConfig.
 * While PushService's first-enable flag is still set, it also calls enable with a
 * PushEnableCallback. Within this file, only that enable path reports the token to
 * DeviceTokenChangeNotifier, and it calls the notifier without a null check.
 */
package com.obvono.lib.push;

import android.util.Log;

import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.obvono.lib.utils.log.LogUtils;

/**
 * PushService.initPushService starts this with start(), so registration runs off the caller's
 * thread.
 */
public class PushAgentRegister extends Thread {

    private PushAgent mPushAgent;
    private DeviceTokenChangeNotifier tokenChangeNotifier;

    public PushAgentRegister(PushAgent pushAgent, DeviceTokenChangeNotifier tokenChangeNotifier) {
        this.mPushAgent = pushAgent;
        this.tokenChangeNotifier = tokenChangeNotifier;
    }

    @Override
    public void run() {
        super.run();
        //设置后台线程优先级
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // With a null agent, the thread ends without registering.
        if (mPushAgent != null) {
            mPushAgent.register(new PushRegisterCompletedCallback(mPushAgent, tokenChangeNotifier));
        }
    }

    /**
     * Keeps the agent so it can call enable and set the notification sound once registration
     * succeeds.
     */
    private static class PushRegisterCompletedCallback implements IUmengRegisterCallback {

        private PushAgent mPushAgent;
        private DeviceTokenChangeNotifier tokenChangeNotifier;

        public PushRegisterCompletedCallback(PushAgent pushAgent, DeviceTokenChangeNotifier changeNotifier) {
            mPushAgent = pushAgent;
            this.tokenChangeNotifier = changeNotifier;
        }

        @Override
        public void onSuccess(final String deviceToken) {
            Log.d("PushRegisterCompletedCallback", "deviceToken: " + deviceToken);
            if (LogUtils.DEBUG) {
                LogUtils.d("deviceToken:" + deviceToken);
            }
            // The token is saved on every successful registration, even when enable is not
            // requested.
            PushConfig.setPushDeviceToken(deviceToken);
            // The flag is cleared only once enable succeeds (in PushEnableCallback), so a failed
            // enable is asked again on the next registration. After that, token changes here are
            // saved but not reported to tokenChangeNotifier.
            if (PushService.needFirstUmengEnable()) {
                mPushAgent.enable(new PushEnableCallback(deviceToken, tokenChangeNotifier));
            }
            // Runs on every successful registration, whether or not enable was requested.
            mPushAgent.setNotificationPlaySound(1);
        }

        @Override
        public void onFailure(String s, String s1) {
            // A registration failure is only logged, and only when LogUtils.DEBUG is set. No token
            // is saved and nothing retries here.
            if (LogUtils.DEBUG) {
                LogUtils.e("openPushNotification onFailure: " + s + " " + s1);
            }

        }
    }

    /**
     * Clears the first-enable flag and reports the token to the notifier only after the first
     * enable succeeds.
     */
    private static class PushEnableCallback implements IUmengCallback {

        private String mDeviceToken;
        private DeviceTokenChangeNotifier tokenChangeNotifier;

        public PushEnableCallback(String deviceToken, DeviceTokenChangeNotifier changeNotifier) {
            mDeviceToken = deviceToken;
            tokenChangeNotifier = changeNotifier;
        }

        @Override
        public void onSuccess() {
            if (LogUtils.DEBUG) {
                LogUtils.w("openPushNotification FirstUmengEnable :" + mDeviceToken);
            }
            PushService.updateFirstUmengEnable();
            // The token is set before the change is signalled, the same order
            // PushService.openPushNotification uses.
            tokenChangeNotifier.setDeviceToken(mDeviceToken);
            tokenChangeNotifier.notifyTokenChange();
        }

        @Override
        public void onFailure(String s, String s1) {
            if (LogUtils.DEBUG) {
                LogUtils.e("FirstUmengEnable onFailure: " + s + " " + s1);
            }
        }
    }
}
