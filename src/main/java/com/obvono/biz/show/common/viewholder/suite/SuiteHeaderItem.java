/*
 * Shows a suite's slogan, its current and struck-through original price, a buy button, and a
 * remaining-time line. bindData stores the suite and position, then calls setPrice and setDate.
 * setDate first cancels any running countdown and greys the buy button when no days remain. It
 * then shows no time text, a per-second countdown for the final day, or a day count for up to 14
 * days. The countdown uses a java.util.Timer whose DateTimerTask posts an empty message each
 * second to DateHandler, which updates the views on the handler's thread through weak references.
 * Detaching the row cancels the timer and clears queued messages.
 */
package com.obvono.biz.show.common.viewholder.suite;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SuiteHeaderItem extends ZZBaseItem<Suite.SuiteGetter> implements View.OnAttachStateChangeListener, View.OnClickListener {

    protected TextView nameTv;
    protected TextView bizShowSuiteHeaderNowpriceTv;
    protected TextView bizShowSuiteHeaderOriginpriceTv;
    protected TextView buyTv;
    protected TextView timeTv;
    protected View rootView;

    /**
     * The timer and task are recreated for each countdown, while dateHandler is created once and
     * reused; all three are torn down together by cancelTimerAndRemoveMsg.
     */
    private Timer timer;
    private DateTimerTask timerTask;
    private DateHandler dateHandler;

    private Suite suite;
    private final String suiteEndStr;
    private final String leftTimeStr;
    private final ForegroundColorSpan redSpan;
    /**
     * Saved by bindData so a buy click reports the row's list position.
     */
    private int position;
    private final String suiteDayStr;

    public SuiteHeaderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        this.suiteEndStr = activity.getString(R.string.biz_show_detail_suite_end);
        this.suiteDayStr = activity.getString(R.string.biz_show_detail_suite_day);
        this.leftTimeStr = activity.getString(R.string.biz_show_detail_suite_left_time);
        this.redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.biz_show_red));
    }

    @Override
    public void initView(View item) {
        buyTv = item.findViewById(R.id.biz_show_suite_header_buy_tv);
        nameTv = item.findViewById(R.id.biz_show_suite_header_name_tv);
        bizShowSuiteHeaderNowpriceTv = item.findViewById(R.id.biz_show_suite_header_nowprice_tv);
        bizShowSuiteHeaderOriginpriceTv = item.findViewById(R.id.biz_show_suite_header_originprice_tv);
        timeTv = item.findViewById(R.id.biz_show_suite_header_time_tv);
        ///reg ondetach
        item.addOnAttachStateChangeListener(this);
        // The strike-through flag is OR-ed into the existing paint flags so other flags on the
        // text view are kept.
        bizShowSuiteHeaderOriginpriceTv.setPaintFlags(bizShowSuiteHeaderOriginpriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setListener() {
        buyTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_show_suite_header_buy_tv) {
            // Reports the click with the header layout id as its type, together with the stored
            // position.
            handleItemClickListener(v, R.layout.biz_show_item_suite_header, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(Suite.SuiteGetter data, int position) {
        suite = data.getSuite();
        this.position = position;

        nameTv.setText(suite.slogan);
        setPrice(suite);
        setDate(suite);
    }

    private void setPrice(Suite suite) {
        boolean hasDecimal = !suite.minNoEqualMax;
        // minSuitePrice is used when it is positive, otherwise suitePrice; for example, a min of 0
        // and a suitePrice of 199 shows 199. Decimals are shown only when minNoEqualMax is false.
        String suitePriceInfo = NumberUtils.getPriceWithYuanSigin(suite.minSuitePrice > 0 ? suite.minSuitePrice : suite.suitePrice, hasDecimal);
        bizShowSuiteHeaderNowpriceTv.setText(suitePriceInfo);
        String originPriceInfo = NumberUtils.getPriceWithYuanSigin(suite.originPrice2, hasDecimal);
        bizShowSuiteHeaderOriginpriceTv.setText(originPriceInfo);

    }

    private void setDate(Suite suite) {
        // A recycled row may still be counting down for a previous suite, so the old timer and any
        // queued ticks are stopped before the new state is applied.
        cancelTimerAndRemoveMsg();
        timeTv.setText(null);
        // Stays 0 if daysBetween throws, and is then treated as ended: a grey button and no time
        // text.
        int leftDays = 0;
        try {
            leftDays = DateTimeUtils.daysBetween(suite.endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (leftDays <= 0) {
            buyTv.setBackgroundColor(activity.getResources().getColor(R.color.text_color_gray));
        } else {
            buyTv.setBackgroundResource(R.drawable.biz_show_detail_item_new_suite_title_selector);
        }

        // Cases: 0 or less shows nothing, exactly 1 starts the live countdown, 2 to 14 shows the
        // prefix, the count and the day suffix, and above 14 leaves the text cleared at the start
        // of setDate.
        if (leftDays <= 0) {
        } else if (leftDays == 1) {
            createAndStartTimer();
        } else if (leftDays <= 14) {
            timeTv.setText(StringUtils.append(leftTimeStr, String.valueOf(leftDays), suiteDayStr));
        }
    }

    /**
     * Left empty, so reattaching a row does not restart the countdown; only the next bind does.
     */
    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ///removeCallbacks队列，cancel定时器以及task
        cancelTimerAndRemoveMsg();
    }

    private void createAndStartTimer() {
        if (dateHandler == null) {
            // The handler is created on first use and reused on later binds. Only its end time and
            // view references are updated.
            dateHandler = new DateHandler(redSpan);
        }
        // The end time and both views are refreshed on every start so the reused handler targets
        // the suite from this bind.
        dateHandler.setEndTime(suite.endTime);
        dateHandler.setTextView(timeTv);
        dateHandler.setBuyTextView(buyTv);
        timerTask = new DateTimerTask(dateHandler);
        timer = new Timer();
        // A zero delay gives the first tick at once, then one tick every 1000ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Runs on the Timer's background thread and only posts a message, so every view update happens
     * on the thread that created the handler.
     */
    private static class DateTimerTask extends TimerTask {
        private final DateHandler dateHandler;

        public DateTimerTask(DateHandler handler) {
            this.dateHandler = handler;
        }

        @Override
        public void run() {
            if (dateHandler != null) {
                dateHandler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Static, with weak view references, so messages still queued do not hold the row's views in
     * memory.
     */
    private static class DateHandler extends Handler {
        private long endTime;
        private final String leftTimeStr;
        private final String suiteEndStr;
        private WeakReference<TextView> weakTv;
        private WeakReference<TextView> weakBuyTv;

        public DateHandler(ForegroundColorSpan redSpan) {
            Context context = ProxyFactory.getContext();
            this.leftTimeStr = context.getString(R.string.biz_show_detail_suite_left_time);
            this.suiteEndStr = context.getString(R.string.biz_show_detail_suite_end);
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setTextView(TextView tv) {
            this.weakTv = new WeakReference<TextView>(tv);
        }

        public void setBuyTextView(TextView tv) {
            this.weakBuyTv = new WeakReference<TextView>(tv);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (endTime <= 0) {
                return;
            }
            if (weakTv == null) {
                return;
            }
            TextView tv = weakTv.get();
            if (tv == null) {
                return;
            }
            long currentMillis = DateTimeUtils.currentRealTimeMillis();
            // Example: an end time 90,000ms ahead gives leftTime 90000, and secToTime(90) is
            // appended to the left-time prefix.
            long leftTime = endTime - currentMillis;
            // Once expired, each later tick repeats this end text and grey background until the
            // timer is cancelled.
            if (leftTime <= 0) {
                tv.setText(suiteEndStr);
                ///过期了，按钮置灰
                if (weakBuyTv == null) {
                    return;
                }
                TextView buyTv = weakBuyTv.get();
                if (buyTv == null) {
                    return;
                }
                buyTv.setBackgroundColor(ProxyFactory.getContext().getResources().getColor(R.color.text_color_gray));
                return;
            }
            String leftTimeWord = DateTimeUtils.secToTime(leftTime / 1000);
            String leftTimeText = StringUtils.append(leftTimeStr, leftTimeWord);
            if (LogUtils.DEBUG) {
                LogUtils.d("leftTime:" + leftTimeText);
            }
            tv.setText(leftTimeText);
        }
    }

    /**
     * Cancelling the timer stops future runs, and removeCallbacksAndMessages(null) drops ticks
     * already posted, so no stale update reaches the views after a detach or rebind.
     */
    private void cancelTimerAndRemoveMsg() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (dateHandler != null) {
            dateHandler.removeCallbacksAndMessages(null);
        }
    }

}
