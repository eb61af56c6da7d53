/*
 * Binds a rule title row whose text is rendered from HTML, and makes the whole row clickable. A
 * tap is reported with the row's position and this row's layout id.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistTitle;
import com.obvono.lib.list.item.ZZBaseItem;

public class OrderlistTitleItem extends ZZBaseItem<OrderlistTitle.OrderlistTitleGetter> implements View.OnClickListener {

    protected View rootView;
    protected TextView mRuleTitleTv;

    public OrderlistTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mRuleTitleTv = rootView.findViewById(R.id.biz_order_item_orderlist_shaidan_rule_title_tv);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderlistTitle.OrderlistTitleGetter getter, int position) {
        // The tag is set before the null check, so it always matches the current position, even
        // when there is no title.
        this.rootView.setTag(position);
        final OrderlistTitle orderlistTitle = getter.getOrderlistTitle();
        if (orderlistTitle == null) {
            return;
        }
        final CharSequence title = orderlistTitle.getTitle();
        // A null title keeps the previous bind's text. Non-null text is parsed with Html.fromHtml,
        // so any markup in it is rendered rather than shown as text.
        if (title != null) {
            mRuleTitleTv.setText(Html.fromHtml(title.toString()));
        }

    }

    @Override
    public void onClick(View v) {
        // The click is reported to VdsAgent first and to SensorsData last, around the dispatch
        // through the base class.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_item_orderlist_shaidan_rule);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
