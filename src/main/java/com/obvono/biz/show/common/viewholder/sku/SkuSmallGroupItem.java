/*
 * Shows a set of sub SKUs as small tiles in a RecyclerView nested inside one list row. initView
 * builds the nested adapter over mWrapperList, with GoodsSkuGroup as its only group, and sets the
 * list's side margins. bindData fills the list from the SKU's sub list when it is empty and
 * rebuilds it only when the SKU is flagged for update. Tile taps reach onItemClick through the
 * touch listener, and row taps reach onClick; both report this row's layout id.
 */
package com.obvono.biz.show.common.viewholder.sku;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.widget.recyclerview.RecyclerItemClickListener;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.SkuInfo;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragmentDecoration;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SkuSmallGroupItem extends ZZBaseItem<SkuInfo.SkuInfoGetter> implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener
{
    protected RecyclerView mRecyclerView;
    protected View rootView;
    private final Context mContext = ProxyFactory.getContext();
    private List<GoodsDetailWrapper> mWrapperList;
    private ZZBaseAdapter<GoodsDetailWrapper> mAdapter;
    /**
     * Computed once per item, this flag selects the wider margin values used in initView and in
     * createSmallSku.
     */
    private boolean mMoreXhDisplayDpi = DisplayUtils.getMoreXhDisplayDpi(mContext);
    private int position;

    public SkuSmallGroupItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView)
    {
        this.rootView = rootView;
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.biz_show_item_new_sku_small_group_recycler_view);
        // Each row pairs a layout id with 4, which matches the maxColumn(4) set on every wrapper
        // in createSmallSku.
        int[][] group_infos = new int[][]{{R.layout.biz_show_item_new_sku_small, 4}};
        ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{new GoodsSkuGroup(group_infos)};
        mWrapperList = new ArrayList<>();
        mAdapter = new ZZBaseAdapter<>(activity, fragment, mWrapperList, groups);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        mRecyclerView.addItemDecoration(new GoodsNewFragmentDecoration(mAdapter, R.drawable.biz_res_divider_large_grey, R.drawable.biz_res_divider));

        // The side margin is 30 dp when the display flag is set and 20 dp otherwise. It is written
        // into the nested list's own layout params.
        int horizontalMargin = DisplayUtils.dp2px(mContext, mMoreXhDisplayDpi ? 30 : 20);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.leftMargin = horizontalMargin;
        layoutParams.rightMargin = horizontalMargin;

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener()
    {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(SkuInfo.SkuInfoGetter data, int pos)
    {
        this.position = pos;
        rootView.setTag(pos);
        SkuInfo skuInfo = data.getSkuInfo();
        // The first bind, or any bind while the list is still empty, builds the tiles. A later
        // bind keeps the current tiles unless the SKU has isUpdateSkuSmallGroup set.
        if (mWrapperList == null || mWrapperList.isEmpty())
        {
            createSmallSku(skuInfo);
        } else
        {
            LogUtils.d("SkuSelectEvent update data");
            if (skuInfo != null && skuInfo.isUpdateSkuSmallGroup)
            {
                // The list is cleared and the adapter notified before createSmallSku appends the
                // new tiles, so old and new tiles are never shown together.
                mWrapperList.clear();
                mAdapter.notifyDataSetChanged();
                createSmallSku(skuInfo);
            }
        }
    }

    private void createSmallSku(SkuInfo skuInfo)
    {
        if (skuInfo == null)
        {
            return;
        }

        List<SkuInfo> skuList = skuInfo.getSkuList();
        if (skuList != null)
        {
            for (SkuInfo subSkuInfo : skuList)
            {
                if (subSkuInfo != null)
                {
                    // Each tile is marked with the small SKU layout, four columns and a margin of
                    // 180 dp or 136 dp, depending on the display flag. The same margin is computed
                    // for every tile.
                    int tempXh = mMoreXhDisplayDpi ? 180 : 136;
                    int horizontalMargin = DisplayUtils.dp2px(mContext, tempXh);
                    GoodsDetailWrapper wrapper = new GoodsDetailWrapper(subSkuInfo);
                    wrapper.option.itemType(R.layout.biz_show_item_new_sku_small).maxColumn(4).horizontalMargin(horizontalMargin);
                    mWrapperList.add(wrapper);
                }
            }

            // The adapter is notified only when at least one tile exists. Null entries in the sub
            // list were skipped above.
            if (CollectionsUtil.isNotEmpty(mWrapperList))
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_sku_small_group);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClick(View view, int position)
    {
        if (itemClickListener != null)
        {
            // The tapped tile's index goes into the view's tag, and the row's layout id is
            // reported. onClick does the same with the row view, whose tag holds the row position
            // set in bindData.
            view.setTag(position);
            handleItemClickListener(view, R.layout.biz_show_item_new_sku_small_group);
        }
    }
}
