/*
 * Fills one price row of the order confirmation list, with the name on the left and the price on
 * the right, and sets its container's margins so the first and last rows of a group stand apart.
 * initView caches the two text views and the container that bindData later writes to, so bindData
 * depends on initView having run on the same item.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmPriceDesc;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;

public class OrderConfirmLastItem extends ZZBaseItem<OrderConfirmPriceDesc.OrderConfirmPriceGetter> {

    protected TextView bizOrderConfirmLastLeftTv;
    protected TextView bizOrderConfirmLastRightTv;
    protected LinearLayout bizOrderConfirmLastContainerLl;

    protected View rootView;

    public OrderConfirmLastItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        bizOrderConfirmLastLeftTv = (TextView) rootView.findViewById(R.id.biz_order_confirm_last_left_tv);
        bizOrderConfirmLastRightTv = (TextView) rootView.findViewById(R.id.biz_order_confirm_last_right_tv);

        bizOrderConfirmLastContainerLl = (LinearLayout) rootView.findViewById(R.id.biz_order_confirm_last_container_ll);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(OrderConfirmPriceDesc.OrderConfirmPriceGetter data, int position) {
        OrderConfirmPriceDesc priceDesc = data.getOrderConfirmPrice();
        bizOrderConfirmLastLeftTv.setText(priceDesc.name);
        bizOrderConfirmLastRightTv.setText(priceDesc.price);

        // The cast holds only while the container's parent is a LinearLayout, because layout
        // params take the parent's type; any other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bizOrderConfirmLastContainerLl.getLayoutParams();
        Resources resources = ProxyFactory.getContext().getResources();
        // Every bind assigns both margins, so a view bound again never keeps a margin from its
        // earlier row; a single row that is both first and last gets the first-row top margin and
        // the last-row bottom margin.
        if (priceDesc.isFirst) {
            params.topMargin = resources.getDimensionPixelSize(R.dimen.biz_order_orderconfirm_last_top);
        } else {
            params.topMargin = resources.getDimensionPixelSize(R.dimen.biz_order_orderconfirm_last_child_top);
        }
        if (priceDesc.isLast) {
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.biz_order_orderconfirm_last_bottom);
        } else {
            params.bottomMargin = 0;
        }
        // Handing the edited params back makes the view lay itself out again with the new margins.
        bizOrderConfirmLastContainerLl.setLayoutParams(params);
    }
}
