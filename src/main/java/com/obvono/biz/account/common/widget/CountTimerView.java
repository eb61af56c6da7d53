/*
 * Drives a send-code countdown on a single TextView. The TextView's clicks go through onClick,
 * which asks the listener to send only while no countdown is running. start runs an Android
 * CountDownTimer whose ticks write the remaining seconds into the TextView and into
 * CountTimerHelper's shared second count and per-phone map. Its finish clears those, restores the
 * resend text and re-enables the view. The isRun flag gates start, cancel and click handling, so
 * it must return to false through finish, cancel or setRun before another send or start is
 * accepted.
 */
package com.obvono.biz.account.common.widget;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;

import java.lang.ref.WeakReference;

public class CountTimerView implements View.OnClickListener {
    private CountDownTimer mCountDownTimer;
    private TextView textView;
    /**
     * Set true by start and false by both finish paths; start, cancel and onClick all read it.
     */
    private boolean isRun = false;
    /**
     * Used only when above zero; otherwise the module's default countdown format string is used
     * for each tick.
     */
    private int tickResId;
    /**
     * Used only when above zero; otherwise the default resend string is shown when the countdown
     * finishes.
     */
    private int reSendId;
    /**
     * Held weakly so this widget does not keep the listener alive; once it is collected, clicks no
     * longer send and ticks skip the phone map.
     */
    private WeakReference<SendCheckCodeListener> mCheckWeak;
    private String mPhone;

    /**
     * The argument is taken as seconds: the private constructor multiplies it by 1000, so
     * newInstance(60) counts 60,000 ms with one tick per second.
     */
    public static CountTimerView newInstance(long millisInFuture) {
        return new CountTimerView(millisInFuture);
    }

    public CountTimerView setTickResId(int tickResId) {
        this.tickResId = tickResId;
        return this;
    }

    public CountTimerView setReSendId(int reSendId) {
        this.reSendId = reSendId;
        return this;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setRun(boolean run) {
        LogUtils.e("isRun: " + isRun());
        isRun = run;
    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * intruduction of CountTimerView
     * <p>
     * 启动 timer
     */
    public void start() {
        LogUtils.w("isRun: " + isRun());

        // A start while already running is ignored, so repeated calls do not restart the countdown
        // from the top.
        if (!isRun() && mCountDownTimer != null) {
            setRun(true);
            mCountDownTimer.start();
        }
    }

    public void cancel() {
        LogUtils.w("isRun: " + isRun());
        if (isRun()) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                // CountDownTimer.cancel does not call onFinish, so it is called here to reset the
                // flag, clear the shared state and restore the resend text.
                onFinish();
            }
        }
    }

    private CountTimerView(long seconds) {
        this(seconds * 1000, 1000);
    }

    /**
     * @param millisInFuture    timer总时长 ＊ 毫秒（ms*1000）
     * @param countDownInterval 间隔时间 每次 onTick(long millisUntilFinished) 的回调， 毫秒（ms*1000）
     */
    private CountTimerView(long millisInFuture, long countDownInterval) {
        super();
        LogUtils.d("millisInFuture " + millisInFuture + "\ncountDownInterval: " + countDownInterval);
        if (mCountDownTimer == null) {
            // The interval decides how often onTick refreshes the text; both values are fixed for
            // the life of this instance.
            mCountDownTimer = new CustomCountDownTimer(millisInFuture, countDownInterval);
        }
    }

    public interface SendCheckCodeListener {
        void onCountTimeSend();

        String getSendPhone();
    }

    public CountTimerView setTextView(TextView textView) {
        this.textView = textView;
        // The view's clicks now route to onClick, so a later setOnClickListener on the same view
        // would replace this handling.
        textView.setOnClickListener(this);
        return this;
    }

    /**
     * intruduction of CountTimerView
     * <p>
     * 控件倒计时完成后需要使用此方法才能将isRun设置为false 否者需要手动设置setRun方法  否者点击一直会认为是true
     */
    public void onFinish() {
        if (mCountDownTimer != null) {
            LogUtils.w("run : " + isRun());
            setRun(false);
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks while a countdown runs do nothing; only an idle click asks the listener to send.
        if (!isRun()) {
            if (mCheckWeak != null) {
                SendCheckCodeListener listener = mCheckWeak.get();
                if (listener != null) {
                    listener.onCountTimeSend();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置监听
     *
     * @param listener SendCheckCodeListener
     * @return CountTimerView
     */
    public CountTimerView setCheckCodeListener(SendCheckCodeListener listener) {
        this.mCheckWeak = new WeakReference<SendCheckCodeListener>(listener);
        return this;
    }

    class CustomCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    timer总时长 ＊ 毫秒（ms*1000）
         * @param countDownInterval 间隔时间 每次 onTick(long millisUntilFinished) 的回调， 毫秒（ms*1000）
         */
        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.d("millisUntilFinished: " + millisUntilFinished / 1000);
            if (textView != null) {
                // Integer division truncates, so 59,400 ms left shows as 59.
                final long seconds = millisUntilFinished / 1000;
                String countStr = ResUtils.format(ProxyFactory.getContext(),
                        tickResId > 0 ? tickResId : R.string.biz_account_email_count_down_timer,
                        seconds);
                // Shared static value written on every tick, whether or not a phone is recorded.
                CountTimerHelper.second = (int) seconds;
                if (mCheckWeak != null) {
                    SendCheckCodeListener listener = mCheckWeak.get();
                    if (listener != null && listener.getSendPhone() != null) {
                        LogUtils.d("phone: " + mPhone + seconds);
                        // Stored under the phone given to setPhone, while the listener's
                        // getSendPhone only decides whether to store; with 42 seconds left the map
                        // gets phone → 42.
                        CountTimerHelper.phoneSecondMap.put(mPhone,
                                CountTimerHelper.second);
                    }
                }
                textView.setText(countStr);
            }
        }

        @Override
        public void onFinish() {
            LogUtils.w("run : " + isRun());
            // Static state is reset before the listener check, so it clears even when the listener
            // has been collected.
            CountTimerHelper.second = 0;
            CountTimerHelper.phone = "";
            if (mCheckWeak != null) {
                SendCheckCodeListener listener = mCheckWeak.get();
                if (listener != null && listener.getSendPhone() != null) {
                    // Removed under the listener's phone, not the one given to setPhone.
                    CountTimerHelper.phoneSecondMap.remove(listener.getSendPhone());
                }
            }

            setRun(false);
            if (textView != null) {
                textView.setText(reSendId > 0 ? reSendId : R.string.biz_account_re_send);
                textView.setEnabled(true);
            }
            // Resolves to this timer's own CountDownTimer.cancel, not the outer cancel, so it
            // stops the timer without re-entering onFinish.
            cancel();
        }
    }
}
