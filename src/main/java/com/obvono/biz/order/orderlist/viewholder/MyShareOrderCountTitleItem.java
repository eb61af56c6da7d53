/*
 * Binds the share-order count heading row. It shows the title held in an OrderlistTitle and passes
 * clicks on the whole row to the base item's click handling under this layout's id, with both
 * analytics SDKs notified around that call.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistTitle;
import com.obvono.lib.list.item.ZZBaseItem;

public class MyShareOrderCountTitleItem extends ZZBaseItem<OrderlistTitle.OrderlistTitleGetter> implements View.OnClickListener {

    protected TextView mCountTitleTv;
    protected View rootView;

    public MyShareOrderCountTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mCountTitleTv = (TextView) view.findViewById(R.id.biz_order_my_shareorder_count_title_tv);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderlistTitle.OrderlistTitleGetter value, int position) {
        // The position tag is set before the null check, so a row without a title still carries
        // its position, while its text view keeps whatever it showed before.
        rootView.setTag(position);
        OrderlistTitle title = value.getOrderlistTitle();
        if(title == null){
            return;
        }
        mCountTitleTv.setText(title.getTitle());
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_my_shareorder_count_title);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
