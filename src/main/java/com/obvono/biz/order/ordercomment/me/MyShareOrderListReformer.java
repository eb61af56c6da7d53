/*
 * Turns the JSON body of the share-order API into OrderlistWrapper items for the adapter.
 * reformData reads shaidanCount and shaidanSelectedCount, then parses the shows array into
 * ShareOrderInfo objects. On page 1 with at least one show, a single-column count title goes
 * first, followed by one two-column image item for each non-null show. An empty body or a null
 * parse result returns the list as it stands, and the counts stay readable through the getters
 * afterwards.
 */
package com.obvono.biz.order.ordercomment.me;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistTitle;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.unreadmsg.entity.AppConfig;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShareOrderListReformer implements ZZNetDataReformer<OrderlistWrapper> {

    /**
     * This is the request's page number; only page 1 gets the title and a show flagged as first.
     */
    private int tempPage;
    /**
     * The list is kept on the instance and appended to, so a second reformData call on the same
     * reformer adds its items after the first call's.
     */
    private List<OrderlistWrapper> mOrderList = new ArrayList<>();
    /**
     * total count
     */
    private int mShaidanCount;

    /**
     * featured count
     */
    private int mShaidanSelectedCount;

    public MyShareOrderListReformer(int tempPage) {
        this.tempPage = tempPage;
    }

    @Override
    public List<OrderlistWrapper> reformData(String jsonObj) {
        if (TextUtils.isEmpty(jsonObj)) {
            return mOrderList;
        }
        JSONObject jsonObject = JSONObject.parseObject(jsonObj);
        if (jsonObject == null) {
            return mOrderList;
        }
        // getIntValue yields 0 for a missing key, so both counts default to 0 rather than failing.
        mShaidanCount = jsonObject.getIntValue("shaidanCount");
        mShaidanSelectedCount = jsonObject.getIntValue("shaidanSelectedCount");
        String shows = jsonObject.getString("shows");
        if (TextUtils.isEmpty(shows)) {
            return mOrderList;
        }
        // parse pureJsonArr string to list
        List<ShareOrderInfo> showInfos = JSONObject.parseArray(shows, ShareOrderInfo.class);
        OrderlistTitle title = new OrderlistTitle();
        title.initShareOrderCountTitle(mShaidanCount, mShaidanSelectedCount);
        title.initInfo(AppConfig.getMyOrderListHeader());
        // add 1 shareOrderCount title
        if (tempPage == 1 && CollectionsUtil.isNotEmpty(showInfos)) {
            // set shareOrderCount title top placement
            addTitleRule(mOrderList, title);
        }
        // For example, page 1 with three shows gives four items: the title, then the three shows,
        // with the first one flagged. Page 2 with three shows gives three unflagged items.
        parseListToWrapper(mOrderList, showInfos);
        return mOrderList;
    }

    /**
     * add show a TipText with shaidan rules
     *
     * @param orderlistWrappers wrapper
     * @param title             TipText
     */
    private void addTitleRule(List<OrderlistWrapper> orderlistWrappers, OrderlistTitle title) {
        if (null != title) {
            OrderlistWrapper wrapper = new OrderlistWrapper(title);
            // The layout id doubles as the item type that the activity's click handler switches
            // on, and maxColumn(1) matches the {title, 1} row registered in the activity.
            wrapper.option.itemType(R.layout.biz_order_my_shareorder_count_title)
                    .maxColumn(1);
            orderlistWrappers.add(wrapper);
        }
    }

    /**
     * Parse share order list to wrapper
     *
     * @param orderlistWrappers wrapper dest
     * @param showInfos         ShowInfos src
     */
    private void parseListToWrapper(List<OrderlistWrapper> orderlistWrappers, List<ShareOrderInfo> showInfos) {
        if (CollectionsUtil.isNotEmpty(showInfos)) {
            for (int i = 0; i < showInfos.size(); i++) {
                // add info to wrapper
                ShareOrderInfo showInfo = showInfos.get(i);
                // Null entries in the array are skipped, so index i can differ from the wrapper's
                // position in the list.
                if (null != showInfo) {
                    // initFields runs before wrapping, so the IMG or TEXT type is already set from
                    // totalImage when the item is bound.
                    showInfo.initFields();
                    // Only index 0 on page 1 is flagged as first; items on later pages are never
                    // flagged.
                    if (tempPage == 1 && i == 0) {
                        //set first
                        showInfo.setFirst(true);
                    } else {
                        showInfo.setFirst(false);
                    }
                    OrderlistWrapper wrapper = new OrderlistWrapper(showInfo);
                    wrapper.option.itemType(R.layout.biz_order_my_shareorder_img_item)
                            .maxColumn(2).horizontalMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 2));
                    orderlistWrappers.add(wrapper);
                }
            }
        }
    }

    /**
     * The featured count is the parsed shaidanSelectedCount. Both getters return 0 until
     * reformData has parsed a body with those keys.
     */
    public int getFeaturedCount() {
        return mShaidanSelectedCount;
    }

    public int getShaidanCount() {
        return mShaidanCount;
    }
}
