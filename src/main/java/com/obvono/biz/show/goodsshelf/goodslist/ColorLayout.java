/*
 * Lays out a horizontal row of single-line TextView tags, one per Box.Phrase. Existing children
 * are reused and new ones are appended on demand. bindData hides children beyond the phrase count,
 * then fills and shows one view per phrase with gaps between them. It then measures the row and
 * hides tags that overflow the available width. Style setters (padding, size, gap, custom colors,
 * total width) must be called before bindData: padding and text size only apply when a view is
 * created. A null or empty array hides every child, leaving the first one INVISIBLE so the row
 * keeps its space.
 */
package com.obvono.biz.show.goodsshelf.goodslist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.view.ViewUtils;

public class ColorLayout extends LinearLayout {
    /**
     * TAG间距
     */
    private int centerMargin;
    /**
     * TAG 边的padding
     */
    private int tagLeftPadding;
    /**
     * Vertical padding in dp, read only in createTextView. A value of 0 or less falls back to 3dp.
     */
    private int tagTopPadding;
    /**
     * TAG 字体大小
     */
    private int tagSize;
    /**
     * 计算view的总宽度
     */
    private int totalWith;
    /**
     * 位置 做表示用的
     */
    private int pos;
    /**
     * 数据
     */
    private Box.Phrase[] datas;
    /**
     * 是否自定义
     */
    private boolean isCustom;
    /**
     * 背景颜色
     */
    private int bgColor;
    /**
     * 颜色
     */
    private int textColor;
    /**
     * 5dp in pixels. It is the default gap between tags when centerMargin is not set above 0.
     */
    private int mDp5;

    public ColorLayout(Context context) {
        super(context);
        // Converts using the application context from ProxyFactory rather than the constructor's
        // context. The same holds for the other two constructors.
        mDp5 = DevicesUtils.dip2px(ProxyFactory.getContext(), 5);
    }

    public ColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp5 = DevicesUtils.dip2px(ProxyFactory.getContext(), 5);
    }

    public ColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDp5 = DevicesUtils.dip2px(ProxyFactory.getContext(), 5);
    }

    public void bindData(Box.Phrase[] datas) {
        // Orientation is forced on every bind, so any orientation set in XML is overridden.
        this.setOrientation(HORIZONTAL);
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            // The order matters. Surplus children are hidden first, then each phrase's view is
            // filled and made visible, and only then are widths measured. Overflow checks need the
            // final text in each view.
            hideRedundantViews();
            bindData();
            hideFailSoftViews();
        } else {
            hideAllViews();
        }
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Fallback width is half the app width minus the horizontal margin and half that margin.
     * Example: app width 1080px and a margin of 32px give 540 - 32 - 16 = 492px.
     */
    private int getTotalWidth() {
        int appWith = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        int leftMargin = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int rightMargin = leftMargin / 2;
        return (appWith / 2 - leftMargin - rightMargin);
    }

    public int getCenterMargin() {
        // centerMargin is stored in dp and converted on each call. A value of 0 or less gives
        // mDp5.
        return centerMargin > 0 ? DevicesUtils.dip2px(ProxyFactory.getContext(), centerMargin) : mDp5;
    }

    public void setCenterMargin(int centerMargin) {
        this.centerMargin = centerMargin;
    }

    /**
     * Values are in dp and are only read when a new TextView is created, so views created earlier
     * keep their old padding.
     */
    public void setTagPadding(int left, int top) {
        this.tagLeftPadding = left;
        this.tagTopPadding = top;
    }

    public void setTagSize(int tagSize) {
        this.tagSize = tagSize;
    }

    public void setTotalWith(int totalWith) {
        this.totalWith = totalWith;
    }

    private void hideFailSoftViews() {
        // Lazily filled from getTotalWidth the first time and then kept. A later setTotalWith call
        // replaces it.
        if (totalWith == 0) {
            totalWith = getTotalWidth();
        }
        int minPos = 0;
        int totalWidth = 0;
        // Keeps a running sum of tag widths, adding the gap after every tag but the last. A tag is
        // hidden once the sum passes totalWith plus one gap. Example: totalWith 200, gap 10, three
        // tags 80px wide: sums are 90, 180 and 260. 260 > 210, so tag 2 goes GONE and minPos
        // becomes 2. Since the sum only grows, every tag after the first overflow is hidden too.
        for (int i = 0; i < datas.length; i++) {
            TextView textView = getTextViewAt(i);
            int width = ViewUtils.getMearseWidth(textView);
            if (i != datas.length - 1) {
                width += getCenterMargin();
            }
            totalWidth += width;
            if (totalWidth > totalWith + getCenterMargin()) {
                LogUtils.d("pos: " + pos + "; colorlayout pos: " + i);
                textView.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(textView, GONE);
                if (minPos == 0) {
                    minPos = i;
                }
            }
        }
        // Clears the right margin of the tag just before the first hidden one, so the last visible
        // tag has no trailing gap.
        if (minPos > 0) {
            TextView textView = getTextViewAt(minPos - 1);
            if (textView != null) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                layoutParams.rightMargin = 0;
            }
        }
    }

    /**
     * Sets each view's text and selected state from the phrase. The selected state feeds the
     * selector background set at creation. With isCustom, the text color and background are set
     * directly. textColor is a color resource id, and the background is the two-level red for
     * isRed phrases, otherwise blank. This replaces the background createTextView chose, even for
     * views created in this same call.
     */
    private void bindData() {
        if (datas != null) {
            for (int i = 0; i < datas.length; i++) {
                TextView textView = getTextViewAt(i);
                textView.setText(datas[i].phrase);
                textView.setSelected(datas[i].highlight);
                if (isCustom) {
                    if (datas != null && i < datas.length) {
                        boolean isRed = datas[i].isRed;
                        textView.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), textColor));
                        textView.setBackgroundColor(isRed ? ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_show_twolevel_red) : ContextCompat.getColor(ProxyFactory.getContext(), R.color.bg_blank));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), textColor));
                        textView.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), bgColor));
                    }
                }
                // Visibility is reset because an earlier bind may have hidden this view as surplus
                // or as overflow.
                textView.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(textView, VISIBLE);
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                if (layoutParams != null) {
                    // The last tag gets no right margin, and the others get the gap.
                    // hideFailSoftViews later clears the margin of the last visible tag if
                    // overflow trims the row.
                    if (i == datas.length - 1) {
                        layoutParams.rightMargin = 0;
                    } else {
                        layoutParams.rightMargin = getCenterMargin();
                    }
                }
            }
        }
    }

    /**
     * Hides every child. getTextViewAt(0) then creates a view if there are none, so an empty row
     * always keeps one INVISIBLE child that holds its height.
     */
    private void hideAllViews() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null) {
                view.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(view, GONE);
            }
        }
        View view = getTextViewAt(0);
        view.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(view, INVISIBLE);
    }

    /**
     * Only children at indexes beyond the phrase count are touched. Visible views for the current
     * phrases are handled by bindData.
     */
    private void hideRedundantViews() {
        int count = getChildCount();
        if (count > datas.length) {
            for (int i = datas.length; i < count; i++) {
                View view = this.getChildAt(i);
                view.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(view, GONE);
            }
        }
    }

    /**
     * Returns the existing child at pos or creates and appends a new one. Callers walk upward from
     * 0, so a created view lands at index pos. Every child is cast to TextView, so the layout must
     * hold only TextViews.
     */
    private TextView getTextViewAt(int pos) {
        int count = getChildCount();
        return pos < count ? (TextView) getChildAt(pos) : createTextView(pos);
    }

    /**
     * Applies padding (default 5dp horizontal, 3dp vertical) and size (default 9sp), a color state
     * list and a selector background. With isCustom it replaces these with textColor and, for
     * isRed phrases, biz_show_red, otherwise blank. When no phrase exists at pos, bgColor is used
     * instead.
     */
    private TextView createTextView(int pos) {
        TextView textView = new TextView(getContext());
        textView.setPadding(DevicesUtils.dip2px(getContext(), tagLeftPadding > 0 ? tagLeftPadding : 5), DevicesUtils.dip2px(getContext(), tagTopPadding > 0 ? tagTopPadding : 3), DevicesUtils.dip2px(getContext(), tagLeftPadding > 0 ? tagLeftPadding : 5), DevicesUtils.dip2px(getContext(), tagTopPadding > 0 ? tagTopPadding : 3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagSize > 0 ? tagSize : 9);
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.biz_show_goodslist_color_text));
        textView.setBackgroundResource(R.drawable.biz_show_selector_goodslist_color);
        textView.setSingleLine();
        if (isCustom) {
            if (datas != null && pos < datas.length) {
                boolean isRed = datas[pos].isRed;
                textView.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), textColor));
                textView.setBackgroundColor(isRed ? ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_show_red) : ContextCompat.getColor(ProxyFactory.getContext(), R.color.bg_blank));
            } else {
                textView.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), textColor));
                textView.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), bgColor));
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(textView, params);
        return textView;
    }

    /**
     * Only affects binds and view creation that happen after this call.
     */
    public void isCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    /**
     * Takes a color resource id, not an ARGB value, since it is passed to ContextCompat.getColor.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
