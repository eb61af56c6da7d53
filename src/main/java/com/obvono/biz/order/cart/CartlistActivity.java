/*
 * Shows the shopping cart as a refreshable list, with a header strip above it and a fixed bottom
 * bar for select-all, checkout and contact. The presenter loads the cart and reports back through
 * onCartChanged and onSkuChanged, which refresh the title, top view and bottom price. User actions
 * are handed to the presenter, and its completion callbacks show a tip and usually reload. An
 * EventBus subscription is held from onCreate to onDestroy: a SKU selection change starts a reload
 * and is re-posted as a SkuSelectedEvent once the new cart arrives.
 */
package com.obvono.biz.order.cart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.buyconfirm.event.SkuSelectChangeEvent;
import com.obvono.biz.order.buyconfirm.event.SkuSelectedEvent;
import com.obvono.biz.order.buyconfirm.entity.Item;
import com.obvono.biz.order.buyconfirm.entity.Sku;
import com.obvono.biz.order.buyconfirm.entity.Suite;
import com.obvono.biz.order.cart.item.CartlistLayoutItem;
import com.obvono.biz.order.cart.entity.Cart;
import com.obvono.biz.order.cart.entity.CartlistWrapper;
import com.obvono.biz.order.cart.widget.CartlistTopView;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.biz.resource.view.action.BottomAction;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.utils.PriceUtils;
import com.obvono.lib.common.utils.ToastUtils;
import com.obvono.lib.list.adapter.ItemClickListener;
import com.obvono.lib.list.adapter.ItemType;
import com.obvono.lib.list.adapter.ListAdapter;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.network.core.LoadType;
import com.obvono.lib.network.core.ResultState;
import com.obvono.lib.widget.dialog.AlertDialogFragment;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车列表页面
 */
@com.obvono.lib.sdk.annotation.page.PageAnnotation
public class CartlistActivity extends ZZBaseRefreshActivity implements CartContract.CartView, ItemClickListener, AlertDialogFragment.OnAlertDialogButtonClickListener {

    /**
     * Added inside the header layout, so it moves with the header margin animation.
     */
    private CartlistTopView topView;
    private BottomAction bottomAction;
    private LinearLayout headerLayout;
    /**
     * Latest cart from the presenter; set in onCartChanged before updateBottomBar reads it.
     */
    private Cart cart;
    /**
     * Set on every item click, because the delete dialog callback gets no position and deletes the
     * row clicked last.
     */
    private int clickedPosition;
    /**
     * Held from onSkuSelectChangeEvent until the reload it starts delivers a cart, then posted
     * once and cleared.
     */
    private SkuSelectedEvent pendingSkuEvent;
    /**
     * Filled by onSkuChanged and may be null; openBuyConfirm needs the matching map before it
     * opens the buy page.
     */
    public HashMap<String, Sku> skuMap;
    public HashMap<String, Sku> suiteSkuMap;
    /**
     * Read in setListener and used as the hidden-header offset in pixels.
     */
    private int navBarHeight;
    /**
     * True while an offset/alpha animation runs, so calls made meanwhile are ignored; cleared on
     * end or cancel.
     */
    private boolean animating = false;
    /**
     * Holds the target offset of the last animation started; it is -1 until setListener sets it to
     * 0.
     */
    private int headerOffset = -1;

    /**
     * Subclasses can return another presenter here, but every cast of getPresenter() in this class
     * expects a CartPresenter.
     */
    protected CartContract.CartPresenter createCartPresenter() {
        return new CartlistPresenter();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createCartPresenter();
    }

    @Override
    protected MvpPresenter createPresenter(MvpView view) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops getting
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the @Subscribe method onSkuSelectChangeEvent receive posted events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        headerLayout = (LinearLayout) findViewById(R.id.biz_resource_refresh_header_ll);
        rootView.setBackgroundColor(Color.parseColor("#f7f7f9"));
        titleBar.setStyle((byte) 3);
        titleBar.setButtonsVisible(false, false, true);
        titleBar.showBottomLine(true);
        // A count of 0 gives the plain title until a cart arrives.
        updateTitle(0);
        initTopView();
        initBottomAction();
    }

    /**
     * The count is added only when it is non-zero; for example, 3 gives "title(3)" and 0 gives
     * just the title.
     */
    private void updateTitle(int count) {
        String titleText = getString(R.string.biz_order_cartlist_title);
        if (count == 0) {
            titleBar.setTitle(titleText);
        } else {
            titleBar.setTitle(String.format("%s(%s)", titleText, count));
        }
    }

    private void initTopView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.biz_resource_refresh_header_ll);
        topView = new CartlistTopView(this);
        topView.setId(R.id.biz_order_cartlist_top_root);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(topView, params);
        // Starts with no cart; onCartChanged later passes the cart or null, as the presenter
        // decides.
        topView.setCart(null);
    }

    private void initBottomAction() {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.biz_resource_refresh_root);
        bottomAction = new BottomAction(this);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the action bar to the bottom of the root layout, over the list.
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bottomAction, actionParams);

        // The bar sends its actions as indices 0, 1 and 2, which bottomActionListener handles; the
        // price text starts at a formatted zero.
        bottomAction.setLeftBackground(0)
                .setLeftDrawable(R.drawable.biz_resource_btn_select)
                .setLeftTextColor(getResources().getColor(R.color.white))
                .setLeftText(getString(R.string.biz_order_cartlist_action_all))
                .setRightBackground(R.drawable.biz_resource_btn_contact)
                .setTopText(PriceUtils.formatPrice(0.0, true))
                .setBottomText(getString(R.string.biz_order_cartlist_action_buy))
                .setOnActionClickListener(bottomActionListener);
    }

    @Override
    public void setListener() {
        super.setListener();
        navBarHeight = getResources().getDimensionPixelSize(R.dimen.biz_res_nav_bar_height);
        // 0 marks the header as being at its normal position.
        headerOffset = 0;
    }

    @Override
    public void onPullDownBegin(float progress) {
        super.onPullDownBegin(progress);
        // Only a pull of at least 0.2 animates the header from the nav bar height back to 0 and
        // fades the title bar in; a pull of 0.1 does nothing.
        if (progress >= 0.2) {
            animateHeaderOffset(navBarHeight, 0, 0f, 1f);
        }
    }

    private void animateHeaderOffset(int start, int end, float start1, float end1) {
        // Skips the call while an animation runs or when the requested end equals the current
        // headerOffset, so the same target is never animated twice.
        if (!animating && end != headerOffset) {
            if (start == 0) {
                Logger.debug("===隐藏===");
            } else {
                Logger.debug("---显示---");
            }
            // Records the target before starting, so a repeated call with the same end is rejected
            // at once.
            headerOffset = end;
            animating = true;
            ValueAnimator animator = createOffsetAnimator(start, end);
            ObjectAnimator animator1 = createAlphaAnimator(start1, end1);
            AnimatorSet set = new AnimatorSet();
            // The margin and alpha animators share this 300 ms duration and run together.
            set.setDuration(300);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag here and on cancel lets the next offset change start.
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.playTogether(animator, animator1);
            set.start();
        }
    }

    private ObjectAnimator createAlphaAnimator(float start1, float end1) {
        return ObjectAnimator.ofFloat(titleBar, "alpha", start1, end1);
    }

    private ValueAnimator createOffsetAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The offset becomes a negative top margin; an offset of 48 sets topMargin to -48
                // and moves the header up by 48 px, while 0 restores it. The cast needs
                // headerLayout to sit inside a RelativeLayout.
                int offset = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                params.topMargin = -offset;
                headerLayout.setLayoutParams(params);
            }
        });
        return animator;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Each row pairs a layout with 1. All five layouts go into one CartlistLayoutItem, and
        // selectAllGoods tells rows apart by the wrapper option's layout id.
        int[][] opts = {
                {R.layout.biz_order_item_cartlist_header, 1},
                {R.layout.biz_order_item_cartlist_bottom, 1},
                {R.layout.biz_order_item_cartlist_goods, 1},
                {R.layout.biz_order_item_cartlist_bottom_unshelve, 1},
                {R.layout.biz_order_item_cartlist_title, 1},};
        ItemType[] itemTypes = {
                new CartlistLayoutItem(opts),
        };
        adapter = new ListAdapter<>(this, null, dataList, itemTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows updated in place are rebound without the cross-fade change animation.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The decoration gets the adapter so it can look at row data.
        recyclerView.addItemDecoration(new CartlistItemDecoration(adapter));
    }

    @Override
    public void onCartChanged(@NonNull Cart cart) {
        if (Logger.isDebug)
            if (cart != null) Logger.debug("Cart===" + cart.toString());
            else Logger.debug("Cart===null");
        // Stored first, because updateBottomBar reads this.cart.
        this.cart = cart;
        updateBottomBar();
        // A null cart counts as 0 items, which shows the plain title.
        int countTotal = cart == null ? 0 : cart.countTotal;
        updateTitle(countTotal);
        // The presenter decides whether the top view gets the cart or null.
        topView.setCart(((CartContract.CartPresenter) getPresenter()).shouldShowTopView() ? cart : null);
        // The title bar's bottom line is shown only while the top view is not visible.
        if (topView.getVisibility() == View.VISIBLE) {
            titleBar.showBottomLine(false);
        } else {
            titleBar.showBottomLine(true);
        }
        // The reload started by a SKU selection change has finished here, so the saved event is
        // posted now; clearing it keeps it from being posted again on a later cart change.
        if (pendingSkuEvent != null) {
            EventBus.getDefault().post(pendingSkuEvent);
            pendingSkuEvent = null;
        }
    }

    private void updateBottomBar() {
        boolean allSelected = ((CartContract.CartPresenter) getPresenter()).isAllSelected();
        // The presenter's answer overwrites the cart's own selected flag and picks the highlighted
        // or plain select icon.
        cart.selected = allSelected;
        if (cart.selected) {
            bottomAction.setLeftDrawable(R.drawable.biz_resource_btn_select_hl);
        } else {
            bottomAction.setLeftDrawable(R.drawable.biz_resource_btn_select);
        }
        // Subtracts the usable coupon from the total with BigDecimal and clamps the result at
        // zero; total 100 and coupon 30 give 70, while total 100 and coupon 120 give 0.
        BigDecimal total = new BigDecimal(cart.totalPrice);
        BigDecimal coupon = new BigDecimal(cart.userCouponCanUse4Items);
        double price = total.subtract(coupon).doubleValue();
        price = price < 0 ? 0 : price;
        bottomAction.setTopBold(true).setTopText(PriceUtils.formatPrice(price, true));
    }

    @Override
    public void onSkuChanged(@Nullable HashMap<String, Sku> skuMap, @Nullable HashMap<String, Sku> suiteSkuMap) {
        // Either map may be null; openBuyConfirm checks them before starting the buy page.
        this.skuMap = skuMap;
        this.suiteSkuMap = suiteSkuMap;
    }

    @Subscribe
    public void onSkuSelectChangeEvent(SkuSelectChangeEvent event) {
        if (event != null) {
            // Wraps the changed data for re-posting and reloads; onCartChanged posts the event
            // once the cart returns.
            pendingSkuEvent = new SkuSelectedEvent(event.data);
            ((CartContract.CartPresenter) getPresenter()).loadData(LoadType.Loading);
        }
    }

    /**
     * 如果有标记,则重新加载数据
     */
    private boolean reloadOnStart = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so each checkout leads to one reload when the
        // activity starts again.
        if (reloadOnStart) {
            reloadOnStart = false;
            ((CartContract.CartPresenter) getPresenter()).loadData(LoadType.Loading);
        }
    }

    private BottomAction.OnBottomActionClickListener bottomActionListener = new BottomAction.OnBottomActionClickListener() {
        @Override
        public void onBottomActionClick(int action) {
            // 0 selects all, 1 checks out and 2 opens contact; any other index is ignored.
            switch (action) {
                case 0: {
                    selectAllGoods();
                }
                break;
                case 1: {
                    goToOrderConfirm();
                }
                break;
                case 2: {
                    com.obvono.biz.resource.route.PageRouter.openContact(CartlistActivity.this);
                }
            }
        }
    };

    /**
     * 前往订单确认页面
     */
    private void goToOrderConfirm() {
        CartContract.CartPresenter mPresenter = (CartContract.CartPresenter) getPresenter();
        // Checkout needs at least one selected item; with none, the toast says whether the list
        // has rows or is empty.
        int count = mPresenter.getSelectedCount();
        if (count > 0) {
            // Set before leaving, so onStart reloads the cart when the user comes back.
            reloadOnStart = true;
            com.obvono.biz.resource.route.PageRouter.open("activity://biz_order/orderconfirm");
        } else {
            if (dataList.size() > 0) {
                ToastUtils.show(CartlistActivity.this, R.string.biz_order_cartlist_goods_unselected, false);
            } else {
                ToastUtils.show(CartlistActivity.this, R.string.biz_order_cartlist_goods_null, false);
            }
            if (Logger.isDebug) Logger.warn("没有选中商品,不能跳转到订单确认页面");
        }
    }

    @Override
    public void onItemClickListener(int position, @LayoutRes int layoutRes, @IdRes int viewRes, View view) {
        // Saved for the delete confirmation, which only knows the dialog flag.
        clickedPosition = position;
        // Only the goods bottom row and the unshelved row react to clicks; other layouts are
        // ignored.
        if (layoutRes == R.layout.biz_order_item_cartlist_bottom) {
            handleChildClick(viewRes, position);
        } else if (layoutRes == R.layout.biz_order_item_cartlist_bottom_unshelve) {
            showDeleteAlert();
        }
    }

    private void handleChildClick(@IdRes int viewRes, int position) {
        // Edit opens the buy page, delete asks for confirmation, and confirm is passed to the
        // presenter with the row position.
        if (viewRes == R.id.biz_order_cartlist_bottom_edit_fl) {
            openBuyConfirm(position);
        } else if (viewRes == R.id.biz_order_cartlist_bottom_del_fl) {
            showDeleteAlert();
        } else if (viewRes == R.id.biz_order_cartlist_bottom_confirm_fl) {
            ((CartContract.CartPresenter) getPresenter()).confirmGoods(position);
        }
    }

    private void openBuyConfirm(int position) {
        if (adapter != null) {
            // The row's wrapper holds either an item or a suite.
            CartlistWrapper wrapper = adapter.getItemData(position);
            Item item = null;
            Suite suite = null;
            if (wrapper != null) {
                item = wrapper.getItem();
                suite = wrapper.getSuite();
                // open only when the item or suite has its sku map loaded
                if (!((item != null && skuMap != null) || (suite != null && suiteSkuMap != null))) {
                    return;
                }
                // Both maps and both entities are passed even when one of them is null; entityType
                // "cart" marks the caller for the buy page.
                Intent intent = new Intent(this, BuyConfirmActivity.class);
                intent.putExtra("entityType", "cart");
                intent.putExtra("target", target);
                intent.putExtra("item", item);
                intent.putExtra("skuMap", skuMap);
                intent.putExtra("suite", suite);
                intent.putExtra("suiteSkuMap", suiteSkuMap);
                startActivity(intent);
            }
        }
    }

    private void showDeleteAlert() {
        // The dialog has a title, no message, a confirm button and a cancel button, and reports
        // clicks back to this activity.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                getString(R.string.biz_order_cartlist_alert_del_title),
                null,
                getString(R.string.biz_order_cartlist_alert_del_confirm),
                getString(R.string.biz_order_cartlist_alert_del_cancel),
                CartlistActivity.this
        );
        // This flag is matched in onAlertDialogButtonClick to find delete confirmations.
        dialog.setFlag("DelGoodsAlert");
        dialog.showDialog(getSupportFragmentManager(), "DelGoodsAlert");
    }

    @Override
    public void onAlertDialogButtonClick(String buttonText, @IntRange(from = 0, to = 2) int which, Object dialogFlag) {
        // Button index 0 deletes the row saved in clickedPosition; any other button does nothing.
        if ("DelGoodsAlert".equals(dialogFlag) && which == 0) {
            ((CartContract.CartPresenter) getPresenter()).deleteGoods(clickedPosition);
        }
    }

    @Override
    public void onDeleteGoodsCompleted(boolean success, @Nullable String result, @NonNull ResultState resultState, @NonNull String message) {
        // The tip is shown whether the delete succeeded or failed.
        com.obvono.lib.sdk.result.ResultTips.show(resultState, message, null);
        // A successful delete with a non-empty result removes those goods locally, redraws the
        // list, updates the load state with the new item count and asks the presenter to refresh
        // the cart.
        if (success && !TextUtils.isEmpty(result)) {
            ((CartContract.CartPresenter) getPresenter()).removeGoods(result);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                showLoadResult(ResultState.Success, adapter.getItemCount());
                ((CartContract.CartPresenter) getPresenter()).refreshCart();
            }
        }
    }

    @Override
    public void onGoodsSelectedChangedCompleted(boolean success, @Nullable String result, @NonNull ResultState resultState, @NonNull String message) {
        com.obvono.lib.sdk.result.ResultTips.show(resultState, message, null);
        // A successful selection change reloads the whole cart, so prices and the select-all state
        // are recalculated.
        if (success && !TextUtils.isEmpty(result)) {
            ((CartContract.CartPresenter) getPresenter()).loadData(LoadType.Loading);
        }
    }

    /**
     * 全选商品
     */
    private void selectAllGoods() {
        // Counts goods rows whose item is not unshelved; if the list has two goods rows and both
        // are unshelved, the count is 0 and the not-selling toast shows instead of select-all.
        if (dataList != null && dataList.size() != 0) {
            int size = 0;
            for (CartlistWrapper wrapper : dataList) {
                if (wrapper.option.getLayoutId() == R.layout.biz_order_item_cartlist_goods) {
                    Item item = wrapper.getItem();
                    if (item != null && !item.unshelve) {
                        size++;
                    }
                }
            }
            if (size > 0) {
                ((CartContract.CartPresenter) getPresenter()).selectAllGoods();
            } else {
                ToastUtils.show(CartlistActivity.this, R.string.biz_order_cartlist_goods_not_selling, false);
            }
        } else {
            ToastUtils.show(CartlistActivity.this, R.string.biz_order_cartlist_goods_null, false);
            if (Logger.isDebug) Logger.warn("没有数据，不可全选");
        }
    }

    @Override
    public void onAllGoodsSelectedChangedCompleted(boolean success, @NonNull ResultState resultState, @NonNull String message) {
        // Unlike the other completion callbacks, this one shows the tip only on success, then
        // reloads.
        if (success) {
            com.obvono.lib.sdk.result.ResultTips.show(resultState, message, null);
            if (success) {
                ((CartContract.CartPresenter) getPresenter()).loadData(LoadType.Loading);
            }
        }
    }

    @Override
    protected int getEmptyImage() {
        // Image shown by the base refresh activity when the list has no rows.
        return R.drawable.biz_order_cartlist_empty;
    }

    @Nullable
    @Override
    protected String getEmptyText() {
        // Null means the empty state gets no text.
        return null;
    }

    /**
     * Nothing is restored here; the cart is loaded through the presenter.
     */
    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Nothing is saved here.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }
}
