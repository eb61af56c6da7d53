/*
 * Runs one countdown per phone number, shared by every page that shows a send-code control.
 * newInstance keeps a single static instance and reuses it while the same phone still has seconds
 * recorded in CountTimerHelper.phoneSecondMap, so a page opened mid-countdown joins it instead of
 * restarting. Pages register through setCheckCodeListener into a static list. Each tick records
 * the remaining seconds in the map and pushes formatted text to every listener. On finish, the
 * send-code text goes out with isCountEnd true and the phone is dropped from the map. The list
 * holds listeners strongly, so pages must remove them with removeCheckCodeListener.
 */
package com.obvono.biz.account.common.widget;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.obvono.biz.account.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送邮箱或电话验证码的倒计时，为多个页面服务
 */
public class CountTimerViewV2 {

    /**
     * One instance is shared by all pages. newInstance replaces it when the phone has no
     * countdown recorded or the instance belongs to another phone.
     */
    private static CountTimerViewV2 sCountTimerViewV2;
    private CustomCountDownTimer mCountDownTimer;
    /**
     * Static, so listeners registered on a replaced instance still receive ticks from the new one;
     * only removeCheckCodeListener takes entries out.
     */
    private static List<SendCheckCodeListener> mCheckCodeListener = new ArrayList<SendCheckCodeListener>();

    private boolean isRun = false;

    /**
     * millisInFuture is taken as seconds, since the private constructor multiplies it by 1000.
     */
    public static CountTimerViewV2 newInstance(long millisInFuture, String mPhone) {
        // Null means this phone has no live countdown, because ticks put the phone into the map
        // and finish removes it.
        Integer currSecond = CountTimerHelper.phoneSecondMap.get(mPhone);
        // 相应号码不在记录里，或当前实例属于其他号码，才新建
        if (currSecond == null || sCountTimerViewV2 == null
                || sCountTimerViewV2.mCountDownTimer == null
                || !TextUtils.equals(mPhone, sCountTimerViewV2.mCountDownTimer.getCountPhone())) {
            LogUtils.e("================create new CountTimerViewV2: " + mPhone);
            // The new instance is not started here; callers still need to call start.
            sCountTimerViewV2 = new CountTimerViewV2(millisInFuture, mPhone);
        }
        return sCountTimerViewV2;
    }

    public void setRun(boolean run) {
        LogUtils.e("isRun: " + isRun());
        isRun = run;
    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * introduction of CountTimerViewV2
     * <p>
     * 启动 timer
     */
    public void start() {
        LogUtils.w("isRun: " + isRun());

        // A start while already running is ignored, so a page joining an existing countdown cannot
        // restart it.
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
                // CountDownTimer.cancel does not call onFinish, so it is called here to notify
                // listeners and clear the phone's entry.
                onFinish();
            }
        }
    }

    private CountTimerViewV2(long seconds, String mPhone) {
        this(seconds * 1000, 1000, mPhone);
    }

    /**
     * @param millisInFuture    timer总时长 ＊ 毫秒（ms*1000）
     * @param countDownInterval 间隔时间 每次 onTick(long millisUntilFinished) 的回调， 毫秒（ms*1000）
     */
    private CountTimerViewV2(long millisInFuture, long countDownInterval, String mPhone) {
        super();
        LogUtils.d("millisInFuture " + millisInFuture + "\ncountDownInterval: " + countDownInterval);
        // Each instance owns one timer bound to one phone; newInstance compares that phone to
        // decide on reuse.
        mCountDownTimer = new CustomCountDownTimer(millisInFuture, countDownInterval, mPhone);
    }

    public interface SendCheckCodeListener {

        /**
         * Every listener receives updates for whichever phone is counting, so the first argument,
         * the phone, tells them apart.
         */
        void setTextStr(String count, String countStr, boolean isCountEnd);

    }

    /**
     * introduction of CountTimerViewV2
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

    /**
     * 设置监听
     *
     * @return CountTimerViewV2
     */
    public CountTimerViewV2 setCheckCodeListener(SendCheckCodeListener listener) {
        // ArrayList.add accepts duplicates, so registering the same listener twice makes it
        // receive each update twice.
        mCheckCodeListener.add(listener);
        return this;
    }

    public CountTimerViewV2 addTextView(TextView textView, String mPhone) {
        return this;
    }

    /**
     * 删除监听
     */
    public void removeCheckCodeListener(SendCheckCodeListener listener) {
        // Removes only the first matching entry.
        mCheckCodeListener.remove(listener);
    }

    public class CustomCountDownTimer extends CountDownTimer {
        private String countPhone;

        public String getCountPhone() {
            return countPhone;
        }

        /**
         * @param millisInFuture    timer总时长 ＊ 毫秒（ms*1000）
         * @param countDownInterval 间隔时间 每次 onTick(long millisUntilFinished) 的回调， 毫秒（ms*1000）
         */
        public CustomCountDownTimer(long millisInFuture, long countDownInterval, String phone) {
            super(millisInFuture, countDownInterval);
            this.countPhone = phone;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.d("phone: " + countPhone + "; millisUntilFinished: " + millisUntilFinished / 1000);

            final long seconds = millisUntilFinished / 1000;
            final String countStr = ResUtils.format(ProxyFactory.getContext(),
                    R.string.biz_account_login_check_code_cuntering,
                    seconds);
            // With 42 seconds left, the map gets countPhone → 42, which lets newInstance reuse
            // this instance for that phone.
            CountTimerHelper.phoneSecondMap.put(countPhone, (int) seconds);
            if (mCheckCodeListener != null) {
                // Listeners must not add or remove themselves inside setTextStr, because the
                // for-each over an ArrayList would throw ConcurrentModificationException.
                for (final SendCheckCodeListener listener : mCheckCodeListener) {
                    listener.setTextStr(countPhone, countStr + "", false);
                }
            }
        }

        @Override
        public void onFinish() {
            LogUtils.w("FINISH run : " + isRun());
            final String countStr = ProxyFactory.getContext()
                    .getString(R.string.biz_account_send_check_code);
            if (mCheckCodeListener != null) {
                for (final SendCheckCodeListener listener : mCheckCodeListener) {
                    listener.setTextStr(countPhone, countStr, true);
                }
            }
            // mCountDownTimer is this same timer, so this removes countPhone.
            CountTimerHelper.phoneSecondMap.remove(mCountDownTimer.getCountPhone());
            setRun(false);
            // Resolves to this timer's own CountDownTimer.cancel, stopping it without calling the
            // outer cancel again.
            cancel();
        }
    }
}
