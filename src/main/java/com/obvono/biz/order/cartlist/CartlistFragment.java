/*
 * Shows the shopping cart as a list driven by a presenter: initData builds the adapter over
 * allDatas and starts the first load, onDidCompleted and onCartChanged then set up the nav bar and
 * the bottom summary bar, and each row click is routed by layout id and view id to a presenter
 * call or a navigation. Edit mode is not stored in a field; it is read back from the nav bar's
 * right-hand text, which editClick swaps. EventBus subscribers, registered only while the view
 * exists, reload the list, and isRequestList keeps them from starting a second load while one is
 * pending. Promotion groups expand and collapse by editing allDatas directly, with isCosmoOperting
 * blocking new toggles until a delayed full refresh has run.
 */
package com.obvono.biz.order.cartlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.buyconfirm.event.CartlistReloadEvent;
import com.obvono.biz.order.buyconfirm.event.SkuSelectChangeEvent;
import com.obvono.biz.order.cartlist.entity.Cart;
import com.obvono.biz.order.cartlist.entity.CartCosmo;
import com.obvono.biz.order.cartlist.entity.CartCosmoBottom;
import com.obvono.biz.order.cartlist.entity.CartItem;
import com.obvono.biz.order.cartlist.entity.CartSuite;
import com.obvono.biz.order.cartlist.entity.CartWrapper;
import com.obvono.biz.order.cartlist.viewholder.CartlistGroup;
import com.obvono.biz.order.cartlist.widget.CartlistBottomView;
import com.obvono.biz.order.cartlist.widget.CartlistCouponDialog;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.common.constant.OrderInnerConstants;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmParams;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.entity.WapDialogInfo;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.imagedialog.ImageDialog;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.widget.action.BottomAction;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.itemanim.animation.CustomDefaultItemAnimator;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.sdk.bus.entity.LogoutCompletedPreEvent;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.sdk.network.ZZToastUtils;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车列表主界面
 */
public class CartlistFragment extends ZZBaseSmartRefreshFragment<CartWrapper, CartlistContact.Presenter>
        implements CartlistContact.View, ZZItemClickListener, ZZAlertDialog.Callback {


//=======================================
// Constants
//=======================================
    private static final String ALERT_TAG_DEL_GOODS = "DelGoodsAlert";


//=======================================
// Widgets
//=======================================
    private CartlistBottomView bottomAction;


//=======================================
// Private Fields
//=======================================

    //标记是否请求了列表数据，防止多次重复请求。
    private boolean isRequestList = true;
    /**
     * Latest cart summary from onCartChanged, null until the first one arrives; the bottom bar,
     * the coupon dialog, the order button and the promotion alert all read it.
     */
    private Cart cart;
    /**
     * Pending reload event set by onSkuSelectChangeEvent; onCartChanged posts it once, when the
     * next non-null cart arrives, and then clears it.
     */
    private CartlistReloadEvent cartListReloadEvent;

    /**
     * Reacts only to the nav bar's right text, and only once allDatas exists. Swapping that text
     * is what switches edit mode, because isEdit reads the text back. Each row's user check state
     * is reset and the cart's user selection counters are cleared, so picks made in one mode do
     * not carry into the other.
     */
    private View.OnClickListener editClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (ZZNavBarView.isRightTextViewClick(v.getId()) && allDatas != null) {
                // Computed before the text swap below, so this value is the mode being entered,
                // not the one being left.
                boolean isEdit = !isEdit();
                if (isEdit) {
                    navBarView.rightText(R.string.biz_order_cartlist_btn_completed);
                } else {
                    navBarView.rightText(R.string.biz_order_cartlist_btn_edit);
                }
                // The new mode is passed to each row so it can reset its check state for that
                // mode.
                for (CartWrapper wrapper : allDatas) {
                    wrapper.resetUserChecked(isEdit);
                }
                if (cart != null) {
                    cart.userChecked = false;
                    cart.userCheckedCount = 0;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (bottomAction != null) {
                    bottomAction.bindData(cart, isEdit);
                }
            }
            // Tracking runs for every click on the nav bar, whether or not it was the right text.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Bottom bar tags are 0 for select all, 1 for price detail and 2 for delete or order; any
     * other tag is ignored.
     */
    private BottomAction.BottomActionClickListener bottomActionListener = new BottomAction.BottomActionClickListener() {
        @Override
        public void onBottomActionClick(int tag) {
            switch (tag) {
                case 0:
                    //全选
                    getPresenter().allSelectedClick(isEdit());
                    // After the presenter handles select all, the bar is rebound at once from the
                    // cart held here.
                    if (bottomAction != null) {
                        bottomAction.bindData(cart, isEdit());
                    }
                    break;
                case 1:
                    //价格明细
                    if (!isEdit()) {
                        // Price detail has no effect in edit mode.
                        showCartPriceCouponDialog();
                    }
                    break;
                case 2:
                    //编辑状态下删除，否则下单
                    if (isEdit()) {
                        // Deletion does not run here; it waits for confirmation in
                        // onAlertDialogButtonClick.
                        deleteGoods();
                    } else {
                        // Checks the selection and asks the presenter to verify the order, with
                        // the result arriving in onCanBuyDone.
                        handleGotoOrderEditClick();
                        trackClick("下单");
                    }
                    break;
            }
        }
    };

//=======================================
// Transient
//=======================================

    private final Handler handler = new Handler();

    //标记促销操作状态
    private boolean isCosmoOperting = false;


//=======================================
// LifeCycle
//=======================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册
        EventBus.getDefault().register(this);
        // Registration here pairs with the unregister in onDestroyView, so the subscribers below
        // run only while the view exists.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Must stay paired with the register call in onCreateView; a second register on the same
        // instance would make EventBus throw.
        super.onDestroyView();
        //取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing is saved or restored; after recreation, initData loads the list again from the
     * network.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

//=======================================
// UI Initialization
//=======================================

    @Override
    public void initView() {
        // These flags are assigned before super.initView() runs.
        supportLazy = false;
        showNavbar = true;
        super.initView();

        // The same uuid is later put in BuyConfirmParams.target and compared against
        // HybridEvent.sourceEventId to skip events this page sent itself.
        getPresenter().setUuid(uuid);
        // Change animations are turned off, so rows redrawn through notify calls do not
        // cross-fade.
        recyclerView.setItemAnimator(new CustomDefaultItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The nav bar is built first; initBottomView then needs getView() to be non-null, so
        // initView must run after the view is created.
        initNavBarView();
        initBottomView();
    }

    @Override
    public void initData(Bundle args) {
        // The adapter has to exist before fetchListData so that results have a list to render
        // into.
        setAdapter();
        //第一次进入购物车时自动加载
        fetchListData();
    }

    /**
     * Each row of itemLays pairs an item layout with 1; CartlistGroup renders those cart layouts,
     * and the group from itemBridge renders the recommended goods.
     */
    private void setAdapter() {

        //定义Item的布局
        int[][] itemLays = new int[][]{
                {R.layout.biz_order_item_cartlist_header, 1},        //组合购头部
                {R.layout.biz_order_item_cartlist_goods, 1},         //商品
                {R.layout.biz_order_item_cartlist_title, 1},         //标题
                {R.layout.biz_order_item_cartlist_cosmo_header, 1},  //促销头部
                {R.layout.biz_order_item_cartlist_cosmo_container, 1},//促销信息
                {R.layout.biz_order_item_cartlist_cosmo_bottom, 1},   //促销底部
                {R.layout.biz_order_item_cartlist_coupon, 1},         //优惠券
                {R.layout.biz_order_item_cartlist_recheader, 1},      //推荐列表的header
        };

        // Clicks from both groups come back through this fragment's onItemClickListener, because
        // the adapter is given this as its listener.
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{
                new CartlistGroup(itemLays),
                GlobalConstants.itemBridge.getGoodsListGroup()
        };
        // The adapter is built on allDatas itself, so gotoUp and gotoDown edit that list directly
        // and must follow each edit with a notify call.
        adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, itemGroups);
        //关闭局部刷新时的变化动画
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // The instanceof test already rules out null.
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.setAdapter(adapter);
        // The item decoration is given the adapter.
        recyclerView.addItemDecoration(new CartlistItemDirection(adapter));

    }


    /**
     * The right text starts as the edit label, so isEdit starts false. A titleOnly argument hides
     * the back button; when it is missing, the back button stays visible.
     */
    private void initNavBarView() {
        Bundle bundle = getArguments();
        boolean titleOnly = false;
        if (bundle != null) {
            titleOnly = bundle.getBoolean("titleOnly", false);
        }
        navBarView.initViewWithType((byte) 5)
                .title(R.string.biz_order_cartlist_title)
                .rightText(R.string.biz_order_cartlist_btn_edit)
                .setBottomDividerShowStatus(true)
                .attachActivity(getContainerActivity())
                .setOnClickListener(editClick);
        if (titleOnly) {
            navBarView.setBackVisibility(View.INVISIBLE);
        }
    }


    /**
     * Returns true whenever the right text differs from the edit label, which covers the completed
     * label and a null text. For example, right after editClick sets the completed label, this
     * returns true.
     */
    @Override
    public boolean isEdit() {
        String rightText = navBarView.getRightText();
        // The label is read through ProxyFactory's context, so this comparison works even without
        // an attached activity.
        return !ProxyFactory.getContext().getString(R.string.biz_order_cartlist_btn_edit).equals(rightText);
    }

//=======================================
// Network Access
//=======================================

    private void fetchListData() {
        // Set before the request and cleared in onDidCompleted; the event handlers check it so
        // they do not stack a second load on top.
        isRequestList = true;
        //加载数据
        getPresenter().fetchListData(ZZRefreshType.Loading);
    }

    /**
     * Runs after each list load, whatever its refresh type or outcome.
     */
    @Override
    public void onDidCompleted(ZZNetErrorType netError, ZZRefreshType refreshType, List<CartWrapper> datas, List<CartWrapper> cacheDatas, int allDataSize) {
        // The base handling runs before the checks below read errorView.
        super.onDidCompleted(netError, refreshType, datas, cacheDatas, allDataSize);
        // Cleared on every completion, success or error, so the next event can trigger a load.
        isRequestList = false;

        // Only a pull-to-refresh also refetches the unread message count; Loading requests do not.
        if (ZZRefreshType.Refresh == refreshType) {
            if (LogUtils.DEBUG) {
                LogUtils.d("购物车下拉刷新成功后，重新查询未读消息数量");
            }
            //下拉刷新成功后，重新查询未读消息数量
            StartAdHandler.getInstance().fetchAppUnReadData();
        }

        // True only when the batch is non-empty and its first row is the recommendation header; a
        // null or empty batch gives false.
        boolean isRecheader = datas != null && datas.size() > 0 && datas.get(0).option.getItemType() == R.layout.biz_order_item_cartlist_recheader;

        // The edit button and the bottom bar are shown only when the error view is hidden and the
        // list does not start with the recommendation header.
        if (errorView.getVisibility() != View.VISIBLE && !isRecheader) {
            navBarView.setRightTextViewVisibility(View.VISIBLE);
            bottomAction.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomAction, View.VISIBLE);
        } else {
            navBarView.setRightTextViewVisibility(View.INVISIBLE);
            // The bar is rebound before it is hidden, so it holds current values when it is shown
            // again.
            bottomAction.bindData(cart, isEdit());
            bottomAction.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bottomAction, View.INVISIBLE);
            if (isRecheader) {
                // Resetting the text to the edit label leaves edit mode, since isEdit reads that
                // text.
                navBarView.rightText(R.string.biz_order_cartlist_btn_edit);
            }
        }

        //首项为推荐列表头部时隐藏导航栏底部分割线
        if (isRecheader) {
            // The divider is hidden only while the recommendation header is the first row.
            navBarView.setBottomDividerShowStatus(false);
        } else {
            navBarView.setBottomDividerShowStatus(true);
        }
    }

    /**
     * 初始化底部金额栏
     */
    private void initBottomView() {
        // Needs the created view; the bar is added to the base layout's root and pinned to its
        // bottom.
        RelativeLayout rootView = getView().findViewById(R.id.biz_resource_refresh_root);
        bottomAction = new CartlistBottomView(getContainerActivity());
        // Stays hidden until onDidCompleted decides to show it.
        bottomAction.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(bottomAction, View.INVISIBLE);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(bottomAction, bottomParams);
        // All bar clicks go through bottomActionListener.
        bottomAction.setClickListener(bottomActionListener);
    }

//=======================================
// User Interaction
//=======================================

    /**
     * 上报点击事件
     *
     * @param btn
     */
    private void trackClick(String btn) {
        // Reports the button label under the cart-list click type.
        ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_CART_LIST, btn);
    }

    /**
     * Shows a dialog only when the cart has at least one promotion entry and the activity is not
     * finishing; showAllowingStateLoss lets it show even after state has been saved.
     */
    private void showCartPriceCouponDialog() {
        if (cart != null && cart.cartPromotion != null && cart.cartPromotion.length > 0) {
            CartlistCouponDialog couponDialog = CartlistCouponDialog.newInstance(cart.cartPromotion);
            AppCompatActivity activity = getContainerActivity();
            if (activity != null && !activity.isFinishing()) {
                couponDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "CartlistCouponDialog_Cart");
            }
        }
    }


    private void handleGotoOrderEditClick() {
        // Three cases: with at least one item selected, the presenter checks whether the order can
        // go ahead; with rows but nothing selected, a not-selected toast appears; with no rows, an
        // empty-cart toast appears.
        if (cart != null && cart.selectCount > 0) {
            getPresenter().canBuy();
        } else if (allDatas.size() > 0) {
            ToastUtils.showToast(getContainerActivity(), R.string.biz_order_cartlist_goods_unselected, false);
        } else {
            ToastUtils.showToast(getContainerActivity(), R.string.biz_order_cartlist_goods_null, false);
        }
    }


    /**
     * On success with canBuy, login is checked again before opening order confirm. On success
     * without canBuy, the list reloads to show the server's current state. On failure, the reason
     * is shown only if it is non-empty.
     */
    @Override
    public void onCanBuyDone(ZZNetErrorType netError, boolean canBuy, String reason) {
        if (netError == ZZNetErrorType.Success) {
            if (canBuy) {
                //需要再次判断
                if (!ProxyFactory.getAccountManager().isLogged()) {
                    // Without a login, this goes to the login flow and not to order confirm.
                    ZZUIBusDispatcher.gotoLoginGroup();
                } else {
                    //跳转到订单确认页
                    ZZUIBusDispatcher.gotoTarget("activity://biz_order/orderconfirm");
                }
            } else {
                //刷新列表
                getPresenter().fetchListData(ZZRefreshType.Loading);
            }
        } else {
            if (StringUtils.isNotEmpty(reason)) {
                ToastUtils.showToast(getContainerActivity(), reason, false);
            }
        }
    }

    /**
     * 点击每个Item的回调，通过viewId进行区分
     *
     * @param position 点击的Item位置
     * @param viewType 当前Item的布局ID
     * @param viewId   点击的区域ID
     * @param data     被点击的视图
     */
    @Override
    public void onItemClickListener(int position, int viewType, int viewId, View data) {
        //按不同布局进行区分
        if (viewType == R.layout.biz_order_item_cartlist_header) {
            // Header rows belong to a suite; their check box selects the row and the minus and
            // plus buttons change the count at this position.
            if (viewId == R.id.biz_order_cartlist_header_select_iv) {
                singleSelectedClick(position, false);
            } else if (viewId == R.id.biz_order_cartlist_header_minus_iv) {
                getPresenter().modifyNum(position, false);
            } else if (viewId == R.id.biz_order_cartlist_header_plus_iv) {
                getPresenter().modifyNum(position, true);
            }
        } else if (viewType == R.layout.biz_order_item_cartlist_goods) {
            // The row body opens goods detail, but gotoGoodsDetail does nothing in edit mode.
            if (viewId == R.id.biz_order_cartlist_goods_root) {
                gotoGoodsDetail(position);
            } else if (viewId == R.id.biz_order_cartlist_goods_iv_cb) {
                singleSelectedClick(position, false);
            } else if (viewId == R.id.biz_order_cartlist_goods_minus_iv) {
                getPresenter().modifyNum(position, false);
            } else if (viewId == R.id.biz_order_cartlist_goods_plus_iv) {
                getPresenter().modifyNum(position, true);
            } else if (viewId == R.id.biz_order_cartlist_goods_sku_vg) {
                //编辑SKU，组合购中的商品取所在组合的数量
                int amount = 0;
                // The row and the suite search below both read the adapter's list.
                List<CartWrapper> list = adapter.getDataList();
                CartWrapper wrapper = CollectionsUtil.getItem(list, position);
                if (wrapper != null) {
                    CartItem item = wrapper.getCartItem();
                    // A null item also falls into the else branch, so a row with no CartItem
                    // searches upward for a suite header as well.
                    if (item != null && item.isSuite == false) {
                        amount = item.amount;
                    } else {
                        //向上寻找组合购头部
                        if (CollectionsUtil.isNotEmpty(list)) {
                            // Suite goods take the quantity of their suite. The walk goes upward
                            // to the nearest header row that carries a CartSuite, and the loop
                            // includes index 0. If no header is found, amount stays 0.
                            for (int i = position; i >= 0; i--) {
                                CartWrapper rowWrapper = CollectionsUtil.getItem(list, i);
                                if (rowWrapper != null) {
                                    // Only header rows count, and a header without a CartSuite is
                                    // skipped. For example, with a suite header at 3 and goods at
                                    // 5, the loop checks 5, 4 and 3 and takes the suite's amount.
                                    if (R.layout.biz_order_item_cartlist_header == rowWrapper.option.getItemType()) {
                                        CartSuite suite = rowWrapper.getCartSuite();
                                        if (suite != null) {
                                            amount = suite.amount;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Called even when amount is still 0 because no quantity was found.
                getPresenter().requestBuyConfirmData(amount, position);
            }
        } else if (viewType == R.layout.biz_order_item_cartlist_cosmo_container) {
            // Tapping the row body opens the promotion only outside edit mode, while the
            // SKU-modify text opens it in either mode.
            if (viewId == R.id.biz_order_cartlist_cosmo_container_root) {
                if (!isEdit()) {
                    gotoCosmo(position);
                }
            } else if (viewId == R.id.biz_order_cartlist_cosmo_container_cb_iv) {
                singleSelectedClick(position, false);
            } else if (viewId == R.id.biz_order_cartlist_cosmo_container_minus_iv) {
                getPresenter().modifyNum(position, false);
            } else if (viewId == R.id.biz_order_cartlist_cosmo_container_plus_iv) {
                getPresenter().modifyNum(position, true);
            } else if (viewId == R.id.biz_order_cartlist_cosmo_container_skumodify_tv) {
                gotoCosmo(position);
            }
        } else if (viewType == R.layout.biz_order_item_cartlist_cosmo_bottom) {
            //促销底部，展开或收起
            handleCosmoBottomClick(position);
        } else if (viewType == R.layout.biz_order_item_cartlist_cosmo_header) {
            //促销头部选择框
            if (viewId == R.id.biz_order_cartlist_cosmo_header_cb_iv) {
                // True marks this as the promotion header's box, so the presenter can tell it from
                // a row box.
                singleSelectedClick(position, true);
            }
        }
    }

    /**
     * 打开促销Wap
     *
     * @param position
     */
    private void gotoCosmo(int position) {
        // A cart-level alert takes priority: a page url first, then an image by md5. Only when the
        // cart has neither is the clicked row's mirrorId sent to the presenter, whose answer comes
        // back in onGetPlanIdDone. The position is used only in that last case.
        if (cart != null && cart.cosmoAlerts != null && (StringUtils.isNotEmpty(cart.cosmoAlerts.url) || StringUtils.isNotEmpty(cart.cosmoAlerts.md5))) {
            if (StringUtils.isNotEmpty(cart.cosmoAlerts.url)) {
                //服务器控制的Wap页面
                WapDialogInfo dialogInfo = new WapDialogInfo(cart.cosmoAlerts.url, cart.cosmoAlerts.width, cart.cosmoAlerts.height
                        , Gravity.CENTER, true, true);
                // Keeps an 80dp margin on each side of the dialog.
                dialogInfo.marginHorizontal = DevicesUtils.dip2px(ProxyFactory.getContext(), 80.0F);
                // Looked up through the fragment bus; if no dialog is returned, nothing is shown.
                ZZDialogFragment dialog = ZZFragmentBus.getDialogFragment("fragment://biz_wap/dialog_wap");
                if (dialog != null && !getContainerActivity().isFinishing()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("dialogUrlModel", dialogInfo);
                    dialog.setArguments(bundle);
                    dialog.showAllowingStateLoss(getContainerActivity().getSupportFragmentManager(), "cosmo_wap_alert");
                }
            } else if (StringUtils.isNotEmpty(cart.cosmoAlerts.md5)) {
                //图片弹窗
                if (!getContainerActivity().isFinishing()) {
                    // The image dialog gets the alert's own width and height.
                    ImageDialog.newInstance(cart.cosmoAlerts.md5, cart.cosmoAlerts.width, cart.cosmoAlerts.height)
                            .showAllowingStateLoss(getContainerActivity().getSupportFragmentManager(), "cosmoAlerts");
                }
            }
        } else if (adapter != null) {
            //获取点击的促销条目
            CartWrapper wrapper = adapter.getItem(position);
            // Only a row with a CartCosmo and a non-empty mirrorId triggers the plan id request.
            if (wrapper != null) {
                CartCosmo cartCosmo = wrapper.getCartCosmo();
                if (cartCosmo != null && StringUtils.isNotEmpty(cartCosmo.mirrorId)) {
                    getPresenter().getCosmoPlanId(cartCosmo.mirrorId);
                }
            }
        }
    }

    @Override
    public void onGetPlanIdDone(String planId) {
        // An empty plan id means nothing opens; otherwise the id is added to the promotion path
        // and opened as a web page.
        if (StringUtils.isNotEmpty(planId)) {
            String url = OrderApi.getWapUrl("/cosmo?planId=", planId);
            ZZUIBusDispatcher.gotoWapPage(null, url);
        }
    }

    /**
     * 跳转到商品详情
     *
     * @param position
     */
    private void gotoGoodsDetail(int position) {
        // Opens detail only outside edit mode, for a non-promotion item with a non-empty item id;
        // "5" is passed as the last argument.
        if (adapter != null) {
            if (!isEdit()) {
                CartWrapper wrapper = adapter.getItem(position);
                if (wrapper != null) {
                    CartItem item = wrapper.getCartItem();
                    if (item != null) {
                        if (!item.isCosmo) {
                            if (StringUtils.isNotEmpty(item.item)) {
                                //跳转到商品详情里
                                ZZUIBusDispatcher.gotoGoodsDetail(item.item, Long.valueOf(item.sku), item.title, "5");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 选择框点击
     *
     * @param position      点击位置
     * @param isRefreshHead 是否为促销头部的选择框
     */
    private void singleSelectedClick(int position, boolean isRefreshHead) {
        // Edit mode is read once and used for both calls; the bar is rebound here only in edit
        // mode.
        boolean isEdit = isEdit();
        getPresenter().singleSelectedClick(isEdit, position, isRefreshHead);
        if (isEdit && bottomAction != null) {
            bottomAction.bindData(cart, isEdit);
        }
    }

    /**
     * 跳转本地购买页结果回调
     *
     * @param item
     * @param skuMap
     * @param skuShowImg
     */
    @Override
    public void onRequestBuyConfirmDataDone(Item item, HashMap<String, Sku> skuMap, ArrayList<SkuImg> skuShowImg) {
        // Nothing opens unless both item and skuMap are present.
        if (item != null && skuMap != null) {
            //跳转到本地购买界面
            Intent intent = new Intent(getContainerActivity(), BuyConfirmActivity.class);
            intent.putExtra("entityType", "cart");
            intent.putExtra("headerSkuShowImgs", skuShowImg);
            intent.putExtra("router_url", "activity://biz_order/buyconfirm");
            // The parameters travel in a static field, not as intent extras, and each call
            // overwrites them.
            BuyConfirmParams params = new BuyConfirmParams();
            // Carries this fragment's uuid, the same value used to recognise this page's own
            // events.
            params.target = uuid;
            params.item = item;
            params.skuMap = skuMap;
            OrderInnerConstants.buyConfirmParams = params;
            startActivity(intent);
        }
    }

    /**
     * 促销底部点击，展开或收起
     *
     * @param position
     */
    private void handleCosmoBottomClick(int position) {
        // A tap is ignored when the group has no children, allDatas is null, or a toggle is
        // already running. isUp true means the children are showing, so the tap collapses them;
        // otherwise it expands them. The presenter is told the group id before the list changes
        // here.
        if (adapter != null) {
            final CartWrapper wrapper = adapter.getItem(position);
            if (wrapper != null && wrapper.getCartCosmoBottom() != null) {
                final CartCosmoBottom cosmoWrapper = wrapper.getCartCosmoBottom();
                final List<CartWrapper> children = cosmoWrapper.cartCosmoChildren;
                if (children != null && children.size() > 0 && allDatas != null && !isCosmoOperting) {
                    //已展开则收起并移除子项，否则插入子项展开
                    if (cosmoWrapper.isUp) {
                        getPresenter().removeCosmoUp(cosmoWrapper.id);
                        gotoDown(cosmoWrapper, children, position);
                    } else {
                        getPresenter().addCosmoUp(cosmoWrapper.id);
                        gotoUp(cosmoWrapper, children, position);
                    }
                }
            }
        }
    }

    /**
     * 收起促销子项
     *
     * @param cartCosmo
     * @param children
     * @param position
     */
    private void gotoDown(final CartCosmoBottom cartCosmo, final List<CartWrapper> children, final int position) {
        // The bottom row is at position, its children are just above it, and the header sits above
        // them. For example, with the header at 4, children at 5 to 7 and the bottom row at 8, the
        // list scrolls to 4 and removes three rows starting at 5.
        if (isCosmoOperting) {
            return;
        }
        isCosmoOperting = true;
        //先移动到促销头部，再收起
        int scrollPosition = position - children.size() - 1;
        recyclerView.smoothScrollToPosition(scrollPosition);
        // Several children mean the list waits 500ms for the scroll before removing them; a single
        // child is removed at once.
        if (children.size() == 1) {
            //只有一个条目，不需要延时
            gotoDownAfterScroll(cartCosmo, children, position);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoDownAfterScroll(cartCosmo, children, position);

                }
            }, 500);
        }
    }

    private void gotoDownAfterScroll(final CartCosmoBottom cartCosmo, final List<CartWrapper> children, final int position) {
        // Flipped as the rows are removed, so the next tap on this row expands it.
        cartCosmo.isUp = !cartCosmo.isUp;
        // removeAll matches by equals, removing every matching entry from allDatas.
        allDatas.removeAll(children);
        adapter.notifyItemRangeRemoved(position - children.size(), children.size());
        // The full refresh 500ms later rebinds the rows that shifted up; only then is
        // isCosmoOperting cleared, and taps before that are ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                isCosmoOperting = false;
            }
        }, 500);
    }

    /**
     * 展开促销子项
     *
     * @param cartCosmo
     * @param children
     * @param position
     */
    private void gotoUp(final CartCosmoBottom cartCosmo, final List<CartWrapper> children, final int position) {
        // The children are inserted at the bottom row's index, which pushes the bottom row down.
        // For example, with the bottom row at 5 and three children, the children fill 5 to 7 and
        // the bottom row moves to 8.
        if (isCosmoOperting) {
            return;
        }
        isCosmoOperting = true;
        cartCosmo.isUp = !cartCosmo.isUp;
        allDatas.addAll(position, children);
        adapter.notifyItemRangeInserted(position, children.size());
        // The delayed full refresh rebinds the shifted rows and then reopens toggling.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                isCosmoOperting = false;
            }
        }, 500);
    }

    /**
     * 删除商品
     */
    private void deleteGoods() {
        // The dialog has no message; it carries the tag that onAlertDialogButtonClick checks.
        String title = getString(R.string.biz_order_cartlist_alert_del_title);
        String msg = null;
        String confirm = getString(R.string.biz_order_cartlist_alert_del_confirm);
        String cancel = getString(R.string.biz_order_cartlist_alert_del_cancel);
        ZZAlertDialog dialog = ZZAlertDialog.newInstance(title, msg, confirm, cancel, this);
        dialog.setStringTag(ALERT_TAG_DEL_GOODS);
        if (!getContainerActivity().isFinishing()) {
            // Shown on the child fragment manager, and only while the activity is not finishing.
            dialog.showAllowingStateLoss(getChildFragmentManager(), ALERT_TAG_DEL_GOODS);
        }
    }

    @Override
    public void onAlertDialogButtonClick(String buttonText, int which, Object extData) {
        // Deletion runs only when extData carries the delete-dialog tag and the button is
        // BUTTON_CONFIRM.
        if (ALERT_TAG_DEL_GOODS.equals(extData) && which == ZZAlertDialog.BUTTON_CONFIRM) {
            getPresenter().deleteGoods();
        }
    }

    @Override
    public void notifyDataSetChanged(ZZNetErrorType errorType, String msg) {
        // On success the list is redrawn; on failure the error is shown as a toast.
        if (errorType == ZZNetErrorType.Success) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            ZZToastUtils.showMsg(errorType, msg, null);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws the whole list without checking for errors.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示Total,Price
     */
    @Override
    public void onCartChanged(Cart cart) {
        // A null cart is logged and then ignored, so the previous cart and bar stay in place. A
        // non-null cart replaces the stored one, rebinds the bar, and posts the pending reload
        // event once.
        if (LogUtils.DEBUG) {
            if (cart != null) {
                LogUtils.d("Cart:" + cart.toString());
            } else {
                LogUtils.d("Cart:Null");
            }
        }
        if (cart == null) {
            return;
        }
        this.cart = cart;
        if (bottomAction != null) {
            bottomAction.bindData(cart, isEdit());
        }

        if (cartListReloadEvent != null) {
            EventBus.getDefault().post(cartListReloadEvent);
            cartListReloadEvent = null;
        }
    }

    /**
     * Hybrid事件
     *
     * @param event
     */
    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        // Three cases: a target action for the cart, an order submitted in the app or web cart, or
        // any other event that asks for a cart reload.
        if (event.isTargetAction && event.targetAction != null) {
            ZZHybridTargetAction targetAction = event.targetAction;
            if ("cart".equals(targetAction.target)) {
                // Actions run in order: refresh starts a pull-to-refresh, reload starts a load
                // unless one is pending, and any other action is ignored.
                for (String action : targetAction.actions) {
                    switch (action) {
                        case "refresh":
                            refreshLayout.autoRefresh();
                            break;
                        case "reload":
                            if (!isRequestList) {
                                //只有在没有请求列表时才进行刷新
                                fetchListData();
                            }
                            break;
                    }
                }
            }
        } else if (event.appCartSubmitOderSuccess || event.wapCartSubmitOderSuccess) {
            //App或者Wap购物车提交订单成功服务器侧的购物车会进行更新, 需要刷新
            if (LogUtils.DEBUG) {
                LogUtils.d("其它地方提交订单，App购物车刷新数据");
            }
            // Skipped while a load is pending.
            if (!isRequestList) {
                fetchListData();
            }
        } else {
            // Events this page sent itself carry its uuid and are dropped.
            if (event.sourceEventId == uuid) {
                if (LogUtils.DEBUG) {
                    LogUtils.w("是当前页面自己发出的消息不处理");
                }
                return;
            }
            //其它页面发出的事件，需要刷新购物车数据
            if (event.needReloadCart()) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("其它地方SKU发生变化，App购物车刷新数据");
                }
                // A reload is started only when the event asks for one and no load is pending.
                if (!isRequestList) {
                    fetchListData();
                }
            }
        }
    }

    /**
     * 商品选择的时候触发
     *
     * @param event
     */
    @Subscribe
    public void onSkuSelectChangeEvent(SkuSelectChangeEvent event) {
        // The reload event is kept even when no new fetch starts because one is pending; it is
        // then posted at the next onCartChanged.
        if (event != null) {
            //购物车数据更新后发出重新加载事件
            cartListReloadEvent = new CartlistReloadEvent(event.target);
            if (!isRequestList) {
                fetchListData();
            }
        }
    }

    /**
     * 登录完成
     *
     * @param event
     */
    @Subscribe
    public void onReceiveLoginEvent(LoginCompletedPreEvent event) {
        // Only a successful login triggers this; the list scrolls to the top and then reloads,
        // unless a load is pending.
        if (event != null && event.loginSuccess) {
            if (LogUtils.DEBUG) {
                LogUtils.d("登录成功，需要重新刷新购物车");
            }
            if (!isRequestList) {
                scrollToTop();
                fetchListData();
            }
        }
    }

    /**
     * 退出登录完成
     *
     * @param event
     */
    @Subscribe
    public void onReceiveLogoutEvent(LogoutCompletedPreEvent event) {
        // Every logout event triggers this, with the same scroll to the top and reload as after
        // login.
        if (event != null) {
            if (LogUtils.DEBUG) {
                LogUtils.d("退出登录完成，需要重新刷新购物车");
            }
            if (!isRequestList) {
                scrollToTop();
                fetchListData();
            }
        }
    }

    private void scrollToTop() {
        // Scrolls only when there are rows to scroll to.
        if (recyclerView != null && allDatas != null && allDatas.size() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }


//=======================================
// DataSource
//=======================================

    @Override
    protected int getErrorImage() {
        // The error view shows the empty-cart image.
        return R.drawable.biz_order_cartlist_empty;
    }

    @Override
    protected String getErrorText() {
        // With null, no error text is supplied.
        return null;
    }

    @Override
    public void showLoading() {
        // The circle loader is used when rows are already showing; with null or empty data the
        // other loading style is used. The flag is set before super.showLoading() reads it.
        if (allDatas != null && allDatas.size() > 0) {
            useCircleLoading = true;
        } else {
            useCircleLoading = false;
        }
        super.showLoading();
    }
}
