/*
 * A LinearLayout that inflates a layout with a title text, a background image and an arrow image,
 * applies optional XML attributes once at construction, then switches between two looks on
 * request. Each constructor runs init, which inflates and finds the child views before reading
 * attributes, because every setter writes into those children. The animated setFlag methods spin
 * the arrow 180 degrees over 300 ms and, when the spin ends, reset the rotation and swap in the
 * final arrow image. The NoAnim methods jump straight to that final look. One pair tints the
 * background image black or white; the other pair swaps background drawables for a transparent
 * style.
 */
package com.obvono.biz.resource.widget.button;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.resource.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

public class MoreLessView extends LinearLayout {
    protected ImageView mBgView;
    protected TextView mTitleText;
    protected View rootView;
    protected ImageView mDownUpView;
    protected LinearLayout mLayout;
    private String goodsTitle;
    private String mTextTitle;

    public MoreLessView(Context context) {
        super(context);
        init(context, null);
    }

    public MoreLessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MoreLessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Attributes that are absent keep the inflated layout's defaults: the resource id lookups use
     * -1 as the "not set" sentinel, and each setter is called only when a value was found.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.biz_res_view_more_less, this);
        initView(this);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.MoreLessView);
            if (ta != null) {
                //初始化文字
                String text = ta.getString(R.styleable.MoreLessView_text);
                // goodsTitle is still null here, so this attribute only sets the visible text and
                // clears any stored goods title.
                if (text != null) setText(goodsTitle, text);
                //初始化向上向下图片
                Drawable downUpBg = ta.getDrawable(R.styleable.MoreLessView_downUpBg);
                if (downUpBg != null) setDownUPBg(downUpBg);
                //初始化背景
                int bg = ta.getResourceId(R.styleable.MoreLessView_bg, -1);
                if (bg != -1) setBg(bg);
                //初始化文字字体大小
                int textSize = ta.getResourceId(R.styleable.MoreLessView_textSize, -1);
                if (textSize != -1) setTextSize(textSize);
                //初始化文字字体颜色
                int textColor = ta.getColor(R.styleable.MoreLessView_textColor, -1);
                // hasValue is checked instead of comparing with -1, because -1 is 0xffffffff,
                // opaque white, which is a valid colour the XML could set.
                if (ta.hasValue(R.styleable.MoreLessView_textColor)) setTextColor(textColor);
                //初始化是否显示上下的图片
                boolean flag = ta.getBoolean(R.styleable.MoreLessView_downUpIsShow, true);
                mDownUpView.setVisibility(flag ? VISIBLE : GONE);
            }
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if a setter throws.
            if (ta != null) ta.recycle();
        }
    }

    /**
     * Resolves the dimension to pixels, then divides by density to get dp, because
     * TextView.setTextSize(float) treats its argument as sp. Example: a 24px dimension at density
     * 2.0 gives 12, shown as 12sp, which equals 24px only when the font scale is 1.
     */
    private void setTextSize(int textSize) {
        if (mTitleText != null) {
            int size = ResUtils.getDimensionPixelOffset(getContext(), textSize);
            float scale = getResources().getDisplayMetrics().density;
            float textPx = size / scale;
            mTitleText.setTextSize(textPx);
        }

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void initView(View view) {
        mTitleText = (TextView) view.findViewById(R.id.biz_show_view_more_less_title_text);
        mDownUpView = (ImageView) view.findViewById(R.id.biz_show_view_more_less_down_up_view);
        mLayout = (LinearLayout) view.findViewById(R.id.biz_show_view_more_less_layout);
        mBgView = (ImageView) view.findViewById(R.id.biz_show_view_more_less_bg_view);
    }

    /**
     * Both strings are stored, but only textTitle is written to the title view through TextUtils.
     */
    public void setText(String goodsTitle, String textTitle) {
        this.goodsTitle = goodsTitle;
        this.mTextTitle = textTitle;
        TextUtils.setText(mTitleText, textTitle);
    }

    public void setTextColor(int color) {
        if (mTitleText != null)
            mTitleText.setTextColor(color);
    }

    /**
     * The background resource goes on the inner layout, not on mBgView, so it is independent of
     * the tint set by the setFlag methods.
     */
    public void setBg(int bg) {
        mLayout.setBackgroundResource(bg);
    }

    public void setDownUPBg(Drawable resid) {
        mDownUpView.setImageDrawable(resid);
    }

    /**
     * With flag true the arrow starts as the white down image and turns 0 to 180 degrees, so it
     * visually ends pointing up; with flag false the black up image turns 0 to -180. The end state
     * matches setFlagNoAnim with the same flag, and tag is used only in debug logging.
     */
    public void setFlagWithAnim(final boolean flag, final String tag) {
        if (LogUtils.DEBUG) LogUtils.d("tag anim====" + tag, "flag===" + flag, "obj:" + this);
        ObjectAnimator animator = null;
        if (flag) {
            mDownUpView.setImageResource(R.drawable.biz_res_down_white);
            mBgView.setColorFilter(0xff000000);
            mTitleText.setTextColor(0xffffffff);
            animator = ObjectAnimator.ofFloat(mDownUpView, "rotation", 0f, 180f);
        } else {
            mDownUpView.setImageResource(R.drawable.biz_res_up_black);
            mBgView.setColorFilter(0xffffffff);
            mTitleText.setTextColor(0xff000000);
            animator = ObjectAnimator.ofFloat(mDownUpView, "rotation", 0f, -180f);
        }
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (LogUtils.DEBUG)
                    LogUtils.d("=======end=======" + flag, "tag:" + tag, "obj:" + MoreLessView.this);
                // The rotation must go back to 0 before the image swap, because the new image
                // already points in the final direction; left at 180 it would appear flipped back.
                mDownUpView.setRotation(0f);
                if (flag) {
                    mDownUpView.setImageResource(R.drawable.biz_res_up_white);
                    mBgView.setColorFilter(0xff000000);
                    mTitleText.setTextColor(0xffffffff);
                } else {
                    mDownUpView.setImageResource(R.drawable.biz_res_down_black);
                    mBgView.setColorFilter(0xffffffff);
                    mTitleText.setTextColor(0xff000000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Sets the same final images and colours that the animated version applies when its animation
     * ends: white up arrow, white text and black tint for true; black down arrow, black text and
     * white tint for false.
     */
    public void setFlagNoAnim(final boolean flag, final String tag) {
        if (LogUtils.DEBUG) LogUtils.d("tag no====" + tag, "flag===" + flag, "obj:" + this);
        if (flag) {
            mDownUpView.setImageResource(R.drawable.biz_res_up_white);
            mTitleText.setTextColor(0xffffffff);
            mBgView.setColorFilter(0xff000000);
        } else {
            mDownUpView.setImageResource(R.drawable.biz_res_down_black);
            mTitleText.setTextColor(0xff000000);
            mBgView.setColorFilter(0xffffffff);
        }

    }

    /**
     * Passes a null tag, which only affects the debug log text.
     */
    public void setFlagNoAnim(final boolean flag) {
        setFlagNoAnim(flag, null);
    }

    /**
     * 透明背景的切换动画效果
     */
    public void setFlagTransparentBgWithAnim(final boolean flag) {
        ObjectAnimator animator = null;
        if (flag) {
            mTitleText.setTextColor(0xff000000);
            mBgView.setImageResource(R.drawable.biz_res_new_more_white);
            mDownUpView.setImageResource(R.drawable.biz_res_down_black);
            animator = ObjectAnimator.ofFloat(mDownUpView, "rotation", 0f, 180f);
        } else {
            mTitleText.setTextColor(0xffffffff);
            mBgView.setImageResource(R.drawable.biz_res_new_more_white_border);
            mDownUpView.setImageResource(R.drawable.biz_res_up_white);
            animator = ObjectAnimator.ofFloat(mDownUpView, "rotation", 0f, -180f);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The rotation is reset for the same reason as in setFlagWithAnim: the swapped-in
                // arrow image already points the final way.
                mDownUpView.setRotation(0f);
                if (flag) {
                    mTitleText.setTextColor(0xff000000);
                    mBgView.setImageResource(R.drawable.biz_res_new_more_white);
                    mDownUpView.setImageResource(R.drawable.biz_res_up_black);
                } else {
                    mTitleText.setTextColor(0xffffffff);
                    mBgView.setImageResource(R.drawable.biz_res_new_more_white_border);
                    mDownUpView.setImageResource(R.drawable.biz_res_down_white);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300);
        animator.start();

    }

    /**
     * 透明背景的切换效果
     */
    public void setFlagTransparentBgNoAnim(final boolean flag) {
        if (flag) {
            mTitleText.setTextColor(0xff000000);
            mBgView.setImageResource(R.drawable.biz_res_new_more_white);
            mDownUpView.setImageResource(R.drawable.biz_res_up_black);

        } else {
            mTitleText.setTextColor(0xffffffff);
            mBgView.setImageResource(R.drawable.biz_res_new_more_white_border);
            mDownUpView.setImageResource(R.drawable.biz_res_down_white);

        }

    }
}
