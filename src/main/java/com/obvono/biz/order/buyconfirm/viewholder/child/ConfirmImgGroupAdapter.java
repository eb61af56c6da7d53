/*
 * Supplies a grid of square image cells for a list of ConfirmOptionValueWrapper option values.
 * getView inflates layoutResourceId with the Activity's inflater and keeps one
 * ConfirmImgGroupChildItem in each cell's tag, so recycled cells skip the view lookups. It then
 * sizes the cell and passes the row's wrapper and the shared ConfirmImgGroupItem to bindData.
 * setGridData swaps the list and asks the grid to redraw.
 */
package com.obvono.biz.order.buyconfirm.viewholder.child;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvono.biz.order.buyconfirm.viewholder.ConfirmImgGroupItem;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.List;

public class ConfirmImgGroupAdapter extends BaseAdapter {

    private Context mContext;
    private int layoutResourceId;
    private List<ConfirmOptionValueWrapper> mGridData;
    private ConfirmImgGroupItem mConfirmImgGroup;
    /**
     * Side length in pixels of each cell: getView sets both width and height to it, so 180 gives
     * 180 by 180 cells.
     */
    private int optionValItemWidth;

    public ConfirmImgGroupAdapter(ConfirmImgGroupItem confirmImgGroup, Context mContext, int layoutResourceId, List<ConfirmOptionValueWrapper> mGridData, int optionValItemWidth) {
        this.mContext = mContext;
        this.mConfirmImgGroup = confirmImgGroup;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
        this.optionValItemWidth = optionValItemWidth;
    }

    @Override
    public int getCount() {
        // Returns zero when CollectionsUtil reports the list blank, so size is only called on a
        // usable list.
        return CollectionsUtil.isListBlank(mGridData) ? 0 : mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConfirmImgGroupChildItem confirmImgChildItem;
        if (convertView == null) {
            // mContext must be an Activity here, or this cast fails.
            final LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            confirmImgChildItem = new ConfirmImgGroupChildItem();
            confirmImgChildItem.initView(convertView);
            convertView.setTag(confirmImgChildItem);
        } else {
            confirmImgChildItem = (ConfirmImgGroupChildItem) convertView.getTag();
        }
        final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // This runs for reused cells too, so every cell takes the current optionValItemWidth. The
        // params exist because inflate was given the parent.
        layoutParams.width = layoutParams.height = optionValItemWidth;
        convertView.setLayoutParams(layoutParams);

        // An out-of-range position leaves the cell unbound, still showing what it last held.
        if (CollectionsUtil.isListNotBlank(mGridData) && position < mGridData.size()) {
            confirmImgChildItem.bindData(position, mGridData.get(position), mConfirmImgGroup);
        }

        return convertView;
    }

    public void setGridData(List<ConfirmOptionValueWrapper> mGridData) {
        this.mGridData = mGridData;
        // Storing the list alone would not refresh anything; the notify makes the grid query
        // getCount and getView again.
        notifyDataSetChanged();
    }
}
