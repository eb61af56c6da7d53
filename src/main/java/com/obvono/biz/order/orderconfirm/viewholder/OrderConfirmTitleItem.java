/*
 * Shows a section title and subtitle and paints the row background from the bound title data.
 * setListener registers nothing, so onClick, which only calls the two tracking hooks, is not
 * attached to any view here.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmTitle;
import com.obvono.lib.list.item.ZZBaseItem;

public class OrderConfirmTitleItem extends ZZBaseItem<OrderConfirmTitle.OrderConfirmTitleGetter> implements View.OnClickListener {

    protected View rootView;
    protected TextView bizOrderOrderconfirmTitleTvName;
    protected TextView bizOrderOrderconfirmTitleTvSub;

    public OrderConfirmTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        // bindData sets the background on this stored root view, so it needs initView to have run
        // first.
        this.rootView = rootView;
        bizOrderOrderconfirmTitleTvName = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_title_tv_name);
        bizOrderOrderconfirmTitleTvSub = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_title_tv_sub);
    }

    @Override
    public void bindData(OrderConfirmTitle.OrderConfirmTitleGetter data, int position) {
        OrderConfirmTitle title = data.getOrderConfirmTitle();
        bizOrderOrderconfirmTitleTvName.setText(title.title);
        bizOrderOrderconfirmTitleTvSub.setText(title.subTitle);
        // bkgColor is used as a resource id, not a color value, so it must name a drawable or
        // color resource; 0 removes the background.
        rootView.setBackgroundResource(title.bkgColor);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {

    }
}
