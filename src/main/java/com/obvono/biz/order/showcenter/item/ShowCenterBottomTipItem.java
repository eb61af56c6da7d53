/*
 * Shows the bottom tip row of the show-center list. initView keeps the row root and the info
 * TextView, and setListener makes the whole row clickable. bindData tags the root with its
 * position and shows the tip title, parsed as HTML. A click goes to the base item's click handler
 * under this row's layout id, between the two analytics calls.
 */
package com.obvono.biz.order.showcenter.item;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.showcenter.entity.ShowCenterBottomTip;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 显单后底部提示
 */
public class ShowCenterBottomTipItem extends ZZBaseItem<ShowCenterBottomTip.ShowCenterBottomTipGetter> implements View.OnClickListener
{

    protected View rootView;
    protected TextView mCountTitleTv;
    protected TextView mTipInfoTv;

    public ShowCenterBottomTipItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View convertView)
    {
        rootView = convertView;

        mTipInfoTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_bottom_tip_info_tv);
    }

    @Override
    public void setListener()
    {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(ShowCenterBottomTip.ShowCenterBottomTipGetter getter, int position)
    {
        // Stores the adapter position on the root, so the position travels with the clicked view
        // into the click handler.
        rootView.setTag(position);

        ShowCenterBottomTip bottomTip = getter.getBottomTip();

        // When the tip is null the text is not touched, so a recycled row keeps whatever it showed
        // before.
        if (bottomTip != null)
        {
            mTipInfoTv.setText(Html.fromHtml(bottomTip.title));
        }
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_item_showcenter_bottom_tip);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
