/*
 * A Toast with the same inflated text layout as the bottom variant, shown centered by default. Its
 * static isCenter flag, which starts true, decides in makeText between center gravity and top
 * gravity, both without offset. show runs the ToastBugFix step when needed, reports to analytics,
 * and animates only when setUseAnim(true) came before it; clicks go to the analytics hooks.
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
 * 文字Toast，默认显示在屏幕居中
 */
public class ZZCenterToastView extends Toast implements View.OnClickListener, Animator.AnimatorListener {
    private View toastView;
    private LinearLayout mToastParentLayout;

    private TextView textView; // 显示的文本

    /**
     * Shared by all instances and read only in makeText, so setCenter affects later toasts, not
     * the one it is called on; ToastUtils always passes true.
     */
    private static boolean isCenter = true;
    private boolean isUseAnim = false;

    private ViewPropertyAnimator mToBottomAnim;
    private static int topMargin;
    private ToastBugFix toastBugFix;


    public ZZCenterToastView setCenter(boolean flag) {
        isCenter = flag;
        return this;
    }

    public boolean isCenter() {
        return isCenter;
    }


    protected ZZCenterToastView(Context context) {
        super(context);
        // Inflates the bottom-toast layout, so both toast classes share one layout and differ in
        // placement.
        toastView = LayoutInflater.from(context).inflate(R.layout.lib_utils_bottom_toast_view, null);
        mToastParentLayout = (LinearLayout) toastView.findViewById(R.id.bottom_toast_parent_layout);
        textView = (TextView) toastView.findViewById(R.id.bottom_toast_text);
        setToastParentWidth(context);
        toastView.setOnClickListener(this);
        textView.setOnClickListener(this);
        topMargin = DevicesUtils.dip2px(context, 30);
        setView(toastView);
    }


    /**
     * 这个函数必须调用show()之前执行,否则不生效
     */
    public ZZCenterToastView setUseAnim(boolean flag) {
        isUseAnim = flag;
        return this;
    }

    private void setToastParentWidth(Context context) {
    }

    public static ZZCenterToastView makeText(Context context, CharSequence message, int duration) {
        // Built on the application context; the message is the only content set, and the success
        // and tip overloads below all end here.
        context = context.getApplicationContext();
        ZZCenterToastView result = new ZZCenterToastView(context);
        result.setDuration(duration);
        int gravity = Gravity.TOP;
        // With isCenter false the toast sits at the top edge with zero offset; otherwise it is
        // centered.
        if (isCenter) {
            gravity = Gravity.CENTER;
            result.setGravity(gravity, 0, 0);
        } else {
            result.setGravity(gravity, 0, 0);
        }

        result.textView.setText(message);
        return result;
    }

    public static ZZCenterToastView makeText(Context context, int contentId, boolean success, int duration) {
        return makeText(context, context.getString(contentId), success, duration);
    }

    public static ZZCenterToastView makeText(Context context, CharSequence message, boolean success, int duration) {
        return makeText(context, message, duration);
    }

    public static ZZCenterToastView makeTipText(Context context, CharSequence message, int duration) {
        return makeText(context, message, duration);
    }

    @Override
    public void show() {
        // Same order as the bottom toast: the optional ToastBugFix step, super.show(), the
        // analytics report, then cancelling any earlier animation of this toast before possibly
        // starting a new one.
        if (ToastBugFix.checkIfNeedToHack()) {
            if (toastBugFix == null) {
                toastBugFix = new ToastBugFix();
            }
            toastBugFix.tryToHack(this);
        }
        super.show();
        VdsAgent.showToast(this);
        if (mToBottomAnim != null) {
            mToBottomAnim.cancel();
        }
        if (isUseAnim) {
            // Slides the view 100 px down after a 200 ms delay over 500 ms; ToastUtils passes
            // false, so toasts shown through it do not animate.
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

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onClick(View view) {
        // Forwards the click to both analytics hooks and logs it.
        VdsAgent.onClick(this, view);
        LogUtils.d("click.....");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
