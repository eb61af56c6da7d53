/*
 * Builds the header block the comment dialog shows after a successful comment or share, and
 * inflates it into this LinearLayout from every constructor. It starts with a default title from
 * string resources. The dialog may then replace the title and its colour, fill the content line
 * from HTML, and fill the featured line from a formatted string resource. Every setter checks its
 * text view for null, so a view missing from the layout makes that call do nothing.
 */
package com.obvono.biz.order.ordercomment.dialog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvono.biz.order.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;

public class OrderCommentShareSuccView extends LinearLayout {

    protected View rootView;

    protected TextView mTitleTv;
    protected TextView mContentTv;
    protected TextView mFeaturedTv;

    public OrderCommentShareSuccView(Context context) {
        super(context);
        init(context);
    }

    public OrderCommentShareSuccView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderCommentShareSuccView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OrderCommentShareSuccView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        initView(inflate(context, R.layout.biz_order_ordercomment_share_succ_dialog, this));
        initData();
    }

    private void initView(View rootView) {
        mTitleTv = rootView.findViewById(R.id.biz_order_orderComment_share_succ_dialog_title_tv);
        mContentTv = rootView.findViewById(R.id.biz_order_orderComment_share_succ_dialog_content_tv);
        mFeaturedTv = (TextView) rootView.findViewById(R.id.biz_order_orderComment_share_succ_dialog_featured_tv);
    }

    private void initData() {
        // This runs right after the lookups, so the default title stays until setTitleText
        // replaces it.
        mTitleTv.setText(R.string.biz_order_ordercomment_succ);
    }

    public void setTitleText(String titleStr) {
        if (mTitleTv != null) {
            mTitleTv.setText(titleStr);
        }
    }

    public void setTitleColor(int colorId) {
        if (mTitleTv != null) {
            // colorId is a colour resource id, not a colour value; it is resolved through the
            // application context from ProxyFactory.
            mTitleTv.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), colorId));
        }
    }

    public void setCouponText(String couponStr) {
        // A null string leaves the previous content text in place.
        if (mContentTv != null && couponStr != null) {
            Spanned spanned = Html.fromHtml(couponStr);
            mContentTv.setText(spanned);
        }
    }

    public void setFeaturedCouponText(String featuredStr) {
        if (mFeaturedTv != null) {
            // The "" + concatenation turns a null featuredStr into the text "null". The dialog
            // only calls this with a non-null value.
            String str = ResUtils.format(ProxyFactory.getContext(), R.string.biz_order_ordercomment_get_featured_coupon, "" + featuredStr);
            mFeaturedTv.setText(str);
        }
    }
}
