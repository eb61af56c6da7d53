/*
 * Handles the buy-confirm screen for a suite of several goods, where each good's option rows in
 * the shared model list carry that good's confirmGroupID. onConfirmOptionChangeSuite looks up the
 * sku map for the clicked good. A complete selection stores the sku on every sku row of that
 * group, inserts or refreshes the group's shipping tip, and requests a delivery time. Once every
 * good has a confirmed sku, it asks the server for the suite price; an incomplete selection clears
 * that group's sku instead. The class is also the request's network callback, so the price
 * response comes back here and is handed to the fragment handler. After an amount change, each
 * group's shipping text is re-picked as long or short.
 */
package com.obvono.biz.order.buyconfirm.fragment;

import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.DeliveryTime;
import com.obvono.biz.order.buyconfirm.entity.SuitePrice;
import com.obvono.biz.order.buyconfirm.reformer.ConfirmOptionWrapperReformer;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.Suite;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BuyConfirmFragmentHandlerSuite implements ZZNetCallback {

    /**
     * Shared handler that owns the model list, amount, confirm suite and adapter; all state
     * changes go through it.
     */
    private BuyConfirmFragmentHandler fragmentHandler;

    public BuyConfirmFragmentHandlerSuite(BuyConfirmFragmentHandler f) {
        this.fragmentHandler = f;
    }

    /**
     * 判断 对应的 group是否完全被选中
     *
     * @param data
     * @return
     */
    private boolean isAllOptionSelectInSuiteGoods(long confirmGroupID, List<ConfirmOptionWrapper> data) {
        Suite suite = fragmentHandler.getConfirmSuite();
        if (suite == null) {
            return false;
        }
        Item suiteGoods = getSuiteGoods(confirmGroupID, suite.suiteGoodses);
        if (suiteGoods == null) {
            return false;
        }
        // A good counts as fully selected when there is one selected option per option list, e.g.
        // a good with colour and size needs exactly two selections.
        return suiteGoods.confirmOptionList.size() == data.size();
    }

    /**
     * Linear search by item id; returns null when no good in the suite has the group's id.
     */
    private Item getSuiteGoods(long confirmGroupID, List<Item> suiteGoods) {
        for (Item item : suiteGoods) {
            if (item.id == confirmGroupID) {
                return item;
            }
        }
        return null;
    }

    /**
     * Collects, in list order, the good of each sku-type row whose good already has a confirmed
     * sku; rows of other types are ignored.
     */
    protected List<Item> getConfirmedSuiteGoods() {
        List<Item> ret = new ArrayList<>();
        List<ConfirmOptionWrapper> dataset = fragmentHandler.getModelList();

        for (ConfirmOptionWrapper wrapper : dataset) {
            if (wrapper.option.getItemType() == R.layout.biz_order_buyconfirm_option_sku) {
                if (wrapper.suiteGoods != null) {
                    if (wrapper.suiteGoods.confirmedSku != null) {
                        ret.add(wrapper.suiteGoods);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 判断组合商品是否都已经被确认了
     *
     * @return
     */
    protected boolean isSuiteConfirmed() {
        boolean ret = true;
        if (fragmentHandler == null) {
            return false;
        }
        List<ConfirmOptionWrapper> dataSet = fragmentHandler.getModelList();
        int confirmCount = 0;
        if (dataSet == null) {
            return false;
        }
        // Counts sku-type rows with a confirmed sku and requires the count to equal the number of
        // goods in the suite, e.g. three goods need a count of three; an empty model list gives 0.
        for (ConfirmOptionWrapper wrapper : dataSet) {
            if (wrapper.option.getItemType() == R.layout.biz_order_buyconfirm_option_sku) {
                if (wrapper.suiteGoods != null && wrapper.suiteGoods.confirmedSku != null) {
                    confirmCount++;
                }
            }
        }
        if (confirmCount != fragmentHandler.getConfirmSuite().suiteGoodses.size()) {
            ret = false;
        }
        return ret;

    }

    /**
     * 重置上一次已选中的组合商品
     *
     * @param confirmGroupID
     * @param data
     */
    public void onSuiteGoodsNotConfirmed(long confirmGroupID, List<ConfirmOptionWrapper> data) {

        // Only sku-type rows of the given group are cleared, so other goods keep their confirmed
        // skus.
        for (ConfirmOptionWrapper wrapper : data) {
            if (wrapper.confirmGroupID == confirmGroupID) {
                if (wrapper.suiteGoods != null) {
                    if (wrapper.option.getItemType() == R.layout.biz_order_buyconfirm_option_sku) {
                        wrapper.suiteGoods.confirmedSku = null;
                    }
                }
            }
        }
    }

    /**
     * 组合商品选中sku之后
     *
     * @param curIndex
     * @param confirmGroupID
     * @param data
     * @param sku
     */
    protected void onSuiteGoodsConfirmed(int curIndex, long confirmGroupID, List<ConfirmOptionWrapper> data, Sku sku) {

        // Every sku-type row of the group gets the same sku, which keeps the per-group lookups in
        // this class consistent.
        for (ConfirmOptionWrapper wrapper : data) {
            if (wrapper.confirmGroupID == confirmGroupID) {
                if (wrapper.suiteGoods != null) {
                    if (wrapper.option.getItemType() == R.layout.biz_order_buyconfirm_option_sku) {
                        wrapper.suiteGoods.confirmedSku = sku;
                    }
                }
            }
        }

        // Walks forward from the clicked row to the first row of a later group, or stops on the
        // last row of the list.
        int index = curIndex;
        while (data.get(index).confirmGroupID == confirmGroupID) {
            if (index == data.size() - 1) {
                break;
            }
            ++index;
        }

        ConfirmOptionWrapper wrapper = null;
        int genPos = -1;
        // When the group runs to the end of the list, the last row is updated if it is a shipping
        // tip; otherwise a new tip goes at index + 1, which appends it.
        if (index == data.size() - 1) {
            // 最后一个
            wrapper = data.get(index);
            if (ConfirmOptionWrapperReformer.isShipping(wrapper)) {
                updateShippingContent(sku, wrapper);
            } else {
                genPos = index + 1;//index 在前面循环没有破坏性, 因此直接使用,不需要-1
            }
        } else {
            // Otherwise the row two before the next group is checked, e.g. a click at 0 with group
            // rows 0 to 3 and the next group at 4 checks row 2, and a new tip would go in at 3.
            wrapper = data.get(index - 2);
            if (ConfirmOptionWrapperReformer.isShipping(wrapper)) {
                updateShippingContent(sku, wrapper);
            } else {
                genPos = index - 1;
            }
        }
        //生成
        if (genPos > 0) {
            wrapper = ConfirmOptionWrapperReformer.genShippingTip(confirmGroupID, sku.shippingContent);
            wrapper.customSkuId = sku.skuId;
            data.add(genPos, wrapper);
            // The tip is created with the short text and then overwritten with the long or short
            // text, depending on the current amount.
            updateShippingContent(sku, wrapper);
        }

    }

    /**
     * 根据 sku的 shippingContentLong/Short 更新 wrapper的
     *
     * @param sku
     * @param wrapper
     */
    public void updateShippingContent(Sku sku, ConfirmOptionWrapper wrapper) {
        String shippingContent = null;
        // The long text is shown only when the amount exceeds the sku's stock, e.g. amount 4 with
        // stock 2.
        if (fragmentHandler.getAmount() > sku.stock) {
            shippingContent = sku.shippingContentLong;
        } else {
            shippingContent = sku.shippingContent;
        }
        // 最后变化的
        wrapper.updateDisplayText(shippingContent);
    }

    /**
     * 组合商品数量变化后，更新组合商品物流
     */
    public void updateShippingContentAfterAmountChange() {
        int amount = fragmentHandler.getAmount();
        // 最近遇到的Sku数据
        ConfirmOptionWrapper skuWrapper = null;

        // Remembers the latest sku row seen, so each shipping row is matched with the sku row
        // above it; it is updated only when both share a group and that good has a confirmed sku.
        for (ConfirmOptionWrapper wrapper : fragmentHandler.getModelList()) {
            if (ConfirmOptionWrapperReformer.isOptionSku(wrapper)) {
                skuWrapper = wrapper;
            }
            if (ConfirmOptionWrapperReformer.isShipping(wrapper)
                    && skuWrapper.confirmGroupID == wrapper.confirmGroupID
                    && skuWrapper.suiteGoods != null && skuWrapper.suiteGoods.confirmedSku != null) {
                Sku confirmedSku = skuWrapper.suiteGoods.confirmedSku;
                String shippingContent;
                if (amount > confirmedSku.stock) {
                    shippingContent = confirmedSku.shippingContentLong;
                } else {
                    shippingContent = confirmedSku.shippingContent;
                }
                wrapper.updateDisplayText(shippingContent);
            }
        }
        // One full refresh after the loop covers every shipping row that changed.
        fragmentHandler.getAdapter().notifyDataSetChanged();
    }

    protected void onConfirmOptionChangeSuite(List<ConfirmOptionWrapper> data, int curIndex) {
        if (CollectionsUtil.isListBlank(data)) {
            return;
        }
        if (data.size() <= curIndex) {
            return;
        }

        final ConfirmOptionWrapper wrapper = data.get(curIndex);
        long clickConfirmGroupID = wrapper.confirmGroupID;

        List<ConfirmOptionWrapper> selectData = fragmentHandler.getSelectOptionsWrappers(data, clickConfirmGroupID);
        // 0 is used as the suite id when no suite is loaded.
        int suiteId = fragmentHandler.getConfirmSuite() != null ? fragmentHandler.getConfirmSuite().id : 0;

        int suiteGoodsId;
        // From the cart, the good's own suiteGoodsId is used, or 0 without a good. Otherwise the
        // group id is converted through a string, and Integer.valueOf throws NumberFormatException
        // for a value outside int range.
        if (fragmentHandler.fragment != null && fragmentHandler.fragment.isFromCart()) {
            suiteGoodsId = wrapper.suiteGoods != null ? wrapper.suiteGoods.suiteGoodsId : 0;
        } else {
            suiteGoodsId = Integer.valueOf(String.valueOf(wrapper.confirmGroupID));
        }

        //选择对应sku
        final Map<String, Sku> skuMap = fragmentHandler.getSuiteMap(suiteId, suiteGoodsId);
        if (skuMap == null) {
            return ;
        }

        //判断是否全部都已经选中
        if (isAllOptionSelectInSuiteGoods(clickConfirmGroupID, selectData)) {
            //多规格确认字符串
            Sku sku = skuMap.get(ConfirmOptionWrapper.getSelectOptionStr(selectData));
            // A full selection whose key has no sku skips confirmation, but the suite-price check
            // and list refresh below still run.
            if (null != sku) {
                onSuiteGoodsConfirmed(curIndex, clickConfirmGroupID, data, sku);

                final int amount = fragmentHandler.getAmount();
                final int skuId = sku.skuId;
                final BuyConfirmFragment fragment = fragmentHandler.fragment;
                if (fragment != null) {
                    // The next shipping row after the click is tagged with the new sku id before
                    // delivery time is requested for this sku at the current amount.
                    ConfirmOptionWrapper shippingWrapper = fragmentHandler.getNextShippingItem(curIndex);
                    if (shippingWrapper != null) {
                        shippingWrapper.customSkuId = skuId;
                    }
                    fragment.onOnReqDeliveryTime(Arrays.asList(new DeliveryTime(skuId, amount)));
                }
            }
            // The suite price is requested only after every good has a confirmed sku.
            if (isSuiteConfirmed()) {
                int amount = fragmentHandler.getAmount();
                calculateSuitePrice(fragmentHandler.getConfirmSuite().id, amount);
            }
            //刷新数据
            fragmentHandler.getAdapter().notifyDataSetChanged();
        } else{
            //重置上一次选中的
            onSuiteGoodsNotConfirmed(clickConfirmGroupID, data);
        }
    }

    /**
     * Joins confirmed sku ids with commas and skips goods without one, e.g. skus 11 and 27 give
     * "11,27"; an empty list gives "".
     */
    protected String getConfirmedSkuIdStr(List<Item> suiteGoodsList) {
        StringBuilder ret = new StringBuilder();
        boolean first = true;
        String prefix = "";
        for (Item sGood : suiteGoodsList) {
            if (sGood.confirmedSku != null) {
                // Once the first id is written, the prefix stays "," for every later id.
                if (!first) prefix = ",";
                ret.append(prefix).append(sGood.confirmedSku.skuId);
                first = false;
            }
        }
        return ret.toString();
    }

    // 获取组合商品价格
    public void calculateSuitePrice(int suiteId, int skuNum) {
        String skuidStr = getConfirmedSkuIdStr(getConfirmedSuiteGoods());
        String calPriceUrl = BaseAPI.getHttpApiUrl("/item/suiteprice/", String.valueOf(suiteId));
        // A GET request with this object as its callback; num and skuIds are put into the params
        // after build and before sendRequest.
        ZZNet net = new ZZNet.Builder().url(calPriceUrl).requestType(ZZNetRequestType.HttpGet).callback(this).build();
        net.getParamsSource().put("num", String.valueOf(skuNum));
        net.getParamsSource().put("skuIds", skuidStr);
        net.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return true;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // An empty response body is ignored, and the shown price is left unchanged.
        if (StringUtils.isEmpty(response.rawString)) {
            return;
        }
        SuitePrice sp = SuitePrice.parseFromStr(response.rawString);
        if (fragmentHandler != null) {
            fragmentHandler.updateSuitePrice(sp);
        }
    }
}
