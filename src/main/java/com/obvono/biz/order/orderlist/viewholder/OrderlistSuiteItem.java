/*
 * Binds one suite row in the order list, filling name, price, count and end date from an
 * OrderlistSuite and recoloring expired suites. The name view gets a fixed width, derived from the
 * screen width, once when the views are looked up.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistSuite;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

public class OrderlistSuiteItem extends ZZBaseItem<OrderlistSuite.OrderlistSuiteGetter> {

    protected View rootView;
    protected TextView mTvName;
    protected TextView mTvPrice;
    protected TextView mTvDate;
    protected TextView mTvCount;

    /**
     * Pixel width for the name view: screen width divided by 3.086, truncated. For example, a
     * screen 1080 px wide gives 349 px.
     */
    private final int imageViewWidth;

    public OrderlistSuiteItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        imageViewWidth = (int)(DevicesUtils.getScreenResolution(activity).widthPixels / 3.086F);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mTvName = rootView.findViewById(R.id.biz_order_orderlist_suite_tv_name);
        mTvPrice = rootView.findViewById(R.id.biz_order_orderlist_suite_tv_price);
        mTvDate = rootView.findViewById(R.id.biz_order_orderlist_suite_tv_date);
        mTvCount = rootView.findViewById(R.id.biz_order_orderlist_suite_tv_count);
        // Runs once per view, not once per bind, since the width depends only on the screen.
        updateNameWidth();
    }

    private void updateNameWidth() {
        final ViewGroup.LayoutParams layoutParams = mTvName.getLayoutParams();
        // If the view has no layout params yet, its width is left as the layout file set it.
        if (layoutParams != null) {
            layoutParams.width = imageViewWidth;
        }
    }

    @Override
    public void bindData(OrderlistSuite.OrderlistSuiteGetter getter, int position) {
        final OrderlistSuite orderlistSuite = getter.getOrderlistSuite();
        // A null suite leaves the row's previous text, colors and date visibility in place.
        if (orderlistSuite != null) {
            mTvName.setText(orderlistSuite.getSuiteTitleShow());
            mTvPrice.setText(orderlistSuite.getSuitePriceShow());
            mTvCount.setText(orderlistSuite.getAmountShow());

            final Context context = ProxyFactory.getContext();
            final String suiteEndTimeShow = orderlistSuite.getSuiteEndTimeShow();
            TextUtils.setText(mTvDate, suiteEndTimeShow);
            TextUtils.setVisibility(mTvDate, suiteEndTimeShow);

            final boolean isExpired = orderlistSuite.isExpired();
            // Every bind sets all three colors, so a reused row does not keep the expired color.
            // When not expired, the count is gray while name and price are black.
            if (isExpired) {
                TextUtils.setColor(context, mTvName, R.color.biz_order_orderlist_order_expired_color);
                TextUtils.setColor(context, mTvPrice, R.color.biz_order_orderlist_order_expired_color);
                TextUtils.setColor(context, mTvCount, R.color.biz_order_orderlist_order_expired_color);
            } else {
                TextUtils.setColor(context, mTvName, android.R.color.black);
                TextUtils.setColor(context, mTvPrice, android.R.color.black);
                TextUtils.setColor(context, mTvCount, R.color.biz_order_orderlist_gray);
            }
        }
    }

    @Override
    public void setListener() {

    }
}
