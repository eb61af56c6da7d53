/*
 * BaseAdapter feeding the GridView of BizShowConfirmImgGroup: each cell is a square row sized by
 * the shared width calculation and bound through a BizShowConfirmImgGroupItemHolder kept in the
 * row's tag. The owning group supplies the left margin used in sizing and is passed to every
 * holder for image loading and selection state.
 */
package com.obvono.biz.show.newdetail.buyconfirm;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import java.util.List;

public class BizShowConfirmImgGroupAdapter extends BaseAdapter {
    private Context mContext;
    private int layoutResourceId;
    private List<ConfirmOptionValueWrapper> mGridData;
    private BizShowConfirmImgGroup mConfirmImgGroup;
    private int optionValGroupRowSize;

    public BizShowConfirmImgGroupAdapter(int optionValGroupRowSize,BizShowConfirmImgGroup mConfirmImgGroup, Context mContext, int layoutResourceId, List<ConfirmOptionValueWrapper> mGridData) {
        this.mContext = mContext;
        this.mConfirmImgGroup = mConfirmImgGroup;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;

        this.optionValGroupRowSize = optionValGroupRowSize;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero cells.
        return CollectionsUtil.isListNotBlank( mGridData) ? mGridData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end, or any position on an empty list, return null instead of
        // throwing.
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
        View row = convertView;
        BizShowConfirmImgGroupItemHolder holder;

        if (row == null) {
            // The context is cast to Activity to get its inflater, so it must be an Activity
            // context; the group passes its content view's context.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Inflating with the parent but without attaching gives the row GridView layout
            // params, which are resized below.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new BizShowConfirmImgGroupItemHolder();
            holder.initView(row);
            row.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so view lookups happen once
            // per row.
            holder = (BizShowConfirmImgGroupItemHolder) row.getTag();
        }

        /**
         * NO.1 计算ImageView大小
         */
        int optionValItemHorizontalSpacing = 2 * DevicesUtils.dip2px(AppContextUtil
                .getContext(), 10);
        int optionValItemWidth = DisplayUtils.calculateImgConfirmOptionSize(
                AppContextUtil.getContext(),
                mConfirmImgGroup.itemLeftMargin,
                optionValGroupRowSize,
                optionValItemHorizontalSpacing
        );

        /**
         * NO.2 设置Item宽高
         */

        ViewGroup.LayoutParams params = row.getLayoutParams();
        // Width and height get the same value, making every cell square, e.g. a computed 100 px
        // gives a 100 x 100 cell.
        int TotalWidth = optionValItemWidth ;

        params.height = TotalWidth;
        params.width = TotalWidth;

        row.setLayoutParams(params);
        if (CollectionsUtil.isListNotBlank( mGridData) && position < mGridData.size()) {
            holder.bindData(position, mGridData.get(position), mConfirmImgGroup);
        }
        return row;
    }

    /**
     * Swaps the list reference the adapter reads from and asks the grid to redraw.
     */
    public void setGridData(List<ConfirmOptionValueWrapper> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

}
