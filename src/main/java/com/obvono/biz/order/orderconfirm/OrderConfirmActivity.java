/*
 * Shows the order confirmation screen as a RecyclerView of wrapped rows, filled by the presenter
 * through onQueryListDataCompleted. That callback also keeps the order info, the gift item and SKU
 * maps, and the gift counts, which later clicks and the submit button use. Row clicks are routed
 * by layout id to one of four places: a presenter refresh (discount, coupon, gift card, address),
 * the gift SKU picker, the invoice web editor, or in-place expanding and collapsing of cosmo child
 * rows. Results from other screens come back as EventBus events (address, gift SKU confirmation,
 * invoice JSON), so the registration in initData is paired with unregistering in onDestroy.
 * Submitting is allowed only once info is loaded, and a successful result opens the payment route
 * and then closes this screen.
 */
package com.obvono.biz.order.orderconfirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.buyconfirm.event.GiftGoodsConfirmEvent;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.common.constant.OrderInnerConstants;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmAddress;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmBill;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmCosmoBottom;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGift;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmInfo;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmParams;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmParamsType;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmStatus;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmWrapper;
import com.obvono.biz.order.orderconfirm.viewholder.OrderConfirmGroup;
import com.obvono.biz.order.ordercoupon.OrderCoupon;
import com.obvono.biz.order.ordercoupon.OrderCouponListFragment;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmParams;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.constants.ext.AddressExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.AddressEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the MVP view, the list click listener, the error view retry callback and the coupon
 * selection listener, so all four inputs end up calling the same presenter.
 */
@NeedLogin
public class OrderConfirmActivity extends ZZBaseActivity<OrderConfirmContact.Presenter> implements OrderConfirmContact.View, ZZItemClickListener, ZZErrorView.Callback, OrderCouponListFragment.OrderCouponSelectListener {

    protected RecyclerView recyclerView;
    /**
     * Created in setAdapter during initData; every handler null-checks it before reading rows or
     * notifying.
     */
    private ZZBaseAdapter<OrderConfirmWrapper> adapter;
    /**
     * Bottom action area, kept invisible until a result with at least one row arrives.
     */
    private View bottomActionView;
    private TextView nowPriceTv;
    private TextView discountPriceTv;

    //判断gift切换事件确认按钮是否可以点击，防止多个按钮点击造成的奔溃
    private boolean lockOpenConfirmClick = false;

    /**
     * Created during activity construction, so it posts to the UI thread; the cosmo expand and
     * collapse steps use it for their delayed follow-up work.
     */
    private final Handler handler = new Handler();

    //点击了list中的哪一个position
    private int clickPosition;

    //列表数据
    private List<OrderConfirmWrapper> list;

    //判断库磨是否在操作中
    private boolean isCosmoOperting = false;

    /**
     * Only giftCount and finishedGiftCount are copied into this object from each reformer; the
     * object itself is never replaced.
     */
    private OrderConfirmStatus orderConfirmStatus = new OrderConfirmStatus();

    //声明第一次参数
    private OrderConfirmParams.ItemParams itemParams;
    /**
     * At most one of itemParams and suiteParams is set, chosen by the buyType extra in initData;
     * both stay null for any other buyType.
     */
    private OrderConfirmParams.SuiteParams suiteParams;

    //提交订单需要向服务器请求的数据
    private OrderConfirmInfo info;

    /**
     * Gift lookups copied from the reformer: the item map is keyed by gift id in
     * handleGiftGoodsClick, and the SKU map is passed whole to the picker.
     */
    private Map<String, Item> goodsItemMap;
    private HashMap<String, Sku> goodsSkuMap;

    @Override
    protected OrderConfirmContact.Presenter createPresenter() {
        // Passes this screen's uuid to the presenter; the same uuid is used to match address
        // events and as the target of the gift picker params.
        return new OrderConfirmPresenter(this.uuid);
    }

    /**
     * Binds the layout's views, assigning the nav bar, error, loading and circle loading views to
     * fields inherited from the base activity.
     */
    @Override
    public void initView() {
        setContentView(R.layout.biz_order_orderconfirm);

        this.recyclerView = (RecyclerView) findViewById(R.id.biz_order_orderconfirm_rcv);
        this.navBarView = (ZZNavBarView) findViewById(R.id.biz_order_orderconfirm_navbar);
        this.errorView = (ZZErrorView) findViewById(R.id.biz_order_orderconfirm_errorview);
        this.loadingView = (ZZLoadingView) findViewById(R.id.biz_order_orderconfirm_loadingview);
        this.circleLoadingView = (LoadMoreCircleFooter) findViewById(R.id.biz_order_orderconfirm_circleloading);

        this.navBarView.initViewWithType((byte) 2);
        this.navBarView.title(getString(R.string.biz_order_orderconfirm_title));

        //底部小方块
        this.bottomActionView = this.findViewById(R.id.biz_order_orderconfirm_bottom_action);
        // Hidden at start; every visibility change is also reported to the analytics agent, and
        // the same pairing is repeated wherever this view is toggled.
        this.bottomActionView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(this.bottomActionView, View.INVISIBLE);

        this.nowPriceTv = (TextView) this.findViewById(R.id.biz_order_orderconfirm_price_now_tv);
        this.discountPriceTv = (TextView) this.findViewById(R.id.biz_order_orderconfirm_price_discount_tv);
    }

    @Override
    public void setListener() {
        super.setListener();
        this.findViewById(R.id.biz_order_orderconfirm_submit_tv).setOnClickListener(new View.OnClickListener() { // 底部的确认按钮
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no loaded info there is nothing to submit, so the click is only tracked and
                // otherwise ignored.
                if (OrderConfirmActivity.this.info == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The result of the submit comes back through onSubmitOrderCompleted; the click is
                // tracked after the request is started.
                OrderConfirmActivity.this.getPresenter().submitOrder();
                trackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reports the settle button click under the order-confirm click type.
     */
    private void trackClick() {
        ZZActivityViewScreenUtils.trackGoodsDetailClick(this, ZZSenorClickType.TYPE_ORDER_CONFIRM, "马上结算");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);//注册订阅者(注册之后订阅者就可以开始接收数据了，（订阅者上面有subscribe标签ide会提示）)
        // buyType 1 builds item params and 2 builds suite params from the same intent; any other
        // value, including the default 0 when the extra is missing, leaves both fields null.
        byte buyType = getIntent().getByteExtra("buyType", (byte) 0);
        switch (buyType) {
            case 1:
                this.itemParams = OrderConfirmParams.ItemParams.newInstanceFromIntent(getIntent());
                break;
            case 2:
                this.suiteParams = OrderConfirmParams.SuiteParams.newInstanceFromIntent(getIntent());
                break;
            default:
                break;
        }
        // The presenter always receives both fields, so it gets exactly one set value or two
        // nulls.
        getPresenter().setRequireParams(this.itemParams, this.suiteParams);
        setAdapter();
    }

    /**
     * Registers a single OrderConfirmGroup whose layout table pairs the title layout with 1; the
     * adapter starts without data until onQueryListDataCompleted calls setDatas.
     */
    private void setAdapter() {
        //设置支持多类型的title群组
        int[][] layoutIds = new int[][]{
                {R.layout.biz_order_item_orderconfirm_title, 1},

        };
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{new OrderConfirmGroup(layoutIds)};

        adapter = new ZZBaseAdapter<>(this, null, null, itemGroups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The item decoration is given the same adapter it decorates, so it works from the
        // adapter's current rows.
        recyclerView.addItemDecoration(new OrderConfirmItemDecoration(adapter));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClickListener() {//内部重试
        // Retrying from the error view reruns the full list fetch through the presenter.
        getPresenter().fetchListData();
    }

    /**
     * Saves the list reference even when it is null or empty. Info, the gift maps and the gift
     * counts are copied from the reformer only when the list has rows and a reformer is present. A
     * null or empty result keeps the previous info and adapter rows, but because count is 0 the
     * bottom area is hidden. For example, a failed request returning a null list with an empty tip
     * gives count 0, the default confirm hint, and an invisible bottom area.
     */
    @Override
    public void onQueryListDataCompleted(ZZNetErrorType netErrorType, List<OrderConfirmWrapper> list, String tip, OrderConfirmReformer reformer) {//请求数据回来的
        // This field is also read by showLoading and by the invoice event, and edited in place by
        // the cosmo expand and collapse code.
        this.list = list;

        if (list != null && list.size() > 0) {//如果list有数据
            if (reformer != null) {//复制
                this.info = reformer.info;
                this.goodsItemMap = reformer.giftGoodsItemMap;
                this.goodsSkuMap = reformer.giftGoodsSkuMap;
                this.orderConfirmStatus.giftCount = reformer.orderConfirmStatus.giftCount;
                this.orderConfirmStatus.finishedGiftCount = reformer.orderConfirmStatus.finishedGiftCount;
            }
            if (adapter != null) {//更新adapter
                adapter.setDatas(list);
            }
        }
        // Runs on every result, so the prices always follow whatever info is currently held,
        // including info kept from an earlier result.
        updateBottomPrice();
        tip = TextUtils.isEmpty(tip) ? getString(R.string.biz_order_orderconfirm_confirm_hint) : tip;//默认空提示
        int count = list == null ? 0 : list.size();
        handleErrorViewStatus(netErrorType, count, 0, tip, this);
        // The bottom area tracks the row count of this result only, not whether info is loaded.
        if (count > 0) {
            bottomActionView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomActionView, View.VISIBLE);
        } else {
            bottomActionView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bottomActionView, View.INVISIBLE);
        }
    }

    /**
     * Shows cartGoodsAmount as the current price. The formatted discount text is shown only when
     * totalPromotionDiscount is positive; for example, a discount of 0 clears the discount text
     * instead of showing a zero amount. With no info, both texts are cleared.
     */
    private void updateBottomPrice() {
        if (this.info != null) {
            this.nowPriceTv.setText(NumberUtils.getPriceWithYuanSigin(this.info.cartGoodsAmount, true));
            if (this.info.totalPromotionDiscount > 0) {
                String discountPriceStr = String.format(getString(R.string.biz_order_orderconfirm_price_discount), NumberUtils.getPriceWithYuanSigin(this.info.totalPromotionDiscount, true));
                this.discountPriceTv.setText(discountPriceStr);
            } else {
                this.discountPriceTv.setText(null);
            }
        } else {
            this.nowPriceTv.setText(null);
            this.discountPriceTv.setText(null);
        }
    }

    /**
     * Dispatches by the row's layout id and ignores layouts that are not listed. clickPosition is
     * saved before dispatch so that the gift confirm event can find the row later.
     */
    @Override
    public void onItemClickListener(int position, int layoutId, int clickId, View itemView) {
        if (LogUtils.DEBUG) {
            LogUtils.d("position:" + position, itemView.toString());
        }
        clickPosition = position;
        if (layoutId == R.layout.biz_order_item_orderconfirm_discount) {//优惠
            getPresenter().refreshData(OrderConfirmParamsType.COMPANY_DISCOUNT);
        } else if (layoutId == R.layout.biz_order_item_orderconfirm_ticket) {//点击优惠卷
            // Opening the coupon list passes info's coupon list, or null when info is not loaded,
            // with true; onSelectCallback sends the chosen coupons back with false.
            getPresenter().refreshDataWithCoupon(OrderConfirmParamsType.TICKET, info != null ? info.orderCouponList : null, true);//可用优惠卷
        } else if (layoutId == R.layout.biz_order_item_orderconfirm_giftcard) {//礼品卡
            getPresenter().refreshData(OrderConfirmParamsType.GIFTCARD);
        } else if (layoutId == R.layout.biz_order_item_orderconfirm_bill) {//点击发票
            // Invoice rows pass the clicked view's id rather than clickId, and handleBillClick
            // compares that id with the checkbox container.
            handleBillClick(itemView.getId(), position);
        } else if (layoutId == R.layout.biz_order_item_orderconfirm_address) {
            // Address rows react only to the top area click id; clicks elsewhere in the row do
            // nothing.
            if (clickId == R.id.biz_order_orderconfirm_address_rl_top) {//处理地址点击
                handleAddressClick(position);
            }
        } else if (layoutId == R.layout.biz_order_item_orderconfirm_giftgoods) {//礼品点击
            handleGiftGoodsClick(position);
        } else if (layoutId == R.layout.biz_order_item_orderconfirm_cosmo_bottom) { //库磨底部箭头点击事件
            handleCosmoBottomClick(position);
        }
    }

    /**
     * Positions outside 0 to itemCount - 1 are ignored, so an out-of-range scroll request from the
     * presenter is dropped silently.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        if (adapter != null) {
            if (position >= 0 && position < adapter.getItemCount()) {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitOrderCompleted(String orderId, String orderSn, ZZNetErrorType netErrorType, String message) {//提交订单完成
        // Missing info, order id or order sn all count as failure. A toast is shown for every
        // error type except ParamsError, using the server message or a default hint when the
        // message is empty.
        if (this.info == null || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderSn)) {
            if (netErrorType != ZZNetErrorType.ParamsError) {//非参数错误时提示
                // The toast uses the proxy's context instead of this activity.
                Context context = ProxyFactory.getProxy().getContext();
                ToastUtils.showToast(context, TextUtils.isEmpty(message) ? context.getString(R.string.biz_order_orderconfirm_submit_hint) : message, false, 0);
            }
            return;
        }
        // On success the payment route receives the order id, sn and info's cartGoodsAmount. When
        // the route cannot be resolved, nothing happens and this screen stays open.
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_pay/payment");
        if (route != null) {
            route.withParams("orderId", orderId);
            route.withParams("orderSn", orderSn);
            route.withParams("orderAmount", this.info.cartGoodsAmount);
            route.withParams("foreShowOrder", true);
            route.open();
            Handler handler = new Handler();
            // Finishes this screen 100 ms after the payment screen is opened, only on the path
            // where the route resolved.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrderConfirmActivity.this.finish();
                }
            }, 100);
        }
    }

    /**
     * 优惠卷选取
     */
    @Override
    public void onSelectCallback(List<OrderCoupon> list) {
        LogUtils.d("选择优惠券回调");
        // The chosen coupons replace the coupon list in a TICKET refresh, sent with false, while
        // the row click sends true.
        getPresenter().refreshDataWithCoupon(OrderConfirmParamsType.TICKET, list, false);
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView zzMvpView) {
        // No fragment presenter is supplied for this screen.
        return null;
    }

    /**
     * Nothing is restored here, so after recreation the state comes back only from the intent read
     * in initData.
     */
    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Nothing is saved for this screen.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    /**
     * 处理地址点击
     */
    private void handleAddressClick(int position) {
        // A row with both a display name and an address opens the address list, but only when the
        // address has a non-empty id. A row missing either opens the add-address page. Both calls
        // use the order address type; the list call carries this screen's uuid in an AddressEvent,
        // and the add call passes the uuid directly.
        if (adapter != null) {
            OrderConfirmWrapper wrapper = adapter.getItem(position);
            if (wrapper != null) {
                final OrderConfirmAddress orderConfirmAddress = wrapper.getOrderConfirmAddress();
                if (orderConfirmAddress != null) {
                    if (!TextUtils.isEmpty(orderConfirmAddress.getNameShow()) && !TextUtils.isEmpty(orderConfirmAddress.getAddressShow())) {
                        final String addressId = orderConfirmAddress.addressId;
                        if (!com.obvono.lib.utils.text.TextUtils.isEmpty(addressId)) {
                            ZZUIBusDispatcher.gotoAddressListActivity(AddressExtConstants.ADDR_TYPE_ORDER, new AddressEvent(uuid, addressId));
                        }
                    } else {
                        ZZUIBusDispatcher.gotoAddrAddActivity(this.uuid, AddressExtConstants.ADDR_TYPE_ORDER);
                    }
                }
            }
        }
    }

    /**
     * 收到地址返回
     */
    @Subscribe
    public void onAddressEvent(AddressEvent addressEvent) {
        // Events for other screens are dropped by comparing their uuid with this one.
        if (addressEvent == null || this.uuid != addressEvent.uuid) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("event:" + addressEvent);
        }
        // A deleted address is sent to the presenter as "-1" instead of its id.
        if (addressEvent.isDelete) {
            getPresenter().refreshDataWithAddress(OrderConfirmParamsType.ADDRESS, "-1");
        } else {
            getPresenter().refreshDataWithAddress(OrderConfirmParamsType.ADDRESS, addressEvent.addressId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from the gift picker, reopens gift clicks by
        // clearing the lock set just before the picker starts.
        lockOpenConfirmClick = false;
    }

    /**
     * 礼品点击事件
     */
    private void handleGiftGoodsClick(final int position) {

        //防止按钮连续点击进入，引起崩溃
        if (lockOpenConfirmClick) {
            return;
        }

        // Only gifts of TYPE_NEED_SELECT_SKU with more than one SKU option reach the picker; other
        // rows and single-option gifts return without opening anything.
        if (adapter != null) {
            final OrderConfirmWrapper wrapper = adapter.getItem(position);
            if (wrapper != null) {
                final OrderConfirmGift orderConfirmGift = wrapper.getOrderConfirmGift();
                if (orderConfirmGift != null && orderConfirmGift.giftType == OrderConfirmGift.TYPE_NEED_SELECT_SKU) {
                    if (orderConfirmGift.onlyOneSkuInOptionList) { //只有一个sku则不需要切换
                        if (LogUtils.DEBUG) {
                            LogUtils.w("只有一个SKU，不需要切换，不弹出购买弹层");
                        }
                        return;
                    }
                    //跳转到购买弹层
                    final OrderConfirmWrapper adapterWrapper = adapter.getItem(position);
                    clickPosition = position; //用到点的位置进行notify，由订阅通知到响应的notify
                    if (adapterWrapper != null) {
                        final OrderConfirmGift jumpOrderConfirmGift = adapterWrapper.getOrderConfirmGift();
                        // The gift's item is looked up by gift id; a missing entry logs and
                        // returns before the lock is set, so later clicks are still accepted.
                        Item item = goodsItemMap.get(jumpOrderConfirmGift.id);
                        if (item == null) {
                            LogUtils.e("goodsItemMap is null");
                            return;
                        }
                        // The map's item is changed in place with the gift's confirmed SKU, its
                        // item id converted with Long.valueOf, and an amount of 1, so these values
                        // stay on the shared entry for the next click.
                        item.confirmedSku = jumpOrderConfirmGift.confirmSku;
                        item.itemId = Long.valueOf(jumpOrderConfirmGift.itemId);
                        // The lock is set before the picker starts so that repeated taps are
                        // ignored until onResume clears it.
                        lockOpenConfirmClick = true;
                        Intent intent = new Intent(this, BuyConfirmActivity.class);
                        intent.putExtra("entityType", "gift");
                        intent.putExtra("router_url", "activity://biz_order/buyconfirm");
                        intent.putExtra("headerSkuShowImgs", orderConfirmGift.headerSkuShowImgs);
                        BuyConfirmParams buyConfirmParams = new BuyConfirmParams();
                        buyConfirmParams.target = this.uuid;
                        if (item != null) {
                            item.amount = 1; //礼品购买数量为1件
                        }
                        buyConfirmParams.item = item;
                        buyConfirmParams.skuMap = goodsSkuMap;
                        // The picker params are handed over in a static field rather than in the
                        // intent; each gift click overwrites the previous value.
                        OrderInnerConstants.buyConfirmParams = buyConfirmParams;
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 接收直接过购买弹层回来点击确认之后的通知
     */
    @Subscribe
    public void onReciveGiftGoodsConfirmEvent(GiftGoodsConfirmEvent event) {
        // Ignores events without a confirmed SKU. Otherwise it writes the SKU into the gift at
        // clickPosition, the position saved when the row was clicked, rebuilds the option text
        // with genSkuOptionValues, and refreshes every row.
        if (event == null || event.confirmSku == null) {
            return;
        }
        if (adapter != null) {
            OrderConfirmWrapper orderConfirmWrapper = adapter.getItem(clickPosition);
            if (orderConfirmWrapper != null) {
                OrderConfirmGift orderConfirmGift = orderConfirmWrapper.getOrderConfirmGift();
                if (orderConfirmGift != null) {
                    orderConfirmGift.confirmSku = event.confirmSku;
                    orderConfirmGift.skuOptionValues = orderConfirmGift.genSkuOptionValues();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 处理发票点击事件
     */
    private void handleBillClick(int clickId, int adapterPosition) {
        // A checkbox click toggles selected only when the bill already has content, and redraws
        // just that row. An empty bill, or any click outside the checkbox, opens the invoice
        // editor instead.
        if (clickId == R.id.biz_order_orderconfirm_bill_checkbox_ll) {//勾选框点击事件
            OrderConfirmBill orderConfirmBill = getOrderConfirmBillAt(adapterPosition);
            if (orderConfirmBill != null) {
                if (orderConfirmBill.hasContent()) {//有发票内容
                    orderConfirmBill.selected = !orderConfirmBill.selected;
                    if (this.adapter != null) {
                        this.adapter.notifyItemChanged(adapterPosition);
                    }
                } else {//进入编辑
                    toBillGift();
                }
            }
        } else {//点击content进入编辑
            toBillGift();
        }
    }

    private void toBillGift() {
        // Picks the gift-card variant of the invoice edit page when info says isGiftCards; a null
        // info uses the normal edit path.
        boolean isGiftCard = (info != null ? info.isGiftCards : false);//处理去发票卡页面
        String url = OrderApi.getWapUrl(isGiftCard ? "/order/invoice/edit?appDisableClose=true&isGiftCard=true" : "/order/invoice/edit");
        ZZUIBusDispatcher.gotoWapPage(null, url);
    }

    /**
     * Returns null when there is no adapter or no row at that position.
     */
    private OrderConfirmBill getOrderConfirmBillAt(int adapterPosition) {
        if (this.adapter != null) {
            final OrderConfirmWrapper wrapper = this.adapter.getItem(adapterPosition);
            if (wrapper != null) {
                return wrapper.getOrderConfirmBill();
            }
        }
        return null;
    }

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        // Handles only confirmed invoice events whose JSON string is not empty. The parsed bill is
        // marked selected, and personal bills get the localized personal payee text. It is then
        // copied into the first row that has a bill, and the loop stops there.
        if (event.isConfirmInvoice && StringUtils.isNotEmpty(event.invoiceStr)) {
            try {
                OrderConfirmBill orderConfirmBill = JSON.parseObject(event.invoiceStr, OrderConfirmBill.class);
                if (orderConfirmBill != null && this.list != null) {
                    orderConfirmBill.selected = true;
                    if (orderConfirmBill.isPersonal()) {
                        orderConfirmBill.invPayee = getString(R.string.biz_order_orderconfirm_bill_personal);
                    }
                    for (OrderConfirmWrapper wrapper : this.list) {
                        OrderConfirmBill bill = wrapper.getOrderConfirmBill();
                        if (bill != null) {
                            bill.copyFrom(orderConfirmBill);
                            break;
                        }
                    }
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理库磨点击
     */
    private void handleCosmoBottomClick(int adapterPosition) {
        // isUp true means the children are currently in the list. Such a group is reported with
        // removeCosmoUp and collapsed; otherwise it is reported with addCosmoUp and expanded. An
        // empty child list, a missing list, or an operation still running returns early.
        if (adapter != null) {
            OrderConfirmWrapper wrapper = adapter.getItem(adapterPosition);
            if (wrapper != null && wrapper.getOrderConfirmCosmoBottom() != null) {
                final OrderConfirmCosmoBottom cosmoBottom = wrapper.getOrderConfirmCosmoBottom();
                final List<OrderConfirmWrapper> cosmoConnectionList = cosmoBottom.cartCosmoChildren;
                if (cosmoConnectionList == null || cosmoConnectionList.size() <= 0 || list == null || isCosmoOperting) {
                    return;
                }
                if (cosmoBottom.isUp) {
                    getPresenter().removeCosmoUp(cosmoBottom.id);
                    gotoDown(cosmoBottom, cosmoConnectionList, adapterPosition);
                } else {
                    getPresenter().addCosmoUp(cosmoBottom.id);
                    gotoUp(cosmoBottom, cosmoConnectionList, adapterPosition);
                }
            }
        }
    }

    /**
     * 点击隐藏库磨链接
     */
    private void gotoDown(final OrderConfirmCosmoBottom cosmoBottom, final List<OrderConfirmWrapper> cosmoConnectionList, final int position) {
        //先判断是否在操作中
        if (isCosmoOperting) {
            return;
        } else {
            // The guard blocks any further toggle until the delayed refresh in gotoDownAfterScroll
            // clears it.
            isCosmoOperting = true;
        }
        // The children sit directly above the bottom row, so position - size - 1 is the row just
        // above the group. For example, with the bottom row at 10 and 3 children, the children are
        // at 7 to 9 and the scroll target is 6.
        final int index = position - cosmoConnectionList.size() - 1; //滚动到被收起条目之上的位置
        recyclerView.smoothScrollToPosition(index);
        // A single child collapses at once; more children wait 500 ms for the scroll to settle
        // before they are removed.
        if (cosmoConnectionList.size() == 1) { //只有一个元素时直接收起
            gotoDownAfterScroll(cosmoBottom, cosmoConnectionList, position);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoDownAfterScroll(cosmoBottom, cosmoConnectionList, position);
                }
            }, 500);
        }
    }

    private void gotoDownAfterScroll(OrderConfirmCosmoBottom cosmoBottom, List<OrderConfirmWrapper> cosmoConnectionList, int position) {
        // removeAll drops each child by equality from the whole list, and the removed range is
        // then announced as starting at position - size. For example, with the bottom row at 10
        // and 3 children, rows 7 to 9 go and the bottom row moves to 7.
        cosmoBottom.isUp = !cosmoBottom.isUp; //反置状态
        this.list.removeAll(cosmoConnectionList);
        this.adapter.notifyItemRangeRemoved(position - cosmoConnectionList.size(), cosmoConnectionList.size());
        // The full refresh 500 ms later rebinds every position after the animated removal and only
        // then clears the guard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                isCosmoOperting = false;
            }
        }, 500);
    }

    /**
     * Uses the same guard as gotoDown, so expanding and collapsing never overlap.
     */
    private void gotoUp(final OrderConfirmCosmoBottom cosmoBottom, final List<OrderConfirmWrapper> cosmoConnectionList, final int position) {
        if (isCosmoOperting) {
            return;
        } else {
            isCosmoOperting = true;
        }
        cosmoBottom.isUp = !cosmoBottom.isUp;
        // The children are inserted at the bottom row's position, which pushes it down: with the
        // bottom row at 7 and 3 children, they take 7 to 9 and the bottom row moves to 10, the
        // exact inverse of a collapse.
        this.list.addAll(position, cosmoConnectionList);
        this.adapter.notifyItemRangeInserted(position, cosmoConnectionList.size());
        // As in the collapse, a full refresh after 500 ms rebinds the rows and then releases the
        // guard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                isCosmoOperting = false;
            }
        }, 500);
    }

    @Override
    public void showLoading() {
        // Picks the small circle loading when rows are already shown and the full loading view
        // when the list is null or empty; the flag is set before the base method is called.
        if (this.list != null && this.list.size() > 0) {
            this.isUseCircleLoading = true;
        } else {
            this.isUseCircleLoading = false;
        }
        super.showLoading();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in initData, so address, gift and invoice events
        // stop reaching this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

}
