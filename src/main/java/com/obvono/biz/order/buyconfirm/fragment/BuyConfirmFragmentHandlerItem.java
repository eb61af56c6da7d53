/*
 * Handles the buy-confirm screen for a single shop item that is not a suite, keeping every piece
 * of state in the shared fragment handler. When an option changes, onItemOptionChange builds the
 * selection key for the clicked group and looks up the matching Sku in the handler's sku map. A
 * complete selection goes to onSkuConfirmed, which stores the sku, refreshes the header and price,
 * clamps the amount to any promotion limit and, when the sku has shipping text, keeps a shipping
 * tip row at the end of the model list. The total is then recomputed as amount times unit price.
 * An incomplete selection clears the confirmed sku and restores the default image.
 */
package com.obvono.biz.order.buyconfirm.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.buyconfirm.reformer.ConfirmOptionWrapperReformer;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * @see BuyConfirmFragment 的处理类
 */
public class BuyConfirmFragmentHandlerItem {
    /**
     * Shared handler that owns the model list, amount, confirm item, adapter and views; every
     * method here reads and writes through it.
     */
    private BuyConfirmFragmentHandler fragmentHandler;

    public BuyConfirmFragmentHandlerItem(BuyConfirmFragmentHandler f) {
        this.fragmentHandler = f;
    }

    /**
     * 当切换sku 或者 数量更改的时候, 进行限免校验
     * @param sku
     */
    public void updateAmountWithSku(Sku sku) {
        // A limit of zero or less means the sku has no promotion cap, so neither the amount nor
        // the limit hint is touched.
        if (sku.getPromotionLimit() > 0) {
            //校验当前数量是否 < skuPromotionLimit
            if (fragmentHandler.iscurrentAmountOverSkuLimit(sku)) {
                // Only an amount the handler reports as over the limit is changed, and it is set
                // to the sku's can-buy count rather than to the limit itself.
                fragmentHandler.updateAmount(sku.getPromotionCanBuy());
            }
            //切换sku的时候 freeBttom提示也要跟着更新数据
            fragmentHandler.updateAmountPromotionLimit(sku.getPromotionCanBuy(),  sku.getPromotionBuyed(), sku.getPromotionLimit());
        }
    }

    /**
     * 店铺商品非组合商品的时候,确认选中
     */
    public void onSkuConfirmed(Sku sku) {
        LogUtils.i("sku is " + sku.skuId);
        // With no confirm item the sku is not stored, but the view, the amount and the shipping
        // row are still updated.
        if(fragmentHandler.getConfirmItem() != null){
            fragmentHandler.getConfirmItem().confirmedSku = sku;
        }

        //更新头像 和 价格
        fragmentHandler.updateSkuView(sku);

        // 如果更新 把数量更新 进行最大值的过滤
        updateAmountWithSku(sku);

        // Blank shipping text leaves the model list untouched; otherwise the model list must be
        // non-empty, since its last entry is read.
        if (StringUtils.isNotBlank(sku.shippingContent)) {
            List<ConfirmOptionWrapper> modelList = fragmentHandler.getModelList();
            ConfirmOptionWrapper wrapper = modelList.get(modelList.size() - 1);
            wrapper.customSkuId = sku.skuId;
            // If the last row is not already a shipping tip, a new one is appended in the first
            // row's group with placeholder text, so a later sku switch finds it at the end and
            // reuses it.
            if (!ConfirmOptionWrapperReformer.isShipping(wrapper)) {
                // 增加一条 供以后修改
                wrapper = ConfirmOptionWrapperReformer.genShippingTip(modelList.get(0).confirmGroupID, " ");
                modelList.add(modelList.size(), wrapper);
            }
            updateShippingContent(sku, wrapper);
        }
    }


    public void updateShippingContent(Sku sku, ConfirmOptionWrapper wrapper) {
        String shippingContent;
        // The long text is used only when the amount exceeds stock: amount 5 with stock 3 picks
        // shippingContentLong, while amount 3 with stock 3 picks shippingContent.
        if (fragmentHandler.getAmount() > sku.stock) {
            shippingContent = sku.shippingContentLong;
        } else {
            shippingContent = sku.shippingContent;
        }
        wrapper.customSkuId = sku.skuId;

        wrapper.updateDisplayText(shippingContent);
    }

    /**
     * 计算店铺商品总价
     */
    public void calculateSkuTotalPrice() {
        //没有选中 sku
        Item item = fragmentHandler.getConfirmItem();
        // With no confirmed item there is nothing to price, and the displayed price is left as it
        // was.
        if (item == null) {
            return;
        }

        int amount = fragmentHandler.getAmount();
        // The int amount is widened to double before multiplying, e.g. amount 3 at unit price 12.5
        // gives 37.5.
        double sumMoney = amount * fragmentHandler.getUnitPrice();
        fragmentHandler.updateSkuPrice(item, sumMoney, amount);
    }

    /**
     * 选中sku改变触发的回调
     */
    protected void onItemOptionChange(final List<ConfirmOptionWrapper> data, final int position, final boolean updateData) {
        // Empty data or a position past the end makes the call a no-op.
        if (CollectionsUtil.isListBlank(data)) {
            return;
        }
        if (data.size() <= position) {
            return;
        }

        final long confirmGroupID = data.get(position).confirmGroupID;
        // Only the selected options belonging to the clicked row's group form the lookup key.
        final List<ConfirmOptionWrapper> selectOptionsWrappers = fragmentHandler.getSelectOptionsWrappers(data, confirmGroupID);
        final Map<String, Sku> skuMap = fragmentHandler.getSkuMap();
        if (skuMap == null) {
            return ;
        }


        //选择对应sku
        if (fragmentHandler.isItemConfirmed(selectOptionsWrappers)) {
            //多规格确认字符串
            Sku sku = skuMap.get(ConfirmOptionWrapper.getSelectOptionStr(selectOptionsWrappers));

            // A complete selection whose key has no sku in the map only logs; the previous sku
            // stays confirmed.
            if (null != sku) {
                onSkuConfirmed(sku);
                //更新数据源头像价格
                if (updateData) {
                    final RecyclerView recyclerView = fragmentHandler.getRecyclerView();
                    if (null != recyclerView) {
                        // post puts the refresh on the view's message queue, so the adapter is
                        // notified after the current call returns rather than in the middle of it.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                fragmentHandler.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }
                // This runs after onSkuConfirmed, so the total uses the amount as already clamped
                // by the promotion check.
                calculateSkuTotalPrice();
            }
            LogUtils.d("有选中指定sku true");
        }
        else {
            LogUtils.e("没有选中指定sku。。。。");
            onItemNotConfirmed();
        }
    }


    /**
     * Clears the stored sku, puts the default image back as the head image and redraws the sku
     * view from the item; nothing happens when no confirm item exists.
     */
    public void onItemNotConfirmed() {
        if(fragmentHandler.getConfirmItem() != null){
            fragmentHandler.getConfirmItem().confirmedSku = null;
            fragmentHandler.getConfirmItem().headImg = fragmentHandler.getConfirmItem().defaultShowImg;
            fragmentHandler.initSkuView(fragmentHandler.getConfirmItem());
        }
    }
}
