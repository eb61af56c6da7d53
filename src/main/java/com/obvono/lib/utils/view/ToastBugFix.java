package com.obvono.lib.utils.view;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.obvono.lib.utils.log.LogUtils;

import java.lang.reflect.Field;

/**
 * On Android 7.1 (API 25) a toast whose window token has gone (its activity or app paused) throws
 * WindowManager.BadTokenException from the toast's internal handler and crashes the app. The fix
 * wraps that handler so the exception is caught and the toast is dropped.
 */
public class ToastBugFix {

    public static boolean checkIfNeedToHack() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public void tryToHack(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            if (tn == null) {
                return;
            }
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler origin = (Handler) handlerField.get(tn);
            if (origin != null && !(origin instanceof SafeHandler)) {
                handlerField.set(tn, new SafeHandler(origin));
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                LogUtils.e(e.toString());
            }
        }
    }
}
