/*
 * Turns push on and off through PushClient and reacts to the asynchronous results. Each instance
 * initializes PushClient and builds one bind and one unbind listener. When a bind succeeds,
 * pending retries are stopped and the registration id is uploaded through FTOSPushHelper. When a
 * bind fails in one of the handled states, another register call is queued on RetryWorker's single
 * thread after a delay, or only the need-register flag is set when there is no network. Unbind
 * results are logged and never retried.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.AbstractPushManager;
import com.xiaomi.mipush.sdk.Constants;
import com.xiaomi.mipush.sdk.FTOSPushHelper;
import com.obvono.lib.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FTOSPushManager implements AbstractPushManager {

    private final static String TAG = FTOSPushManager.class.getSimpleName();
    private Context mContext;
    /**
     * Created lazily on the first retry and then reused, so its attempt count carries across
     * failures until stopRetry resets it.
     */
    private RetryWorker mRetryWorker = null;
    /**
     * Both listeners share one class, and their action string decides the behaviour: only "bind"
     * uploads a token or retries.
     */
    private FTPSPushActionListener mFTOSPushBindListener;
    private FTPSPushActionListener mFTOSPushUnBindListener;

    private FTOSPushManager(Context context) {
        this.mContext = context;
        // PushClient is initialized here, before any register or unregister call reaches it.
        PushClient.getInstance(context.getApplicationContext()).initialize();

        // The listeners hold this manager weakly and read its mContext only on the retry path.
        this.mFTOSPushBindListener = new FTPSPushActionListener(new WeakReference<>(this), "bind");
        this.mFTOSPushUnBindListener = new FTPSPushActionListener(new WeakReference<>(this), "unbind");
    }

    public static FTOSPushManager newInstance(Context context) {
        return new FTOSPushManager(context);
    }



    @Override
    public void register() {
        // On an unsupported device nothing reaches PushClient and no retry is scheduled.
        if (!isSupportPush(mContext)) {
            LogUtils.w("Assemble vivo push register failed. cause system not support");
            return;
        }
        // The outcome arrives later in mFTOSPushBindListener.onStateChanged, not as a return
        // value.
        PushClient.getInstance(mContext.getApplicationContext()).turnOnPush(mFTOSPushBindListener);
    }

    @Override
    public void unregister() {
        if (!isSupportPush(mContext)) {
            LogUtils.w("Assemble vivo push unregister failed. cause system not support");
            return;
        }
        PushClient.getInstance(mContext.getApplicationContext()).turnOffPush(mFTOSPushUnBindListener);
    }

    /**
     * Static, so callers can check support before creating a manager.
     */
    public static boolean isSupportPush(Context context) {
        return PushClient.getInstance(context.getApplicationContext()).isSupport();
    }

    /**
     * The context argument is used only for the network check, while the support check uses
     * mContext.
     */
    private void retryRegister(Context context) {
        if (!isSupportPush(mContext)) {
            LogUtils.w("Assemble vivo push failed. cause system not support");
            return;
        }
        if (FTOSPushHelper.hasNetwork(context)) {
            // The worker is built once, and the length of the delay array caps how many attempts
            // it makes.
            if (mRetryWorker == null) {
                mRetryWorker = new RetryWorker(Constants.ASSEMBLE_PUSH_RETRY_DELAY, new Runnable() {
                    @Override
                    public void run() {
                        register();
                    }
                });
            }
            // Each call queues exactly one attempt on the worker's thread.
            mRetryWorker.retry();
        } else {
            // Without network no attempt is queued; only the flag on FTOSPushHelper records that
            // registering is still needed.
            FTOSPushHelper.setNeedRegister(true);
        }
    }

    /**
     * Runs for state 0 from the bind listener. It stops pending retries first, and
     * an empty registration id is only logged, never uploaded.
     */
    private void registerSuccess() {
        stopRetry();
        String regid = PushClient.getInstance(mContext).getRegId();
        LogUtils.i(TAG + " onReceiveRegId regId = " + regid);
        if (!TextUtils.isEmpty(regid)) {
            FTOSPushHelper.uploadToken(mContext, regid);
        }
    }

    /**
     * Resets the attempt counter so a later failure starts again at the first interval, and clears
     * the need-register flag even when no worker exists.
     */
    private void stopRetry()
    {
        if (mRetryWorker != null) {
            mRetryWorker.stopRetry();
        }
        FTOSPushHelper.setNeedRegister(false);
    }

    /**
     * Attempts run one at a time on a private single thread, and mCurrentCount both indexes
     * mIntervals and counts finished attempts.
     */
    private static class RetryWorker {
        private int[] mIntervals;//间隔的时间（ms）
        private int mMaxRetryCount;
        private int mCurrentCount = 0;
        private Executor mExecutor;
        private Runnable mDoTryRunnable;
        /**
         * Volatile because the caller's thread writes it and the executor thread reads it.
         */
        private volatile boolean mStopFlag = false;

        private RetryWorker(int[] intervals, Runnable runnable) {
            // A null or empty array is rejected, because the maximum count equals its length and
            // at least one interval gets indexed.
            if (intervals == null || intervals.length <= 0) {
                throw new IllegalArgumentException("参数传入出错！");
            }
            this.mMaxRetryCount = intervals.length;
            this.mIntervals = intervals;
            this.mDoTryRunnable = runnable;
            mExecutor = Executors.newSingleThreadExecutor();
        }

        private void retry() {
            // Clearing the flag lets retries start again after stopRetry.
            mStopFlag = false;
            if (mCurrentCount < mMaxRetryCount && !mStopFlag) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "第" + mCurrentCount + "次　register");
                        // Checked again on the executor, because earlier queued tasks may have
                        // raised the count, or stopRetry may have run, while this task waited.
                        if (mCurrentCount < mMaxRetryCount && !mStopFlag) {
                            try {
                                // With three intervals, attempts 0, 1 and 2 sleep intervals[0],
                                // [1] and [2] before calling register, and a fourth queued task
                                // only logs that the limit was reached.
                                Thread.sleep(mIntervals[mCurrentCount]);
                            } catch (InterruptedException e) {

                            }
                            // Checked again after the sleep so that a stop during the wait cancels
                            // the attempt, and the count rises only when register actually ran.
                            if (mDoTryRunnable != null && !mStopFlag) {
                                mDoTryRunnable.run();
                                mCurrentCount++;
                            }
                        } else {
                            Log.v(TAG, "重试未能成功，但已达到最大重试次数.");
                        }
                    }
                });
            }
        }

        private void stopRetry() {
            mStopFlag = true;
            mCurrentCount = 0;
        }

        public boolean isStop() {
            return mStopFlag;
        }
    }

    private class FTPSPushActionListener implements IPushActionListener {

        private WeakReference<FTOSPushManager> mWeakPushManager;
        private String action;

        public FTPSPushActionListener(WeakReference<FTOSPushManager> weakReference, String action) {
            this.mWeakPushManager = weakReference;
            this.action = action;
        }

        @Override
        public void onStateChanged(int state) {
            // State 0 is success, and states not listed here, including 101, are ignored.
            switch (state) {
                case 0:
                    if ("bind".equals(action)) {
                        registerSuccess();
                    }
                    LogUtils.i(TAG + " " + action + " success");
                    break;
                case 101:
                    break;
                // No break: state 102 re-initializes PushClient and then falls through to the
                // retry cases below.
                case 102:
                    // 重新初始化后继续走重试
                    PushClient.getInstance(mContext.getApplicationContext()).initialize();
                case 1003:
                case 1005:
                case 10000:
                    // Unbind failures are never retried.
                    if ("bind".equals(action)) {
                        retryRegister(mWeakPushManager.get().mContext);
                    }
                    break;
            }
        }
    }

}
