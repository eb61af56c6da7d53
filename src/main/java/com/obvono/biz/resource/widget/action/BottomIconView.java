/*
 * Shows a cart icon with a caption and a small count badge, inflated from a layout into this
 * RelativeLayout, with the icon and caption optionally set from XML attributes. Callers push the
 * item count through setCartCount, which shows or hides the badge and caps its label. After an
 * add, callers call addCartAnim to pulse the icon and then the badge. The view registers itself as
 * the listener of the icon's animator set, so onAnimationEnd forwards the end of the icon pulse to
 * the BottomAnimListener stored by the latest addCartAnim call.
 */
package com.obvono.biz.resource.widget.action;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.resource.R;
import com.obvono.lib.utils.text.TextUtils;

/**
 * Description: 购物车动画带有小红点的TextIconView
 */

public class BottomIconView extends RelativeLayout implements Animator.AnimatorListener {
    protected View rootView;
    protected ImageView mIconViewImg;
    protected TextView mTextTv;
    /**
     * Count badge; it is hidden when the count is zero or less and labelled "99+" from 99 upward.
     */
    protected TextView mBagdegView;
    /**
     * Pulse length in milliseconds. It is static, so every instance shares it, and initData sets
     * it to 600 during construction, before any addCartAnim call can read it.
     */
    private static int SCALE_DURATION;
    /**
     * Replaced on each addCartAnim call, so only the latest listener is notified, even when the
     * end comes from an earlier pulse that is still running.
     */
    private BottomAnimListener mBottomAnimListener; // 相关监听器

    public interface BottomAnimListener {
        void onAnimEnd();
    }

    public BottomIconView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The child views are found before the attributes are read so that setText and setIcon have
     * targets. The TypedArray is recycled in finally even if reading throws.
     */
    private void init(Context context, AttributeSet attrs) {
        View rootView = inflate(context, R.layout.biz_res_shipping_cart_text_icon_view, this);
        initView(rootView);
        initData();

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomIconView);
            if (typedArray != null) {
                String text = typedArray.getString(R.styleable.BottomIconView_iconText);
                // An absent attribute leaves the layout's own text or icon in place.
                if (text != null) {
                    setText(text);
                }

                Drawable icon = typedArray.getDrawable(R.styleable.BottomIconView_iconDraw);
                if (icon != null) {
                    setIcon(icon);
                }
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void initData() {
        SCALE_DURATION = 600;
    }

    private void initView(View rootView) {
        mIconViewImg = (ImageView) rootView.findViewById(R.id.biz_res_shipping_cart_text_icon_view_img);
        mTextTv = (TextView) rootView.findViewById(R.id.biz_res_shipping_cart_text_icon_view_text_tv);
        mBagdegView = (TextView) rootView.findViewById(R.id.biz_res_shipping_cart_text_icon_view_bagdeg_view);
    }


    /**
     * Both arguments are resource ids; each part is skipped if its view was not found.
     */
    public void setTextIcon(int textResId, int iconResId) {
        if (mIconViewImg != null) {
            mIconViewImg.setImageResource(iconResId);
        }

        if (mTextTv != null) {
            mTextTv.setText(textResId);
        }
    }

    public void setIcon(Drawable drawable) {
        if (mIconViewImg != null) {
            mIconViewImg.setImageDrawable(drawable);
        }
    }

    public void setText(String text) {
        if (mTextTv != null) {
            mTextTv.setText(text);
        }
    }


    /**
     * Visibility follows count > 0, while the label is set either way: 5 shows "5", 98 shows "98",
     * 99 or 250 shows "99+", and 0 puts "0" on a badge that is hidden.
     */
    public void setCartCount(int count) {
        if (mBagdegView != null) {
            TextUtils.setVisibility(mBagdegView, count > 0);
            if (count < 99) {
                TextUtils.setText(mBagdegView, "" + count);
            } else {
                TextUtils.setText(mBagdegView, "99+");
            }
        }
    }


    /**
     * Stores the listener first so the end callback reaches it, then scales the icon from 1.0 to
     * 1.15 and back over SCALE_DURATION with deceleration. The badge runs the same pulse 100 ms
     * later. Only the icon set has this view as listener, so the callback fires when the icon
     * pulse ends, about 100 ms before the badge pulse finishes.
     */
    public void addCartAnim(BottomAnimListener listener) {
        setBottomAnimListener(listener);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIconViewImg, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIconViewImg, "scaleY", 1.0f, 1.15f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(SCALE_DURATION);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(this);
        animatorSet.start();

        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(mBagdegView, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(mBagdegView, "scaleY", 1.0f, 1.15f, 1.0f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(SCALE_DURATION);
        animatorSet1.playTogether(scaleXAnimator1, scaleYAnimator1);
        animatorSet1.setInterpolator(new DecelerateInterpolator());
        animatorSet1.setStartDelay(100);
        animatorSet1.start();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Without a listener the end of the pulse is ignored.
        if (mBottomAnimListener != null) {
            mBottomAnimListener.onAnimEnd();
        }
    }

    public void setBottomAnimListener(BottomAnimListener listener) {
        this.mBottomAnimListener = listener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
