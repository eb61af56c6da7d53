/*
 * Header tag view with a title and an arrow that flips between down and up as the tag is unchecked
 * or checked. init inflates the layout, binds the two child views and applies the checked and text
 * XML attributes. setChecked and applyState call animateArrow only when the checked state changes,
 * and animateArrow rotates the arrow over 400 ms while coloring it and the title. The highlighted
 * flag, set by applyState, gives both the accent color at once instead of fading.
 */
package com.obvono.biz.show.filter.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.show.R;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.ColorUtils;
import com.obvono.lib.common.util.CharSequenceUtils;

public class FilterTagView extends LinearLayout {
    protected ImageView arrowIcon;
    protected TextView titleText;

    private ObjectAnimator rotateAnimator;
    /**
     * Title colors captured on the first animation and then kept, used to decide which way the
     * color fade runs.
     */
    private ColorStateList defaultTextColors;
    /**
     * Current state; animateArrow reads it to choose the rotation direction and the target color.
     */
    private boolean checked = false;
    private boolean highlighted;
    private boolean colorMatchesNormal;

    public FilterTagView(Context context) {
        super(context);
        init(context, null);
    }

    public FilterTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.biz_show_view_filter_tag, this);
        View view = this;
        bindViews(view);

        TypedArray attributes = null;
        try {
            // The TypedArray is recycled in finally even if reading an attribute throws.
            attributes = context.obtainStyledAttributes(attributeSet, R.styleable.FilterTagView);
            if (attributes != null) {
                setChecked(attributes.getBoolean(R.styleable.FilterTagView_checked, false));
                CharSequence text = attributes.getText(R.styleable.FilterTagView_setText);
                if (!CharSequenceUtils.isEmpty(text)) {
                    setText(text);
                }
            }
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.biz_show_view_more_less_title_text);
        arrowIcon = (ImageView) view.findViewById(R.id.biz_show_view_more_less_down_up_view);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        Logger.debug("onClick");
        super.setOnClickListener(l);
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    /**
     * Nothing is animated when the value is unchanged, so repeated calls with the same state leave
     * the arrow where it is.
     */
    public void setChecked(boolean checked) {
        if (checked == this.checked) {
            this.checked = checked;
            return;
        }
        setFlag(checked);
        this.checked = checked;
    }

    /**
     * highlighted is stored first because animateArrow reads it. If checked is unchanged and
     * false, the colors snap back to normal; if it is unchanged and true, nothing is redrawn.
     */
    public void applyState(boolean highlighted, boolean checked) {
        this.highlighted = highlighted;

        if (checked != this.checked) {
            setFlag(checked);
        } else if (!checked) {
            resetColors();
        }

        this.checked = checked;
    }

    public void setIconAndColor(@DrawableRes int iconResId, @ColorRes int colorId) {
    }

    public void setFlag(boolean checked) {
        //箭头方向相反
        this.checked = checked;
        animateArrow();
    }

    public void animateArrow() {
        final ColorStateList currentColors = titleText.getTextColors();
        if (defaultTextColors == null) {
            defaultTextColors = currentColors;
        }

        ColorStateList defaultNormal = ContextCompat.getColorStateList(getContext(), R.color.biz_show_filter_tag_normal);
        // True when the captured starting colors equal biz_show_filter_tag_normal; it swaps which
        // of the two colors is the target.
        colorMatchesNormal = (defaultTextColors.equals(defaultNormal));

        int colorId = R.color.colorAccents;
        int finalColorId;

        // Example: with normal starting colors, checking rotates 0 to 180 and targets the accent,
        // and unchecking rotates 180 to 0 and targets normal.
        if (checked) {
            rotateAnimator = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, 180);
            finalColorId = colorMatchesNormal ? colorId : R.color.biz_show_filter_tag_normal;
        } else {
            rotateAnimator = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 0);
            finalColorId = colorMatchesNormal ? R.color.biz_show_filter_tag_normal : colorId;
        }

        // The arrow tint is applied once, before the rotation starts; only the title text is faded
        // frame by frame.
        int finalColor = ContextCompat.getColor(getContext(), highlighted ? colorId : finalColorId);
        arrowIcon.setColorFilter(finalColor);
        if (highlighted) {
            titleText.setTextColor(finalColor);
        } else {
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (!highlighted) {
                        // The angle divided by 180 gives a fraction that runs 0 to 1 when checking
                        // and 1 to 0 when unchecking, so one formula fades both ways; at 90
                        // degrees t is 0.5.
                        float t = (float) animation.getAnimatedValue() / 180;
                        int finalColorFinal = ColorUtils.evaluateColor(getContext(), t, R.color.biz_show_filter_tag_normal, R.color.colorAccents);
                        int finalColor2Final = ColorUtils.evaluateColor(getContext(), t, R.color.colorAccents, R.color.biz_show_filter_tag_normal);

                        // Uses the normal-then-accent pair when the captured colors were normal,
                        // else the reversed pair.
                        titleText.setTextColor(colorMatchesNormal ? finalColorFinal : finalColor2Final);
                    }
                }
            });
        }
        rotateAnimator.setDuration(400);
        rotateAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any arrow animation when the view leaves the window.
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
            rotateAnimator.end();
        }
    }

    private void resetColors() {
        int color = ContextCompat.getColor(getContext(), R.color.biz_show_filter_tag_normal);
        arrowIcon.setColorFilter(color);
        titleText.setTextColor(color);
    }
}
