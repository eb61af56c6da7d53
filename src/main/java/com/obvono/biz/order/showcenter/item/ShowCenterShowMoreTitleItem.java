/*
 * Shows the "show more" row. Only the title TextView is wired for clicks, and it carries the
 * position tag, so a tap reaches the base item's click handler with that view under the show-more
 * layout id. bindData shows the entity's showMoreText.
 */
package com.obvono.biz.order.showcenter.item;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.showcenter.entity.ShowCenterShowMoreTitle;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 点击展示更多
 */
public class ShowCenterShowMoreTitleItem extends ZZBaseItem<ShowCenterShowMoreTitle.ShowCenterShowMoreTitleGetter> implements View.OnClickListener
{

    protected View rootView;
    protected TextView mCountTitleTv;
    protected TextView mTitleTv;

    public ShowCenterShowMoreTitleItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View convertView)
    {
        rootView = convertView;
        mTitleTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_itemlist_showmore_title_tv);
    }

    @Override
    public void setListener()
    {
        mTitleTv.setOnClickListener(this);
    }

    @Override
    public void bindData(ShowCenterShowMoreTitle.ShowCenterShowMoreTitleGetter getter, int position)
    {
        // The tag goes on the title, not the root, because the title is the only view that
        // receives clicks here.
        mTitleTv.setTag(position);
        // Used without a null check, so the getter must return a non-null entity.
        ShowCenterShowMoreTitle moreTitle = getter.getMoreTitle();
        mTitleTv.setText(moreTitle.showMoreText);
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_item_showcenter_itemlist_showmore);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
