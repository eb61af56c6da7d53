/*
 * A bottom action bar that inflates a layout with left and right buttons, a center area holding a
 * top and a bottom text line, two separator lines and a foreground overlay. It is configured
 * through setters that return this, so calls can be chained. Clicks on the buttons, the center
 * area and the root are routed through one onClick, which turns them into a position index for a
 * single BottomActionClickListener. The static createPromotionStyle and createTextSpan build a
 * styled two-price string and need only a Context.
 */
package com.obvono.biz.resource.widget.action;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

public class BottomAction extends FrameLayout implements View.OnClickListener {

    /**
     * The overlay keeps the state the layout gives it until setForeground makes it visible and
     * colors it.
     */
    protected View mForegroundView;
    protected BottomActionClickListener clickListener;
    protected RelativeLayout bizResourceBottomActionRootview;
    protected View bizResourceBottomActionLineRight;
    protected LinearLayout bizResourceBottomActionLlCenter;
    protected TextView bizResourceBottomActionTvBottom;
    protected TextView bizResourceBottomActionTvTop;
    protected TextView bizResourceBottomActionTvRight;
    protected View bizResourceBottomActionLineLeft;
    protected TextView bizResourceBottomActionTvLeft;
    protected View rootView;
    /**
     * This is the Context passed to the constructor, which initView uses to inflate; the other
     * methods use getContext().
     */
    protected Context context;

    public BottomAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public BottomAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BottomAction(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Field initializers run after super() returns, so this is false when the constructor calls
     * initView. The guard stops a later call from inflating the layout a second time and adding
     * duplicate children.
     */
    private boolean initialized = false;

    protected void initView() {
        if (initialized) return;
        initialized = true;
        // Because attachToRoot is true, the layout's children are added to this FrameLayout and
        // view is this view itself; every lookup below searches those children.
        View view = LayoutInflater.from(context).inflate(R.layout.biz_res_bottom_action, this, true);

        bizResourceBottomActionTvLeft = (TextView) view.findViewById(R.id.biz_resource_bottom_action_tv_left);
        bizResourceBottomActionLineLeft = view.findViewById(R.id.biz_resource_bottom_action_line_left);
        bizResourceBottomActionTvRight = (TextView) view.findViewById(R.id.biz_resource_bottom_action_tv_right);
        bizResourceBottomActionTvTop = (TextView) view.findViewById(R.id.biz_resource_bottom_action_tv_top);
        bizResourceBottomActionTvBottom = (TextView) view.findViewById(R.id.biz_resource_bottom_action_tv_bottom);
        bizResourceBottomActionLlCenter = (LinearLayout) view.findViewById(R.id.biz_resource_bottom_action_ll_center);
        bizResourceBottomActionLineRight = view.findViewById(R.id.biz_resource_bottom_action_line_right);
        bizResourceBottomActionRootview = (RelativeLayout) view.findViewById(R.id.biz_resource_bottom_action_rootview);
        mForegroundView = view.findViewById(R.id.biz_resource_bottom_action_foreground_view);
    }

    public BottomAction setForeground(@ColorRes int color) {
        mForegroundView.setVisibility(VISIBLE);
        // Each visibility change in this class is repeated on VdsAgent with the same view and
        // value.
        VdsAgent.onSetViewVisibility(mForegroundView, VISIBLE);
        // This method takes a color resource id and resolves it, unlike leftLineColor and
        // rightLineColor, which take a ready ARGB int; a resource id passed to those would be
        // drawn as a raw color value.
        color = ContextCompat.getColor(getContext(), color);
        mForegroundView.setBackgroundColor(color);
        return this;
    }

    public BottomAction bkgColor(@ColorRes int color) {
        // Colors the inner RelativeLayout from the layout, not this FrameLayout itself.
        color = ContextCompat.getColor(getContext(), color);
        bizResourceBottomActionRootview.setBackgroundColor(color);
        return this;
    }


    /**
     * 线条颜色
     *
     * @param color
     * @return
     */
    public BottomAction leftLineColor(@ColorInt int color) {
        bizResourceBottomActionLineLeft.setBackgroundColor(color);
        return this;
    }

    /**
     * 线条颜色
     *
     * @param color
     * @return
     */
    public BottomAction rightLineColor(@ColorInt int color) {
        bizResourceBottomActionLineRight.setBackgroundColor(color);
        return this;
    }

    /**
     * 是否加粗
     *
     * @param boldOrNot
     * @return
     */
    public BottomAction centerTopBold(boolean boldOrNot) {
        // Fake bold is drawn by the paint, so the font stays as the layout sets it.
        bizResourceBottomActionTvTop.getPaint().setFakeBoldText(boldOrNot);
        return this;
    }

    /**
     * 设置内容
     *
     * @param text
     * @return
     */
    public BottomAction centerTopText(CharSequence text) {
        bizResourceBottomActionTvTop.setText(text);
        // Null or empty text hides the line with GONE, so it takes no space; any other text shows
        // it again.
        if (TextUtils.isEmpty(text)) {
            bizResourceBottomActionTvTop.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvTop, GONE);
        } else {
            bizResourceBottomActionTvTop.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvTop, VISIBLE);
        }
        return this;
    }


    /**
     * 设置优惠文字和原始文字
     *
     * @param promotionPrice
     * @param originPrice
     * @return
     */
    public BottomAction centerTopTextWithPromotion(String promotionPrice, String originPrice) {
        // The check is on the joined string, so the line shows when either price has non-blank
        // text; e.g. "" and "99" join to "99", which is shown with an empty promotion span.
        if (StringUtils.isNotBlank(promotionPrice + originPrice)) {
            bizResourceBottomActionTvTop.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvTop, VISIBLE);
            displayPromotionStyleInTextView(bizResourceBottomActionTvTop,
                    promotionPrice,
                    originPrice,
                    R.color.biz_res_bottom_action_center_promotion_text_color,
                    R.color.biz_res_bottom_action_center_origin_text_color
            );
        } else {
            bizResourceBottomActionTvTop.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvTop, GONE);
        }
        return this;
    }

    /**
     * 设置优惠文字和原始文字
     *
     * @param promotionPrice
     * @param originPrice
     * @return
     */
    public BottomAction centerTopTextWithPromotion(String promotionPrice, String originPrice, @ColorRes int promotionPriceColorId, @ColorRes int originPriceColorId) {
        // Same as the two-argument form, but with caller-chosen color resources for the two parts.
        if (StringUtils.isNotBlank(promotionPrice + originPrice)) {
            bizResourceBottomActionTvTop.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvTop, VISIBLE);
            displayPromotionStyleInTextView(
                    bizResourceBottomActionTvTop,
                    promotionPrice,
                    originPrice,
                    promotionPriceColorId,
                    originPriceColorId
            );
        } else {
            bizResourceBottomActionTvTop.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvTop, GONE);
        }
        return this;
    }

    private static void displayPromotionStyleInTextView(TextView textView,
                                                        String promotionPrice,
                                                        String originPrice,
                                                        @ColorRes int promotionPriceColorId,
                                                        @ColorRes int originPriceColorId
    ) {
        CharSequence charSequence = createPromotionStyle(
                textView.getContext(),
                promotionPrice,
                originPrice,
                promotionPriceColorId,
                originPriceColorId
        );
        // Replaces any text and spans already on the view.
        textView.setText(charSequence);
    }

    /**
     * 创建优惠文字和原始文字样式
     *
     * @param context
     * @param promotionPrice
     * @param originPrice
     * @param promotionPriceColorId
     * @param originPriceColorId
     * @return
     */
    public static CharSequence createPromotionStyle(Context context,
                                                    String promotionPrice,
                                                    String originPrice,
                                                    @ColorRes int promotionPriceColorId,
                                                    @ColorRes int originPriceColorId
    ) {
        // Worked example: "59" and "99" give "59 99", of length 5. The promotion span covers 0-2,
        // the origin span and the strikethrough cover 3-5, and the space at index 2 gets no span.
        String charSequence = promotionPrice + " " + originPrice;
        SpannableStringBuilder spansBuilder = new SpannableStringBuilder(charSequence);
        final int promotionPriceLength = promotionPrice.length();
        {//促销价格样式
            TextAppearanceSpan textAppearanceSpan = createTextSpan(context, promotionPriceColorId);
            // EXCLUSIVE_INCLUSIVE lets text inserted at the end of this span take its style.
            spansBuilder.setSpan(textAppearanceSpan,
                    0, promotionPriceLength,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        {//原始价格样式
            TextAppearanceSpan textAppearanceSpan = createTextSpan(context, originPriceColorId);
            spansBuilder.setSpan(textAppearanceSpan,
                    promotionPriceLength + 1, charSequence.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        {//原始价格额外样式:中划线
            // The strikethrough uses EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
            // struck through.
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spansBuilder.setSpan(strikethroughSpan,
                    promotionPriceLength + 1, charSequence.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spansBuilder;
    }

    public static TextAppearanceSpan createTextSpan(Context context,
                                                    @ColorRes int textColorId
    ) {
        // Builds a span with no font family, so the view's own is kept, along with normal style,
        // the text_size_second dimension in pixels and the given color list; the link color is
        // left null.
        ColorStateList textColor = ContextCompat.getColorStateList(context, textColorId);
        Resources resources = context.getResources();
        int textSize = resources.getDimensionPixelSize(R.dimen.text_size_second);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
                null, Typeface.NORMAL,
                textSize,
                textColor,
                null
        );
        return textAppearanceSpan;
    }

    /**
     * 下面显示的提示
     *
     * @param text
     * @return
     */
    public BottomAction centerBottomText(CharSequence text) {
        // The same hide-on-empty rule as centerTopText, applied to the lower line.
        bizResourceBottomActionTvBottom.setText(text);
        if (TextUtils.isEmpty(text)) {
            bizResourceBottomActionTvBottom.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvBottom, GONE);
        } else {
            bizResourceBottomActionTvBottom.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceBottomActionTvBottom, VISIBLE);
        }

        return this;
    }

    /**
     * 左侧隐藏/显示
     *
     * @param visibility
     * @return
     */
    public BottomAction leftBtnVisibility(int visibility) {
        // The separator line follows the button. onClick reads this button's visibility to number
        // the other areas, so hiding it shifts their indexes down by one.
        bizResourceBottomActionTvLeft.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(bizResourceBottomActionTvLeft, visibility);
        bizResourceBottomActionLineLeft.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(bizResourceBottomActionLineLeft, visibility);
        return this;
    }

    /**
     * 右侧隐藏/显示
     *
     * @param visibility
     * @return
     */
    public BottomAction rightBtnVisibility(int visibility) {
        bizResourceBottomActionTvRight.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(bizResourceBottomActionTvRight, visibility);
        bizResourceBottomActionLineRight.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(bizResourceBottomActionLineRight, visibility);
        return this;
    }

    /**
     * 左侧 textcolor
     *
     * @param color
     * @return
     */
    public BottomAction leftTextColor(@ColorInt int color) {
        bizResourceBottomActionTvLeft.setTextColor(color);
        return this;
    }

    /**
     * The ColorStateList form lets the text color differ by state, such as pressed or enabled.
     */
    public BottomAction leftTextColor(ColorStateList colorStateList) {
        bizResourceBottomActionTvLeft.setTextColor(colorStateList);
        return this;
    }

    /**
     * 右侧textcolor
     *
     * @param color
     * @return
     */
    public BottomAction rightTextColor(@ColorInt int color) {
        bizResourceBottomActionTvRight.setTextColor(color);
        return this;
    }

    /**
     * 左侧text
     *
     * @param leftStringId
     * @return
     */
    public BottomAction leftText(String leftStringId) {
        bizResourceBottomActionTvLeft.setText(leftStringId);
        return this;
    }

    /**
     * 右侧text
     *
     * @param rightStrngID
     * @return
     */
    public BottomAction rightText(String rightStrngID) {
        bizResourceBottomActionTvRight.setText(rightStrngID);
        return this;
    }

    /**
     * 左侧reset
     *
     * @return
     */
    public BottomAction leftBtnReset() {
        // Clears only the text and the background; a compound drawable from leftDrawable, the text
        // color and the visibility are left as they were.
        bizResourceBottomActionTvLeft.setText(null);
        bizResourceBottomActionTvLeft.setBackgroundDrawable(null);
        return this;
    }

    /**
     * 右侧reset
     *
     * @return
     */
    public BottomAction rightBtnReset() {
        bizResourceBottomActionTvRight.setText(null);
        bizResourceBottomActionTvRight.setBackgroundDrawable(null);
        return this;
    }

    /**
     * 左侧图片
     *
     * @param resId
     * @return
     */
    public BottomAction leftDrawable(@DrawableRes int resId) {
        Resources resources = getContext().getResources();
        Drawable drawable = resources.getDrawable(resId);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set here to
        // its minimum size first; without bounds it would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Replaces any top, right or bottom compound drawable with null.
        bizResourceBottomActionTvLeft.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    /**
     * 左侧图片
     *
     * @param resId
     * @return
     */
    public BottomAction leftImage(@DrawableRes int resId) {
        // 0 means no drawable, so it clears the background instead of looking up a resource.
        if (resId == 0) {
            bizResourceBottomActionTvLeft.setBackgroundDrawable(null);
        } else {
            bizResourceBottomActionTvLeft.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * 右侧图片
     *
     * @param resId
     * @return
     */
    public BottomAction rightImage(@DrawableRes int resId) {
        if (resId == 0) {
            bizResourceBottomActionTvRight.setBackgroundDrawable(null);
        } else {
            bizResourceBottomActionTvRight.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * 点击监听
     *
     * @param listener
     * @return
     */
    public BottomAction setClickListener(BottomActionClickListener listener) {
        // This class sets no click handlers until this is called. Every area then routes to this
        // view's onClick, and a null listener keeps the handlers but makes onClick skip the
        // callback.
        this.clickListener = listener;
        bizResourceBottomActionTvLeft.setOnClickListener(this);
        bizResourceBottomActionTvRight.setOnClickListener(this);
        bizResourceBottomActionLlCenter.setOnClickListener(this);
        bizResourceBottomActionRootview.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // VdsAgent is told before dispatch and SensorsDataAutoTrackHelper after, for every click,
        // including ones with no listener.
        VdsAgent.onClick(this, v);
        // The index is the clicked area's position among the visible areas from the left: with the
        // left button visible, left is 0, center 1 and right 2; with it hidden, center is 0 and
        // right 1.
        int id = v.getId();
        if (id == R.id.biz_resource_bottom_action_tv_left) {
            if (clickListener != null) {
                clickListener.onBottomActionClick(0);
            }

        } else if (id == R.id.biz_resource_bottom_action_tv_right) {
            if (clickListener != null) {
                if (bizResourceBottomActionTvLeft.getVisibility() == VISIBLE) {
                    clickListener.onBottomActionClick(2);
                } else {
                    clickListener.onBottomActionClick(1);
                }
            }

        } else if (id == R.id.biz_resource_bottom_action_ll_center
                || id == R.id.biz_resource_bottom_action_rootview) {
            // Clicks on the center area and on the root layout give the same index.
            if (clickListener != null) {
                if (bizResourceBottomActionTvLeft.getVisibility() == VISIBLE) {
                    clickListener.onBottomActionClick(1);
                } else {
                    clickListener.onBottomActionClick(0);
                }
            }
            // Logged for center and root clicks even when no listener is set.
            LogUtils.d("biz_resource_bottom_action_ll_center");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets a gray root background, the top text (hidden if empty) and a light gray right
     * separator; the buttons, the listener and the other text are not changed.
     */
    public void showOffShelfStyle(String text) {
        bkgColor(R.color.text_color_gray);
        centerTopText(text);
        // Uses a color resource directly as the line background, not the ColorInt path of
        // rightLineColor.
        bizResourceBottomActionLineRight.setBackgroundResource(R.color.lib_widget_lightgray);
    }

    /**
     * Receives the position index computed in onClick; see there for how left-button visibility
     * shifts it.
     */
    public interface BottomActionClickListener {
        void onBottomActionClick(int index);
    }

}
