/*
 * Shows one show-center order row: a title, a coupon line, a horizontal strip of goods thumbnails
 * and a button that opens the order-comment screen. initView finds the views and builds the nested
 * RecyclerView once, through setupOrderListRecycler. bindData then refills that list from the
 * goods and notifies the adapter. The strip reuses OrderCommentGroup with a single image layout.
 * The click handler reads the order id and offline flag from the entity that bindData saved.
 */
package com.obvono.biz.order.showcenter.item;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.OrderClickDispatcher;
import com.obvono.biz.order.ordercomment.OrderComentItemDecoration;
import com.obvono.biz.order.ordercomment.OrderCommentParams;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.order.orderlist.viewholder.OrderCommentGroup;
import com.obvono.biz.order.showcenter.entity.ShowCenterItemList;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显单列表展示
 * <br/>
 */
public class ShowCenterItemListItem extends ZZBaseItem<ShowCenterItemList.ShowCenterItemListGetter> implements View.OnClickListener
{

    protected View rootView;
    protected TextView mCountTitleTv;
    protected TextView mTitleTv;
    protected TextView mPriceTv;
    protected RecyclerView mListRv;
    protected TextView mToShowBtn;

    /**
     * Backing list passed to the adapter at setup; bindData clears and refills this same instance
     * instead of replacing it.
     */
    private ArrayList<OrderlistWrapper> mTopShareImgList;
    private ZZBaseAdapter mTopShareImgListAdapter;
    /**
     * Entity from the last bind, read by onClick to build the order-comment request.
     */
    private ShowCenterItemList mItemList;

    // 一屏宽度按5张图计算
    private int itemImgWidth = (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - DevicesUtils.dip2px(
            ProxyFactory.getContext(), 60)) / 5.0f);


    public ShowCenterItemListItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View convertView)
    {
        rootView = convertView;

        mTitleTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_itemlist_title_tv);
        mPriceTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_itemlist_price_tv);
        mListRv = (RecyclerView) convertView.findViewById(R.id.biz_order_item_showcenter_itemlist_list_rv);
        mToShowBtn = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_itemlist_to_share_btn);

        // Built here rather than in bindData, so the adapter and item decoration are created once
        // per view instead of being added again on every bind.
        setupOrderListRecycler();
    }

    @Override
    public void setListener()
    {
        rootView.setOnClickListener(this);

        mToShowBtn.setOnClickListener(this);
    }

    @Override
    public void bindData(ShowCenterItemList.ShowCenterItemListGetter getter, int position)
    {
        rootView.setTag(position);

        // The getter's result is used without a null check, so it must not be null.
        mItemList = getter.getItemList();

        mTitleTv.setText(mItemList.itemTitle);
        // A canGet of 0 puts 5% into the formatted string; any other value shows a yen amount, so
        // canGet 8 gives ¥8.
        mPriceTv.setText(ResUtils.format(ProxyFactory.getContext(), R.string.biz_order_showcenter_get_all_coupon, mItemList.canGet == 0 ? "5%" : ("\u00a5" + mItemList.canGet)));

        List<ShowCenterItemList.Goods> goodsList = mItemList.goods;

        // A recycled view drops the previous entry's thumbnails, so an empty goods list shows none.
        if (mTopShareImgList != null)
        {
            mTopShareImgList.clear();
        }

        if (CollectionsUtil.isNotEmpty(goodsList))
        {
            for (ShowCenterItemList.Goods goods : goodsList)
            {
                if (goods == null)
                    continue;

                // Each thumbnail is sized to itemImgWidth, a fifth of the app width minus 60dp.
                // For example, 1080px at density 3 gives (1080 - 180) / 5 = 180px.
                OrderCommentParams imgParams = new OrderCommentParams(goods.img, itemImgWidth);
                OrderlistWrapper wrapper = new OrderlistWrapper(imgParams);
                // The item type matches the single layout id registered with OrderCommentGroup in
                // setupOrderListRecycler.
                wrapper.option.itemType(R.layout.biz_order_ordercomment_item_order_img).maxColumn(1);
                mTopShareImgList.add(wrapper);
            }
        }

        // Notifies after every refill, including an empty one, so the strip never shows the
        // previous row's images.
        mTopShareImgListAdapter.notifyDataSetChanged();
    }


    //------------------------------------------------上方成单图片列表------------------------------------------------------------//
    private void setupOrderListRecycler()
    {
        // One row type is registered: the order image layout with a column count of 1.
        int[][] layout = {{R.layout.biz_order_ordercomment_item_order_img, 1}};
        ZZBaseItemGroup[] orderListgroups = {new OrderCommentGroup(layout)};

        mTopShareImgList = new ArrayList<OrderlistWrapper>();
        mTopShareImgListAdapter = new ZZBaseAdapter(activity, null, mTopShareImgList, orderListgroups);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // Horizontal orientation lays the thumbnails out as a single sideways-scrolling strip.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListRv.setLayoutManager(manager);

        mListRv.setAdapter(mTopShareImgListAdapter);

        OrderComentItemDecoration imgOrderItemDecoration = new OrderComentItemDecoration(mTopShareImgListAdapter);
        // Adds a 3dp right margin after each image.
        imgOrderItemDecoration.setItemImgRightMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 3));
        mListRv.addItemDecoration(imgOrderItemDecoration);
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        if (v == mToShowBtn)
        {
            // Sends the order id as a string and the offline flag as 1 or 0, along with the
            // share-order-send source constant.
            OrderClickDispatcher.gotoOrderComment(activity, null, mItemList.paramOgId + "", mItemList.paramOfflineState ? 1 : 0,OrderExtConstants.SHARE_ORDER_SEND);
        }

        // Both the button and the root then reach the base handler under this row's layout id.
        handleItemClickListener(v, R.layout.biz_order_item_showcenter_itemlist);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
