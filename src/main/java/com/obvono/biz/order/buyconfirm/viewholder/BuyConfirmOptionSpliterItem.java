/*
 * A divider row in the buy confirm list: its layout has no views to fill, binding only logs the
 * row position, and clicks are only reported to the two analytics SDKs.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.log.LogUtils;

public class BuyConfirmOptionSpliterItem extends ZZBaseItem<ConfirmOptionWrapper> implements View.OnClickListener {

    protected View rootView;

    public BuyConfirmOptionSpliterItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initView(View view) {
        // The spliter layout has no child views to look up
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Reporting the click to both trackers is the only thing a click does on this row.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(ConfirmOptionWrapper data, int position) {
        // The option data is ignored; a divider shows the same thing at every position.
        LogUtils.i("position is " + position);
    }

}
