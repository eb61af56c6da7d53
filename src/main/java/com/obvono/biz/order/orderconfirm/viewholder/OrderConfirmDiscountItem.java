/*
 * Fills one discount row from the order's `companyDiscount`: title, optional slogan, the discount
 * as a price with a yuan sign, a divider, and a selection icon. The divider is hidden on the last
 * row, and the icon appears only when the order has at least one coupon, showing a pressed or
 * normal drawable by the discount's selected state. `setListener` adds nothing, so this row has no
 * click handling of its own. `initView` does not store `rootView`, so that field stays unset.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmDiscount;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmInfo;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

public class OrderConfirmDiscountItem extends ZZBaseItem<OrderConfirmInfo.OrderConfirmInfoGetter>{

    protected TextView bizOrderOrderconfirmDiscountTvName;
    protected TextView bizOrderOrderconfirmDiscountTvDesc;
    protected ImageView bizOrderOrderconfirmDiscountIvStatus;
    protected TextView bizOrderOrderconfirmDiscountTvSubname;
    protected View bizOrderOrderconfirmDiscountViewLine;
    protected View rootView;

    public OrderConfirmDiscountItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.bizOrderOrderconfirmDiscountTvName = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_discount_tv_name);
        this.bizOrderOrderconfirmDiscountTvDesc = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_discount_tv_desc);
        this.bizOrderOrderconfirmDiscountIvStatus = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_discount_iv_status);
        this.bizOrderOrderconfirmDiscountTvSubname = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_discount_tv_subname);
        this.bizOrderOrderconfirmDiscountViewLine = rootView.findViewById(R.id.biz_order_orderconfirm_discount_view_line);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(OrderConfirmInfo.OrderConfirmInfoGetter getter, int position) {
        OrderConfirmInfo orderConfirmInfo = getter.getOrderConfirmInfo();
        // `bindData` needs both the info and its `companyDiscount` to be non-null, because their
        // fields are read directly.
        OrderConfirmDiscount companyDiscount = orderConfirmInfo.companyDiscount;
        if (companyDiscount.isLast) {
            // `INVISIBLE` keeps the line's space, so the last row keeps the same height as the
            // others.
            bizOrderOrderconfirmDiscountViewLine.setVisibility(View.INVISIBLE);
            // Tells the analytics agent about each visibility change, so both branches report it.
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmDiscountViewLine, View.INVISIBLE);
        } else {
            bizOrderOrderconfirmDiscountViewLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmDiscountViewLine, View.VISIBLE);
        }
        this.bizOrderOrderconfirmDiscountTvName.setText(companyDiscount.title);
        if (StringUtils.isNotEmpty(companyDiscount.slogan)) {
            bizOrderOrderconfirmDiscountTvSubname.setText(companyDiscount.slogan);
        } else {
            // Clears a slogan left over from an earlier binding of this recycled view.
            bizOrderOrderconfirmDiscountTvSubname.setText(null);
        }
        // `roleDiscount` is formatted by `NumberUtils` with a currency sign.
        bizOrderOrderconfirmDiscountTvDesc.setText(NumberUtils.getPriceWithYuanSigin(companyDiscount.roleDiscount, true));
        // A null or empty coupon list removes the icon with `GONE`, so it takes no space.
        if (orderConfirmInfo.orderCouponList != null && orderConfirmInfo.orderCouponList.size() >0) {
            bizOrderOrderconfirmDiscountIvStatus.setVisibility(View.VISIBLE);
            // Chooses between the pressed and normal drawables by the discount's selected state.
            if (companyDiscount.isSelected()) {
                bizOrderOrderconfirmDiscountIvStatus.setImageResource(R.drawable.biz_order_btn_sel_pressed);
            } else {
                bizOrderOrderconfirmDiscountIvStatus.setImageResource(R.drawable.biz_order_btn_sel_normal);
            }
        } else {
            bizOrderOrderconfirmDiscountIvStatus.setVisibility(View.GONE);
        }
    }
}
