/*
 * A BaseAdapter that supplies the grid cells for one BizShowConfirmTxtGroup from a list of option
 * value wrappers. getView reuses or inflates a cell together with its
 * BizShowConfirmTxtGroupItemHolder, forces the fixed cell height, and lets the holder bind the
 * value and its style. The list is held by reference, so changes made to the wrappers by the group
 * show up after notifyDataSetChanged.
 */
package com.obvono.biz.show.newdetail.buyconfirm;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.List;

public class BizShowConfirmTxtGroupAdapter extends BaseAdapter {

    private BizShowConfirmTxtGroup mConfirmTxtGroup;
    private Context mContext;
    private int layoutResourceId;
    private List<ConfirmOptionValueWrapper> mGridData;

    public BizShowConfirmTxtGroupAdapter(BizShowConfirmTxtGroup confirmTxtGroup, Context context, int layoutResourceId, List<ConfirmOptionValueWrapper> mGridData) {
        mConfirmTxtGroup = confirmTxtGroup;
        this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(List<ConfirmOptionValueWrapper> mGridData) {
        // A null list is stored and the grid refreshed. From then on getCount reports 0.
        this.mGridData = mGridData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 cells.
        return CollectionsUtil.isListBlank(mGridData) ? 0 : mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for an out-of-range position or an empty list.
        if (CollectionsUtil.isListNotBlank(mGridData) && position < mGridData.size()) {
            return mGridData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BizShowConfirmTxtGroupItemHolder holder = null;

        if (convertView == null) {
            // The cast requires the context passed in to be an Activity.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new BizShowConfirmTxtGroupItemHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BizShowConfirmTxtGroupItemHolder) convertView.getTag();
        }

        // Set on each call, because a recycled holder may have been created for a different group.
        holder.mConfirmTxtGroup = mConfirmTxtGroup;
        /**
         * GridView每项固定高度40dp
         */
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // This is reapplied to every cell, including recycled ones. The layout params come from
        // inflating with the parent, so they are not null here, and the value must match
        // optionValItemHeight in BizShowConfirmTxtGroup.
        layoutParams.height = DevicesUtils.dip2px(ProxyFactory.getContext(), 40);
        convertView.setLayoutParams(layoutParams);

        if (CollectionsUtil.isListNotBlank(mGridData) && position < mGridData.size()) {
            holder.bindData(position, mGridData.get(position), mConfirmTxtGroup);
        }
        return convertView;
    }
}
