/*
 * Grid-capable RecyclerView adapter over ZZGridEntity rows, where each entity's option supplies an
 * item type that is also the layout resource id to inflate, a maximum column count and a
 * background resource. The item groups passed in get the activity and fragment at construction,
 * and in onCreateViewHolder the first group that returns a ZZItem for the view type owns that row.
 * getLayoutManager sizes a GridLayoutManager from the column counts declared in every group's
 * maxColumnMapping. onBindViewHolder tags each row's view with its position and type so that the
 * adapter's own onClick can report clicks to the listener taken from the fragment or the activity.
 * onDestroy empties the list and destroys the groups.
 */
package com.obvono.lib.list.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.list.R;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.widget.recyclerview.adapter.RecycleListener;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.layoutmanager.ZZGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZZBaseAdapter<T extends ZZGridEntity> extends ZZAdapter<T> implements RecycleListener, View.OnClickListener {

    /*请在子类中使用*/
    protected final FragmentActivity activity;

    /**
     * A non-null fragment marks a fragment-backed adapter; initItemClickListener then looks only
     * at the fragment for a listener.
     */
    protected final Fragment fragment;

    /*请在子类中使用*/
    protected ZZItemClickListener itemClickListener = null;

    /**
     * Holds the caller's list by reference, so the add and remove methods change that list in
     * place; it becomes null after onDestroy, after which the add methods do nothing.
     */
    private List<T> mDatas;

    private final LayoutInflater mInflater;

    /**
     * Searched in array order in onCreateViewHolder, so an earlier group wins when two groups can
     * create the same view type.
     */
    private final ZZBaseItemGroup[] groups;

    /**
     * Set by getStaggeredGridLM and never cleared; while true, onBindViewHolder marks one-column
     * entities as full-span.
     */
    private boolean isStaaggerMixing;


    /**
     * The click listener is resolved first, then every group receives the activity and fragment.
     */
    public ZZBaseAdapter(FragmentActivity activity, Fragment fragment, List<T> datas, ZZBaseItemGroup[] itemGroups) {

        this.activity = activity;
        this.fragment = fragment;
        this.mDatas = datas;
        groups = itemGroups;
        mInflater = LayoutInflater.from(activity);
        initItemClickListener();
        injectionContext();
    }

    public Fragment getFragment() {
        return this.fragment;
    }


    /**
     * Unlike getLayoutManager, the span lookup here returns the entity's max column value itself
     * instead of dividing the span count by it.
     */
    public GridLayoutManager getZZLayoutManager() {
        //需要传入所有group 的最大列数集合
        List<Integer> list = getColumnList(groups);

        GridLayoutManager layoutManager = ZZGridLayoutManager.getInstance(activity, list, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mDatas == null ? 0 : mDatas.get(position).option.getMaxColumn();
            }
        }, this);
        return layoutManager;
    }

    /**
     * 垂直方向的 LayoutManager
     */
    public GridLayoutManager getLayoutManager() {
        return getLayoutManager(GridLayoutManager.VERTICAL);
    }

    /**
     * 为适配瀑布流和普通item的混合显示需求
     *
     * @param orientation
     * @return
     */
    public GridLayoutManager getLayoutManager(int orientation) {
        //需要传入所有group 的最大列数集合
        List<Integer> list = getColumnList(groups);
        // Stays 1 when no group declares any column count, which gives a single-column grid.
        int columnSum = 1;

        if (list.size() > 0) {
            // The log labels this as the least common multiple: for columns {1, 2, 3} it is 6, so
            // every row width divides the span count evenly.
            columnSum = NumberUtils.nlcm(list, list.size());
            if (LogUtils.DEBUG) {
                LogUtils.d(String.format("最小公倍数:%s", columnSum));
            }
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columnSum);
        gridLayoutManager.setOrientation(orientation);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each entity takes spanCount divided by its max column: with 6 spans, a 2-column
                // entity takes 3, so two of them fill a row, and a 3-column entity takes 2.
                // Positions outside the list, or an empty list, take 1 span.
                return CollectionsUtil.isNotEmpty(mDatas) && position < mDatas.size() ? gridLayoutManager.getSpanCount() / mDatas.get(position).option.getMaxColumn() : 1;
            }
        });
        return gridLayoutManager;
    }

    public StaggeredGridLayoutManager getStaggeredGridLM(int columnSum) {
        isStaaggerMixing = true;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnSum, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout does not move items between columns to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;

    }


    private void initItemClickListener() {
        // When a fragment is given, the activity is never checked, so the listener stays null if
        // the fragment does not implement ZZItemClickListener.
        if (fragment != null) {     //fragment不为空,是fragment类型的adapter
            if (fragment instanceof ZZItemClickListener) {
                itemClickListener = (ZZItemClickListener) fragment;
            }
        } else {
            if (activity instanceof ZZItemClickListener) {
                this.itemClickListener = (ZZItemClickListener) this.activity;
            }
        }
    }

    /**
     * 自定义adapter的ItemClickListener
     *
     * @param customItemClickListener
     */
    public void setCustomItemClickListener(ZZItemClickListener customItemClickListener) {
        // Replaces the adapter's own listener and hands the same one to every group, which is
        // where onCreateViewHolder gets each item's listener.
        this.itemClickListener = customItemClickListener;
        if (groups != null) {
            for (ZZBaseItemGroup zzItemGroup : groups) {
                zzItemGroup.setCustomItemClickListener(customItemClickListener);
            }
        }
    }

    /**
     * Holder whose ZZItem finds its views, is registered for the view's attach and detach events,
     * and then sets its listeners, in that order, once per created holder.
     */
    public static class BaseVH extends RecyclerView.ViewHolder {

        protected ZZItem item;

        public BaseVH(View itemView, final ZZItem item) {
            super(itemView);
            this.item = item;
            this.item.initView(itemView);
            itemView.addOnAttachStateChangeListener(this.item);
            this.item.setListener();
        }

        public ZZItem getItem() {
            return this.item;
        }
    }

    private void injectionContext() {
        if (groups != null) {
            for (ZZBaseItemGroup zzItemGroup : groups) {
                zzItemGroup.injectionContext(activity, fragment);
            }
        }
    }

    /**
     * Every mapping row must have at least two entries; entries from index 1 onward are collected
     * as column counts, and index 0 is skipped. A row {a, 2, 4} adds 2 and 4, and a shorter row
     * throws a RuntimeException.
     */
    private List<Integer> getColumnList(ZZBaseItemGroup[] groups) {
        Set<Integer> hashSet = new HashSet<>();
        for (ZZBaseItemGroup zzItemGroup : groups) {
            int[][] mMaxColumnMapping = zzItemGroup.getMaxColumnMapping();
            for (int[] mapping : mMaxColumnMapping) {
                int length = mapping.length;
                if (length >= 2) {
                    if (length == 2) {
                        hashSet.add(mapping[1]);
                    } else {
                        for (int k = 1; k < length; k++) {
                            hashSet.add(mapping[k]);
                        }
                    }
                } else {
                    throw new RuntimeException("maxColumnMapping格式非法");
                }
            }
        }

        // The set removes duplicates across groups; the list follows HashSet iteration order, not
        // declaration order.
        List<Integer> arrayList = new ArrayList<>();
        arrayList.addAll(hashSet);
        return arrayList;
    }

    public void setDatas(List<T> datas) {

        // Swaps the reference to the new list and refreshes every row.
        mDatas = datas;

        this.notifyDataSetChanged();

    }

    /**
     * 请务必在子类设置好正确的adapter后再调用
     *
     * @return 当前adapter持有的数据集合
     */
    public List<T> getDataList() {
        // An empty list comes back as Collections.emptyList, which cannot be added to, not as the
        // held list.
        return CollectionsUtil.isListBlank(mDatas) ? Collections.<T>emptyList() : mDatas;
    }

    /**
     * 向某个位置插入一条数据,请注意 如果在滚动过程中插入对应布局的时候，请注意调用 notifyItemInserted方法
     *
     * @param data     插入数据
     * @param position 索引位置
     */
    public void insertData(T data, int position) {
        // Accepts only 0 to size-1, so it cannot append at the end, and it does not notify the
        // RecyclerView.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            mDatas.add(position, data);
        }
    }

    /**
     * 删除某个位置的数据并刷新
     *
     * @param position 索引位置
     */
    public void removeDataWithNotify(int position) {
        // Notifies only the removed position; rows after it keep their old position tags until
        // they are bound again, which is why onClick prefers the RecyclerView's adapter position.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 删除数据
     *
     * @param position 索引位置
     */
    public void removeData(int position) {
        // Changes the list without any notification, so the caller has to refresh the
        // RecyclerView.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
        }
    }

    /**
     * 添加一条数据
     *
     * @param data 添加数据
     */
    public void addData(T data) {
        // Ignored when the list is null, as it is after onDestroy; nothing is notified.
        if (mDatas != null) {
            mDatas.add(data);
        }
    }

    /**
     * 添加多条数据，追加到列表
     *
     * @param datas 数据list
     */
    public void addData(List<T> datas) {
        if (mDatas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * 添加一组数据
     *
     * @param list     数据集合
     * @param position 插入的位置
     */
    public void addData(List<T> list, int position) {
        if (mDatas != null) {
            // Unlike the single-item inserts, the position is not range-checked here, so
            // List.addAll's own bounds rules apply.
            mDatas.addAll(position, list);
        }
    }


    public void insertDataWithNotify(T data, int position) {
        // Unlike insertData, position may equal size, which appends at the end.
        if (mDatas != null && position >= 0 && position <= mDatas.size()) {
            mDatas.add(position, data);
            notifyItemInserted(position);
        }
    }

    /**
     * 添加数据之后刷新整个列表
     *
     * @param data
     */
    public void addDataWithNotify(T data) {
        if (mDatas != null) {
            mDatas.add(data);
            // Refreshes the whole list, not just the appended row.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for any out-of-range position or a null list.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type of 0 means the entity's option gave no type; it is only logged here.
        if (viewType == 0) {
            LogUtils.e("viewType 值为0,请检查model 是否正确设置了viewType");
        }
        // The view type is the entity's item type, used directly as a layout resource id.
        View itemView = mInflater.inflate(viewType, parent, false);
        for (ZZItemGroup group : groups) {
            ZZItem zzItem = group.createItem(viewType);
            if (zzItem != null) {
                // The item gets its group's listener, while a tap on the row view itself goes to
                // this adapter's onClick.
                zzItem.setItemClickListener(group.getItemClickListener());
                itemView.setOnClickListener(this);
                return new BaseVH(itemView, zzItem);
            }
        }
        LogUtils.e("没有找到viewType对应的AdapterItem");
        return new BaseVH(itemView, null);
    }

    @Override
    public void onClick(View v) {
        // Analytics hooks wrap the dispatch: VdsAgent runs before it and the Sensors Data tracker
        // after it, whether or not a listener is set.
        VdsAgent.onClick(this, v);
        if (itemClickListener != null) {
            // The position tag is set at bind time and can be out of date after notifyItemRemoved
            // or notifyItemInserted, so the RecyclerView's current adapter position replaces it
            // when the view's parent is a RecyclerView and a position is known.
            int position = (int) v.getTag(R.id.id_item_position);
            if (v.getParent() instanceof RecyclerView) {
                int adapterPosition = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    position = adapterPosition;
                }
            }
            int type = (int) v.getTag(R.id.id_item_type);
            itemClickListener.onItemClickListener(position, type, v.getId(), v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BaseVH vh = (BaseVH) holder;
        T entity = getItem(position);
        // Both tags are read back in onClick to report the row's position and type.
        vh.itemView.setTag(R.id.id_item_position, position);
        vh.itemView.setTag(R.id.id_item_type, getItemViewType(position));
        int bgColor = entity.option.getBgColor();
        if (isStaaggerMixing) {
            setSatggerMixParams(holder, entity);
        }

        // A positive value is used as a background resource id; 0 or less leaves the background as
        // it is.
        if (bgColor > 0) {
            vh.itemView.setBackgroundResource(bgColor);
        }
        vh.item.bindData(entity, position);
    }

    /**
     * 为瀑布流和列表混合显示设置参数
     */
    private void setSatggerMixParams(RecyclerView.ViewHolder holder, T entity) {

        // A one-column entity spans every staggered column, so it shows as a full-width row; other
        // entities take a single column.
        int type = entity.option.getMaxColumn();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (type == 1) {
                p.setFullSpan(true);    //span_size.
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        T entity = getItem(position);
        if (entity != null) {
            int type = entity.option.getItemType();
            // A type of 0 is written to the crash log with the position, the entity and the whole
            // list, but it is still returned.
            if (type == 0) {
                String name = "position:" + position + ",entity:" + entity.toString();
                String nameList = "list:" + (mDatas != null ? mDatas.toString() : "null");
                LogUtils.crashlog("没有找到position对应的Type", name);
                LogUtils.crashlog("没有找到position对应的Type", nameList);
            }
            return type;
        } else {
            // A null entity, from an out-of-range position or a null list, falls back to
            // RecyclerView's default type.
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the caller's list as well, since it is the same object, then drops the reference
        // so getItemCount returns 0.
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
        if (groups != null) {
            for (ZZBaseItemGroup zzItemGroup : groups) {
                if (zzItemGroup != null) {
                    zzItemGroup.onDestroy();
                }
            }
        }
    }
}
