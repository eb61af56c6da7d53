/*
 * Fetches a token from HmsInstanceId on a background thread and hands it to HWPushHelper for
 * upload on the main thread. The token is cached in static sToken, so later register calls skip
 * the fetch. A failed fetch reports its error code and sets the need-connect flag. Unless the
 * error is ERROR_CLIENT_API_INVALID or there is no network, the fetch is retried through a
 * main-looper handler with growing delays, up to MAX_RETRY_COUNT times. unregister cancels every
 * pending post on that handler. newInstance returns a single shared instance.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.xiaomi.mipush.sdk.AbstractPushManager;
import com.xiaomi.mipush.sdk.HWPushHelper;

import java.lang.ref.WeakReference;

/**
 * 管理华为注册和注销
 */
public class HmsPushManager implements AbstractPushManager {

    private static final String TAG = "ASSEMBLE_PUSH" + "-hpm";
    /**
     * Used only in a log message.
     */
    private static final int HMS_VERSION = 30000000;

    //----- metric
    private static final String HMS_GET_TOKEN_ERROR = "HmsGetTokenError";

    //----- retry逻辑
    private static final int TIMEOUT_CACHE_REGISTER = 10 * 1000;
    private static final int MAX_RETRY_COUNT = 3;
    private static final int RETRY_INTERVAL = 2 * 1000;
    /**
     * That is 2000, 4000 and 8000 ms.
     */
    private static final int[] RETRY_DELAY = new int[] {RETRY_INTERVAL, RETRY_INTERVAL * 2, RETRY_INTERVAL * 4};
    private static final int ERROR_CLIENT_API_INVALID = 907135003;

    /**
     * Static and volatile, since the fetch thread writes it through uploadTokenIfNeed and register
     * reads it on the caller's thread.
     */
    private static volatile String sToken;
    /**
     * Bound to the main looper, so retries and uploads posted here run on the main thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private Runnable mCacheRegister;
    private Context mContext;
    /**
     * Counts retries across every fetch this instance makes.
     */
    private int mRetryCount;
    private WeakReference<Activity> mRefActivity;

    private HmsPushManager(Context context) {
        this.mContext = context.getApplicationContext();//注意：必须getApplicationContext()
    }

    private static volatile HmsPushManager sInstance;
    /**
     * Double-checked locking on the volatile sInstance, so the first caller's context is kept and
     * later contexts are ignored.
     */
    public static HmsPushManager newInstance(Context context) {
        if (sInstance == null) {
            synchronized (HmsPushManager.class) {
                if (sInstance == null) {
                    sInstance = new HmsPushManager(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void register() {
        Log.i(TAG, "register" + " version: " + HMS_VERSION);
        //1、检查是否配置HMS_APP_ID
        if (TextUtils.isEmpty(HmsPushConfig.HMS_APP_ID)) {
            if (HmsPushConfig.DEBUG) {
                Log.w(TAG, "Fail: not config hms app id.");
            }
            return;
        }
        doRegister();
    }

    private void doRegister() {
        // A cached token skips the network call but still passes the synced check in
        // uploadTokenIfNeed.
        if (TextUtils.isEmpty(sToken)) {
            getToken();
        } else {
            uploadTokenIfNeed(mContext, sToken);
        }
    }

    private Context getHmsContext() {
        // Prefers a still-living activity in mRefActivity and otherwise uses the application
        // context.
        if (mRefActivity != null && mRefActivity.get() != null) {
            return mRefActivity.get();
        }
        return mContext;
    }

    private void getToken() {
        // getToken blocks, so each call starts a fresh thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (HmsPushConfig.DEBUG)
                        Log.i(TAG, "Hms get token call");
                    String hmsToken = HmsInstanceId.getInstance(getHmsContext()).getToken(HmsPushConfig.HMS_APP_ID, "HCM");
                    Log.i(TAG, "Hms get token call success! " + hmsToken);
                    // An empty token is neither uploaded nor retried.
                    if (!TextUtils.isEmpty(hmsToken)) {
                        uploadTokenIfNeed(mContext, hmsToken);
                    }
                } catch (ApiException e) {
                    Log.w(TAG, "getToken failed.", e);
                    //上报metric
                    int errorCode = e.getStatusCode();
                    HWPushHelper.reportError(HMS_GET_TOKEN_ERROR, errorCode);
                    HWPushHelper.setNeedConnect(true);
                    // This error code ends retrying at once.
                    if (errorCode == ERROR_CLIENT_API_INVALID) {
                        return;
                    }
                    if (!HWPushHelper.hasNetwork(mContext)) {
                        return;
                    }
                    if (mRetryCount < MAX_RETRY_COUNT) {
                        //重试
                        retryConnect(mRetryCount++);
                    } else {
                        Log.i(TAG, "Hms connect fail, but retry too many times, stop retry");
                    }
                }
            }
        }.start();
    }

    @Override
    public void unregister() {
        if (HmsPushConfig.DEBUG)
            Log.i(TAG, "unregister");
        // Removes every pending post on the shared handler, including queued retries and token
        // uploads that have not run yet.
        sHandler.removeCallbacksAndMessages(null); //将缓存的清除
        HWPushHelper.setNeedConnect(false);
    }

    private void retryConnect(final int retryIndex) {
        long delay = getDelay(retryIndex);
        if (HmsPushConfig.DEBUG)
            Log.i(TAG, "Hms connect fail, retryIndex: " + retryIndex + " delay:" + delay);
        // The delayed runnable runs on the main thread, and getToken then moves the blocking fetch
        // to a new thread.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getToken();
            }
        }, delay);
    }

    private long getDelay(int retryIndex) {
        // An index past the end is clamped to the last delay, 8000 ms.
        return retryIndex < RETRY_DELAY.length ? RETRY_DELAY[retryIndex] : RETRY_DELAY[RETRY_DELAY.length - 1];
    }

    /**
     * Only logs; the activity is not stored.
     */
    static void initActivity(Activity activity) {
        Log.w(TAG, "init activity forbidden, because ALLOW_UPDATE_DIALOG is false.");
    }

    static void uploadTokenIfNeed(final Context context, final String token) {
        // If the token is already synced, it is neither cached nor uploaded.
        if (HWPushHelper.isHmsTokenSynced(context)) {
            Log.w(TAG, "upload token forbidden, because it is synced.");
            return;
        }
        // Cached before the upload is posted, so a register call in between already reuses it.
        sToken = token;
        HWPushHelper.setNeedConnect(false);
        // 上传需在主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    HWPushHelper.uploadToken(context, token);
                }
            });
        } else {
            HWPushHelper.uploadToken(context, token);
        }
    }

    /**
     * Calls runJob only on the first run; every later call returns at once.
     */
    abstract static class OnceRunnable implements Runnable {
        boolean hasRun;
        @Override
        public void run() {
            if (hasRun) {
                return;
            }
            hasRun = true;
            runJob();
        }
        abstract void runJob();
    }
}
