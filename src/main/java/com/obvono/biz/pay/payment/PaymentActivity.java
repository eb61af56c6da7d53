/*
 * Shows the payment-method screen for one order and drives payment through a presenter. The
 * PayInfo comes from saved state or the launching intent, is handed to the presenter, and is
 * reformed into PaymentWrapper rows shown in a RecyclerView. Picking a row or a Huabei installment
 * rewrites payPlatform and isHuabei on that same PayInfo object. The presenter then reads those
 * fields when startPay runs. The presenter answers through gotoFinalPage, noticeErrorMsg,
 * gotoQRCodePayFragment and handleHuabeiInfo, while installment picks arrive as EventBus events.
 * Both the system back key and the nav-bar back view open a confirm dialog instead of closing the
 * screen directly.
 */
package com.obvono.biz.pay.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.pay.R;
import com.obvono.biz.pay.banklist.BankListFragment;
import com.obvono.biz.pay.banklist.BankListPresenter;
import com.obvono.biz.pay.common.entity.HuabeiInfo;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.entity.PaymentSelect;
import com.obvono.biz.pay.common.entity.PaymentWrapper;
import com.obvono.biz.pay.common.viewholder.PaymentGroup;
import com.obvono.biz.pay.huabei.HuabeiEvent;
import com.obvono.biz.pay.huabei.HuabeiInstallmentFragment;
import com.obvono.biz.pay.qrcode.QRCodePayFragment;
import com.obvono.biz.pay.qrcode.QRCodePayPresenter;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NeedLogin
public class PaymentActivity extends ZZBaseActivity<PaymentContact.Presenter> implements PaymentContact.View, ZZItemClickListener, View.OnClickListener {
    protected RecyclerView bizPayPaymentRcv;
    protected ImageView bizPayPaymentActionSelectIvContact;
    protected RelativeLayout bizPayPaymentActionSelectRoot;
    protected TextView bizPayPaymentActionSelectTvPay;
    /**
     * Shared with the presenter through setPayInfo, and also handed to the bank-list and QR-code
     * presenters. Row clicks and Huabei events edit its payPlatform, isHuabei and huabeiInfos in
     * place.
     */
    private PayInfo payInfo;
    private ZZBaseAdapter<PaymentWrapper> adapter;
    /**
     * The same list instance backs the adapter, so inserts or flag changes here need only
     * notifyDataSetChanged. It is an ArrayList so it can be saved with putParcelableArrayList.
     */
    private ArrayList<PaymentWrapper> datas;
    /**
     * Set only by noticeErrorMsg. It picks the page type reported by the pay and contact click
     * tracking in onClick.
     */
    private boolean isPayFailed;

    @Override
    protected PaymentContact.Presenter createPresenter() {
        return new PaymentPresenter();
    }

    /**
     * Injects a presenter built from the current payInfo straight into a BankListFragment or
     * QRCodePayFragment. It returns null in every case, because the presenter is attached here
     * rather than returned.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        if (view instanceof BankListFragment) {
            ((BankListFragment) view).setPresenter(BankListPresenter.newInstance(payInfo));
        } else if (view instanceof QRCodePayFragment) {
            ((QRCodePayFragment) view).setPresenter(QRCodePayPresenter.newInstance(payInfo));
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the base setup reads from this flag already
        // sees false.
        useWhiteStatusbar = false;
        super.onCreate(savedInstanceState);
        // Needed for onReceiveHuabeiEvent to receive events. It is paired with the unregister in
        // onDestroy, so the bus does not keep a reference to a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /************************************************* lifecycle ***********************************************/
    @Override
    public void initView() {
        setContentView(R.layout.biz_pay_payment);
        bizPayPaymentRcv = (RecyclerView) findViewById(R.id.biz_pay_payment_rcv);
        bizPayPaymentActionSelectIvContact = (ImageView) findViewById(R.id.biz_pay_payment_action_select_iv_contact);
        bizPayPaymentActionSelectRoot = (RelativeLayout) findViewById(R.id.biz_pay_payment_action_select_root);
        bizPayPaymentActionSelectTvPay = (TextView) findViewById(R.id.biz_pay_payment_action_select_tv_pay);
        loadingView = (ZZLoadingView) findViewById(R.id.biz_pay_payment_loadingview);

        // Nav-bar back clicks come to onClick as biz_resource_iv_back and open the same back
        // dialog as the system back key.
        navBarView.initViewWithType((byte) 7);
        navBarView.setBackViewClick(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        bizPayPaymentActionSelectRoot.setOnClickListener(this);
        bizPayPaymentActionSelectIvContact.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // payInfo may already be filled by onZZRestoreInstanceState. In that case the saved copy,
        // with its selections, wins over the intent.
        if (payInfo == null) {
            payInfo = PayInfo.getPayInfoFromIntent(getIntent());
        }
        // The order matters. The button text, the presenter and the row list all read payInfo, and
        // the Huabei check below needs datas, which initRecycleViewAdapter builds first.
        initBottomBtns();
        // 把数据 set 到 Presenter 里面
        getPresenter().setPayInfo(payInfo);
        initRecycleViewAdapter();

        DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_pay_select_top1);

        // The installment query is sent only when the rows built from payInfo carry no Huabei
        // options yet. A restored or reformed list that already has them skips the extra request.
        if (!hasHuaBeiWrapper()) {
            getPresenter().queryHuabeiInfo();
        }
    }

    /**
     * True as soon as any wrapper's PaymentSelect has a non-empty huabeiInfos list. It is false
     * for a null list or for rows without selects.
     */
    private boolean hasHuaBeiWrapper() {
        if (datas != null) {
            for (PaymentWrapper wrapper : datas) {
                if (wrapper != null) {
                    PaymentSelect paymentSelect = wrapper.getPaymentSelect();
                    if (paymentSelect != null && paymentSelect.huabeiInfos != null && paymentSelect.huabeiInfos.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Free orders show the confirm label. A select-pay page with foreShowOrder shows the go-pay
     * label, and every other paid case shows continue-pay. A null payInfo leaves the layout's
     * text.
     */
    private void initBottomBtns() {
        if (payInfo != null) {
            if (payInfo.isFreeOrder()) {
                bizPayPaymentActionSelectTvPay.setText(R.string.biz_pay_payment_confirm);
            } else {
                if (payInfo.isSelectPayPage) {
                    if (payInfo.foreShowOrder) {
                        bizPayPaymentActionSelectTvPay.setText(R.string.biz_pay_payment_gopay);
                    } else {
                        bizPayPaymentActionSelectTvPay.setText(R.string.biz_pay_payment_continue_pay);
                    }
                } else {
                    bizPayPaymentActionSelectTvPay.setText(R.string.biz_pay_payment_continue_pay);
                }
            }
        }
    }

    private void initRecycleViewAdapter() {
        int dynamicLayout[][] = {
                {R.layout.biz_pay_item_payment_header, 1},
                {R.layout.biz_pay_item_payment_select, 1},
                {R.layout.biz_pay_item_payment_success, 1},
        };
        ZZBaseItemGroup itemGroup[] = new ZZBaseItemGroup[]{
                new PaymentGroup(dynamicLayout),
        };

        // Restored rows are reused so earlier selections survive. Only a fresh start reforms them
        // from payInfo.
        if (datas == null) {
            datas = PaymentReformer.getWrappers(payInfo);
        }
        // adapter  init
        adapter = new ZZBaseAdapter<>(this, null, datas, itemGroup);
        // layoutManager  init
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // decoraiton
        bizPayPaymentRcv.addItemDecoration(new PaymentItemDecoration(adapter, DevicesUtils.dip2px(this, 60.0F)));
        bizPayPaymentRcv.setLayoutManager(layoutManager);
        bizPayPaymentRcv.setAdapter(adapter);
    }

    /************************************************* override ***********************************************/
    @Override
    public void gotoFinalPage(boolean isSuccess, String errorMsg) {
        // On failure, the rows are rebuilt from payInfo and pushed into the adapter, and the
        // status bar switches to the failure color.
        if (!isSuccess) {
            noticeErrorMsg(errorMsg);
            DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_pay_fail_top1);
            datas = PaymentReformer.getWrappers(payInfo);
            if (adapter != null) {
                adapter.setDatas(datas);
            }
        } else {
            // Success passes the order number, amount, presell flag, chosen platform name and
            // gift-card flag to the completion page, then closes this screen.
            ZZUIBusDispatcher.gotoPayCompleteRecommend(payInfo.orderSn, payInfo.orderAmount, payInfo.isPresell, payInfo.payPlatform.toString(), payInfo.isGiftCard);
            finish();
        }
    }

    @Override
    public void noticeErrorMsg(String errorMsg) {
        // The context comes from the proxy factory, not from this activity.
        Context context = ProxyFactory.getProxy().getContext();
        // A server message clears isPayFailed. An empty one shows the generic failure, tracks the
        // failure page and sets isPayFailed, which switches click tracking to page type
        // TYPE_PAY_FAILED.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(context, errorMsg, false);
            isPayFailed = false;
        } else {
            ToastUtils.showToast(context, R.string.biz_pay_payment_payfail, false);
            ZZActivityViewScreenUtils.trackActivityOrFragment(this, "支付失败页面");
            isPayFailed = true;
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The keys here must match those written in onZZSaveInstanceState. A missing key
            // leaves the field null, and initData then rebuilds it.
            payInfo = savedInstanceState.getParcelable("payInfo");
            datas = savedInstanceState.getParcelableArrayList("datas");
        }
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        if (payInfo != null) {
            outState.putParcelable("payInfo", payInfo);
        }
        if (datas != null) {
            outState.putParcelableArrayList("datas", datas);
        }
    }

    /**
     * Row clicks arrive tagged with the row layout and the clicked child view id. Payment-select
     * rows are handled below. On header rows, only the two failure-contact views react.
     */
    @Override
    public void onItemClickListener(int position, int layoutId, int actionId, View view) {
        if (layoutId == R.layout.biz_pay_item_payment_select) {
            handlePaymentSelectItemClickListener(position, actionId);
        } else if (layoutId == R.layout.biz_pay_item_payment_header) {
            if (actionId == R.id.biz_pay_payment_header_ll_fail_call_layout) {
                // Dials a fixed service number, then records the click under the failure page
                // type.
                IntentUtils.dial("400-000-0000", this);
                trackClick(ZZSenorClickType.TYPE_PAY_FAILED, "客服电话");
            } else if (actionId == R.id.biz_pay_payment_header_ll_fail_contact_layout) {
                ZZUIBusDispatcher.gotoContactPage(this);
                trackClick(ZZSenorClickType.TYPE_PAY_FAILED, "在线客服");
            }
        }
    }

    /**
     * Two child views get their own handling: the remark text opens the bank list, and the Huabei
     * area opens the installment picker. A click anywhere else on the row selects that row as the
     * payment method.
     */
    private void handlePaymentSelectItemClickListener(int position, int actionId) {
        if (actionId == R.id.biz_pay_payment_select_tv_remark) {
            handleLookBankListClickListener();
        } else if (actionId == R.id.biz_pay_payment_select_rl_huabei) {
            handleHuaBeiClickListener();
        } else {
            handleSelectPaymentClickListener(position);
        }
    }

    private void handleLookBankListClickListener() {
        if (payInfo != null) {
            BankListFragment fragment = BankListFragment.newInstance(payInfo);
            fragment.setPresenter(BankListPresenter.newInstance(payInfo));
            // This and the other isFinishing checks before showAllowingStateLoss keep dialogs off
            // a closing screen. Showing with state loss still works after the state is saved.
            if (!isFinishing()) {
                fragment.showAllowingStateLoss(getSupportFragmentManager(), "BankListFragmentDialog");
            }
        }
    }

    /**
     * Keeps a single selection. Every row is cleared, then the row at position is marked. The row
     * is read through the adapter, which holds this same datas list.
     */
    private void handleSelectPaymentClickListener(int position) {
        if (adapter != null && datas != null) {
            for (PaymentWrapper wrapper : datas) {
                PaymentSelect wrapperSelect = wrapper.getPaymentSelect();
                if (wrapperSelect != null) {
                    wrapperSelect.selected = false;
                }
            }
            PaymentWrapper paymentItem = adapter.getItem(position);
            PaymentSelect select = paymentItem.getPaymentSelect();
            if (select != null) {
                select.selected = true;
                if (payInfo != null) {
                    payInfo.payPlatform = select.payPlatform;
                    // Example: an ALIPAY row whose icon is the Huabei drawable sets isHuabei true.
                    // A plain ALIPAY row sets it false, so the choice of installment payment
                    // tracks the selected row.
                    if (payInfo.payPlatform == PayPlatform.ALIPAY && select.icon == R.drawable.biz_pay_btn_huabei) {
                        payInfo.isHuabei = true;
                    } else {
                        payInfo.isHuabei = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /************************************************* callback ***********************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unchanged to the presenter.
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    /************************************************* click ***********************************************/
    @Override
    public void onBackPressed() {
        onBackDialogShow();
        trackClick(ZZSenorClickType.TYPE_PAY_FAILED, "返回");
    }

    @Override
    public void onClick(View v) {
        // Wrapped by the GrowingIO call here and the Sensors Data call at the end, so every click
        // goes through both analytics tools whichever branch runs.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The select-state and fail-state action bars both start payment with the current payInfo.
        if (id == R.id.biz_pay_payment_action_select_root || id == R.id.biz_pay_payment_action_fail_root) {
            getPresenter().startPay();
            // Before a failure clicks count as page TYPE_PAY, after one as TYPE_PAY_FAILED.
            trackClick(!isPayFailed ? ZZSenorClickType.TYPE_PAY : ZZSenorClickType.TYPE_PAY_FAILED, "立即支付");
        } else if (id == R.id.biz_pay_payment_action_select_iv_contact) {
            ZZUIBusDispatcher.gotoContactPage(this);
            trackClick(!isPayFailed ? ZZSenorClickType.TYPE_PAY : ZZSenorClickType.TYPE_PAY_FAILED, "客服");
        } else if (id == R.id.biz_pay_payment_action_success_tv_lookorder) {
            gotoOrderListOrCoupon();
        } else if (id == R.id.biz_resource_iv_back) {
            onBackDialogShow();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void trackClick(int pageType, String actionName) {
        ZZActivityViewScreenUtils.trackGoodsDetailClick(this, pageType, actionName);
    }

    /**
     * No previous activity means finish. A pending-payment order list behind us means finishing
     * returns to it. Otherwise the pending list (type ORDER_TYPE_NOPAY) is opened and this screen
     * closes 100 ms later.
     */
    private void onBackPress() {
        Activity previousActivity = AppManager.getAppManager().getPreviousActivity();
        if (previousActivity == null) {
            finish();
        } else {
            // The previous screen's router_url tells which page is underneath.
            String stringExtra = previousActivity.getIntent().getStringExtra("router_url");
            if (isOrderNoPayList(previousActivity, stringExtra)) {
                finish();
            } else {
                //去待支付列表
                ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_NOPAY);
                // When the screen underneath is the buy-confirm page, that page is also closed 100
                // ms after the pending list opens, so going back later does not return to it.
                if ("activity://biz_order/buyconfirm".equals(stringExtra)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            previousActivity.finish();
                        }
                    }, 100);
                }
                deplayFinish();
            }
        }
    }

    /**
     * Detects a pending-payment list in two forms: the native order list, or a web page whose URL
     * path is "/order/" or "/order/100". For example, a path of "/order/1" does not match.
     */
    private boolean isOrderNoPayList(Activity previousActivity, String router) {
        if ("activity://biz_order/orderlist".equals(router)) {
            Intent intent = previousActivity.getIntent();
            // A missing type defaults to ORDER_TYPE_NOPAY, so it counts as the pending list.
            int type = intent.getIntExtra("type", OrderExtConstants.ORDER_TYPE_NOPAY);
            if (type == OrderExtConstants.ORDER_TYPE_NOPAY) {//待支付
                return true;
            }
        } else if ("activity://biz_wap/wap".equals(router)) {
            Intent intent = previousActivity.getIntent();
            // A missing or unparsable url falls through to false.
            String url = intent.getStringExtra("url");
            if (url != null) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String path = uri.getPath();
                    if ("/order/".equals(path) || "/order/100".equals(path)) {//待支付
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void onBackDialogShow() {
        ZZAlertDialog dialog = ZZAlertDialog.newInstance(
                getString(R.string.biz_pay_payment_dialog_back_title),
                getString(R.string.biz_pay_payment_dialog_back_info),
                getString(R.string.biz_pay_payment_dialog_back_pay_continue),
                getString(R.string.biz_pay_payment_dialog_back_pay_close),
                new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int which, Object extra) {
                        // BUTTON_CANCEL gives up and leaves the screen. BUTTON_CONFIRM only records
                        // the choice and the dialog closes.
                        if (which == ZZAlertDialog.BUTTON_CANCEL) {
                            onBackPress();
                            trackClick(ZZSenorClickType.TYPE_PAY_FAILED, "确认放弃");
                        } else if (which == ZZAlertDialog.BUTTON_CONFIRM) {
                            trackClick(ZZSenorClickType.TYPE_PAY_FAILED, "继续支付");
                        }
                    }
                });
        // The dialog is only built and shown while the screen is not finishing. It is tagged
        // "payment_activity".
        if (!isFinishing()) {
            dialog.showAllowingStateLoss(getSupportFragmentManager(), "payment_activity");
        }
    }

    /**
     * Finishing 100 ms later gives the order-list screen just started time to come up. The Handler
     * posts on the calling thread's looper.
     */
    private void deplayFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * Presell goes to coupons. Paid opens order list ORDER_TYPE_PAYED and finishes. Unpaid with
     * foreShowOrder opens list ORDER_TYPE_NOPAY and stays. Otherwise it only finishes. A null
     * payInfo does nothing.
     */
    private void gotoOrderListOrCoupon() {
        if (payInfo != null) {
            if (payInfo.isPresell) {
                ZZUIBusDispatcher.gotoCoupon();
            } else {
                // The foreShowOrder-only case opens the pending list but keeps this screen open.
                // Only a successful payment both navigates and finishes.
                if (payInfo.paySuccess || payInfo.foreShowOrder) {
                    if (payInfo.paySuccess) {
                        ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_PAYED);
                    } else {
                        ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_NOPAY);
                    }

                    if (payInfo.paySuccess) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Called by the presenter. It opens the QR-code payment dialog, with its presenter built from
     * the same payInfo. A null payInfo does nothing.
     */
    @Override
    public void gotoQRCodePayFragment() {
        if (payInfo == null) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.w("微信未安装或不可用，跳转到扫码支付页面");
        }
        QRCodePayFragment fragment = QRCodePayFragment.newInstance(payInfo);
        fragment.setPresenter(QRCodePayPresenter.newInstance(payInfo));
        if (!isFinishing()) {
            fragment.showAllowingStateLoss(getSupportFragmentManager(), "QRCodePayFragmentDialog");
        }
    }

    /**
     * Does nothing without installment options. Before showing the picker, it sets every option to
     * the single-column select layout and marks the last one noLine. The list goes under the
     * "data" key, and the cast requires it to be an ArrayList at runtime.
     */
    private void handleHuaBeiClickListener() {
        if (payInfo != null && payInfo.huabeiInfos != null && payInfo.huabeiInfos.size() > 0) {
            if (!isFinishing()) {
                HuabeiInstallmentFragment dialog = new HuabeiInstallmentFragment();
                Bundle args = new Bundle();
                for (HuabeiInfo huabeiInfo : payInfo.huabeiInfos) {
                    huabeiInfo.option.itemType(R.layout.biz_pay_item_huabeiinstallment_select).maxColumn(1);
                }
                payInfo.huabeiInfos.get(payInfo.huabeiInfos.size() - 1).noLine = true;
                args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) payInfo.huabeiInfos);
                dialog.setArguments(args);
                dialog.showAllowingStateLoss(getSupportFragmentManager(), "HuabeiInstallmentFragment");
            }
        }
    }

    /**
     * Delivered by EventBus after registration in onCreate. event.position is an index into
     * payInfo.huabeiInfos.
     */
    @Subscribe
    public void onReceiveHuabeiEvent(HuabeiEvent event) {
        if (payInfo != null && payInfo.huabeiInfos != null) {
            // Example: with three options and position 1, only the second option stays selected. A
            // position outside the list clears all of them.
            int i = 0;
            for (HuabeiInfo huabeiInfo : payInfo.huabeiInfos) {
                if (i == event.position) {
                    huabeiInfo.selected = true;
                } else {
                    huabeiInfo.selected = false;
                }
                i++;
            }
        }
        if (datas != null) {
            if (payInfo != null) {
                // Picking an installment makes Alipay with Huabei the payment method. Any row with
                // Huabei options becomes selected and all other rows are cleared.
                payInfo.payPlatform = PayPlatform.ALIPAY;
                payInfo.isHuabei = true;
            }
            for (PaymentWrapper wrapper : datas) {
                PaymentSelect paymentSelect = wrapper.getPaymentSelect();
                if (paymentSelect != null) {
                    if (paymentSelect.huabeiInfos != null && paymentSelect.huabeiInfos.size() > 0) {
                        paymentSelect.selected = true;
                    } else {
                        paymentSelect.selected = false;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the presenter with the queried installment options. An empty or null list changes
     * nothing. Otherwise payInfo keeps the options and tint, and a Huabei row is added to the
     * list.
     */
    @Override
    public void handleHuabeiInfo(List<HuabeiInfo> infos, String huabeiTint) {
        if (infos != null && infos.size() > 0) {
            if (payInfo != null) {
                payInfo.huabeiInfos = infos;
                payInfo.huabeiTint = huabeiTint;
            }
            PaymentWrapper huabeiWrapper = PaymentReformer.createHuabei(infos, huabeiTint, false);
            if (datas != null) {
                // Example: with five rows, the Huabei row goes in at index 3, after the first
                // three. With three rows, add(3) appends it, and with fewer it is appended too.
                if (datas.size() > 2) {
                    datas.add(3, huabeiWrapper);
                } else {
                    datas.add(huabeiWrapper);
                }
                // Whichever row now ends the list gets noLine set, so the last row always carries
                // the flag.
                PaymentSelect select = datas.get(datas.size() - 1).getPaymentSelect();
                if (select != null) {
                    select.noLine = true;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
