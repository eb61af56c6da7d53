/*
 * A buy layer that reads its launch extras into mode flags, picks a bottom bar, then fills a pager
 * with one BuyConfirmFragment per BuyConfirmWrapper. initData gets the wrappers in one of three
 * ways. Cart, gift and add-on data is handed over as a ConfirmFromCartEvent to the presenter. Item
 * and box detail data comes from the global prefetch maps. Otherwise the presenter is asked to
 * load it. The presenter answers through renderViewWithDataFromCart or renderViewWithDataFromApi,
 * which both rebuild the pages through showPages. Bottom clicks always act on the page the pager
 * shows, through CartService or ZZUIBusDispatcher.
 */
package com.obvono.biz.order.buyconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.event.ConfirmFromCartEvent;
import com.obvono.biz.order.buyconfirm.event.GiftGoodsConfirmEvent;
import com.obvono.biz.order.buyconfirm.event.SkuSelectChangeEvent;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragmentHandler;
import com.obvono.biz.order.buyconfirm.widget.BottomActionConfirm;
import com.obvono.biz.order.common.constant.OrderInnerConstants;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmParams;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The partly transparent buy layer (route activity://biz_order/buyconfirm). It shows one
 * BuyConfirmFragment page per item or suite and a bottom bar whose actions depend on where it was
 * opened from (entityType):
 * - "cart": change the sku of a cart goods; "gift": choose the sku of an order gift; "boxlist":
 *   add an add-on item to the cart. These hand their data over in OrderInnerConstants.buyConfirmParams.
 * - "item", box item and box suite: add to cart or buy now, with data prefetched by the item or box
 *   detail page, or else loaded from /box/buy.
 */
public class BuyConfirmActivity extends ZZBaseActivity<BuyConfirmPresenter> implements BuyConfirmContact.View,
        BottomActionConfirm.BottomActionClickListener, ViewPager.OnPageChangeListener {

    /**
     * The cart, gift and box flags are derived in readIntent from entityType alone;
     * isFromItemDetail comes from its own extra, so it can be true together with them.
     */
    public boolean isFromCart;
    public boolean isFromGift;
    public boolean isFromItemDetail;
    public boolean isFromBoxDetail;
    /**
     * Key into GlobalConstants.SkuConfirmDataMap for the prefetched wrappers; 0 when the extra is
     * absent.
     */
    public long fromItemDetailUUID;
    /**
     * Amount chosen on an item page; the fragment prefers it to the item's own amount.
     */
    public int mBuyConut;
    /**
     * Index of the page shown, kept by showPages and onPageSelected; getCurrentFragment asks the
     * pager instead.
     */
    public int mCurSelectPos;
    public String mItemID;
    public ArrayList<SkuImg> mSkuimglist;
    /**
     * Option pairs parsed from string extras by CollectionsUtil.parseStrSetFromStr; this class
     * only stores them.
     */
    public HashSet<String> selectOptionSetInDetail;
    public HashSet<String> disableOptionSetInDetail;

    private String entityType;
    private String buyType;
    private String suiteId;
    private String skuBuy;
    /**
     * Key into GlobalConstants.BoxConfirmDataMap; when null, initData skips the box prefetch
     * lookup and loads instead.
     */
    private String boxDataKey;
    private boolean isFromBoxList;
    /**
     * Data and uuid of the opening screen for cart, gift and add-on list.
     */
    private BuyConfirmParams buyConfirmParams;

    private ViewPager viewPager;
    private BuyConfirmPagerAdapter pagerAdapter;
    private BottomActionConfirm bottomAction;
    private TextView installmentTv;
    /**
     * Each cart call gets this activity and its uuid.
     */
    private final CartService cartService = new CartService();

    @Override
    protected BuyConfirmPresenter createPresenter() {
        return new BuyConfirmPresenter(uuid);
    }

    /**
     * Fragments get their own presenter with the same uuid; the view argument is not used.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return new BuyConfirmPresenter(uuid);
    }

    @Override
    public void initView() {
        // Must run before the bottom bar is set up, since the flags it sets choose the display
        // mode; gift is checked before cart.
        readIntent(getIntent());
        setContentView(R.layout.biz_order_buyconfirm_activity);
        viewPager = findViewById(R.id.biz_order_buyconfirm_viewpager);
        installmentTv = findViewById(R.id.biz_order_buyconfirm_installment_tv);
        bottomAction = findViewById(R.id.biz_order_buyconfirm_bottom_action);
        if (isFromGift) {
            bottomAction.displayInGift();
        } else if (isFromCart) {
            bottomAction.displayInCart();
        } else {
            bottomAction.displayInBuyConfirm();
        }
        // The adapter starts without pages; showPages fills it once data arrives.
        pagerAdapter = new BuyConfirmPagerAdapter(getSupportFragmentManager(), viewPager.getId(), uuid);
        viewPager.setAdapter(pagerAdapter);
    }

    private void readIntent(Intent intent) {
        entityType = intent.getStringExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_TYPE);
        buyType = intent.getStringExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_BUY_TYPE);
        mItemID = intent.getStringExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_ITEM_ID);
        skuBuy = intent.getStringExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_ITEM_SKUBUY);
        suiteId = intent.getStringExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_SUITE_ID);
        boxDataKey = intent.getStringExtra(OrderExtConstants.Biz_Order_Box_SkuConfirm_Data_Key);
        mBuyConut = intent.getIntExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_ITEM_COUNT, 0);
        isFromItemDetail = intent.getBooleanExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_FROM_ITEM_DETAIL, false);
        fromItemDetailUUID = intent.getLongExtra(OrderExtConstants.BIZ_ORDER_ITEM_DETAIL_UUID, 0);
        selectOptionSetInDetail = CollectionsUtil.parseStrSetFromStr(intent.getStringExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_SELECTED_OPTIONKVSTR));
        disableOptionSetInDetail = CollectionsUtil.parseStrSetFromStr(intent.getStringExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_DISABLE_OPTIONKVSTR));
        // Only an ArrayList is taken, with its element type unchecked; any other value leaves
        // mSkuimglist null.
        Serializable imgs = intent.getSerializableExtra(OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_ITEM_HEADER_SKU_SHOW_IMGS);
        if (imgs instanceof ArrayList) {
            mSkuimglist = (ArrayList<SkuImg>) imgs;
        }

        isFromCart = OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_TYPE_CART.equals(entityType);
        isFromGift = OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_TYPE_GIFT.equals(entityType);
        isFromBoxList = OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_TYPE_BOXLIST.equals(entityType);
        isFromBoxDetail = OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_ITEM.equals(entityType)
                || OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_SUITE.equals(entityType);
        if (isFromCart || isFromGift || isFromBoxList) {
            // The static is handed over once; taking it keeps a later screen from seeing it.
            buyConfirmParams = OrderInnerConstants.buyConfirmParams;
            OrderInnerConstants.buyConfirmParams = null;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        bottomAction.setClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // Registering before the post below matters: a plain EventBus post reaches only
        // subscribers already registered, so the presenter would miss the handed-over data.
        EventBus.getDefault().register(getPresenter());
        if (buyConfirmParams != null) {
            // Handed to the presenter the way the cart does, addressed to this screen's uuid.
            ConfirmFromCartEvent event = new ConfirmFromCartEvent();
            event.item = buyConfirmParams.item;
            event.suite = buyConfirmParams.suite;
            event.skuMap = buyConfirmParams.skuMap;
            event.suiteMap = buyConfirmParams.suiteSkuMap;
            event.target = uuid;
            EventBus.getDefault().post(event);
            return;
        }
        // Item detail wins over box detail; a stored value that is not a List becomes null, and
        // null or empty falls through to a network load.
        List<BuyConfirmWrapper> prefetched = null;
        if (isFromItemDetail) {
            prefetched = asWrapperList(GlobalConstants.SkuConfirmDataMap.get(fromItemDetailUUID));
        } else if (isFromBoxDetail && boxDataKey != null) {
            prefetched = asWrapperList(GlobalConstants.BoxConfirmDataMap.get(boxDataKey));
        }
        if (CollectionsUtil.isNotEmpty(prefetched)) {
            renderViewWithDataFromApi(prefetched, suiteId);
            return;
        }
        showLoading();
        // Only a box suite loads by suite id; an item, a box item or an item opened with a suiteId
        // all use requestConfirmItemData.
        if (OrderExtConstants.BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_SUITE.equals(entityType)) {
            getPresenter().requestConfirmSuiteData(suiteId);
        } else {
            getPresenter().requestConfirmItemData(mItemID, skuBuy, suiteId);
        }
    }

    /**
     * Element type is not checked; a List of other objects passes through.
     */
    @SuppressWarnings("unchecked")
    private static List<BuyConfirmWrapper> asWrapperList(Object data) {
        return data instanceof List ? (List<BuyConfirmWrapper>) data : null;
    }

    @Override
    public void renderViewWithDataFromCart(BuyConfirmWrapper confirmItemEntity) {
        // Null maps from the opening screen become empty maps; suiteMapIndex is copied as it is
        // and may stay null.
        confirmItemEntity.skuMap = buyConfirmParams.skuMap != null ? buyConfirmParams.skuMap : new HashMap<>();
        confirmItemEntity.suiteMap = buyConfirmParams.suiteSkuMap != null ? buyConfirmParams.suiteSkuMap : new HashMap<>();
        confirmItemEntity.suiteMapIndex = buyConfirmParams.suiteSkuMapIndex;
        List<BuyConfirmWrapper> list = new ArrayList<>();
        list.add(confirmItemEntity);
        showPages(list, 0);
    }

    @Override
    public void renderViewWithDataFromApi(List<BuyConfirmWrapper> list, String itemNeedSelectSuiteId) {
        int position = 0;
        // Without a suiteId the first page opens. With one, a negative index is clamped to 0: for
        // example -1 opens page 0, and 2 opens the third page.
        if (StringUtils.isNotBlank(itemNeedSelectSuiteId)) {
            position = Math.max(0, BuyConfirmWrapper.findSuiteIndexById(list, itemNeedSelectSuiteId));
        }
        showPages(list, position);
    }

    /**
     * Each fragment gets its wrapper, its own handler and its index. The pager jumps to position
     * without animation, and mCurSelectPos is set here as well because the pager may not report a
     * page it is already on, such as 0.
     */
    private void showPages(List<BuyConfirmWrapper> list, int position) {
        List<BuyConfirmFragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BuyConfirmFragment fragment = new BuyConfirmFragment();
            fragment.setBuyConfirmWrapper(list.get(i));
            fragment.setFragmentPresenter(new BuyConfirmFragmentHandler(fragment));
            fragment.setCurPos(i);
            fragments.add(fragment);
        }
        pagerAdapter.updateFragments(fragments);
        mCurSelectPos = position;
        viewPager.setCurrentItem(position, false);
    }

    private BuyConfirmFragment getCurrentFragment() {
        // No pages yet, for example when a click comes before data arrives, gives null, and
        // onBottomActionClick then does nothing.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        return (BuyConfirmFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public void onBottomActionClick(int index) {
        BuyConfirmFragment fragment = getCurrentFragment();
        if (fragment == null || fragment.getBuyConfirmWrapper() == null) {
            return;
        }
        if (isFromGift || isFromCart) {
            confirmSelect(fragment);
        } else if (index == 0) {
            addToCart(fragment);
        } else if (index == 1) {
            buyNow(fragment);
        } else {
            ZZUIBusDispatcher.gotoContactPage(this);
        }
    }

    /**
     * Gift and cart pages hold one item: its sku goes back to the order confirm page, or replaces
     * the sku of the cart goods.
     */
    private void confirmSelect(BuyConfirmFragment fragment) {
        // The sku must be fully chosen first; the fragment shows the tip and nothing is sent.
        if (!fragment.isItemConfired()) {
            fragment.tipItemNotChecked();
            return;
        }
        Item item = fragment.getBuyConfirmFragmentHandler().getConfirmItem();
        if (isFromGift) {
            GiftGoodsConfirmEvent event = new GiftGoodsConfirmEvent();
            event.confirmSku = item.confirmedSku;
            // Addressed to the screen that opened this one, by its uuid.
            event.uuid = buyConfirmParams.target;
            EventBus.getDefault().post(event);
            // Gift mode closes at once. Cart mode stays open under loading until the cart call
            // answers.
            finish();
        } else {
            showLoading();
            // A positive suiteId marks a goods inside a suite; its sku change goes through the
            // suite call, which takes no amount.
            if (item.suiteId > 0) {
                cartService.modifyCartSuiteSku(this, buyType, item, uuid);
            } else {
                cartService.modifyCartItemSku(this, buyType, item, fragment.getBuyAmount(), uuid);
            }
        }
    }

    private void addToCart(BuyConfirmFragment fragment) {
        // Screens that wait for a result (item and box detail, add-on list) get it back on success.
        boolean returnResult = isFromItemDetail || isFromBoxDetail || isFromBoxList;
        // Suite pages need every suite goods confirmed, and item pages need the item's sku; a
        // missing choice shows the tip and sends nothing.
        if (fragment.isInSuite()) {
            if (!fragment.isSuiteConfirmed()) {
                fragment.tipSuiteNotChecked();
                return;
            }
            showLoading();
            cartService.addSuiteToCart(this, fragment.getBuySuiteId(), fragment.getConfirmedSuiteSkuIdsStr(),
                    fragment.getBuyAmount(), returnResult, buyType, fragment.getBuySuiteGid(), uuid);
        } else {
            if (!fragment.isItemConfired()) {
                fragment.tipItemNotChecked();
                return;
            }
            showLoading();
            Item item = fragment.getBuyConfirmFragmentHandler().getConfirmItem();
            // Kept in sync with the amount actually sent to the cart.
            mBuyConut = fragment.getBuyAmount();
            cartService.addItemToCart(this, fragment.getBuySkuId(), mBuyConut, returnResult, buyType,
                    String.valueOf(item.id), uuid);
        }
    }

    /**
     * Buy now shows no loading and asks for no result; it opens the order edit page directly with
     * the chosen sku or suite skus and amount.
     */
    private void buyNow(BuyConfirmFragment fragment) {
        if (fragment.isInSuite()) {
            if (!fragment.isSuiteConfirmed()) {
                fragment.tipSuiteNotChecked();
                return;
            }
            ZZUIBusDispatcher.openActivityOrderEditBuySuite(fragment.getBuySuiteId(), fragment.getBuyAmount(),
                    fragment.getConfirmedSuiteSkuIdsStr());
        } else {
            if (!fragment.isItemConfired()) {
                fragment.tipItemNotChecked();
                return;
            }
            ZZUIBusDispatcher.openActivityOrderEditBuyItem(fragment.getBuySkuId(), fragment.getBuyAmount());
        }
    }

    /**
     * The cart sku was changed: the cart that opened this screen reloads.
     */
    public void onModifyCartSuccess() {
        // The screen stays open; it reloads the opening cart only when data was handed over.
        dismissLoading();
        if (buyConfirmParams != null) {
            EventBus.getDefault().post(new SkuSelectChangeEvent(buyConfirmParams.target));
        }
    }

    public void tipCartOperationSuccess() {
        ToastUtils.showToast(this, R.string.biz_order_buyconfirm_cart_add_success, true);
    }

    /**
     * Shows the monthly installment for a price, hidden when the price allows none.
     */
    public void updateInstallMent(double price) {
        // A price whose installment comes back as 0 or less hides the line; the text is set only
        // when it is shown.
        double perMonth = NumberUtils.getInstallMentPrice(price);
        int visibility = perMonth > 0 ? View.VISIBLE : View.GONE;
        if (perMonth > 0) {
            installmentTv.setText(getString(R.string.biz_order_buyconfirm_installment, NumberUtils.getPrice(perMonth)));
        }
        installmentTv.setVisibility(visibility);
        // VdsAgent is told the same visibility value right after it is set.
        VdsAgent.onSetViewVisibility(installmentTv, visibility);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurSelectPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Nothing is saved here and nothing is restored.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released after the activity's own teardown; the null check covers a
        // screen destroyed before initView built it.
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }
    }
}
