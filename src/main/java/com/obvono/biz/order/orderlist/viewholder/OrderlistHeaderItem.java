/*
 * Binds one order header row in the order list from the OrderlistHeader that the row's getter
 * returns. The row shows the order number and status, remark, consignee, address, invoice block,
 * cancel icon and channel text. initView must run before setListener and bindData, because both
 * use the views it looks up. bindData stores the header in a field that setInvoiceData reads, tags
 * the cancel icon and invoice row with the adapter position, and picks what is visible by order
 * type. onClick either copies the shown order number to the clipboard or passes the tagged
 * position to the shared item click listener.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistHeader;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class OrderlistHeaderItem extends ZZBaseItem<OrderlistHeader.OrderlistHeaderGetter> implements View.OnClickListener {

    protected View rootView;
    protected TextView mTvNum;
    protected RelativeLayout mRlNumContainer;
    protected TextView mTvStatus;
    protected TextView mTvRemark;
    protected LinearLayout mRemarkLayout;
    protected TextView mTvAddress;
    protected ImageView mCancelImg;
    protected TextView mTvAddressName;
    protected TextView mOtherChannelTv;
    protected TextView mTvAllCommented;
    protected View mInvoiceDivider;
    protected TextView mTvInvoice;
    protected LinearLayout mTvInvoiceLayout;
    //发票信息右侧箭头
    protected ImageView mImgInvoiceArrow;

    /**
     * Header from the latest bindData, read by setInvoiceData, so it must be assigned before that
     * call. It becomes null after a bind whose getter returned no header.
     */
    private OrderlistHeader header;

    /**
     * Top margins in pixels, converted once from 7 dp and 17 dp; setRootlLayoutParams chooses
     * between them and zero.
     */
    private final int topMarginMini, topMargin;

    /**
     * Order-number text colors, resolved once in the constructor and reused on every bind.
     */
    private final int numExpiredColor, numDefColor;

    /**
     * Label that takes the order number's place in mTvNum when the order is expired.
     */
    private final String orderlist_status_expire;


    public OrderlistHeaderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        orderlist_status_expire = activity.getString(R.string.biz_order_orderlist_status_expire);
        // Colors and dp conversions use the context from ProxyFactory, while the expiry label
        // above comes from the activity.
        final Context context = ProxyFactory.getContext();
        numExpiredColor = ContextCompat.getColor(context, R.color.biz_order_orderlist_order_expired_color);
        numDefColor = ContextCompat.getColor(context, R.color.biz_order_orderlist_order_num_def);

        topMarginMini = DevicesUtils.dip2px(context, 7);
        topMargin = DevicesUtils.dip2px(context, 17);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mTvNum = rootView.findViewById(R.id.biz_order_orderlist_header_tv_num);
        mRlNumContainer = rootView.findViewById(R.id.biz_order_orderlist_header_rl_numContainer);
        mTvStatus = rootView.findViewById(R.id.biz_order_orderlist_header_tv_status);
        mTvRemark = rootView.findViewById(R.id.biz_order_orderlist_header_tv_remark);
        mRemarkLayout = rootView.findViewById(R.id.biz_order_orderlist_header_tv_remark_layout);
        mTvAddress = rootView.findViewById(R.id.biz_order_orderlist_header_tv_address);
        mCancelImg = rootView.findViewById(R.id.biz_order_orderlist_header_cancel_img);
        mTvAddressName = rootView.findViewById(R.id.biz_order_orderlist_header_tv_address_name);
        mOtherChannelTv = rootView.findViewById(R.id.biz_order_orderlist_header_other_channel_tv);
        mTvAllCommented = rootView.findViewById(R.id.biz_order_orderlist_header_tv_all_commented);
        mInvoiceDivider = rootView.findViewById(R.id.biz_order_orderlist_header_invoice_divider);
        mTvInvoice = rootView.findViewById(R.id.biz_order_orderlist_header_tv_invoice);
        mTvInvoiceLayout = rootView.findViewById(R.id.biz_order_orderlist_header_tv_invoice_layout);
        mImgInvoiceArrow = rootView.findViewById(R.id.biz_order_orderlist_header_img_invoice_arrow);
    }

    /**
     * Only the number and the cancel icon get a listener here; the invoice row's listener is set
     * or cleared on each bind in setInvoiceData.
     */
    @Override
    public void setListener() {
        mTvNum.setOnClickListener(this);
        mCancelImg.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderlistHeader.OrderlistHeaderGetter getter, int position) {
        // Positions are kept as view tags, and onClick reads them back to tell the listener which
        // row was hit. mTvNum gets no tag because its taps are handled by copying.
        mCancelImg.setTag(position);
        mTvInvoiceLayout.setTag(position);
        final OrderlistHeader orderlistHeader = getter.getOrderlistHeader();
        header = orderlistHeader;
        // With no header nothing below runs, so every view keeps the text and visibility from its
        // previous bind.
        if (orderlistHeader != null) {
            setRootlLayoutParams(orderlistHeader);
            //第一行左边单号和右边的状态文字
            setNumAndStatusText(orderlistHeader);
            //Text:备注
            TextUtils.setText(mTvRemark, orderlistHeader.postscript);
            TextUtils.setVisibility(mRemarkLayout, orderlistHeader.postscript);
            //Text:收货人和手机号
            mTvAddressName.setText(orderlistHeader.consigneeWithMobile);

            //Text:地址
            mTvAddress.setText(orderlistHeader.getAddrShow());

            // Only type ORDER_TYPE_OTHER can show the all-commented view.
            if (orderlistHeader.getOrderType() == OrderExtConstants.ORDER_TYPE_OTHER) {
                TextUtils.setVisibility(mTvAllCommented, orderlistHeader.allCommented);
            } else {
                TextUtils.setVisibility(mTvAllCommented, false);
            }
            // Must come after the header assignment above, since setInvoiceData reads the field
            // rather than a parameter.
            setInvoiceData();

            setCancelImg(orderlistHeader);

            setChannelText(orderlistHeader);
        }
    }

    /**
     * 设置发票内容
     */
    private void setInvoiceData() {
        String invoiceContent = header.invoiceContent;
        // Non-empty content shows the divider and the invoice row. showPage then decides whether
        // the row is tappable and whether the arrow shows.
        if (!TextUtils.isEmpty(invoiceContent)) {
            mTvInvoice.setText(invoiceContent);
            mInvoiceDivider.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mInvoiceDivider, View.VISIBLE);
            mTvInvoiceLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvInvoiceLayout, View.VISIBLE);
            if (header.showPage) {
                mTvInvoiceLayout.setOnClickListener(this);
                mImgInvoiceArrow.setVisibility(View.VISIBLE);
            } else {
                // Rows are reused, so a row that once had showPage true would keep its tap
                // listener unless it is cleared here.
                mTvInvoiceLayout.setOnClickListener(null);
                mImgInvoiceArrow.setVisibility(View.GONE);
            }
        } else {
            mInvoiceDivider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mInvoiceDivider, View.GONE);
            mTvInvoiceLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvInvoiceLayout, View.GONE);
            mTvInvoiceLayout.setOnClickListener(null);
        }
    }

    private void setNumAndStatusText(OrderlistHeader header) {
        final boolean isExpired = header.isExpired;
        // Expired orders swap roles: mTvNum shows the expiry label in the expired color and
        // mTvStatus shows the order number. Otherwise mTvNum shows the number in the default color
        // and mTvStatus is hidden with its text cleared.
        if (isExpired) {
            mTvStatus.setText(header.getOrderSnShow());
            mTvStatus.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvStatus, View.VISIBLE);
            mTvNum.setText(orderlist_status_expire);
            mTvNum.setTextColor(numExpiredColor);
        } else {
            mTvStatus.setText(null);
            mTvStatus.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvStatus, View.GONE);
            mTvNum.setText(header.getOrderSnShow());
            mTvNum.setTextColor(numDefColor);
        }
    }

    private void setRootlLayoutParams(OrderlistHeader header) {
        if (rootView != null) {
            // The cast requires the root to be a direct child of a RecyclerView; params of any
            // other type would throw ClassCastException.
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            final boolean isFirst = header.isFirst();
            // Example: the first row gets 0 and later rows get 17 dp. A row for which
            // isPreiousRuleItem is true gets 7 dp, even if it is first, because the second check
            // overrides this one.
            layoutParams.topMargin = isFirst ? 0 : topMargin;
            if (header.isPreiousRuleItem()) {
                layoutParams.topMargin = topMarginMini;
            }
        }
    }

    private void setChannelText(OrderlistHeader header) {
        // Order type ORDER_TYPE_OTHER is treated as a suite here. Only then is the channel text
        // shown. Otherwise the text is cleared.
        final boolean isSuite = header.getOrderType() == OrderExtConstants.ORDER_TYPE_OTHER;
        if (isSuite) {
            mOtherChannelTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mOtherChannelTv, View.VISIBLE);
            mOtherChannelTv.setText(header.channel);
        } else {
            mOtherChannelTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mOtherChannelTv, View.GONE);
            mOtherChannelTv.setText(null);
        }
    }

    private void setCancelImg(OrderlistHeader header) {
        // The cancel image shows only for type ORDER_TYPE_NOPAY, which the code names pending
        // payment.
        final boolean isPendingPayment = header.getOrderType() == OrderExtConstants.ORDER_TYPE_NOPAY;
        if (isPendingPayment) {
            mCancelImg.setVisibility(View.VISIBLE);
        } else {
            mCancelImg.setVisibility(View.GONE);
        }
    }

    private void setActionBtn(OrderlistHeader header) {
        header.getOrderType();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A tap on the number is used up by the copy, but it is still tracked before returning,
        // just as the normal path tracks at the end.
        if (copyOrderNum(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (itemClickListener != null) {
            Object entity = v.getTag();
            // Only views tagged with an Integer in bindData, the cancel icon and the invoice row,
            // reach the listener, which receives their position, this row's layout id and the view
            // id.
            if (entity != null && entity instanceof Integer) {
                int position = (int) entity;
                itemClickListener.onItemClickListener(position, R.layout.biz_order_item_orderlist_header, v.getId(), v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean copyOrderNum(View v) {
        if (v == mTvNum) {
            // Copies whatever mTvNum currently shows, minus the 单号： label prefix if that prefix is
            // present.
            String numTextStr = mTvNum.getText().toString();
            if (!TextUtils.isEmpty(numTextStr)) {
                if (numTextStr.contains("单号：")) {
                    numTextStr = numTextStr.replace("单号：", "");
                }
            }
            // The copy and the toast run even when the text is empty, and true is returned so
            // onClick skips the item listener.
            DevicesUtils.copy2Clipboard(ProxyFactory.getContext(), numTextStr);
            ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_orderlist_order_num_copy, true);
            return true;
        }
        return false;
    }

}
