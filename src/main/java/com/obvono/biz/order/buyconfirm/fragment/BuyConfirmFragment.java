/*
 * Shows the purchase-confirmation panel for either a single item or a suite: a header with image,
 * title, price and discount, above a RecyclerView of option rows. initView does all the setup. It
 * builds the adapter, turns the BuyConfirmWrapper into ConfirmOptionWrapper rows, pre-selects
 * options, sets the amount, fills the matching header, and for suites asks for delivery times.
 * Selection state and price math live in the BuyConfirmFragmentHandler held in mHandler, so
 * setFragmentPresenter and setBuyConfirmWrapper must run before initView. Row clicks and amount
 * changes go to the handler, after which the list is refreshed and DeliveryTimeReq is asked for
 * shipping dates, which onTimeCompleted writes into the shipping rows; onStop posts the chosen
 * options back through EventBus.
 */
package com.obvono.biz.order.buyconfirm.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.buyconfirm.BuyConfirmContact;
import com.obvono.biz.order.buyconfirm.BuyConfirmDecoration;
import com.obvono.biz.order.buyconfirm.DeliveryTime;
import com.obvono.biz.order.buyconfirm.DeliveryTimeReq;
import com.obvono.biz.order.buyconfirm.entity.SuitePrice;
import com.obvono.biz.order.buyconfirm.reformer.ConfirmOptionWrapperReformer;
import com.obvono.biz.order.buyconfirm.viewholder.BuyConfirmOptionGroup;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.Suite;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.event.SkuOptionChangeEvent;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.TextViewUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the contract's FragmentView, as the list's row-click listener, as the click listener for
 * header views, and as the DeliveryTimeReq callback that receives shipping dates.
 */
public class BuyConfirmFragment<PresenterType extends BuyConfirmContact.FragmentPresenter> extends ZZBaseFragment
        implements BuyConfirmContact.FragmentView, ZZItemClickListener, View.OnClickListener, DeliveryTimeReq.DeliveryTimeResp {
    /**
     * Holds the option model list, the selections, the amount and the price logic. Almost every
     * method dereferences it, so it must be set before initView, before any click and before
     * onStop runs with a wrapper present.
     */
    public BuyConfirmFragmentHandler mHandler;

    /**
     * Selects the item or suite mode through isItem() and isSuite(). While it is null, initView
     * builds only the empty adapter and onStop posts nothing, but isInSuite and the methods that
     * call it throw.
     */
    private BuyConfirmWrapper buyConfirmWrapper;
    protected RecyclerView recyclerView;
    protected View rootView;

    protected ImageView skuImg;
    /**
     * The layout-param height of the sku image, reused as both width and height for every image
     * load, so header images are requested square.
     */
    private int skuImageSize;
    protected TextView skuTitle;
    protected TextView skuSize;
    protected TextView skuOriginPriceTv;
    protected TextView skuDiscountinfo;

    private LinearLayout preferTipLayout;
    protected TextView skuPriceTV;
    protected LinearLayout confirmSkuPriceLl;
    protected LinearLayout confirmSkuView;

    protected TextView suiteTitleTv;
    protected TextView suitePriceTv;
    protected TextView suitePriceOriginTv;
    protected TextView suiteDiscountTv;
    protected TextView suiteTipTv;
    protected LinearLayout confirmSuiteViewLl;

    private ZZBaseAdapter recyclerAdapter;

    /**
     * Set only by initSkuView, so it stays null on suite pages; isItemConfired then returns false
     * and a click on the prefer-tip bar does nothing.
     */
    private Item mItem;
    /**
     * Starts as the item's buyTargetSkuId and follows the sku shown by updateSkuView. A click on
     * the header image uses it to pick which picture the viewer opens first.
     */
    private int mCurSelectSkuId;
    private ImageView mCloseImg;
    private DeliveryTimeReq mDeliveryTimeReq;
    /**
     * The index of this page, compared in onStop with the activity's mCurSelectPos so that only
     * the page currently selected reports its options back.
     */
    private int mCurPos;
    private boolean isSuite = false;

    /**
     * Differs from ZZBaseAdapter only in writing a warning log with each new holder's item view.
     */
    private static class BuyConfirmAdapter extends ZZBaseAdapter<BuyConfirmWrapper> {

        public BuyConfirmAdapter(FragmentActivity context, Fragment fragment, List<BuyConfirmWrapper> dataList, ZZBaseItemGroup[] itemGroups) {
            super(context, fragment, dataList, itemGroups);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            LogUtils.w("创建view", null, holder.itemView.toString());
            return holder;
        }
    }

    /**
     * Casts the container to BuyConfirmActivity, so hosting this fragment in any other activity
     * throws ClassCastException at the first call.
     */
    public BuyConfirmActivity getMActivity() {
        return (BuyConfirmActivity) getContainerActivity();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (buyConfirmWrapper == null) {
            return;
        }

        if (buyConfirmWrapper.isItem() && mCurPos == getMActivity().mCurSelectPos) {
            LogUtils.w("SkuOptionChangeEvent is item");
            SkuOptionChangeEvent event = new SkuOptionChangeEvent(getMActivity().fromItemDetailUUID);

            //这个是 把当前已选择的sku信息给详情页更新的。
            event.selectOptionKVStr = mHandler.getSelectOptionKVSetInItemDetailConfirm().toString();
            event.disableOptionKVStr = mHandler.getDisableOptionKVSetInItemDetailConfirm().toString();
            EventBus.getDefault().post(event);
        } else {
            LogUtils.e("SkuOptionChangeEvent is not item");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes the handler's model list, keeps the selected wrappers for mItem.itemId and asks the
     * handler whether the item counts as fully chosen. It returns false before initSkuView has set
     * mItem.
     */
    public boolean isItemConfired() {
        if (mItem == null) {
            return false;
        }
        long itemId = mItem.itemId;
        List<ConfirmOptionWrapper> modelList = mHandler.getModelList();
        List<ConfirmOptionWrapper> selectOptionsWrappers = mHandler.getSelectOptionsWrappers(modelList, itemId);
        return mHandler.isItemConfirmed(selectOptionsWrappers);
    }

    public void tipItemNotChecked() {
        // Flags the groups that are still unselected so their rows render the reminder; the value
        // returned by getUnSelectTipOptionName is not used here.
        mHandler.updateUnSelectStateInOptionsWrapper();
        long confirmGroupId = mHandler.getConfirmItem().itemId;
        mHandler.getUnSelectTipOptionName(confirmGroupId);
        recyclerAdapter.notifyDataSetChanged();

        // The scroll is posted 100 ms later on a Handler of the calling thread, so it runs after
        // this method returns and after the rebind that notifyDataSetChanged requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int unSelectTipOptionPosition = mHandler.getUnSelectTipOptionPosition(confirmGroupId);
                recyclerView.scrollToPosition(unSelectTipOptionPosition);
            }
        }, 100);
    }

    /**
     * Suite version of the reminder: it flags the unselected groups, shows a toast instead of
     * naming the option, refreshes the list, then scrolls to the first flagged row.
     */
    public void tipSuiteNotChecked() {
        mHandler.updateUnSelectStateInOptionsWrapper();
        long confirmGroupId = mHandler.getConfirmSuite().id;

        String tipText = this.getContainerActivity().getResources().getString(R.string.biz_order_buyconfirm_tip_unchecked_product);
        ToastUtils.showToast(AppContextUtil.getContext(), tipText, false, 0);

        recyclerAdapter.notifyDataSetChanged();

        // Read before posting so the runnable only captures a number; scrollToPositionWithOffset
        // puts the flagged row this many pixels below the list top.
        int offsetY = (int) AppContextUtil.getContext().getResources().getDimension(R.dimen.biz_order_buyconfirm_headrecycler_topAreaHeight_hasContent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int unSelectTipOptionPosition = mHandler.getUnSelectTipOptionPosition(confirmGroupId);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast above throws if the manager is not a LinearLayoutManager; only a null
                // manager falls back to a plain scrollToPosition.
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(unSelectTipOptionPosition, offsetY);
                } else {
                    recyclerView.scrollToPosition(unSelectTipOptionPosition);
                }
            }
        }, 100);

    }


    /**
     * Returns 0 when the handler holds no confirmed suite, for example on an item page.
     */
    public int getBuySuiteId() {
        if (mHandler.getConfirmSuite() != null) {
            return mHandler.getConfirmSuite().id;
        }
        return 0;
    }

    /**
     * Returns an empty string when there is no confirmed suite, otherwise the suite's cartGroupId.
     */
    public String getBuySuiteGid() {
        if (mHandler.getConfirmSuite() != null) {
            return mHandler.getConfirmSuite().cartGroupId;
        }
        return "";
    }

    public boolean isSuiteConfirmed() {
        // On item pages this returns false without asking the handler.
        if (isInSuite()) {
            return mHandler.isSuiteConfirmed();
        }
        return false;
    }

    public String getConfirmedSuiteSkuIdsStr() {
        return mHandler.getConfirmedSkuIdStr();
    }

    public int getBuyAmount() {
        return mHandler.getAmount();
    }

    public BuyConfirmFragmentHandler getBuyConfirmFragmentHandler() {
        return mHandler;
    }

    /**
     * Returns 0 until a sku is confirmed; getConfirmItem() itself must not be null or this throws.
     */
    public int getBuySkuId() {
        int skuId = 0;
        if (mHandler.getConfirmItem().confirmedSku != null) {
            skuId = mHandler.getConfirmItem().confirmedSku.skuId;
        }
        LogUtils.d("skuId: " + skuId);
        return skuId;
    }


    public void setFragmentPresenter(BuyConfirmFragmentHandler handler) {
        this.mHandler = handler;
    }

    public BuyConfirmFragmentHandler getFragmentPresenter() {
        return mHandler;
    }

    /**
     * Requires the wrapper to be set; with a null wrapper this throws NullPointerException.
     */
    public boolean isInSuite() {
        return buyConfirmWrapper.isSuite();
    }

    public boolean isFromCart() {
        // Returns false once the fragment is detached from its activity.
        if (getMActivity() != null) {
            return getMActivity().isFromCart;
        }
        return false;
    }


    public void setBuyConfirmWrapper(BuyConfirmWrapper buyConfirmWrapper) {
        this.buyConfirmWrapper = buyConfirmWrapper;
    }

    public BuyConfirmWrapper getBuyConfirmWrapper() {
        return buyConfirmWrapper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("重新实例化View");
        // Inflated with a null root, so the root element's layout_ attributes are not resolved
        // against any parent at this point.
        return inflater.inflate(R.layout.biz_order_buyconfirm_fragment, null);
    }

    @Override
    public void initView() {
        LogUtils.w();
        // getView() returns the view made in onCreateView, so this method only works after that
        // has run.
        rootView = getView();
        skuImg = rootView.findViewById(R.id.biz_buyconfirm_sku_img);
        skuImg.setOnClickListener(this);
        // Reading the height here lets every later image load request the same square size.
        skuImageSize = skuImg.getLayoutParams().height;
        mCloseImg = rootView.findViewById(R.id.confirm_sku_close_img);
        mCloseImg.setOnClickListener(this);

        skuTitle = rootView.findViewById(R.id.confirm_sku_title);
        skuPriceTV = rootView.findViewById(R.id.confirm_sku_price_tv);
        skuSize = rootView.findViewById(R.id.confirm_sku_size);
        preferTipLayout = rootView.findViewById(R.id.confirm_prefer_tip_bar_layout);
        skuOriginPriceTv = rootView.findViewById(R.id.confirm_sku_origin_price);
        skuDiscountinfo = rootView.findViewById(R.id.confirm_sku_discountinfo);
        confirmSkuView = rootView.findViewById(R.id.biz_order_buyconfirm_fragment_head_sku);
        preferTipLayout.setOnClickListener(this);

        suiteTitleTv = rootView.findViewById(R.id.biz_order_buyconfirm_suite_title);
        suitePriceTv = rootView.findViewById(R.id.biz_order_buyconfirm_suite_price);
        suitePriceOriginTv = rootView.findViewById(R.id.biz_order_buyconfirm_suite_price_starting);
        suiteDiscountTv = rootView.findViewById(R.id.biz_order_buyconfirm_suite_price_discount);
        suiteTipTv = rootView.findViewById(R.id.biz_order_buyconfirm_suite_tip_tv);
        confirmSuiteViewLl = rootView.findViewById(R.id.biz_order_buyconfirm_fragment_head_suite);


        recyclerView = rootView.findViewById(R.id.biz_order_buyconfirm_fragment_recycler);
        // These fields belong to the base fragment; they are set before the showLoading call that
        // onOnReqDeliveryTime can make at the end of this method.
        circleLoading = rootView.findViewById(R.id.biz_show_buyconfirm_circle_loading_view);
        useCircleLoading = true;


        // The adapter must exist before setConfirmRecyclerData and the posted
        // onConfirmOptionChange touch the list.
        initRecyclerAdapter();

        if (buyConfirmWrapper != null && getMActivity() != null) {

            // A price of exactly 0 hides the whole price block of the sku header.
            if (buyConfirmWrapper.item != null && buyConfirmWrapper.item.price == 0) {
                View confirmSkuPrice = rootView.findViewById(R.id.confirm_sku_price_ll);
                confirmSkuPrice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(confirmSkuPrice, View.GONE);
            }

            //套装中sku图片，sku选择状态
            if (buyConfirmWrapper.isSuite() && !isFromCart()) {
                // Restores each suite good's confirmed sku from the handler by the good's id. This
                // runs before the conversion below, which receives the same wrapper.
                for (Item item : buyConfirmWrapper.suite.suiteGoodses) {
                    long id = item.id;
                    item.confirmedSku = mHandler.getConfirmedSkuInOptionGroup(id);
                }
            }

            boolean fromItemDetail = getMActivity().isFromItemDetail;
            boolean fromBoxDetail = getMActivity().isFromBoxDetail;
            // The gift and cart flags go into the conversion, which builds the row list from the
            // wrapper.
            List<ConfirmOptionWrapper> confirmOptionWrappers = ConfirmOptionWrapperReformer.converConfirmOptionList(buyConfirmWrapper, getMActivity().isFromGift,isFromCart());

            //从详情页选择的单款Item，同步选择的option
            if (fromItemDetail && buyConfirmWrapper.isItem()) {
                // The detail page's selections are applied before its disabled values, and each
                // set is skipped when the activity holds none.
                HashSet<String> selectOptionSetInDetail = getMActivity().selectOptionSetInDetail;

                if (selectOptionSetInDetail != null) {
                    syncSelectOptionVal(confirmOptionWrappers, selectOptionSetInDetail);
                }

                HashSet<String> disableOptionSetInDetail = getMActivity().disableOptionSetInDetail;
                if (disableOptionSetInDetail != null) {
                    syncDisableOptionVal(confirmOptionWrappers, disableOptionSetInDetail);
                }

            } else if (buyConfirmWrapper.isItem() && !fromItemDetail) {
                //不是从单款Item的详情页来的，按目标sku预选
                int buyTargetSkuId = buyConfirmWrapper.item.buyTargetSkuId;
                // A target id of 0 or less means there is no target sku, and an existing
                // confirmedSku takes priority over the target.
                if (buyTargetSkuId > 0 && buyConfirmWrapper.item.confirmedSku == null) {
                    Sku sku = Sku.getSkuFromMapById(buyConfirmWrapper.skuMap, buyTargetSkuId);
                    buyConfirmWrapper.item.confirmedSku = sku;
                }

                if (buyConfirmWrapper.item.confirmedSku != null) {
                    // The cast requires getKVOptionSet() to return a HashSet at runtime; any other
                    // Set type throws ClassCastException here.
                    syncSelectOptionVal(confirmOptionWrappers, (HashSet) buyConfirmWrapper.item.confirmedSku.getKVOptionSet());
                }
            }

            //套装没有更改sku选项，初始化预选的文字显示
            if (buyConfirmWrapper.isSuite()) {
                // Only image and text option rows get a default value derived from their sku.
                for (ConfirmOptionWrapper confirmOptionWrapper : confirmOptionWrappers) {
                    if (ConfirmOptionWrapperReformer.isOptionImg(confirmOptionWrapper) || ConfirmOptionWrapperReformer.isOptionTxt(confirmOptionWrapper)) {
                        mHandler.setOptionDefaultSelectValWithSku(confirmOptionWrapper);
                    }
                }
            }

            // An empty or null list is ignored and the adapter keeps its previous data.
            setConfirmRecyclerData(confirmOptionWrappers);

            // Order of precedence for the starting amount. A suite uses its own amount when
            // positive. An item uses the activity's mBuyConut first, which the amount row stores,
            // and then the item's amount. For example, with mBuyConut 3 and item amount 1 the
            // amount becomes 3; with both at 0 the handler keeps its own value.
            if (buyConfirmWrapper.isSuite()) {
                Suite confirmSuite = mHandler.getConfirmSuite();
                if (confirmSuite.amount > 0) {
                    mHandler.updateAmount(confirmSuite.amount);
                }
            } else {
                Item confirmItem = mHandler.getConfirmItem();

                if (getMActivity().mBuyConut > 0) {
                    mHandler.updateAmount(getMActivity().mBuyConut);
                } else if (confirmItem.amount > 0) {
                    mHandler.updateAmount(confirmItem.amount);
                }
                // Runs after the amount is set, so the handler sees the confirmed sku together
                // with the final amount.
                if (confirmItem.confirmedSku != null) {
                    mHandler.handlerItem.updateAmountWithSku(confirmItem.confirmedSku);
                }
            }

            if (buyConfirmWrapper.isSuite()) {
                if (buyConfirmWrapper.suite != null) {
                    initSuiteView(buyConfirmWrapper.suite);
                }

                // The discount text comes from the cart data when the page is opened from the
                // cart; otherwise getMaxDiscountInfo is asked for the confirmed or unconfirmed
                // version depending on whether every suite good is chosen.
                Suite confirmSuite = mHandler.getConfirmSuite();
                String discountText;

                if (isFromCart()) {
                    //如果是从购物车来的话，以购物车的为准
                    discountText = confirmSuite.getCartDiscountInfo(AppContextUtil.getContext());
                    suiteDiscountTv.setText(discountText);
                } else {
                    //按是否已选择了所有套装商品显示优惠信息
                    if (mHandler.isSuiteConfirmed()) {
                        discountText = confirmSuite.getMaxDiscountInfo(AppContextUtil.getContext(), true);
                        suiteDiscountTv.setText(discountText);
                    } else {
                        discountText = confirmSuite.getMaxDiscountInfo(AppContextUtil.getContext(), false);
                        suiteDiscountTv.setText(discountText);
                    }
                }

                setSuiteTipText(fromItemDetail, fromBoxDetail, confirmSuite);
            } else {
                if (buyConfirmWrapper.item != null) {
                    initSkuView(buyConfirmWrapper.item);
                }
            }

            getUserVisibleHint();

            // Suites ask for delivery times here; item pages ask from updateSkuView once a sku is
            // shown.
            if (isInSuite()) {
                onOnReqDeliveryTime();
            }
        }
    }

    /**
     * The suite tip is shown only when the page is entered from an item or box detail page, and
     * its visibility follows the tip string passed to TextUtils.
     */
    private void setSuiteTipText(boolean fromItemDetail, boolean fromBoxDetail, Suite confirmSuite) {
        if (buyConfirmWrapper.isSuite() && (fromItemDetail || fromBoxDetail)) {
            TextUtils.setVisibility(suiteTipTv, confirmSuite.getSuiteTipStr());
            TextUtils.setText(suiteTipTv, confirmSuite.getSuiteTipStr());
        }
    }

    /**
     * Recalculates the suite price for the suite id and the current amount only when every suite
     * good is chosen; otherwise it does nothing.
     */
    public void checkSuiteConfirm() {
        if (buyConfirmWrapper.isSuite() && mHandler.isSuiteConfirmed()) {
            Suite confirmSuite = mHandler.getConfirmSuite();
            int amount = mHandler.getAmount();
            mHandler.handlerSuite.calculateSuitePrice(confirmSuite.id, amount);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Only single-valued option groups are affected: a group whose single value appears in the
     * detail page's disabled set gets that value disabled. Groups with several values ignore the
     * set. The set must not be null.
     */
    private void syncDisableOptionVal(List<ConfirmOptionWrapper> confirmOptionWrappers, HashSet<String> disableOptionSetInDetail) {
        if (confirmOptionWrappers == null) {
            return;
        }

        for (ConfirmOptionWrapper confirmOptionWrapper : confirmOptionWrappers) {
            boolean confirmOptionGroup = ConfirmOptionWrapperReformer.isConfirmOptionGroup(confirmOptionWrapper);
            if (confirmOptionGroup) {
                if (confirmOptionWrapper.isOnlyOneOptionVal()) {
                    if (disableOptionSetInDetail.contains(confirmOptionWrapper.getOlnyOneValKVStr())) {
                        confirmOptionWrapper.disableOnlyOneVal();
                    }
                }
            }
        }
    }

    private void syncSelectOptionVal(List<ConfirmOptionWrapper> confirmOptionWrappers, HashSet<String> selectOptionSetInDetail) {
        // The handler attaches the detail page's selections first. The loop then finds the index
        // of the first option-group row; for example, if the first two rows are not groups and the
        // third is, the index is 2. With no group row the index equals the list size.
        mHandler.attachSelectOptionValSetFromItemDetail(confirmOptionWrappers, selectOptionSetInDetail);

        int position = 0;
        for (ConfirmOptionWrapper confirmOptionWrapper : confirmOptionWrappers) {
            boolean confirmOptionGroup = ConfirmOptionWrapperReformer.isConfirmOptionGroup(confirmOptionWrapper);
            if (confirmOptionGroup) {
                break;
            }
            position++;
        }

        final int optionChangeIndex = position;
        // Posted rather than called directly so it runs after initView has returned, by which time
        // setConfirmRecyclerData has filled the adapter.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mHandler.onConfirmOptionChange(optionChangeIndex, false);
            }
        });
    }


    /**
     * Fills the item header from the Item, picking one of three price layouts: gift, discounted or
     * plain. It then hands over to updateSkuView when a sku is already confirmed, and
     * updateSkuView overwrites the price and size and requests delivery times.
     */
    public void initSkuView(Item item) {
        LogUtils.w();
        mItem = item;
        int skuId = item.skuId;
        mCurSelectSkuId = item.buyTargetSkuId;
        LogUtils.d("skuId: " + skuId);

        confirmSkuView.setVisibility(View.VISIBLE);
        // Each setVisibility in this class is paired with VdsAgent.onSetViewVisibility using the
        // same value; keep the pair together when changing a view's visibility.
        VdsAgent.onSetViewVisibility(confirmSkuView, View.VISIBLE);
        AppCompatActivity containerActivity = getContainerActivity();
        ZZImageloader.loadImageWithImageViewSize(containerActivity, this, item.headImg, skuImg, skuImageSize, skuImageSize);

        // Gift items show a price of ¥0 with the item's display price struck through as the
        // original price.
        if (getMActivity().isFromGift) {
            skuPriceTV.setText("¥0");
            skuDiscountinfo.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(skuDiscountinfo, View.INVISIBLE);
            skuOriginPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(skuOriginPriceTv, View.VISIBLE);
            String displayPriceDouble = item.getDisplayPrice(AppContextUtil.getContext());
            skuOriginPriceTv.setText(displayPriceDouble);
            TextViewUtils.displayMiddleLine(skuOriginPriceTv);
        } else {
            if (item.hasDiscount()) {
                String display = item.getDisplayPriceInItem(AppContextUtil.getContext());
                skuPriceTV.setText(display);

                // The original price and discount text are both computed for the handler's current
                // amount, so they reflect quantity.
                int amount = mHandler.getAmount();
                skuDiscountinfo.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(skuDiscountinfo, View.VISIBLE);
                skuOriginPriceTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(skuOriginPriceTv, View.VISIBLE);
                String dispayOriginPrice = item.getDispayOriginPrice(amount, AppContextUtil.getContext());
                skuOriginPriceTv.setText(dispayOriginPrice);
                TextViewUtils.displayMiddleLine(skuOriginPriceTv);
                skuDiscountinfo.setText(item.getDiscountInfo(amount, AppContextUtil.getContext()));
            } else {
                String display = item.getDisplayPriceInItem(AppContextUtil.getContext());
                skuPriceTV.setText(display);
                skuOriginPriceTv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(skuOriginPriceTv, View.INVISIBLE);
                skuDiscountinfo.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(skuDiscountinfo, View.INVISIBLE);
            }
        }

        skuTitle.setText(item.title);
        skuSize.setText("");

        // Coming from item detail, the title is cleared and the prefer-tip bar is shown; otherwise
        // the bar is removed from the layout.
        if (getMActivity().isFromItemDetail) {
            skuTitle.setText("");

            preferTipLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(preferTipLayout, View.VISIBLE);
        } else {
            preferTipLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(preferTipLayout, View.GONE);
        }

        if (item.confirmedSku != null && getMActivity() != null) {
            updateSkuView(item.confirmedSku);
        }
    }

    /**
     * Shows the struck-through original total and the discounted total for the current amount when
     * the sku has a promotion. Otherwise both views go GONE, so they stop taking space, unlike the
     * INVISIBLE state used in initSkuView.
     */
    private void updateDiscountInfo(Sku sku) {
        LogUtils.w();
        if (sku.needShowPromotion()) {
            int amount = mHandler.getAmount();
            skuDiscountinfo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(skuDiscountinfo, View.VISIBLE);
            skuOriginPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(skuOriginPriceTv, View.VISIBLE);

            String originalSumPrice = sku.getOriginalSumPrice(amount);
            skuOriginPriceTv.setText(originalSumPrice);
            TextViewUtils.displayMiddleLine(skuOriginPriceTv);

            String discountSumPrice = sku.getDiscountSumPrice(amount);
            skuDiscountinfo.setText(discountSumPrice);
        } else {
            skuOriginPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(skuOriginPriceTv, View.GONE);
            skuDiscountinfo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(skuDiscountinfo, View.GONE);
        }
    }

    /**
     * Repaints the header for a newly shown sku, records it on the item when none is recorded, may
     * refresh the activity's instalment display, and finally asks for delivery times.
     */
    protected void updateSkuView(Sku sku) {
        LogUtils.w();

        mCurSelectSkuId = sku.skuId;
        LogUtils.d("skuId: " + mCurSelectSkuId);

        // The presence of img decides whether skuShowImg is loaded; otherwise the image is cleared
        // so the previous sku's picture does not stay.
        if (StringUtils.isNotBlank(sku.img)) {
            AppCompatActivity containerActivity = getContainerActivity();
            ZZImageloader.loadImageWithImageViewSize(containerActivity, this, sku.skuShowImg, skuImg, skuImageSize, skuImageSize);
        } else {
            skuImg.setImageBitmap(null);
        }

        if (getMActivity().isFromGift) {
            skuOriginPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(skuOriginPriceTv, View.VISIBLE);
            String price = sku.getShowPrice(AppContextUtil.getContext());
            String format = String.format(price);
            skuOriginPriceTv.setText(format);
        } else {
            // The price shown is the sku's sum for getBuyAmount(), so it scales with the amount
            // row.
            String showPriceSum = sku.getShowPriceSum(getBuyAmount());

            skuPriceTV.setText(showPriceSum);
            updateDiscountInfo(sku);
            skuOriginPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(skuOriginPriceTv, View.GONE);
        }
        skuSize.setText(sku.getSize());

        if (getMActivity().isFromItemDetail) {
            skuSize.setText("");
            preferTipLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(preferTipLayout, View.VISIBLE);
        } else {
            preferTipLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(preferTipLayout, View.GONE);
        }

        // Only in item mode, and only when no sku is recorded yet, so an earlier confirmed sku is
        // not replaced.
        if (mHandler.isInItemConfirm() && getBuyConfirmWrapper().item.confirmedSku == null) {
            getBuyConfirmWrapper().item.confirmedSku = sku;
        }
        if (needInitInstallMentAtFrist()) {
            getMActivity().updateInstallMent(buyConfirmWrapper.item.itemPresellVal);
        }

        //sku 选择过之后，更新理货时间
        onOnReqDeliveryTime();
    }

    /**
     * True only when an activity is attached, the fragment is visible, the page is not a suite and
     * the purchase is not a gift. This keeps hidden pages from updating the activity's shared
     * instalment display.
     */
    private boolean needInitInstallMentAtFrist() {
        BuyConfirmActivity mActivity = getMActivity();
        boolean result = false;
        if (mActivity == null) {
            return false;
        }
        result = isVisible() && !isInSuite() && !getMActivity().isFromGift;
        return result;
    }

    protected void updateSkuPrice(Item item, double itemPrice, int amount) {
        LogUtils.w();
        // Builds the price from the price template and StringUtils.formateDouble(itemPrice); the
        // amount argument is not used in this method.
        String produceSumPrice = String.format(AppContextUtil.getContext().getString(R.string.biz_order_buyconfirm_price_tpl), StringUtils.formateDouble(itemPrice));
        skuPriceTV.setText(produceSumPrice);

        // The discount views are refreshed only when the confirmed sku has a promotion; otherwise
        // they are left as they are.
        if (item.confirmedSku != null && item.confirmedSku.needShowPromotion()) {
            updateDiscountInfo(item.confirmedSku);
        }

        if (needInitInstallMentAtFrist()) {
            getMActivity().updateInstallMent(item.itemPresellVal);
        }
    }

    /**
     * Switches the header from sku to suite mode and shows the slogan and price; the
     * struck-through original price appears only when its text is not blank.
     */
    protected void initSuiteView(Suite suite) {
        LogUtils.w("initSuiteView");

        confirmSkuView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(confirmSkuView, View.GONE);
        confirmSuiteViewLl.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(confirmSuiteViewLl, View.VISIBLE);

        suiteTitleTv.setText(suite.slogan);

        String priceDisplay = suite.getPriceDisplay(AppContextUtil.getContext());

        suitePriceTv.setText(priceDisplay);

        String compareDisplay = suite.getOriginPriceDisplay(AppContextUtil.getContext());
        if (StringUtils.isNotBlank(compareDisplay)) {
            suitePriceOriginTv.setText(compareDisplay);
            TextViewUtils.displayMiddleLine(suitePriceOriginTv);
            suitePriceOriginTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(suitePriceOriginTv, View.VISIBLE);
        } else {
            suitePriceOriginTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(suitePriceOriginTv, View.GONE);
        }
    }

    protected void updateSuitePrice(SuitePrice suitePrice) {
        LogUtils.w("updateSuitePrice");
        // Returns when the fragment has no activity, since the instalment update below goes
        // through it.
        if (getMActivity() == null) {
            return;
        }

        suitePriceTv.setText(suitePrice.getSuitePrice(AppContextUtil.getContext()));
        suitePriceOriginTv.setText(suitePrice.getOriginPrice(AppContextUtil.getContext()));
        suiteDiscountTv.setText(suitePrice.getDiscountInfo(AppContextUtil.getContext()));

        if (suitePrice == null) {
            if (buyConfirmWrapper.suite != null) {
                getMActivity().updateInstallMent(0.0);
            }
        } else {
            // The suite's couponVal becomes the value the activity shows for instalments.
            getMActivity().updateInstallMent(suitePrice.couponVal);
        }
    }

    private void initRecyclerAdapter() {
        // Each layout id also serves as the row's view type. onTimeCompleted matches rows by the
        // shipping layout id, and onItemClickListener receives these ids as itemId.
        int[][] layouts = {
                {R.layout.biz_order_buyconfirm_option_amount, 1},
                {R.layout.biz_order_confirm_img_group, 1},
                {R.layout.biz_order_confirm_txt_group, 1},
                {R.layout.biz_order_buyconfirm_option_name, 1},
                {R.layout.biz_order_buyconfirm_option_tip, 1},
                {R.layout.biz_order_buyconfirm_option_sku, 1},
                {R.layout.biz_order_buyconfirm_option_shipping, 1},
                {R.layout.biz_order_buyconfirm_option_spliter, 1}
        };
        ZZBaseItemGroup[] itemGroups = {new BuyConfirmOptionGroup(layouts)};
        // Starts with no data; setConfirmRecyclerData fills it later in initView.
        recyclerAdapter = new ZZBaseAdapter<>(getContainerActivity(), this, null, itemGroups);
        recyclerView.setLayoutManager(recyclerAdapter.getLayoutManager());
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addItemDecoration(new BuyConfirmDecoration(recyclerAdapter));
    }

    public ZZBaseAdapter getAdapter() {
        return recyclerAdapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDataChanged(List<BuyConfirmWrapper> datas) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Replaces the rows only when the list has elements, so an empty result leaves the current
     * rows on screen.
     */
    private void setConfirmRecyclerData(List<ConfirmOptionWrapper> model) {
        if (CollectionsUtil.isListNotBlank(model)) {
            recyclerAdapter.setDatas(model);
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTimeCompleted(boolean success, final JSONObject data) {
        // Dismissed first so the spinner from onOnReqDeliveryTime closes even when the response
        // carries no data; the success flag is not checked.
        dismissLoading();
        if (data == null) {
            return;
        }

        JSONObject skuid2DateObj = null;
        if (data.containsKey("skuId2Date")) {
            skuid2DateObj = data.getJSONObject("skuId2Date");
        }

        JSONObject skuIdExistMap = null;

        if (data.containsKey("skuId2ExistsStock")) {
            skuIdExistMap = data.getJSONObject("skuId2ExistsStock");
        }

        // Both maps are keyed by the sku id as a string; without the date map nothing is updated.
        if (skuid2DateObj == null) {
            return;
        }

        List<ConfirmOptionWrapper> datas = mHandler.getModelList();

        int count = 0;

        if (CollectionsUtil.isNotEmpty(datas)) {
            for (ConfirmOptionWrapper confirmOptionWrapper : datas) {
                int type = confirmOptionWrapper.option.getItemType();
                if (R.layout.biz_order_buyconfirm_option_shipping == type) {

                    long customSkuId = confirmOptionWrapper.customSkuId;

                    // Only shipping rows tied to a sku id above 0 take part. For example, for
                    // customSkuId 1024 the row reads key "1024". fastjson's getLongValue and
                    // getBooleanValue give 0 and false for a missing key, so such a row keeps its
                    // text.
                    if (customSkuId > 0) {
                        count++;
                        long dateInMS = skuid2DateObj.getLongValue(String.valueOf(customSkuId));
                        boolean readedTip = false;
                        if (skuIdExistMap != null) {
                            readedTip = skuIdExistMap.getBooleanValue(String.valueOf(customSkuId));
                        }

                        if (dateInMS > 0) {
                            String date = DateTimeUtils.getDate(dateInMS);
                            String format = String.format(ProxyFactory.getContext().getString(R.string.biz_order_buyconfirm_time_tip), date);
                            confirmOptionWrapper.updateDisplayText(format);
                            LogUtils.d("skuid: " + customSkuId + "time: " + date);
                            confirmOptionWrapper.updateReadedTip(readedTip);
                        }
                    }
                }
            }
        }

        // Counts every matched row, even one whose date was 0, and refreshes the list once rather
        // than per row.
        if (count > 0) {
            getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClickListener(int position, int itemId, int subItemClick, View v) {
        if (itemId == R.layout.biz_order_confirm_img_group || itemId == R.layout.biz_order_confirm_txt_group) {

            if (subItemClick == -1) {
                List dataList = recyclerAdapter.getDataList();
                ConfirmOptionWrapper confirmOptionWrapper = (ConfirmOptionWrapper) dataList.get(position);
                long confirmGroupID = confirmOptionWrapper.confirmGroupID;
                List<ConfirmOptionWrapper> optionModelList = mHandler.getOptionModelList(confirmGroupID);

                //单款的状态下， 不能把只有一个可选项的option 点击消除
                if (optionModelList.size() == 1) {
                    LogUtils.w("onItemClickListener click disable val in only one option");
                    return;
                }

                //因为选择了别的东西，所以要清除掉提醒选择的提醒
                confirmOptionWrapper.needTipUnSelect = false;
                // The group's confirm state is reset before the new value is applied. Usability is
                // then recomputed, and single-valued groups whose value is still usable get it
                // applied automatically.
                mHandler.resetAllConfirmState(confirmGroupID);
                mHandler.updateSelectValInWrapper(confirmOptionWrapper, confirmOptionWrapper.lastClickValWrapper);

                mHandler.updateValueCanUseInOption(confirmGroupID);
                for (ConfirmOptionWrapper confirmOptionWrapper1 : optionModelList) {
                    if (confirmOptionWrapper1.isOnlyOneOptionVal()) {
                        if (confirmOptionWrapper1.onlyOneValCanUse()) {
                            confirmOptionWrapper1.applyOlnyOneVal();
                        }
                    }
                }

                // isSuiteConfirmed is read after the change above, so the suite handler is told
                // which group changed only while the suite still counts as confirmed; item pages
                // always notify onItemNotConfirmed.
                if (isSuiteConfirmed()) {
                    mHandler.handlerSuite.onSuiteGoodsNotConfirmed(confirmGroupID, dataList);
                } else if (!isInSuite()) {
                    mHandler.handlerItem.onItemNotConfirmed();
                }
                getAdapter().notifyDataSetChanged();
            } else {
                mHandler.onItemClickAtPosition(position, itemId, v);
            }

        } else if (itemId == R.layout.biz_order_buyconfirm_option_amount) {
            if (isInSuite()) {
                if (mHandler.isSuiteConfirmed()) {
                    mHandler.calculateSuiteTotalPrice();
                }
            } else {
                mHandler.calculateSkuTotalPrice();
                int amount = mHandler.getAmount();
                // Stored on the activity so that initView, which reads mBuyConut first, starts
                // other item pages with this amount.
                getMActivity().mBuyConut = amount;
            }

            mHandler.updateShippingContentAfterAmountChange();
            onOnReqDeliveryTime();
        }
    }

    /**
     * Builds the request list. A suite sends one entry per suite good at the handler's amount. An
     * item sends a single entry for its confirmed sku, using mItem's amount instead when the page
     * is from the cart or a gift, which requires initSkuView to have set mItem. With no confirmed
     * sku the list is empty and is still sent.
     */
    private void onOnReqDeliveryTime() {
        List<DeliveryTime> deliveryTimes = new ArrayList<>();
        if (isInSuite()) {
            Suite confirmSuite = mHandler.getConfirmSuite();

            if (confirmSuite != null) {
                deliveryTimes = DeliveryTime.itemParseDeliverTime(confirmSuite.suiteGoodses, mHandler.getAmount());
            }

        } else {
            int amount = mHandler.getAmount();
            if (isFromCart() || getMActivity().isFromGift) {
                amount = mItem.amount;
            }

            Item confirmItem = mHandler.getConfirmItem();
            if (confirmItem != null) {
                Sku skuItem = confirmItem.confirmedSku;
                if (skuItem != null) {
                    int skuId = skuItem.skuId;
                    deliveryTimes.add(new DeliveryTime(skuId, amount));
                }
            }
        }
        onOnReqDeliveryTime(deliveryTimes);
    }

    public void onOnReqDeliveryTime(List<DeliveryTime> deliveryTimes) {
        // Each call makes a new DeliveryTimeReq bound to this fragment and shows the loading view,
        // which onTimeCompleted dismisses.
        mDeliveryTimeReq = new DeliveryTimeReq(this);
        showLoading();
        mDeliveryTimeReq.getTime(deliveryTimes);
    }

    /**
     * True as soon as any row's last clicked value is buyable; false for an empty list or when no
     * row has a last click.
     */
    private boolean lastConfirmValCanUse(List<ConfirmOptionWrapper> datas) {
        for (ConfirmOptionWrapper confirmOptionWrapper : datas) {
            if (confirmOptionWrapper.lastClickValWrapper != null) {
                if (confirmOptionWrapper.lastClickValWrapper.isCanBuy) {
                    return true;
                }
            }
        }

        return false;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Finishes the container unless it is already finishing.
        if (id ==R.id.confirm_sku_close_img) {
            AppCompatActivity context = this.getContainerActivity();
            if (context != null && !context.isFinishing()) {
                context.finish();
            }
        } else if (id ==R.id.biz_buyconfirm_sku_img){

            // Builds square viewer entries at the app's width from the activity's sku image list,
            // skipping null entries. The viewer opens at the index whose id matches
            // mCurSelectSkuId, or at 0 when none matches. The on-screen bounds of the header image
            // are passed along with the list.
            List<BaseImg> actuallyList = new ArrayList<>();
            int appWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());

            ArrayList<SkuImg> skuimglist = getMActivity().mSkuimglist;

            if (CollectionsUtil.isNotEmpty(skuimglist)) {
                int curShowImgPos = 0;
                for (int j = 0; j < skuimglist.size(); j++) {
                    SkuImg item = CollectionsUtil.getItem(skuimglist, j);
                    if (item != null) {
                        actuallyList.add(new BaseImg(appWidth, appWidth, item.img, item.title));
                        if (item.id == mCurSelectSkuId) {
                            LogUtils.d("skuId: " + item.id);
                            curShowImgPos = j;
                        }
                    }
                }

                Rect bounds = new Rect();

                skuImg.getGlobalVisibleRect(bounds);

                if (CollectionsUtil.isNotEmpty(actuallyList)) {
                    ZZUIBusDispatcher.gotoImageViewActivity(getContainerActivity(), actuallyList, curShowImgPos, true, bounds, true);
                }
            } else {
                //容错代码，以防万一
                LogUtils.e("从上个页面传的是空的，所以不能查看放大图");
            }
        } else if (id == R.id.confirm_prefer_tip_bar_layout) {
            if (mItem != null) {
                // The item id comes from mItem.itemId, then from the confirmed sku's itemId, then
                // from the activity's mItemID; 0 counts as absent for the first two. For example,
                // itemId 0 with a sku itemId of 77 sends "77".
                String itemId = null;
                long itemId1 = mItem.itemId;
                if (itemId1 != 0) {
                    itemId = String.valueOf(itemId1);
                } else {
                    Sku confirmedSku = mItem.confirmedSku;
                    if (confirmedSku != null && confirmedSku.itemId != 0) {
                        itemId = String.valueOf(confirmedSku.itemId);
                    } else {
                        itemId = getMActivity().mItemID;
                    }
                }
                if (itemId != null) {
                    long uuid = getMActivity().fromItemDetailUUID;
                    LogUtils.d("uuid: " + uuid);

                    ZZUIBusDispatcher.gotoGoodsSuitesActivity(itemId, mItem, uuid);
                }
            }
        }
        // Runs for every click, including the close button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Must match the activity's mCurSelectPos for this page's options to be reported in onStop.
     */
    public void setCurPos(int curPos) {
        mCurPos = curPos;
    }

    /**
     * Applies the sku-based default value to one row, then has the handler recompute which values
     * of that row can be used.
     */
    public void setOptionDefaultSelectVal(ConfirmOptionWrapper wrapper) {

        mHandler.setOptionDefaultSelectValWithSku(wrapper);
        mHandler.updateVauleCanUseInOption(wrapper);
    }

}
