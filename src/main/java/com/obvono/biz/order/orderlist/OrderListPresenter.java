/*
 * Drives a paged order list: it chooses the endpoint from the order type, sends the last header's
 * orderId when loading more, and edits the allDatas rows in place after cancel, confirm-receipt,
 * comment and payment events. Each action builds its own ZZNet with this presenter as callback,
 * and paramsForApi and onDidCompleted route by comparing the net instance against the stored
 * field. The row position is saved before the request so that both the parameter step and the
 * result handler can find the row, and the handlers re-check it by serial number or ids. initData
 * registers on EventBus and onDestroy unregisters, so the two calls must be paired.
 */
package com.obvono.biz.order.orderlist;

import android.text.TextUtils;

import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.orderlist.entity.OrderGoods;
import com.obvono.biz.order.orderlist.entity.OrderlistHeader;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.event.OrderCommentNewEvent;
import com.obvono.biz.resource.event.PaySuccessEvent;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListPresenter extends ZZBaseRefreshPresenter<OrderlistWrapper, OrderListReformer, OrderListContact.View> implements OrderListContact.Presenter {

    /**
     * List type set through setOrderType; it picks the list endpoint, is passed to each reformer,
     * and decides whether fully commented orders are removed or only flagged.
     */
    private int orderType;

    /**
     * Serial number captured while the cancel parameters are built, then used to verify or search
     * for the order's rows on success and reported back to the view.
     */
    private String cancelOrderSn;
    /**
     * Row index passed to cancelOrder; it is read later, when parameters are built and when the
     * result arrives.
     */
    private int cancelOrderPosition;
    private ZZNet cancelOrderApi;

    /**
     * Goods and item ids captured while confirm parameters are built, so that after success the
     * same goods can be found again even if rows have shifted.
     */
    private String confirmGoodsId;
    private String confirmGoodsItemId;
    /**
     * Shared by confirmGoods and confirmOtherGoods, so starting one while the other is pending
     * changes the row that both use.
     */
    private int confirmGoodsPosition;
    private ZZNet confirmGoodsApi;
    private ZZNet otherConfirmGoodsApi;

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so that no event handler runs on a presenter being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Registration happens here rather than in a constructor; EventBus throws if the same
        // subscriber registers twice, so initData must not run again before onDestroy.
        EventBus.getDefault().register(this);
        //初始化自动加载
        fetchListData(ZZRefreshType.Loading);
    }

    @Override
    protected void updateListApiZZNetBuilder(ZZNet.Builder builder) {
        super.updateListApiZZNetBuilder(builder);
        // Every list page request is marked as needing a logged-in user, on top of whatever the
        // base builder sets.
        builder.needLogin(true);
    }

    @Override
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    protected String getListUrl() {
        int type = orderType;
        String url;
        // Type ORDER_TYPE_OTHER uses the other-channel endpoint. Any other type is appended to the
        // path, so type 200 gives "/app/order/idDesc/200".
        if (type == OrderExtConstants.ORDER_TYPE_OTHER) {
            url = OrderApi.getHttpApiUrl("/app/order/otherChannelOrder");
        } else {
            url = OrderApi.getHttpApiUrl("/app/order/idDesc/", String.valueOf(type));
        }
        return url;
    }

    @Override
    protected OrderListReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType errorType) {
        // A new reformer is built for every response, carrying the page from getTempPage and the
        // current order type.
        return new OrderListReformer(getTempPage(), orderType);
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Routing is by instance identity: each action replaces its field with a new net, so an
        // older request of the same kind no longer matches and falls through to the base handling.
        if (cancelOrderApi != null && net == cancelOrderApi) {
            return paramsForCancelOrder(params);
        } else if (confirmGoodsApi != null && net == confirmGoodsApi) {
            return paramsForConfirmGoods(params);
        } else if (otherConfirmGoodsApi != null && net == otherConfirmGoodsApi) {
            return paramsForConfirmOtherGoods(params);
        }
        return super.paramsForApi(net, params);
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // The base completion runs for every net first; the action-specific handler runs only when
        // the net matches a stored field.
        super.onDidCompleted(net, response);
        if (cancelOrderApi != null && net == cancelOrderApi) {
            handleDeleteOrder(response);
        } else if (confirmGoodsApi != null && net == confirmGoodsApi) {
            handleConfirmGoods(response);
        } else if (otherConfirmGoodsApi != null && net == otherConfirmGoodsApi) {
            // Both confirm endpoints share one result handler, since they act on the same goods
            // row and the same saved ids.
            handleConfirmGoods(response);
        }
    }

    @Override
    protected boolean paramsForFetchListDataApi(ZZRefreshType refreshType, Map<String, String> params) {
        //加载更多时需要传上一页的最后一个订单id
        if (refreshType == ZZRefreshType.Loadmore && allDatas != null && allDatas.size() > 0) {
            // Scans backwards because only header rows carry orderId; for rows [header A, goods,
            // discount, header B, goods] the scan skips the last goods row and sends B's orderId.
            for (int index = allDatas.size() - 1; index >= 0; index --) {
                OrderlistWrapper dataWrapper = allDatas.get(index);
                OrderlistHeader header = dataWrapper.getOrderlistHeader();
                if (header != null && !TextUtils.isEmpty(header.orderId)) {
                    params.put("orderId", header.orderId);
                    break;
                }
            }
        }
        return super.paramsForFetchListDataApi(refreshType, params);
    }

    /**
     *  取消订单
     */
    @Override
    public void cancelOrder(int orderPosition) {
        // The view is held weakly and may already be gone, so every view call is guarded by a null
        // check.
        OrderListContact.View view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }
        // Only the position is stored here; the serial number is resolved when the request asks
        // for its parameters.
        cancelOrderPosition = orderPosition;
        cancelOrderApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/order/cancle"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();
        cancelOrderApi.sendRequest();
    }

    private boolean paramsForCancelOrder(Map<String, String> params) {
        // When the position is out of range or the serial is empty, nothing is put into params and
        // false is returned, leaving cancelOrderSn unchanged.
        String orderSn = findOrderSnByPosition(cancelOrderPosition);
        if (!TextUtils.isEmpty(orderSn)) {
            cancelOrderSn = orderSn;
            params.put("orderSn", orderSn);
            return true;
        }
        return false;
    }

    private void handleDeleteOrder(ZZNetResponse response) {
        // Only ZZNetErrorType.Success counts as success; any other type leaves the list untouched
        // and is passed to the view together with errorMsg.
        boolean success = response.errorType == ZZNetErrorType.Success ? true : false;
        if (success) {
            // Rows are removed before the view callback so that the view sees the list without the
            // cancelled order.
            deleteOrderByOrderSn();
        }
        OrderListContact.View view = getWeakView().get();
        if (view != null) {
            view.onCancelOrderCompleted(cancelOrderSn, success, response.errorMsg);
            view.dismissLoading();
        }
    }

    /**
     * 根据orderSn删除订单标题和订单下的所有商品
     * 优先从记录的删除索引中删除, 如果没有对应索引数据, 再根据OrderSn遍历查找索引
     */
    private void deleteOrderByOrderSn() {
        //先从上次的删除索引里面删除
        int startPosition = cancelOrderPositionIsValid() ? cancelOrderPosition : findStartIndexByOrderSn(cancelOrderSn);
        deleteOrderByPosition(startPosition);
    }

    private boolean cancelOrderPositionIsValid() {
        boolean isValid = false;
        if (allDatas != null
                && cancelOrderPosition >= 0
                && cancelOrderPosition < allDatas.size()) {
            // A row whose header is null, or whose serial differs because the list was refreshed,
            // fails the check.
            OrderlistWrapper listWrapper = allDatas.get(cancelOrderPosition);
            if (listWrapper != null
                    && listWrapper.getOrderlistHeader() != null
                    && listWrapper.getOrderlistHeader().orderSn.equals(cancelOrderSn)) {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void deleteOrderByPosition(int startPosition) {
        // Out-of-range starts, including the -1 from a failed search, return without changing the
        // list.
        if (startPosition < 0 || allDatas == null || startPosition >= allDatas.size()) {
            return;
        }
        int count = allDatas.size();
        List<OrderlistWrapper> wrapperList = new ArrayList<>();
        // Collects from the start row through the first discount-info row, inclusive, or to the
        // end if none follows; start 3 with discount at 6 collects rows 3, 4, 5 and 6.
        for (int index = startPosition; index < count; index ++) {
            OrderlistWrapper listWrapper = allDatas.get(index);
            wrapperList.add(listWrapper);
            if (listWrapper.isOrderDiscountInfo()) {
                break;
            }
        }
        // Rows are collected first and removed by object afterwards, so removals do not shift the
        // indexes still being read.
        for (OrderlistWrapper wrapper : wrapperList) {
            allDatas.remove(wrapper);
        }
    }

    /**
     * Returns the index of the first row whose header has the given serial, or -1 when none
     * matches or the list is null.
     */
    private int findStartIndexByOrderSn(String orderSn) {
        if (allDatas != null) {
            int i = 0;
            for (OrderlistWrapper listWrapper : allDatas) {
                OrderlistHeader orderHeader = listWrapper.getOrderlistHeader();
                if (orderHeader != null && orderHeader.orderSn.equals(orderSn)) {
                    return i;
                }
                i ++;
            }
        }
        return -1;
    }

    private String findOrderSnByPosition(int position) {
        if (position >= 0 && allDatas != null && position < allDatas.size()) {
            OrderlistWrapper dataWrapper = allDatas.get(position);
            OrderlistHeader header = dataWrapper.getOrderlistHeader();
            // The serial comes from the row's header, so the position is expected to point at a
            // header row.
            String orderSn = header.orderSn;
            return orderSn;
        }
        return null;
    }


    /**
     * 确认收货
     */
    @Override
    public void confirmGoods(int orderPosition) {
        OrderListContact.View view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }
        // Position is stored before the request; the goods ids are read from that row only when
        // parameters are built.
        confirmGoodsPosition = orderPosition;
        confirmGoodsApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/order/confirm"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();
        confirmGoodsApi.sendRequest();
    }

    @Override
    public void confirmOtherGoods(int orderPosition) {
        // Same flow as confirmGoods but for the other-channel endpoint, and no loading indicator
        // is shown first.
        confirmGoodsPosition = orderPosition;
        otherConfirmGoodsApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/order/confirmOther"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();
        otherConfirmGoodsApi.sendRequest();
    }

    /**
     * Sends the goods' order serial, item id and goods id as order, item and ogid; returns false
     * without params when the row is out of range or is not a goods row.
     */
    private boolean paramsForConfirmGoods(Map<String, String> params) {
        if (confirmGoodsPosition >= 0 && allDatas != null
                && confirmGoodsPosition < allDatas.size()
                ) {
            OrderlistWrapper dataWrapper = allDatas.get(confirmGoodsPosition);
            OrderGoods goods = dataWrapper.getOrderGoods();
            if (goods != null) {
                confirmGoodsItemId = goods.itemId;
                confirmGoodsId = goods.getGoodsId();
                params.put("order", goods.getOrderSn());
                params.put("item", confirmGoodsItemId);
                params.put("ogid", confirmGoodsId);
                return true;
            }
        }
        return false;
    }

    /**
     * Same as paramsForConfirmGoods except that the goods id goes under recId, as the
     * other-channel endpoint expects.
     */
    private boolean paramsForConfirmOtherGoods(Map<String, String> params) {
        if (confirmGoodsPosition >= 0 && allDatas != null
                && confirmGoodsPosition < allDatas.size()
                ) {
            OrderlistWrapper dataWrapper = allDatas.get(confirmGoodsPosition);
            OrderGoods goods = dataWrapper.getOrderGoods();
            if (goods != null) {
                confirmGoodsItemId = goods.itemId;
                confirmGoodsId = goods.getGoodsId();
                params.put("order", goods.getOrderSn());
                params.put("item", confirmGoodsItemId);
                params.put("recId", confirmGoodsId);
                return true;
            }
        }
        return false;
    }

    private void handleConfirmGoods(ZZNetResponse response) {
        // On failure, or when the goods can no longer be found, the view receives null goods along
        // with the success flag.
        boolean success = response.errorType == ZZNetErrorType.Success ? true : false;
        OrderGoods orderGoods = null;
        if (success) {
            orderGoods = handleConfirmGoodsChange();
        }
        OrderListContact.View view = getWeakView().get();
        if (view != null) {
            view.onConfirmGoodsCompleted(orderGoods, success, response.errorMsg);
            view.dismissLoading();
        }
    }

    private OrderGoods handleConfirmGoodsChange() {
        OrderGoods orderGoods = findGoodsForConfirmGoods();
        if (orderGoods != null) {
            // The row is updated locally as confirmed, with the current time and a cleared
            // readable state, so the list shows the change without fetching it again.
            orderGoods.confirm = true;
            orderGoods.confirmTime = DateTimeUtils.currentRealTimeMillis();
            orderGoods.orderDetailStateReadable = null;
        }
        return orderGoods;
    }

    private OrderGoods findGoodsForConfirmGoods() {
        // The saved position is tried first and accepted only if both ids still match; otherwise
        // the whole list is searched by item id and goods id.
        OrderGoods orderGoods = findGoodsByPosition(confirmGoodsPosition);
        if (orderGoods != null) {
            if (confirmGoodsItemId == null || confirmGoodsId == null
                    || !confirmGoodsItemId.equals(orderGoods.itemId) || !confirmGoodsId.equals(orderGoods.getGoodsId())) {
                orderGoods = null;
            }
        }
        if (orderGoods == null && confirmGoodsItemId != null && confirmGoodsId != null) {
            orderGoods = findGoodsById(confirmGoodsItemId, confirmGoodsId);
        }
        return orderGoods;
    }

    private OrderGoods findGoodsById(String itemId, String goodsId) {
        if (allDatas != null) {
            for (OrderlistWrapper wrapper : allDatas) {
                OrderGoods orderGoods = wrapper.getOrderGoods();
                if (orderGoods != null) {
                    // Returns the first goods row matching both ids, or null if none does.
                    if (itemId.equals(orderGoods.itemId) && goodsId.equals(orderGoods.getGoodsId())) {
                        return orderGoods;
                    }
                }
            }
        }
        return null;
    }

    private OrderGoods findGoodsByPosition(int position) {
        OrderGoods orderGoods = null;
        if (position >= 0 && allDatas != null && position < allDatas.size()) {
            OrderlistWrapper dataWrapper = allDatas.get(position);
            orderGoods = dataWrapper.getOrderGoods();
        }
        return orderGoods;
    }

    @Subscribe
    public void onCommentOrderCompleteEvent(OrderCommentNewEvent event) {
        // Events whose isCanUse returns false are ignored.
        if (event != null && event.isCanUse()) {
            if (LogUtils.DEBUG) {
                LogUtils.d("收到晒单完成消息事件:" + event.toString());
            }
            // Lists of type ORDER_TYPE_COMPLETED ignore comment events entirely.
            if (orderType == OrderExtConstants.ORDER_TYPE_COMPLETED) {
                return;
            }
            List<String> orderSns = event.orderSns;
            if (CollectionsUtil.isNotEmpty(orderSns)) {
                int successNum = 0;
                // Null serials are skipped; successNum counts the orders in which at least one
                // listed goods matched.
                for (String orderSn : orderSns) {
                    if (orderSn != null) {
                        if (handleCommentOrderComplete(event, orderSn)) {
                            successNum ++;
                        }
                    }
                }
                if (successNum > 0) {
                    //如果只有晒单规则, 清空整个列表, 重新刷新
                    if (allDatas != null && allDatas.size() == 1) {
                        OrderlistWrapper dataWrapper0 = allDatas.get(0);
                        int itemViewType = dataWrapper0.option.getItemType();
                        if (itemViewType == R.layout.biz_order_item_orderlist_shaidan_rule) {
                            allDatas.clear();
                        }
                    }
                    OrderListContact.View view = getWeakView().get();
                    if (view != null) {
                        view.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private boolean handleCommentOrderComplete(OrderCommentNewEvent event, String orderSn) {
        boolean updateStateToComplete = false;
        //晒单完成消息, 先定位订单所在位置
        if (allDatas != null && allDatas.size() > 0) {
            // One pass locates the order's header and counts its goods; the loop stops at the next
            // header once any goods of this order have been counted.
            int startIndex = 0;
            int headerIndex = 0;
            int itemCount = 0;
            //已晒单的商品数
            int commentedCount = 0;
            OrderlistHeader targetOrderHeader = null;
            for (OrderlistWrapper dataWrapper : allDatas) {
                OrderlistHeader orderHeader = dataWrapper.getOrderlistHeader();
                if (orderHeader != null) {
                    if (orderSn.equals(orderHeader.orderSn)) {
                        headerIndex = startIndex;
                        targetOrderHeader = orderHeader;
                    } else if (itemCount > 0) { //当前订单已经遍历完成结束遍历
                        break;
                    }
                }
                OrderGoods orderGoods = dataWrapper.getOrderGoods();
                if (orderGoods != null) {
                    // Goods are counted only when they belong to this order and the event lists
                    // goods ids; already commented goods still count toward commentedCount.
                    if (orderSn.equals(orderGoods.getOrderSn()) && CollectionsUtil.isNotEmpty(event.goodsIdList)) {
                        if (event.goodsIdList.contains(orderGoods.getGoodsId())) {
                            orderGoods.commented = true;
                            updateStateToComplete = true;
                        }
                        if (orderGoods.commented) {
                            commentedCount ++;
                        }
                        itemCount ++;
                    }
                }
                startIndex ++;
            }
            if (updateStateToComplete) {
                //订单所有商品都已晒单时标记为全部晒单, 非其它渠道订单从列表删除; 否则只修改当前商品晒单状态
                if (commentedCount > 0 && itemCount == commentedCount) {
                    if (targetOrderHeader != null) {
                        if (orderSn.equals(targetOrderHeader.orderSn)) {
                            // The flag is set on the header only when it is not already set, and
                            // the old value is logged.
                            boolean oldValue = targetOrderHeader.isAllCommented();
                            if (oldValue == false) {
                                targetOrderHeader.setAllCommented(true);
                            }
                            LogUtils.d("allCommented: " + oldValue);
                        }
                    }
                    // Type ORDER_TYPE_OTHER orders stay in the list with the header flagged. Other
                    // orders are removed starting from their header row.
                    if (orderType == OrderExtConstants.ORDER_TYPE_OTHER) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("其他渠道订单所有商品都已经晒单, 标注为已完成", event.toString());
                        }
                    } else {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("该订单所有商品都已经晒单, 删除该订单", event.toString());
                        }
                        // Removes from the header row through the order's discount row.
                        deleteOrderByPosition(headerIndex);
                    }
                } else {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("该订单还有其它商品未晒单, 只修改该商品晒单状态", event.toString());
                    }
                }
            }
        }
        // True only if some goods of this order appeared in the event's goods id list.
        return updateStateToComplete;
    }

    @Subscribe
    public void onPaySuccessEvent(PaySuccessEvent event) {
        // Only successful payments with a non-empty serial are handled.
        if (event != null && event.success && !TextUtils.isEmpty(event.orderSn)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("收到订单支付成功消息事件:" + event.toString());
            }
            if (allDatas != null && allDatas.size() > 0) {
                int findOrderIndex = -1;
                int startIndex = 0;
                // Finds the first header carrying the paid serial; if none matches, the list stays
                // unchanged and the view is not notified.
                for (OrderlistWrapper wrapper : allDatas) {
                    OrderlistHeader orderHeader = wrapper.getOrderlistHeader();
                    if (orderHeader != null && event.orderSn.equals(orderHeader.orderSn)) {
                        findOrderIndex = startIndex;
                        break;
                    }
                    startIndex ++;
                }
                if (findOrderIndex >= 0) {
                    // Removes the paid order's rows, from its header through its discount row, and
                    // then refreshes the view.
                    deleteOrderByPosition(findOrderIndex);
                    //通知更新界面
                    OrderListContact.View view = getWeakView().get();
                    if (view != null) {
                        view.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
