/*
 * Supplies a grid of text option cells for a list of ConfirmOptionValueWrapper values. getView
 * inflates layoutResourceId with the Activity's inflater and keeps a ConfirmTxtGroupChildItem in
 * each cell's tag. It gives that holder the shared ConfirmTxtGroupItem, fixes the cell height at
 * 40 dip and calls bindData for in-range positions. setGridData swaps the list and refreshes only
 * when the new list is non-null.
 */
package com.obvono.biz.order.buyconfirm.viewholder.child;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvono.biz.order.buyconfirm.viewholder.ConfirmTxtGroupItem;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.List;

public class ConfirmTxtGroupAdapter extends BaseAdapter {

    private Context mContext;
    private int layoutResourceId;
    private List<ConfirmOptionValueWrapper> mGridData;

    public ConfirmTxtGroupAdapter(ConfirmTxtGroupItem confirmTxtGroup, Context mContext, int layoutResourceId, List<ConfirmOptionValueWrapper> mGridData) {
        this.mConfirmTxtGroup = confirmTxtGroup;
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    @Override
    public int getCount() {
        // Returns zero for any list that CollectionsUtil reports as blank, so size is never read
        // from it.
        return CollectionsUtil.isListBlank(mGridData) ? 0 : mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null rather than throwing.
        if (CollectionsUtil.isListNotBlank(mGridData) && position < mGridData.size()) {
            return mGridData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ConfirmTxtGroupItem mConfirmTxtGroup;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConfirmTxtGroupChildItem confirmTxtGroupChildItem;

        if (convertView == null) {
            // mContext must be an Activity for this cast to succeed.
            final LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            confirmTxtGroupChildItem = new ConfirmTxtGroupChildItem();
            confirmTxtGroupChildItem.initView(convertView);
            convertView.setTag(confirmTxtGroupChildItem);
        } else {
            confirmTxtGroupChildItem = (ConfirmTxtGroupChildItem) convertView.getTag();

        }
        // This is set on every call, recycled cells included, so the holder points at this group
        // even when the bind below is skipped.
        confirmTxtGroupChildItem.mConfirmTxtGroup = mConfirmTxtGroup; //设置上panretitem.

        final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // Only the height is forced; the width keeps the value from the inflated layout.
        layoutParams.height = DevicesUtils.dip2px(ProxyFactory.getContext(), 40);
        convertView.setLayoutParams(layoutParams);

        // An index at or past the end is logged at debug level, and the guard below then skips
        // binding it.
        if(mGridData != null && position >= mGridData.size()){
            LogUtils.d("UncaughtException detected: java.lang.IndexOutOfBoundsException: Invalid index 1, size is 1");
        }

        if (CollectionsUtil.isListNotBlank(mGridData) && position < mGridData.size()) {
            confirmTxtGroupChildItem.bindData(position, mGridData.get(position), mConfirmTxtGroup);
        }

        return convertView;
    }

    public void setGridData(List<ConfirmOptionValueWrapper> mGridData) {
        this.mGridData = mGridData;
        // A null list is stored, but no notification follows, so the grid is not told to redraw.
        if (this.mGridData == null) return;
        notifyDataSetChanged();
    }
}
