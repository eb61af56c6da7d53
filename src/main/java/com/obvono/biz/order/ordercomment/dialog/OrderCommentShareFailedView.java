/*
 * Builds the header block the comment dialog shows when a share fails, and inflates it into this
 * LinearLayout from every constructor. The block is filled in two independent ways.
 * setTitleHtmlStr renders a given HTML string into one text view. setCouponText writes a locally
 * styled summary into another; createTitle builds that summary by splitting fixed text into five
 * ranges, styling each through createTextSpan, and appending a failure notice from string
 * resources.
 */
package com.obvono.biz.order.ordercomment.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvono.biz.order.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;

public class OrderCommentShareFailedView extends LinearLayout {

    protected View rootView;

    protected TextView mContentTv;
    protected TextView mTitleTv;
    protected TextView mTitleHtmlTv;

    public OrderCommentShareFailedView(Context context) {
        super(context);
        init(context);
    }

    public OrderCommentShareFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderCommentShareFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // inflate attaches the layout to this view and returns it, so the lookups in initView can
        // find the views.
        initView(inflate(context, R.layout.biz_order_ordercomment_share_failed_dialog, this));
        initData();
    }

    private void initView(View rootView) {
        mTitleTv = rootView.findViewById(R.id.biz_order_orderComment_share_failed_dialog_title_tv);
        mContentTv = rootView.findViewById(R.id.biz_order_orderComment_share_failed_dialog_content_tv);
        mTitleHtmlTv = rootView.findViewById(R.id.biz_order_orderComment_share_failed_dialog_title_html_tv);
    }

    public void setCouponText() {
        // The styled text takes its resources from the application context supplied by
        // ProxyFactory, not from this view's context.
        CharSequence spanableStr = createTitle(ProxyFactory.getContext());
        mTitleTv.setText(spanableStr);
    }

    public void setTitleHtmlStr(String failedInfoStr) {
        // A null string leaves the current text unchanged.
        if (failedInfoStr != null) {
            mTitleHtmlTv.setText(Html.fromHtml(failedInfoStr));
        }
    }

    /**
     * The fixed title is 12 characters long: "30" at 0 to 2, three escaped characters at 2 to 5, "
     * + " at 5 to 8, "2" at 8 to 9, and three more at 9 to 12. The five spans below therefore
     * cover it exactly, with both numbers bold and large. Changing either number or the escaped
     * text shifts every offset.
     */
    private CharSequence createTitle(final Context context) {
        final String title = 30 + "\u5b57\u8bc4\u8bba" + " + " +
                2 + "\u5f20\u7f8e\u56fe";
        final SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
        spannableString.setSpan(createTextSpan(context, Typeface.BOLD, R.color.biz_order_ordercomment_textcolor, R.dimen.biz_order_ordercomment_succ_number_big_size),
                0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(createTextSpan(context, Typeface.NORMAL, R.color.biz_order_ordercomment_textcolor, R.dimen.text_size_medium),
                2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(createTextSpan(context, Typeface.NORMAL, R.color.text_color_gray, R.dimen.text_size_primary),
                5, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(createTextSpan(context, Typeface.BOLD, R.color.biz_order_ordercomment_textcolor, R.dimen.biz_order_ordercomment_succ_number_big_size),
                8, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(createTextSpan(context, Typeface.NORMAL, R.color.biz_order_ordercomment_textcolor, R.dimen.text_size_medium),
                9, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The span over 9 to 12 is exclusive-inclusive, so appending at offset 12 stretches it
        // over the notice. The notice takes that normal medium style and colour unless its own
        // HTML markup overrides them.
        spannableString.append(Html.fromHtml(ResUtils.getString(context, R.string.biz_order_ordercomment_failed_info)));
        return spannableString;
    }

    private void initData() {
    }

    public static TextAppearanceSpan createTextSpan(final Context context, final int textStyle, final int textColor, final int textSize) {
        // The span has no font family and no link colour. getDimensionPixelOffset turns the size
        // resource into whole pixels, and the colour is read as a ColorStateList so
        // state-dependent colours keep working.
        final ColorStateList textColorList = ContextCompat.getColorStateList(context, textColor);
        final int textSizePx = ResUtils.getDimensionPixelOffset(context, textSize);
        return new TextAppearanceSpan(null, textStyle, textSizePx, textColorList, null);
    }
}
