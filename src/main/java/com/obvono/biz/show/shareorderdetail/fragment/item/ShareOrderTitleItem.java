/*
 * Shows a section heading row in the detail list by writing the title from the bound
 * ShareOrderTitleModel into its single text view. setListener registers nothing, so onClick only
 * runs if something else attaches this item as a listener, and then it only makes the tracking
 * calls.
 */
package com.obvono.biz.show.shareorderdetail.fragment.item;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTitleModel;
import com.obvono.lib.list.item.ZZBaseItem;

public class ShareOrderTitleItem extends ZZBaseItem<ShareOrderTitleModel.ShareOrderTitleModelGetter>
    implements View.OnClickListener {
    protected View rootView;
    protected TextView mTitleTv;

    public ShareOrderTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);

    }

    @Override public void initView(android.view.View itemView) {
        rootView = itemView;
        mTitleTv = (TextView)rootView.findViewById(R.id.biz_show_item_share_order_detail_item_title_tv);
    }

    @Override public void setListener() {

    }

    /**
     * The position tag is set first. A missing model returns early and leaves the title from an
     * earlier bind.
     */
    @Override public void bindData(ShareOrderTitleModel.ShareOrderTitleModelGetter data, int position) {
        rootView.setTag(position);
        ShareOrderTitleModel shareOrderTitleModel = data.getShareOrderTitleModel();
        if(null == shareOrderTitleModel){
            return;
        }

        mTitleTv.setText(shareOrderTitleModel.title);
    }

    @Override public void onClick(View v) {
        VdsAgent.onClick(this,v);
        int id = v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
