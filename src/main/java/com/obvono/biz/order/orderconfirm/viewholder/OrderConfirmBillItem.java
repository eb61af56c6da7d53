/*
 * Binds the invoice row of the order confirmation list. bindData draws the checkbox from the
 * model's selected flag and shows either the invoice type with its content and payee, or a hint
 * when there is no content. Taps on the whole row or on the checkbox area are both passed, with
 * this layout id and the bound position, to the shared item click handler. The row never changes
 * the model itself.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmBill;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.StringUtils;

/**
 * 发票
 */

public class OrderConfirmBillItem extends ZZBaseItem<OrderConfirmBill.OrderConfirmBillGetter> implements View.OnClickListener {
    protected View rootView;

    protected ImageView bizOrderOrderconfirmBillCheckboxIv;
    protected TextView bizOrderOrderconfirmBillTypeTv;
    protected TextView bizOrderOrderconfirmBillDescTv;
    protected LinearLayout bizOrderOrderconfirmBillCheckboxLl;
    /**
     * Stored by bindData so that onClick can report which row was tapped.
     */
    private int position;

    public OrderConfirmBillItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        // Kept because setListener attaches a listener to the whole row.
        this.rootView = rootView;
        bizOrderOrderconfirmBillCheckboxIv = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_bill_checkbox_iv);
        bizOrderOrderconfirmBillTypeTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_bill_type_tv);
        bizOrderOrderconfirmBillDescTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_bill_desc_tv);
        bizOrderOrderconfirmBillCheckboxLl = (LinearLayout) rootView.findViewById(R.id.biz_order_orderconfirm_bill_checkbox_ll);
    }

    @Override
    public void setListener() {
        // Both targets reach the same handler, which receives the tapped view and so can tell a
        // checkbox tap from a row tap.
        rootView.setOnClickListener(this);
        bizOrderOrderconfirmBillCheckboxLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_item_orderconfirm_bill, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(OrderConfirmBill.OrderConfirmBillGetter data, int position) {
        OrderConfirmBill orderConfirmBill = data.getOrderConfirmBill();
        this.position = position;

        // The icon only mirrors selected. Tapping does not flip it here; a new value appears only
        // after the model changes and the row is bound again.
        if (orderConfirmBill.selected) {
            bizOrderOrderconfirmBillCheckboxIv.setImageResource(R.drawable.biz_order_btn_checkbox_pressed);
        } else {
            bizOrderOrderconfirmBillCheckboxIv.setImageResource(R.drawable.biz_order_btn_checkbox_normal);
        }

        // Without content, the type line shows a hint and the description is cleared with null, so
        // text from a recycled row does not remain.
        if (orderConfirmBill.hasContent()) {
            if (orderConfirmBill.isSpecialInvoice()) {
                bizOrderOrderconfirmBillTypeTv.setText(R.string.biz_order_orderconfirm_bill_special);
            } else {
                bizOrderOrderconfirmBillTypeTv.setText(R.string.biz_order_orderconfirm_bill_general);
            }

            // Builds the description from the invoice content and the payee around a full-width
            // semicolon separator.
            String billInfo = StringUtils.append(orderConfirmBill.invContent, "；", orderConfirmBill.invPayee);
            bizOrderOrderconfirmBillDescTv.setText(billInfo);

        } else {
            bizOrderOrderconfirmBillTypeTv.setText(R.string.biz_order_orderconfirm_hint);
            bizOrderOrderconfirmBillDescTv.setText(null);
        }

    }
}
