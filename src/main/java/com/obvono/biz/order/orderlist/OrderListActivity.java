/*
 * Shows the orders of one type, read from the launching intent, in a refreshable list whose rows
 * live in allDatas and come from the presenter. Every row click reaches onItemClickListener, which
 * stores the row index in position and routes by layout id. Header rows cancel an order or open an
 * invoice page, goods rows act on their button label (comment, confirm receipt, shipping), and
 * discount rows start payment. Cancel and confirm first show a dialog whose callback calls the
 * presenter with the stored position. The presenter answers through onCancelOrderCompleted and
 * onConfirmGoodsCompleted, which redraw on success and toast the result. orderType survives state
 * saving and decides the title, error image and text, and the other-channel flag.
 */
package com.obvono.biz.order.orderlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.OrderClickDispatcher;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.common.utils.DialogUtils;
import com.obvono.biz.order.express.ExpresslistFragment;
import com.obvono.biz.order.express.ExpresslistPresenter;
import com.obvono.biz.order.ordercomment.dialog.ZZOrderCommentDialog;
import com.obvono.biz.order.orderlist.entity.OrderGoods;
import com.obvono.biz.order.orderlist.entity.OrderlistHeader;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.order.orderlist.viewholder.OrderlistGroup;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.WapDialogInfo;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.utils.activity.ActivityUtils;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import java.lang.ref.WeakReference;

/**
 * Order list filtered by the "type" extra: ORDER_TYPE_NOPAY unpaid, ORDER_TYPE_PAYED paid,
 * ORDER_TYPE_COMPLETED completed, ORDER_TYPE_OTHER other channel.
 */
@NeedLogin
public class OrderListActivity extends ZZBaseRefreshActivity<OrderlistWrapper, OrderListContact.Presenter> implements OrderListContact.View, ZZItemClickListener {

    /**
     * Row index of the last click; the dialog callbacks read it only when a button is pressed, so
     * they act on the most recently clicked row.
     */
    private int position;
    /**
     * Set from the intent in initData or from saved state, and read by setTitle, getErrorImage,
     * getErrorText and isOtherChannel.
     */
    private int orderType;

    /**
     * Tags attached to the cancel and confirm-goods dialogs through setIntTag.
     */
    private static final int ALERT_TAG_CANCEL_ORDER = 1;
    private static final int ALERT_TAG_CONFIRM_GOODS = 2;

    public boolean isDataEmpty() {
        return allDatas == null || allDatas.size() == 0;
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout.setBackgroundResource(R.color.biz_order_orderlist_bkg);
        navBarView.initViewWithType((byte) 2);
    }

    @Override
    protected OrderListContact.Presenter createPresenter() {
        return new OrderListPresenter();
    }

    /**
     * Only ExpresslistFragment gets a presenter here; every other fragment gets null.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(final ZZMvpView fragment) {
        if (fragment instanceof ExpresslistFragment) {
            return new ExpresslistPresenter();
        }
        return null;
    }

    @Override
    public void initData(final Bundle bundle) {
        // A missing extra falls back to ORDER_TYPE_NOPAY, the unpaid list.
        orderType = getIntent().getIntExtra("type", OrderExtConstants.ORDER_TYPE_NOPAY);
        getPresenter().setOrderType(orderType);
        setTitle();
        setAdapter();
    }

    private void setTitle() {
        // Any type other than ORDER_TYPE_NOPAY, ORDER_TYPE_PAYED, ORDER_TYPE_COMPLETED or
        // ORDER_TYPE_OTHER leaves the title unchanged.
        switch (orderType) {
            case OrderExtConstants.ORDER_TYPE_NOPAY:
                navBarView.title(getString(R.string.biz_order_orderlist_title_nopay));
                break;
            case OrderExtConstants.ORDER_TYPE_PAYED:
                navBarView.title(getString(R.string.biz_order_orderlist_title_payed));
                break;
            case OrderExtConstants.ORDER_TYPE_COMPLETED:
                navBarView.title(getString(R.string.biz_order_orderlist_title_completed));
                break;
            case OrderExtConstants.ORDER_TYPE_OTHER:
                setOtherChannelTitle();
                break;
        }
    }

    /**
     * The other-channel title adds right-hand help text. Every click on the nav bar passes through
     * both analytics hooks, but only the view with id biz_resource_tv_right opens the info dialog.
     */
    private void setOtherChannelTitle() {
        navBarView.title(getString(R.string.biz_order_orderlist_title_other)).rightText(getString(R.string
                .biz_order_orderlist_title_other_help)).initViewWithType((byte) 5).setOnClickListener(new
                View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        VdsAgent.onClick(this, v);
                        if (v.getId() == R.id.biz_resource_tv_right) {
                            showOtherChannelInfoDialog();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    private void setAdapter() {
        // Each pair is a layout id followed by 1. All five layouts go into a single
        // OrderlistGroup, while onItemClickListener handles only four of them, so suite-row clicks
        // do nothing here.
        int[][] typeLayouts = new int[][]{{R.layout.biz_order_item_orderlist_goods_new, 1}, {R.layout
                .biz_order_item_orderlist_header, 1}, {R.layout.biz_order_item_orderlist_discount, 1}, {R.layout
                .biz_order_item_orderlist_shaidan_rule, 1}, {R.layout.biz_order_item_orderlist_suite, 1}};
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{new OrderlistGroup(typeLayouts)};
        // The adapter is built over allDatas, the same list that isDataEmpty and
        // notifyDataSetChanged read for the row count.
        adapter = new ZZBaseAdapter(this, null, allDatas, itemGroups);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.enableLoadMore();

    }

    @Override
    public void onZZRestoreInstanceState(final Bundle savedInstanceState) {
        // Restores the saved type, falling back to ORDER_TYPE_NOPAY if the key is absent.
        orderType = savedInstanceState.getInt("orderType", OrderExtConstants.ORDER_TYPE_NOPAY);
    }

    @Override
    public void onZZSaveInstanceState(final Bundle outState) {
        // Stored under the key that onZZRestoreInstanceState reads back, so the list type survives
        // recreation.
        outState.putInt("orderType", orderType);
    }

    @Override
    protected int getErrorImage() {
        // Starts at 0, which is never a valid resource id, so an unknown type returns no drawable.
        int drawable = 0;
        switch (orderType) {
            case OrderExtConstants.ORDER_TYPE_NOPAY:
                drawable = R.drawable.biz_order_orderlist_error_nopay;
                break;
            case OrderExtConstants.ORDER_TYPE_PAYED:
                drawable = R.drawable.biz_order_orderlist_error_payed;
                break;
            case OrderExtConstants.ORDER_TYPE_COMPLETED:
                drawable = R.drawable.biz_order_orderlist_error_completed;
                break;
            case OrderExtConstants.ORDER_TYPE_OTHER:
                drawable = R.drawable.biz_order_orderlist_error_other_channel;
                break;
        }
        return drawable;
    }

    @Override
    protected String getErrorText() {
        // Stays null for an unknown type, so no error text is supplied.
        String content = null;
        switch (orderType) {
            case OrderExtConstants.ORDER_TYPE_NOPAY:
                content = getString(R.string.biz_order_orderlist_error_nopay);
                break;
            case OrderExtConstants.ORDER_TYPE_PAYED:
                content = getString(R.string.biz_order_orderlist_error_payed);
                break;
            case OrderExtConstants.ORDER_TYPE_COMPLETED:
                content = getString(R.string.biz_order_orderlist_error_completed);
                break;
            case OrderExtConstants.ORDER_TYPE_OTHER:
                content = getString(R.string.biz_order_orderlist_error_other);
                break;
        }
        return content;
    }

    @Override
    public void onItemClickListener(final int position, final int layoutResId, final int viewId, final View itemView) {
        // Stored before dispatch because dialogs opened below act later through this field rather
        // than through the parameter.
        this.position = position;
        if (layoutResId == R.layout.biz_order_item_orderlist_header) {
            handleOrderlistHeaderItemClickListener(position, viewId);
        } else if (layoutResId == R.layout.biz_order_item_orderlist_goods_new) {
            handleOrderlistGoodsItemClickListener(position, viewId, itemView);
        } else if (layoutResId == R.layout.biz_order_item_orderlist_discount) {
            handlerOrderDiscountItemClick(position, viewId, itemView);
        } else if (layoutResId == R.layout.biz_order_item_orderlist_shaidan_rule) {
            DialogUtils.showShaidanRuleDialog(this);
        }
    }

    private void showOtherChannelInfoDialog() {
        ZZOrderCommentDialog dialog = ZZOrderCommentDialog.newInstance(1005,
                null);
        // The dialog is skipped once the activity is finishing, so no fragment transaction runs on
        // a closing activity.
        if (!isFinishing()) dialog.showDialog(getSupportFragmentManager());
    }

    // discount clickListener
    private void handlerOrderDiscountItemClick(final int position, final int viewId, final View itemView) {
        // Only the confirm-payment control on a discount row leads to payment, and only when its
        // header has non-empty orderSn and orderId; orderAmount is passed as is.
        if (viewId == R.id.biz_order_orderlist_discount_actual_confirm_payment_tv) {
            if (adapter != null) {
                OrderlistWrapper wrapper = adapter.getItem(position);
                if (wrapper != null && wrapper.isOrderDiscountInfo()) {
                    OrderlistHeader orderlistHeader = wrapper.getOrderDiscountInfo().getOrderlistHeader();
                    if (orderlistHeader != null && !TextUtils.isEmpty(orderlistHeader.orderSn) &&
                            !TextUtils.isEmpty(orderlistHeader.orderId)) {
                        ZZUIBusDispatcher.gotoPayOrder(orderlistHeader.orderSn, orderlistHeader.orderId,
                                orderlistHeader.orderAmount);
                    }
                }
            }
        }
    }

    // goods clickListener
    public void handleOrderlistGoodsItemClickListener(final int position, final int viewId, final View itemView) {
        // Both action buttons share one path, where the action is chosen from the button's current
        // label rather than its id.
        if (viewId == R.id.biz_order_orderlist_goods_tv_leftbtn
                || viewId == R.id.biz_order_orderlist_goods_tv_rightbtn) {
            if (itemView instanceof TextView) handleOrderGoodsAction(position, ((TextView) itemView).getText());
        }
    }

    /**
     * Labels are compared with equals against localized strings, so a label must match a resource
     * text exactly; any other label is ignored.
     */
    private void handleOrderGoodsAction(final int position, final CharSequence text) {
        if (text == null) return;

        // Comment page types: SHARE_ORDER_SEND for "go to comment" and "comment soon",
        // SHARE_ORDER_MODIFY for editing, SHARE_ORDER_SHOW for viewing.
        if (text.equals(getString(R.string.biz_order_orderlist_goto_comment))) {
            gotoOrderCommentPage(position, OrderExtConstants.SHARE_ORDER_SEND);
        } else if (text.equals(getString(R.string.biz_order_orderlist_confirm_shipping))) {
            handleConfirmGoods(position);
        } else if (text.equals(getString(R.string.biz_order_orderlist_look_shipping))) {
            gotoExpressListPage(position);
        } else if (text.equals(getString(R.string.biz_order_orderlist_look_comment_soon))) {
            gotoOrderCommentPage(position, OrderExtConstants.SHARE_ORDER_SEND);
        } else if (text.equals(getString(R.string.biz_order_orderlist_look_comment_edit))) {
            gotoOrderCommentPage(position, OrderExtConstants.SHARE_ORDER_MODIFY);
        } else if (text.equals(getString(R.string.biz_order_orderlist_look_comment))) {
            gotoOrderCommentPage(position, OrderExtConstants.SHARE_ORDER_SHOW);
        }
    }

    private void gotoExpressListPage(final int position) {
        // Needs a non-null row with goods and a non-empty goods id. The express dialog gets that
        // id plus 1 for other-channel lists or 0 otherwise, and its presenter is set before it is
        // shown.
        if (adapter != null) {
            OrderlistWrapper wrapper = adapter.getItem(position);
            if (wrapper == null) return;

            OrderGoods goods = wrapper.getOrderGoods();
            if (goods == null || TextUtils.isEmpty(goods.getGoodsId())) return;

            int isOtherChannel = isOtherChannel() ? 1 : 0;
            ExpresslistFragment fragment = ExpresslistFragment.newInstance(goods.getGoodsId(), isOtherChannel);
            fragment.setPresenter(new ExpresslistPresenter());
            if (!isFinishing()) {
                fragment.showAllowingStateLoss(getSupportFragmentManager(), "ExpresslistFragmentDialog");
            }
        }
    }

    // header clickListener
    private void handleOrderlistHeaderItemClickListener(final int position, final int viewId) {
        // Cancel asks for confirmation first; only action 0 from the dialog leads to
        // presenter.cancelOrder.
        if (viewId == R.id.biz_order_orderlist_header_cancel_img) {
            String title = getString(R.string.biz_order_orderlist_cancel_order);
            String content = getString(R.string.biz_order_orderlist_cancel_order_content);
            String negative = getString(R.string.biz_order_orderlist_alert_not_cancel);
            String positive = getString(R.string.biz_order_orderlist_alert_confirm_cancel);
            ZZAlertDialog dialog = ZZAlertDialog.newInstance(title, content, negative, positive, new
                    ZZAlertDialog.Callback() {
                        @Override
                        public void onAlertDialogButtonClick(final String key, final int action, final Object
                                customizedTag) {
                            // Reads the activity field when the button is pressed, so the target
                            // is whichever row was clicked last.
                            if (action == 0) getPresenter().cancelOrder(OrderListActivity
                                    .this.position);
                        }
                    });

            dialog.setIntTag(ALERT_TAG_CANCEL_ORDER);
            if (!isFinishing()) dialog.showAllowingStateLoss(getSupportFragmentManager(), "CancelOrderDialog");

        } else if (viewId == R.id.biz_order_orderlist_header_tv_invoice_layout) {
            // Invoice opens a bottom-anchored wap dialog sized by invoiceUrlWidth and
            // invoiceUrlHeight. Nothing shows if the row is not a header, the header is null, the
            // bus returns no fragment, or the activity is finishing.
            OrderlistWrapper wrapper = adapter.getItem(position);
            if (wrapper.isOrderlistHeader()) { // header
                OrderlistHeader header = wrapper.getOrderlistHeader();
                if (header != null) {
                    String wapUrl = OrderApi.getWapUrl(header.invoiceUrl);
                    WapDialogInfo wapDialogInfo = new WapDialogInfo(wapUrl, header.invoiceUrlWidth,
                            header.invoiceUrlHeight, Gravity.BOTTOM, false, false);

                    // Looked up from the fragment bus by route string, and may come back null,
                    // which the next check handles.
                    ZZDialogFragment dialogFragment = ZZFragmentBus.getDialogFragment("fragment://biz_wap/dialog_wap");
                    if (dialogFragment != null && !isFinishing()) {
                        Bundle bundle = new Bundle();
                        // The wap dialog takes its URL, size and gravity from this argument key.
                        bundle.putParcelable("dialogUrlModel", wapDialogInfo);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "orderlist_invoice_wap_fragment");
                    }
                }
            }
        }
    }

    private void gotoPay(final int position) {
        if (adapter != null) {
            OrderlistWrapper wrapper = adapter.getItem(position);
            if (wrapper != null) {
                OrderlistHeader orderlistHeader = wrapper.getOrderlistHeader();
                if (orderlistHeader != null && !TextUtils.isEmpty(orderlistHeader.orderSn) && !TextUtils.isEmpty
                        (orderlistHeader.orderId)) {
                    ZZUIBusDispatcher.gotoPayOrder(orderlistHeader.orderSn, orderlistHeader.orderId,
                            orderlistHeader.orderAmount);
                }
            }
        }
    }

    @Override
    public void onCancelOrderCompleted(final String orderSn, final boolean success, final String errorMessage) {
        // The list is redrawn only on success. The toast uses the server message when it is
        // non-empty and the generic failure string otherwise.
        notifyDataSetChangedForApi(success, errorMessage);
        if (success) {
            ToastUtils.showToast(this, getString(R.string.biz_order_orderlist_cancel_order_success), true, 0);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(this, errorMessage, false, 0);
        } else {
            ToastUtils.showToast(this, getString(R.string.biz_order_orderlist_cancel_order_fail), false, 0);
        }
    }

    private void notifyDataSetChangedForApi(final boolean success, final String errorMessage) {
        // Only a successful call with an adapter present redraws; failed calls leave the rows as
        // they are.
        if (success && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // go to order comment page
    private void gotoOrderCommentPage(final int position, final int type) {
        // Needs a row with goods, then passes order sn, goods id, the channel flag and the comment
        // type to the dispatcher. For example, the edit label on an ORDER_TYPE_OTHER list sends
        // flag 1 with SHARE_ORDER_MODIFY.
        if (adapter != null) {
            OrderlistWrapper wrapper = adapter.getItem(position);
            if (wrapper != null) {
                OrderGoods goods = wrapper.getOrderGoods();
                if (goods != null) {
                    boolean isOtherChannel = isOtherChannel();
                    OrderClickDispatcher.gotoOrderComment(this, goods.getOrderSn(), goods.getGoodsId(),
                            isOtherChannel ? 1 : 0, type);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Besides redrawing, hands ZZNetErrorType.Success and the row count to
        // handleErrorViewStatus, using 0 when allDatas is null.
        if (adapter != null) adapter.notifyDataSetChanged();
        handleErrorViewStatus(ZZNetErrorType.Success, allDatas != null ? allDatas.size() : 0);
    }

    private void handleConfirmGoods(int position) {
        // This dialog's callback is a ConfirmCallback holding the activity weakly, whereas the
        // cancel dialog's anonymous callback keeps a strong reference to the enclosing activity.
        ZZAlertDialog mDialog = ZZAlertDialog.newInstance(getString(R.string
                .biz_order_orderlist_confirm_goods_title), getString(R.string
                .biz_order_orderlist_confirm_goods_content), getString(R.string
                .biz_order_orderlist_confirm_goods_left), getString(R.string
                .biz_order_orderlist_confirm_goods_right), new ConfirmCallback(this));
        mDialog.setIntTag(ALERT_TAG_CONFIRM_GOODS);
        if (!isFinishing()) mDialog.showAllowingStateLoss(getSupportFragmentManager(), "ConfirmGoodsDialog");
    }

    private boolean isOtherChannel() {
        // Type ORDER_TYPE_OTHER marks other-channel orders. It changes the presenter call, the
        // express flag and the comment flag.
        return orderType == OrderExtConstants.ORDER_TYPE_OTHER;
    }

    @Override
    public void onConfirmGoodsCompleted(final OrderGoods orderGoods, final boolean success, final String errorMessage) {
        // Same flow as onCancelOrderCompleted, using the confirm-goods success and failure
        // strings.
        notifyDataSetChangedForApi(success, errorMessage);
        if (success) {
            ToastUtils.showToast(this, getString(R.string.biz_order_orderlist_confirm_goods_success), true, 0);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(this, errorMessage, false, 0);
        } else {
            ToastUtils.showToast(this, getString(R.string.biz_order_orderlist_confirm_goods_fail), false, 0);
        }
    }

    /**
     * Static nested class holding only a WeakReference, so a dialog that outlives the activity
     * does not keep it reachable.
     */
    static class ConfirmCallback implements ZZAlertDialog.Callback {
        private WeakReference<OrderListActivity> mRefActivity;

        public ConfirmCallback(OrderListActivity activity) {
            mRefActivity = new WeakReference<>(activity);
        }

        @Override
        public void onAlertDialogButtonClick(final String key, final int action, final Object customizedTag) {
            // Acts only for action 1 when the key equals the left-button string. The presenter
            // call depends on the channel: confirmOtherGoods for ORDER_TYPE_OTHER and confirmGoods
            // otherwise, both with the last clicked position.
            if (action == 1 && ProxyFactory.getContext().getString(R.string
                    .biz_order_orderlist_confirm_goods_left).equals(key)) {
                // If this yields null because the activity is gone, the click does nothing.
                OrderListActivity activity = ActivityUtils.getActivity(mRefActivity);
                if (activity != null) {
                    if (activity.isOtherChannel()) activity.getPresenter()
                            .confirmOtherGoods(activity.position);
                    else activity.getPresenter().confirmGoods(activity.position);
                }
            }
        }
    }
}
