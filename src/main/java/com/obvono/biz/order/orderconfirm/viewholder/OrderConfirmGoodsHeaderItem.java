/*
 * Shows a header row in the order-confirm goods list with a name, the current price, a
 * struck-through original price and a quantity, all taken from the getter's header. initView finds
 * the four text views and turns on strike-through for the original price, so it must run before
 * bindData. bindData fills the views and clears any price or quantity field whose value is not
 * positive.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGoodsHeader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.number.NumberUtils;

public class OrderConfirmGoodsHeaderItem extends ZZBaseItem<OrderConfirmGoodsHeader.OrderConfirmGoodsHeaderGetter> {
    protected TextView bizOrderOrderconfirmGoodsHeaderLeftTv;
    protected TextView bizOrderOrderconfirmGoodsHeaderNowpriceTv;
    protected TextView bizOrderOrderconfirmGoodsHeaderOriginpriceTv;
    protected TextView bizOrderOrderconfirmGoodsHeaderRightTv;
    protected View rootView;


    public OrderConfirmGoodsHeaderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizOrderOrderconfirmGoodsHeaderLeftTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_header_left_tv);
        bizOrderOrderconfirmGoodsHeaderNowpriceTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_header_nowprice_tv);
        bizOrderOrderconfirmGoodsHeaderOriginpriceTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_header_originprice_tv);
        bizOrderOrderconfirmGoodsHeaderRightTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_header_right_tv);
        // OR-ing the flag keeps the view's existing paint flags. Strike-through is applied once
        // for the life of the view rather than on each bind.
        bizOrderOrderconfirmGoodsHeaderOriginpriceTv.setPaintFlags(bizOrderOrderconfirmGoodsHeaderOriginpriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(OrderConfirmGoodsHeader.OrderConfirmGoodsHeaderGetter getter, int position) {
        OrderConfirmGoodsHeader header = getter.getOrderConfirmGoodsHeader();
        bizOrderOrderconfirmGoodsHeaderLeftTv.setText(header.name);
        // Prices go through NumberUtils.getPriceWithYuanSigin with its flag set to true. A zero or
        // negative price clears the view instead.
        if (header.nowPrice > 0) {
            bizOrderOrderconfirmGoodsHeaderNowpriceTv.setText(NumberUtils.getPriceWithYuanSigin(header.nowPrice, true));
        } else {
            bizOrderOrderconfirmGoodsHeaderNowpriceTv.setText(null);
        }
        // The original price appears only when it is positive and differs from the current price.
        // Example: now 99 with origin 129 shows both prices; origin 99 or origin 0 leaves only the
        // current price.
        if (header.originPrice > 0 && header.originPrice != header.nowPrice) {
            bizOrderOrderconfirmGoodsHeaderOriginpriceTv.setText(NumberUtils.getPriceWithYuanSigin(header.originPrice, true));
        } else {
            bizOrderOrderconfirmGoodsHeaderOriginpriceTv.setText(null);
        }
        // A quantity of 3 shows as x3; zero or less leaves the view empty.
        if (header.amount > 0) {
            bizOrderOrderconfirmGoodsHeaderRightTv.setText("x" + header.amount);
        } else {
            bizOrderOrderconfirmGoodsHeaderRightTv.setText(null);
        }

    }
}
