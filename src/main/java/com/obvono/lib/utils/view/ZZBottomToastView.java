/*
 * A Toast with a custom inflated text view, placed at the bottom with a vertical offset unless the
 * class-wide isCenter flag asks for center gravity. makeText builds every instance from the
 * application context and only sets the text; the success and tip overloads all route there. show
 * runs the ToastBugFix step when required, shows the toast, reports to analytics, and starts a
 * downward slide if setUseAnim(true) was called first. Clicks on the view are forwarded to the
 * analytics hooks.
 */
package com.obvono.lib.utils.view;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.utils.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

/**
 * 文字Toast，默认显示在屏幕底部
 */
public class ZZBottomToastView extends Toast implements View.OnClickListener, Animator.AnimatorListener {
    private LinearLayout mToastParentLayout;
    private View toastView;
    private ToastBugFix toastBugFix;

    private TextView textView; // 显示的文本

    /**
     * Static, so every instance shares it; setCenter on one toast changes the gravity chosen by
     * the next makeText, not its own.
     */
    private static boolean isCenter = false;
    private boolean isUseAnim = false;

    private ViewPropertyAnimator mToBottomAnim;
    /**
     * Static and rewritten by each constructor from dip2px(context, 100); makeText reads it only
     * after constructing, so the value is current.
     */
    private static int bottomMargin;


    public ZZBottomToastView setCenter(boolean flag) {
        isCenter = flag;
        return this;
    }

    public boolean isCenter() {
        return isCenter;
    }


    protected ZZBottomToastView(Context context) {
        super(context);
        toastView = LayoutInflater.from(context).inflate(R.layout.lib_utils_bottom_toast_view, null);
        mToastParentLayout = (LinearLayout) toastView.findViewById(R.id.bottom_toast_parent_layout);
        textView = (TextView) toastView.findViewById(R.id.bottom_toast_text);
        setToastParentWidth(context);
        toastView.setOnClickListener(this);
        textView.setOnClickListener(this);
        bottomMargin = DevicesUtils.dip2px(context, 100);
        setView(toastView);
    }


    /**
     * 这个函数必须调用show()之前执行,否则不生效
     */
    public ZZBottomToastView setUseAnim(boolean flag) {
        isUseAnim = flag;
        return this;
    }

    private void setToastParentWidth(Context context) {
    }

    public static ZZBottomToastView makeText(Context context, CharSequence message, int duration) {
        // The view is inflated from the application context, so the toast keeps no reference to
        // the caller's context.
        context = context.getApplicationContext();
        ZZBottomToastView result = new ZZBottomToastView(context);
        result.setDuration(duration);
        int gravity = Gravity.BOTTOM;

        int verticalMargin = bottomMargin;
        // Center gravity uses no offset; bottom gravity lifts the toast by bottomMargin pixels.
        if (isCenter) {
            gravity = Gravity.CENTER;
            result.setGravity(gravity, 0, 0);
        } else {
            result.setGravity(gravity, 0, verticalMargin);
        }

        result.textView.setText(message);
        return result;
    }

    public static ZZBottomToastView makeText(Context context, int contentId, boolean success, int duration) {
        return makeText(context, context.getString(contentId), success, duration);
    }

    public static ZZBottomToastView makeText(Context context, CharSequence message, boolean success, int duration) {
        return makeText(context, message, duration);
    }

    public static ZZBottomToastView makeTipText(Context context, CharSequence message, int duration) {
        return makeText(context, message, duration);
    }

    @Override
    public void show() {
        // The ToastBugFix step runs before super.show(), and only when checkIfNeedToHack reports
        // it is needed; the helper is created lazily once per toast and then reused.
        if (ToastBugFix.checkIfNeedToHack()) {
            if (toastBugFix == null) {
                toastBugFix = new ToastBugFix();
            }
            toastBugFix.tryToHack(this);
        }
        super.show();
        VdsAgent.showToast(this);
        // A running animation from an earlier show() of this same toast is cancelled. With
        // isUseAnim set, the view slides 100 px down, starting 200 ms after show and lasting 500
        // ms with deceleration.
        if (mToBottomAnim != null) {
            mToBottomAnim.cancel();
        }
        if (isUseAnim) {
            mToBottomAnim = getView().animate().translationY(100).setStartDelay(200).setDuration(500).
                    setInterpolator(new DecelerateInterpolator()).setListener(this);
            mToBottomAnim.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        LogUtils.d("anim end.....");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        LogUtils.e("anim cancel.....");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onClick(View view) {
        // Reports the click to both analytics hooks; the toast's behavior does not change.
        VdsAgent.onClick(this, view);
        LogUtils.d("click.....");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
