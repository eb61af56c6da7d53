/*
 * Shows a promotion banner with a slogan, a price and a deadline text for a suite discount, and
 * fades it in and out with a short alpha animation. setText(Context, SuiteMaxCutInfo) picks the
 * deadline wording from the days left. On the last day it starts a one-second Timer whose
 * DateTimerTask posts to a shared DateHandler, which rewrites the TextView with a countdown. Once
 * the end time passes, the handler stops the timer and calls hide(). Each restart, detach or
 * non-visible state cancels the running timer first. hide() and setEndHide(true) post a sticky
 * SuitePromotionEvent keyed by uuid.
 */
package com.obvono.biz.show.newdetail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.entity.event.SuitePromotionEvent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.widget.TriangleShapeView;
import com.obvono.biz.show.newdetail.entity.SuiteMaxCutInfo;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SuitePromotionView extends LinearLayout {

    protected View rootView;
    protected TriangleShapeView mTriangleView;
    protected TextView mTextTv;
    private Timer timer;
    private DateTimerTask timerTask;
    private DateHandler dateHandler;
    /**
     * Identifier carried in every SuitePromotionEvent posted by hide() and setEndHide(true); it
     * stays 0 until setUuid is called.
     */
    private long uuid;

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public SuitePromotionView(Context context) {
        super(context);
        init(context);
    }

    public SuitePromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuitePromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with this view as parent and attached to it, so initView finds
        // the triangle and text among this view's own children.
        View rootView = inflate(context, R.layout.biz_show_view_suite_promotion_view, this);
        initView(rootView);
    }

    /**
     * 每个推荐宝贝所占的区域宽度 == itemSize
     *
     * @param itemSize
     */
    public void initPromotionLocation(int itemSize) {
        // The right margin is half of one item's share of the app width minus the triangle
        // dimension; e.g. a width of 1080 px and 3 items give 1080 / 3 = 360, half is 180, and a
        // 24 px dimension leaves a margin of 156. For itemSize 0 or less nothing changes, which
        // also keeps the division from running on zero.
        float appWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        if (itemSize > 0) {
            int triangleViewWith = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_promotion_triangle_view_height);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTriangleView.getLayoutParams();
            int triangleWidth = mTriangleView.getWidth();
            int spaceRight = (int) (appWidth / itemSize) / 2 - triangleViewWith;
            lp.setMargins(0, 0, spaceRight, 0);
        }
    }

    public void setText(int resID) {
        if (mTextTv != null) {
            mTextTv.setText(resID);
        }
    }

    private void setText(String text) {
        if (mTextTv != null) {
            mTextTv.setText(text);
        }
    }

    private void initView(View rootView) {
        this.mTriangleView = rootView.findViewById(R.id.biz_show_comment_input_triangle_view);
        this.mTextTv = rootView.findViewById(R.id.biz_show_suite_promotion_text_tv);
    }

    public void setText(Context context, SuiteMaxCutInfo info) {
        if (info == null || context == null) {
            return;
        }
        // The fade-in starts before any text is chosen, so it also runs in the one-day case where
        // this method sets no text itself.
        setVisibilityAnim(true);
        int daysLeft = 0;
        // If daysBetween throws, daysLeft stays 0 and the ended wording is chosen below.
        try {
            daysLeft = DateTimeUtils.daysBetween(info.endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String daysText = null;

        // 0 or fewer days and more than 14 days both use the ended string; exactly 1 leaves
        // daysText null and hands the text to the per-second countdown; 2 to 14 fill the count
        // into the day format, e.g. 5 days put 5 into it.
        if (daysLeft <= 0) {
            daysText = context.getString(R.string.biz_show_detail_suite_max_end);
        } else if (daysLeft == 1) {
            createAndStartTimer(mTextTv, info, info.endDate);
        } else if (daysLeft <= 14) {
            daysText = String.format(context.getString(R.string.biz_show_detail_suite_max_day), daysLeft);
        } else {
            daysText = context.getString(R.string.biz_show_detail_suite_max_end);
        }

        // With daysText null this returns null, so the check below keeps the current text and the
        // timer's first tick, which fires at once, writes it instead.
        String text = createShowText(info, daysText);

        if (StringUtils.isNotEmpty(text)) {
            setText(text);
        }
    }

    /**
     * Joins slogan, price with the yuan sign, a full-width comma and the deadline text, and
     * returns null when daysText is null so callers can skip the update. It is static so
     * DateHandler can call it without holding the view.
     */
    private static String createShowText(SuiteMaxCutInfo info, String daysText) {
        String text = null;
        if (daysText != null) {
            text = StringUtils.append(
                                          info.itemSuiteSlogan,
                                          NumberUtils.getPriceWithYuanSigin(info.price, true),
                                          "，",
                                          daysText
            );
        }
        return text;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window, so no queued tick updates a
        // detached view.
        cancelTimerAndRemoveMsg();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) this, visibility);
        // Any state other than VISIBLE stops the countdown, including the GONE set when a hide
        // animation finishes.
        if (visibility != VISIBLE) {
            cancelTimerAndRemoveMsg();
        }
    }

    public void createAndStartTimer(TextView timeTextView, SuiteMaxCutInfo info, long endDate) {
        // Clearing first keeps a single Timer feeding the handler; the handler itself is reused
        // across restarts.
        cancelTimerAndRemoveMsg();
        if (dateHandler == null) {
            // The no-argument Handler constructor binds it to the Looper of the thread making this
            // first call, and handleMessage runs on that thread.
            dateHandler = new DateHandler();
        }
        dateHandler.setTextView(timeTextView);
        dateHandler.setEndTime(endDate);
        dateHandler.setSuiteMaxCutInfo(info);
        dateHandler.setSuitePromotionView(this);

        timerTask = new DateTimerTask(dateHandler);
        timer = new Timer();
        // The first tick fires immediately, then every 1000 ms on the Timer's own thread; the task
        // only posts a message, so the text is changed on the handler's thread.
        timer.schedule(timerTask, 0, 1000);
    }

    public void cancelTimerAndRemoveMsg() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (dateHandler != null) {
            // Drops ticks already queued so none updates the text after the stop; the handler is
            // kept for the next start.
            dateHandler.removeCallbacksAndMessages(null);
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("倒计时停止");
        }
    }

    /**
     * 隐藏view
     */
    public void hide() {
        // The sticky event stays on the bus for subscribers that register later, and it is posted
        // before the fade-out starts.
        EventBus.getDefault().postSticky(new SuitePromotionEvent(uuid, false));
        setVisibilityAnim(false);
    }

    /**
     * 设置带动画的隐藏或者显示
     */
    private boolean isRunAniming = false;
    public void setVisibilityAnim(final boolean showOrHide) {
        // A call made while an animation runs is dropped, so a hide requested during a fade-in has
        // no effect.
        if(isRunAniming){return;}
        isRunAniming = true;
        // Showing animates alpha from 0 to 1 and hiding from 1 to 0, each over 100 ms.
        ObjectAnimator animator = createAlphaAnim(showOrHide ? 0 : 1, showOrHide ? 1 : 0);
        animator.setDuration(100)
                .addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.w("GoodsNewActivity");
                // A pending endHide overrides the direction: the view ends GONE even after a
                // fade-in, and the flag is reset so it applies to one animation only.
                if (endHide) {
                    setVisibility(GONE);
                    endHide = false;
                }else{
                    setVisibility(showOrHide ? VISIBLE : GONE);
                }
                isRunAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.w("GoodsNewActivity");
                // A cancel ends the same way as a normal finish, so the guard flag is cleared
                // either way and later calls are not blocked.
                if (endHide) {
                    setVisibility(GONE);
                    endHide = false;
                }else{
                    setVisibility(showOrHide ? VISIBLE : GONE);
                }
                isRunAniming = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private ObjectAnimator createAlphaAnim(float startValue, float endValue) {
        return ObjectAnimator.ofFloat(this, "alpha", startValue, endValue);
    }

    private boolean endHide = false;

    /**
     * Setting true makes the next animation end leave the view GONE and posts the same sticky
     * event as hide(); false only clears that mark.
     */
    public void setEndHide(boolean endHide) {
        this.endHide = endHide;
        if (endHide) {
            EventBus.getDefault().postSticky(new SuitePromotionEvent(uuid, false));
        }
    }

    private static class DateHandler extends Handler {

        /**
         * Weak references let the view and TextView be collected while ticks are still queued; a
         * cleared TextView makes a tick do nothing, and a cleared view skips the stop.
         */
        private WeakReference<TextView> weakTv;

        /**
         * End of the offer in milliseconds, compared with DateTimeUtils.currentRealTimeMillis() on
         * each tick.
         */
        private long endTime;
        private SuiteMaxCutInfo suiteMaxCutInfo;
        private WeakReference<SuitePromotionView> weakPromotionView;

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setTextView(TextView textView) {
            this.weakTv = new WeakReference<TextView>(textView);
        }

        public void setSuitePromotionView(SuitePromotionView view) {
            this.weakPromotionView = new WeakReference<>(view);
        }

        public void setSuiteMaxCutInfo(SuiteMaxCutInfo suiteMaxCutInfo) {
            this.suiteMaxCutInfo = suiteMaxCutInfo;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks do nothing until an end time above 0, a TextView and the info have all been
            // set.
            if (endTime > 0 && weakTv != null && suiteMaxCutInfo != null) {
                final TextView timeTextView = weakTv.get();
                if (timeTextView == null) return;
                long nLeftTime = endTime - DateTimeUtils.currentRealTimeMillis();
                // Once the end passes, the ended text is shown, then the timer is stopped and the
                // banner hidden through the owning view.
                if (nLeftTime <= 0) {
                    String daysText = ProxyFactory.getContext().getString(R.string.biz_show_detail_suite_max_end);
                    timeTextView.setText(SuitePromotionView.createShowText(suiteMaxCutInfo, daysText));
                    if (weakPromotionView != null) {
                        SuitePromotionView view = weakPromotionView.get();
                        if (view != null) {
                            //结束掉定时器
                            view.cancelTimerAndRemoveMsg();
                            view.hide();
                        }
                    }
                } else {
                    // Remaining milliseconds are cut to whole seconds, e.g. 3,725,400 ms gives
                    // 3725, before formatting and being appended to the time label.
                    String leftTimeText = DateTimeUtils.secToTime(nLeftTime / 1000);
                    String daysText = StringUtils.append(ProxyFactory.getContext().getString(R.string.biz_show_detail_suite_max_time), leftTimeText);
                    String content = createShowText(suiteMaxCutInfo, daysText);
                    if (LogUtils.DEBUG) LogUtils.d("showText:" + content);

                    timeTextView.setText(content);
                }
            }
        }

    }

    private static class DateTimerTask extends TimerTask {

        private final DateHandler dateHandler;

        public DateTimerTask(DateHandler dateHandler) {
            this.dateHandler = dateHandler;
        }

        @Override
        public void run() {
            if (dateHandler != null) {
                // Runs on the Timer thread; sending message 0 moves the text update onto the
                // handler's thread.
                dateHandler.sendEmptyMessage(0);
            }
        }
    }
}
