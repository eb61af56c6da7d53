/*
 * Shows one promotion row: the key on the left, the value with a yuan sign on the right, and a
 * divider line below every row except the last. bindData reads the promotion from the getter and
 * writes to the views that initView looked up.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmPromotion;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.StringUtils;

public class OrderConfirmPromotionItem extends ZZBaseItem<OrderConfirmPromotion.OrderConfirmPromotionGetter> {

    protected TextView bizOrderConfirmPromotionLeftTv;
    protected TextView bizOrderConfirmPromotionRightTv;
    protected View bizOrderConfirmPromotionLineView;

    protected View rootView;

    public OrderConfirmPromotionItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizOrderConfirmPromotionLeftTv = (TextView) rootView.findViewById(R.id.biz_order_confirm_promotion_left_tv);
        bizOrderConfirmPromotionRightTv = (TextView) rootView.findViewById(R.id.biz_order_confirm_promotion_right_tv);
        bizOrderConfirmPromotionLineView = rootView.findViewById(R.id.biz_order_confirm_promotion_line_view);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(OrderConfirmPromotion.OrderConfirmPromotionGetter data, int position) {
        OrderConfirmPromotion orderConfirmPromotion = data.getOrderConfirmPromotion();
        if (orderConfirmPromotion.isLast) {
            // INVISIBLE still reserves the divider's space, so the last row keeps the same height
            // as the others.
            bizOrderConfirmPromotionLineView.setVisibility(View.INVISIBLE);
            // Each visibility change is paired with a VdsAgent call carrying the same value; keep
            // the two in step when editing either branch.
            VdsAgent.onSetViewVisibility(bizOrderConfirmPromotionLineView, View.INVISIBLE);
        } else {
            bizOrderConfirmPromotionLineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderConfirmPromotionLineView, View.VISIBLE);
        }
        bizOrderConfirmPromotionLeftTv.setText(orderConfirmPromotion.key);
        // A value that StringUtils.isNotBlank rejects clears the text rather than leaving a lone
        // currency sign; a value of "12.5" shows as "￥12.5".
        if (StringUtils.isNotBlank(orderConfirmPromotion.value)) {
            bizOrderConfirmPromotionRightTv.setText("￥" + orderConfirmPromotion.value);
        } else {
            bizOrderConfirmPromotionRightTv.setText(null);
        }
    }
}
