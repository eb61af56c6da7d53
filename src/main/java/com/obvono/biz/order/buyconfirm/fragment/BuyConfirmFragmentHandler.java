/*
 * Drives option selection on the buy-confirm list by reading and changing the adapter's
 * ConfirmOptionWrapper rows. Item-only or suite-only work goes to one of two sub-handlers, chosen
 * when the object is built. A row click toggles a value and rechecks which other values in the
 * same group still match some SKU. It then auto-applies any group left with one value, passes the
 * change to the sub-handler and refreshes the adapter. Amount, limit and shipping rows are found
 * by their layout type and updated in place, and view updates are forwarded to the fragment.
 */
package com.obvono.biz.order.buyconfirm.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmContact;
import com.obvono.biz.order.buyconfirm.entity.SuitePrice;
import com.obvono.biz.order.buyconfirm.reformer.ConfirmOptionWrapperReformer;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.PromotionLimit;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.Suite;
import com.obvono.biz.resource.buyconfirm.entity.SuiteSkuIndex;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BuyConfirmFragmentHandler extends ZZBasePresenter<BuyConfirmContact.FragmentView> implements BuyConfirmContact.FragmentPresenter, ZZNetCallback{

    public static final int ResetConfirmStateSignalVal = -1;

    //处理单品规格确认的handler
    public BuyConfirmFragmentHandlerItem handlerItem;
    //处理组合商品规格确认的handler
    public BuyConfirmFragmentHandlerSuite handlerSuite;

    /**
     * Every lookup here goes through this fragment: the wrapper with item, suite and SKU maps, the
     * adapter rows and the recycler view.
     */
    public BuyConfirmFragment fragment;

    /**
     * At most one sub-handler is created, picked by fragment.isInSuite(). When the wrapper is
     * still null neither is created, so the delegating methods below need the wrapper to be
     * present when this constructor runs.
     */
    public BuyConfirmFragmentHandler(BuyConfirmFragment fragment) {
        this.fragment = fragment;
        if(fragment.getBuyConfirmWrapper() == null) {
            return;
        }
        if(fragment.isInSuite()) {
            handlerSuite = new BuyConfirmFragmentHandlerSuite(this);
        } else {
            handlerItem = new BuyConfirmFragmentHandlerItem(this);
        }
    }




    /**
     * Returns false in single-item mode, where handlerSuite is never created.
     */
    public boolean isSuiteConfirmed() {
        return handlerSuite != null ? handlerSuite.isSuiteConfirmed() : false;
    }

    /**
     * Suite mode only, since it uses handlerSuite directly. Returns an empty string when no suite
     * goods are confirmed yet, and otherwise lets the suite handler build the id string.
     */
    public String getConfirmedSkuIdStr() {
        List<Item> allConfirmedItems = handlerSuite.getConfirmedSuiteGoods();
        if(CollectionsUtil.isListBlank(allConfirmedItems)) {
            return "";
        }
        return handlerSuite.getConfirmedSkuIdStr(allConfirmedItems);
    }

    @Override
    public void reformFragmentData() {

    }

    /**
     * 判断是单品确认状态还是组合商品确认
     */
    public boolean isInItemConfirm() {
        // Both checks must hold: a wrapper flagged as a suite counts as suite confirm even if its
        // item field is set.
        return !fragment.getBuyConfirmWrapper().isSuite() && fragment.getBuyConfirmWrapper().item != null;
    }

    public boolean isInSuiteConfirm() {
        return fragment.getBuyConfirmWrapper().isSuite() && fragment.getBuyConfirmWrapper().suite != null;
    }

    public RecyclerView getRecyclerView() {
        return fragment.getRecyclerView();
    }

    public ZZBaseAdapter getAdapter() {
        return fragment.getAdapter();
    }

    /**
     * Returns the adapter's own data list, so the methods below that change wrappers in it change
     * what the adapter shows. Returns null when there is no adapter or the list is blank.
     */
    protected List<ConfirmOptionWrapper> getModelList() {
        ZZBaseAdapter adapter = this.getAdapter();
        if(adapter != null && CollectionsUtil.isListNotBlank(adapter.getDataList())) {
            return adapter.getDataList();
        }
        return null;
    }

    /**
     * Returns null when there is no adapter or no rows, but an empty list when rows exist and none
     * belong to the group. Callers must handle both cases.
     */
    protected List<ConfirmOptionWrapper> getModelList(long optionGroupId) {
        ZZBaseAdapter adapter = this.getAdapter();
        List<ConfirmOptionWrapper> result = new ArrayList<>();
        List<ConfirmOptionWrapper> srcItems = adapter != null ? adapter.getDataList() : null;
        if(adapter == null || !CollectionsUtil.isListNotBlank(srcItems)) {
            return null;
        }
        for(ConfirmOptionWrapper optionWrapper: srcItems) {
            if(optionWrapper.confirmGroupID == optionGroupId) {
                result.add(optionWrapper);
            }
        }
        return result;
    }

    /**
     * Like the filter above, but it keeps only rows that ConfirmOptionWrapperReformer treats as
     * confirm-option rows for the group, so amount or shipping rows sharing the group id are left
     * out.
     */
    protected List<ConfirmOptionWrapper> getOptionModelList(long optionGroupId) {
        List<ConfirmOptionWrapper> result = new ArrayList<>();
        ZZBaseAdapter adapter = this.getAdapter();
        if(adapter == null) {
            return null;
        }
        List<ConfirmOptionWrapper> srcItems = adapter.getDataList();
        if (!CollectionsUtil.isNotEmpty(srcItems)) {
            return null;
        }

        for(ConfirmOptionWrapper optionWrapper: srcItems) {
            if(optionWrapper.confirmGroupID == optionGroupId && ConfirmOptionWrapperReformer.isConfirmOptionGroup(optionWrapper, optionGroupId)) {
                result.add(optionWrapper);
            }
        }
        return result;
    }

    public Suite getConfirmSuite() {
        return fragment.getBuyConfirmWrapper() == null ? null: fragment.getBuyConfirmWrapper().suite;
    }

    /**
     * 获取当前确认的单品
     * @return
     */
    public Item getConfirmItem() {
        return fragment.getBuyConfirmWrapper() == null ? null: fragment.getBuyConfirmWrapper().item;
    }


    protected Map<String, Sku> getSkuMap() {
        if(fragment.getBuyConfirmWrapper() == null) {
            return new HashMap<>();
        }
        return fragment.getBuyConfirmWrapper().skuMap;
    }

    /**
     * Suite goods look up SKUs in suiteMap by default. When suiteMapIndex is non-empty and has
     * entries under the suite id as a string (suite 12 uses key "12"), the map is rebuilt for that
     * goods id from the index. Otherwise suiteMap is returned unchanged.
     */
    protected Map<String, Sku> getSuiteMap(int suiteId, int goodsId) {
        if(fragment.getBuyConfirmWrapper() == null) {
            return new HashMap<>();
        }
        //组合商品sku从suiteMap取，有索引时从索引取
        Map<String, Sku> skuMap = fragment.getBuyConfirmWrapper().suiteMap;
        Map<String, List<SuiteSkuIndex>> suiteIndex = fragment.getBuyConfirmWrapper().suiteMapIndex;
        if(suiteIndex != null && suiteIndex.size() > 0) {
            List<SuiteSkuIndex> indexs = suiteIndex.get(String.valueOf(suiteId));
            if(CollectionsUtil.isListNotBlank(indexs)) {
                skuMap = SuiteSkuIndex.getGoodsSkuDict(goodsId, indexs);
            }
        }
        return skuMap;
    }


    /**
     * Builds option key to key-value string for the values currently chosen in one group. A value
     * counts only if it is the option's tmpSelecValWrapper and also flagged isSelected, so a stale
     * isSelected flag on another value is ignored. Only text and image options are read.
     */
    protected Map<String, String> getSelectOptionsKKVMap(List<ConfirmOptionWrapper> wrappers, long optionGroupId) {
        Map<String, String> result = new HashMap<>();
        for(ConfirmOptionWrapper optionWrapper: wrappers) {
            if(!ConfirmOptionWrapperReformer.isOptionImg(optionWrapper) && !ConfirmOptionWrapperReformer.isOptionTxt(optionWrapper)) {
                continue;
            }
            if (optionGroupId != optionWrapper.confirmGroupID) {
                continue;
            }
            for(ConfirmOptionValueWrapper valueWrapper: optionWrapper.optionValueWrappers) {
                if(optionWrapper.tmpSelecValWrapper == valueWrapper && valueWrapper.isSelected) {
                    result.put(valueWrapper.getOptionValKeyStr(), valueWrapper.getOptionValKVStr());
                }
            }
        }
        return result;
    }

    /**
     * 获取选中的规格
     * @param wrappers
     * @param groupId
     * @return
     */
    protected List<ConfirmOptionWrapper> getSelectOptionsWrappers(List<ConfirmOptionWrapper> wrappers, long groupId) {
        List<ConfirmOptionWrapper> result = new ArrayList<>();
        if(wrappers == null) {
            return wrappers;
        }

        for(ConfirmOptionWrapper optionWrapper: wrappers) {
            if (ConfirmOptionWrapperReformer.isOptionValueConfirmed(optionWrapper) && groupId == optionWrapper.confirmGroupID) {
                result.add(optionWrapper);
            }
        }
        return result;
    }

    /**
     * 提示用户哪些选项没选
     */
    protected String getUnSelectTipOptionName(long optionGroupId) {
        // Scans the whole model list rather than filtering by the group argument, and joins the
        // names of text or image options with no selection using "、". With options named A and B
        // both unselected the result is "A、B". It is empty when all are selected.
        String result = "";
        String separator = "";
        for(ConfirmOptionWrapper wrapper: getModelList()) {
            if(!ConfirmOptionWrapperReformer.isOptionTxt(wrapper) && !ConfirmOptionWrapperReformer.isOptionImg(wrapper)) {
                continue;
            }
            if(wrapper.tmpSelecValWrapper == null) {
                result += separator + wrapper.confirmOption.name;
                separator = "、";
            }
        }
        return result;
    }

    /**
     * 获取点击某项之后需要移动到第几项
     */
    protected int getUnSelectTipOptionPosition(long optionGroupId) {
        // Returns the list index of the first unselected text or image option. It is -1 when
        // indexOf finds no match.
        ConfirmOptionWrapper unSelectTipWrapper = getFirstUnSelectOptionsWrapper(optionGroupId);
        List<ConfirmOptionWrapper> modelList = getModelList();
        int position = modelList.indexOf(unSelectTipWrapper);
        return position;
    }

    /**
     * 获取第一个未选择的按钮选项
     * @param optionGroupId
     * @return
     */
    protected ConfirmOptionWrapper getFirstUnSelectOptionsWrapper(long optionGroupId) {
        ConfirmOptionWrapper returnOne = null;

        for(ConfirmOptionWrapper wrapper: getModelList()) {
            if(!ConfirmOptionWrapperReformer.isOptionTxt(wrapper) && !ConfirmOptionWrapperReformer.isOptionImg(wrapper)) {
                continue;
            }
            if(wrapper.tmpSelecValWrapper == null) {
                returnOne = wrapper;
                break;
            }
        }
        return returnOne;
    }

    /**
     * Sets needTipUnSelect on each text or image option from whether it lacks a selection, so the
     * rows can highlight what is missing. A missing model list leaves every flag unchanged.
     */
    public void updateUnSelectStateInOptionsWrapper() {
        List<ConfirmOptionWrapper> modelList = getModelList();
        if(modelList == null) {
            return;
        }
        for(ConfirmOptionWrapper wrapper: modelList) {
            if(!ConfirmOptionWrapperReformer.isOptionTxt(wrapper) && !ConfirmOptionWrapperReformer.isOptionImg(wrapper)) {
                continue;
            }
            if(wrapper.tmpSelecValWrapper == null ) {
                wrapper.needTipUnSelect = true;
            } else {
                wrapper.needTipUnSelect = false;
            }
        }
    }

    /**
     * 判断是否已确认单品的规格
     * @return
     */
    protected boolean isItemConfirmed(List<ConfirmOptionWrapper> selectOptionWrappers) {
        Item item = getConfirmItem();
        if (item == null) {
            return false;
        }
        if(selectOptionWrappers== null || selectOptionWrappers.size() == 0) {
            return false;
        }
        // Only compares counts: an item with two confirm options (for example colour and size)
        // counts as confirmed when exactly two selected wrappers are passed. It does not check
        // which options they are.
        if(item.confirmOptionList.size() == selectOptionWrappers.size()) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前商品单价
     * @return
     */
    protected double getUnitPrice() {
        // Outside single-item mode this stays 0. Inside it, the confirmed SKU's price wins over
        // the item's base price.
        double unitPrice = 0;
        if (isInItemConfirm()) {
            Item item = getConfirmItem();
            unitPrice = item.confirmedSku != null ? item.confirmedSku.price : item.price;
        }
        return unitPrice;
    }

    /**
     * The amount row is the first wrapper whose item type is the amount layout. Every amount
     * getter and setter below goes through this lookup and does nothing, or returns a default,
     * when the row is absent.
     */
    private ConfirmOptionWrapper getAmountWapper() {
        ConfirmOptionWrapper wrapper = null;
        List<ConfirmOptionWrapper> wrappers = fragment.getAdapter().getDataList();
        for(ConfirmOptionWrapper optionWrapper: wrappers) {
            if(optionWrapper.option.getItemType() == R.layout.biz_order_buyconfirm_option_amount) {
                wrapper = optionWrapper;
                break;
            }
        }
        return wrapper;
    }


    /**
     * 获取当前购买数量
     * @return
     */
    public int getAmount() {
        int amount = 0;
        ConfirmOptionWrapper wrapper = this.getAmountWapper();
        if(wrapper != null) {
            amount = wrapper.displayInt;
        }
        return amount;
    }

    /**
     * 获取当前购物车中购买数量
     * @return
     */
    public int getAmountInCart() {
        Item item = getConfirmItem();
        return item.amount;
    }

    /**
     * 购买数量是否达到sku限购
     * @return
     */
    protected boolean iscurrentAmountOverSkuLimit(Sku currentSku) {
        ConfirmOptionWrapper wrapper = this.getAmountWapper();
        if(wrapper == null) {
            return false;
        }
        int amount = wrapper.displayInt;
        // Over the limit only when the shown amount is strictly greater. With a promotion limit of
        // 3, an amount of 4 returns true and an amount of 3 returns false.
        int purchaseLimit = currentSku.getPromotionCanBuy();
        if(purchaseLimit < amount) {
            return true;
        }
        return false;
    }

    protected void updateAmount(int amout) {
        ConfirmOptionWrapper wrapper = this.getAmountWapper();
        if (wrapper != null) {
            wrapper.displayInt = amout;
        }
    }

    /**
     * 更新购买数量列的限购信息
     * @param stock
     * @param promotionLimit
     */
    protected void updateAmountPromotionLimit(int stock, int userCanBuyAmout, int promotionLimit) {
        // The PromotionLimit keeps all three numbers for display, but the stepper's amountLimit is
        // capped by stock alone.
        ConfirmOptionWrapper wrapper = this.getAmountWapper();
        if (wrapper != null) {
            wrapper.promotionLimit = new PromotionLimit(stock, userCanBuyAmout, promotionLimit);
            wrapper.amountLimit = stock;
        }
    }

    protected void calculateSkuTotalPrice() {
        handlerItem.calculateSkuTotalPrice();
    }

    protected void calculateSuiteTotalPrice() {
        Suite suite = getConfirmSuite();
        // The suite price uses the amount currently shown in the amount row (0 if there is none)
        // and goes to handlerSuite, so this only works in suite mode.
        int selectedAmount = this.getAmount();
        handlerSuite.calculateSuitePrice(suite.id, selectedAmount);
    }

    protected void updateSuitePrice(SuitePrice price) {
        fragment.updateSuitePrice(price);
    }

    protected void updateSkuPrice(Item data, double unitPrice, int amount) {
        fragment.updateSkuPrice(data, unitPrice, amount);
    }

    protected void updateSkuView(Sku currentSelectedSku) {
        // A null activity means the fragment is not attached, so view updates are dropped instead
        // of reaching a detached view.
        if(fragment.getMActivity() == null) {
            return;
        }
        fragment.updateSkuView(currentSelectedSku);
    }

    protected void initSkuView(Item data) {
        if(fragment.getMActivity() == null) {
            return;
        }
        fragment.initSkuView(data);
    }

    protected void onItemClickAtPosition(int position, int id, View v) {
        doActionItemClick(position);
    }

    /**
     * The order matters. The clicked row toggles first, then the other values of its group are
     * rechecked against the SKU map, then groups left with one choice auto-select, and only then
     * is the sub-handler told about the final state. An out-of-range position skips the first
     * three steps but still notifies the sub-handler.
     */
    private void doActionItemClick(int position) {
        final ZZBaseAdapter recyclerAdapter = this.getAdapter();
        List<ConfirmOptionWrapper> modelList = recyclerAdapter.getDataList();
        ConfirmOptionWrapper clickValue = null;
        if(CollectionsUtil.isListBlank(modelList) || position >= modelList.size()) {
            clickValue = null;
        } else {
            clickValue = modelList.get(position);
            clickValue.updateOptionSelectState();
            clickValue.needTipUnSelect = false;
        }

        //更新该组规格剩余不可选择选项
        if (clickValue != null) {
            this.updateValueCanUseInOption(position);
        }

        //点击某值之后，选择某个组内只剩下一个可选择值时，自动选择
        if (clickValue != null) {
            List<ConfirmOptionWrapper> wrappers = getOptionModelList(clickValue.confirmGroupID);
            for(ConfirmOptionWrapper wrapper: wrappers) {
                if(wrapper.isOnlyOneOptionVal()) {
                    wrapper.applyOlnyOneVal();
                }
            }
        }

        this.onConfirmOptionChange(position, true);
        // The refresh is posted to the recycler view instead of run now, so the adapter is not
        // told of changes while RecyclerView may be in the middle of a layout or touch pass.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                recyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    public void updateVauleCanUseInOption(ConfirmOptionWrapper optionWrapper) {
        this.updateValueCanUseInOption(optionWrapper.confirmGroupID);
    }

    /**
     * Converts a row position into that row's group id, so one recheck covers every option of the
     * same goods.
     */
    private void updateValueCanUseInOption(int optionPosition) {
        updateValueCanUseInOption(getModelList().get(optionPosition).confirmGroupID);
    }


    /**
     * 更新当前组内规格选项可用性
     */
    public void updateValueCanUseInOption(long optionGroupId) {
        List<ConfirmOptionWrapper> modelList = getModelList();
        List<ConfirmOptionWrapper> group = getModelList(optionGroupId);
        //第一步，获取当时用户已完成的选项组合
        Map<String, String> existsCompleteGroup = getSelectOptionsKKVMap(group, optionGroupId);

        // 第二步判断剩余选项是否可以选
        Set<String> completeOptionKVSet = new HashSet<String>();
        for(ConfirmOptionWrapper optionWrapper: modelList) {
            //只判断文本规格和图片规格
            if(!ConfirmOptionWrapperReformer.isOptionTxt(optionWrapper) && !ConfirmOptionWrapperReformer.isOptionImg(optionWrapper)) {
                continue;
            }
            if(CollectionsUtil.isListBlank(optionWrapper.optionValueWrappers)) {
                continue;
            }

            for(ConfirmOptionValueWrapper valueWrapper: optionWrapper.optionValueWrappers) {
                if(valueWrapper == optionWrapper.tmpSelecValWrapper || optionWrapper.confirmGroupID != optionGroupId) {
                    continue;
                }
                valueWrapper.isCanBuy = false;
                // The set is rebuilt for each value because the loop below removes one entry and
                // adds another, and that change must not carry over to the next value.
                completeOptionKVSet.clear();
                for (Map.Entry<String, String> entry : existsCompleteGroup.entrySet()) {
                    completeOptionKVSet.add(entry.getValue());
                }

                String valueWrapperKeyStr = valueWrapper.getOptionValKeyStr();

                // Example: with colour red and size M chosen, checking size L drops the M entry
                // (same key) and adds L, giving {red, L}. L stays buyable only if some SKU has
                // both.
                if(existsCompleteGroup.containsKey(valueWrapperKeyStr)) {
                    completeOptionKVSet.remove(existsCompleteGroup.get(valueWrapperKeyStr));
                }
                completeOptionKVSet.add(valueWrapper.getOptionValKVStr());
                valueWrapper.isCanBuy = isOptionSetCanMatchInSkuMap(completeOptionKVSet, optionWrapper);

            }
        }
    }

    /**
     * The SKU source follows the mode. A suite uses the per-goods suite map: the goods id comes
     * from the row's suiteGoods when opened from the cart (0 if absent) and otherwise from the
     * group id itself. A single item uses the shared skuMap. A match is any SKU whose option set
     * contains every entry of the candidate set.
     */
    private boolean isOptionSetCanMatchInSkuMap(Set<String> completeGroupSet, ConfirmOptionWrapper optionWrapper) {
        Map<String, Sku> skuMap = null;
        if(isInSuiteConfirm()) {
            int suiteId = this.getConfirmSuite().id;
            int goodId = 0;
            if(fragment != null && fragment.isFromCart()) {
                goodId = optionWrapper.suiteGoods != null ? optionWrapper.suiteGoods.suiteGoodsId : 0;
            } else {
                goodId = Integer.valueOf(String.valueOf(optionWrapper.confirmGroupID));
            }
            skuMap = getSuiteMap(suiteId, goodId);
        }else {
            skuMap = getSkuMap();
        }

        if(skuMap == null) {
            LogUtils.e("error skuMap is null");
            return false;
        }

        for (Map.Entry<String, Sku> entry : skuMap.entrySet()) {
            Set<String> skuOptionSet = entry.getValue().getKVOptionSet();
            if(skuOptionSet.containsAll(completeGroupSet)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 当规格确认项发生变化
     * @param changeOptionPosition
     */
    protected void onConfirmOptionChange(int changeOptionPosition, boolean isNeedLoadData) {
        // Returns early for an empty list or a position past the list size, and otherwise lets the
        // mode's sub-handler react to the selection change. isNeedLoadData is used only by the
        // item handler.
        List<ConfirmOptionWrapper> modelList = getModelList();
        if(CollectionsUtil.isListBlank(modelList) || changeOptionPosition > modelList.size()) {
            return;
        }
        if(fragment.isInSuite()) {
            this.handlerSuite.onConfirmOptionChangeSuite(modelList, changeOptionPosition);
        } else {
            this.handlerItem.onItemOptionChange(modelList, changeOptionPosition, isNeedLoadData);
        }
    }

    /**
     * 获取单品的物流的UI wrapper
     */
    public ConfirmOptionWrapper getShippingWrapperInItem() {
        // Returns the first row with the shipping layout, or null if there is none. It expects a
        // non-null model list.
        ConfirmOptionWrapper targetWrapper= null;
        List<ConfirmOptionWrapper> modelList = getModelList();
        for(ConfirmOptionWrapper wrapper: modelList) {
            if(wrapper.option.getItemType() == R.layout.biz_order_buyconfirm_option_shipping) {
                targetWrapper = wrapper;
                break;
            }
        }
        return targetWrapper;
    }

    /**
     * 从position开始 获取下一个物流wrapper
     */
    public ConfirmOptionWrapper getNextShippingItem(int clickPosition) {
        // The search starts at clickPosition itself, so a shipping row at that position is
        // returned. A position at or past the end returns null.
        List<ConfirmOptionWrapper> modelList = getModelList();

        int listItemCount = modelList != null ? modelList.size() : 0;
        ConfirmOptionWrapper targetWrapper = null;
        if( !CollectionsUtil.isNotEmpty(modelList) || clickPosition >= listItemCount) {
            return targetWrapper;
        }
        for(int i = clickPosition; i < listItemCount; i++) {
            ConfirmOptionWrapper tmpWrapper = CollectionsUtil.getItem(modelList, i);
            if(tmpWrapper.option.getItemType() == R.layout.biz_order_buyconfirm_option_shipping) {
                targetWrapper = tmpWrapper;
                break;
            }
        }
        return targetWrapper;
    }

    /**
     * 数量改变后需要更新单品物流列表的内容
     */
    public void updateShippingContentAfterAmountChange() {
        // In item mode the shipping row can only be rebuilt once a SKU is confirmed, and the
        // adapter is refreshed right away. In suite mode the work is passed to handlerSuite.
        if (this.isInItemConfirm()) {
            Item item = getConfirmItem();
            if(item == null || item.confirmedSku == null) {
                return;
            }
            ConfirmOptionWrapper shippingWrapper = getShippingWrapperInItem();
            if(shippingWrapper != null) {
                handlerItem.updateShippingContent(item.confirmedSku, shippingWrapper);
                getAdapter().notifyDataSetChanged();
            }
        } else {
            handlerSuite.updateShippingContentAfterAmountChange();
        }
    }

    /**
     * 根据传进来的id(即optionWrapper.confirmGroupId)
     * 单品时返回单品已确认的sku
     * 组合商品时返回该id对应子商品的确认sku
     */
    public Sku getConfirmedSkuInOptionGroup(long optionGroupId) {
        BuyConfirmWrapper wrapper = fragment.getBuyConfirmWrapper();

        Sku confirmedSku = null;
        if (fragment.isInSuite() && wrapper.suite != null && wrapper.suite.suiteGoodses != null) {
            List<Item> suiteGoodses = wrapper.suite.suiteGoodses;

            for (Item item : suiteGoodses) {
                if(fragment.isFromCart()) {
                    if (item.id == optionGroupId) {
                        confirmedSku = item.confirmedSku;
                    }
                } else {
                    int suiteGoodsId = item.getSuiteGoodsIdWhenNotFormCart();
                    boolean isEq = String.valueOf(suiteGoodsId).equals(String.valueOf(optionGroupId));
                    if (wrapper.suiteMapIndex != null && isEq) {
                        int suiteId = wrapper.suite.id;
                        Sku currentSku = SuiteSkuIndex.getGoodsDefaultSku(suiteGoodsId, wrapper.suiteMapIndex.get(String.valueOf(suiteId)));
                        confirmedSku = currentSku;
                    }
                }
            }

        } else if (wrapper.item != null) {
            confirmedSku = wrapper.item.confirmedSku;
        }
        return confirmedSku;
    }

    /**
     * Pre-selects the values whose key-value string appears in the group's confirmed SKU. If
     * several match, the last one becomes tmpSelecValWrapper while all of them keep isSelected.
     * Nothing is chosen when the group id is not positive or the activity is gone.
     */
    public void setOptionDefaultSelectValWithSku(ConfirmOptionWrapper optionWrapper) {
        if(optionWrapper.optionValueWrappers == null || fragment.getMActivity() == null) {
            return;
        }
        long optionGroupId = optionWrapper.confirmGroupID;
        Sku skuInOptionGroup = this.getConfirmedSkuInOptionGroup(optionGroupId);
        if (skuInOptionGroup != null) {
            for(ConfirmOptionValueWrapper valueWrapper: optionWrapper.optionValueWrappers) {
                String currentSelectedKey = valueWrapper.optionValue.getOptionKVStr();
                if(skuInOptionGroup.getKVOptionSet().contains(currentSelectedKey)) {
                    if(optionGroupId > 0 ) {  //单品的optionGroupId为单品id 组合商品为每个子商品id
                        valueWrapper.isSelected = true;
                        optionWrapper.tmpSelecValWrapper = valueWrapper;
                    }
                }
            }
        }
    }

    /**
     * 选中某项规格，并且更新wrapper对应数据
     */
    public void updateSelectValInWrapper(ConfirmOptionWrapper optionWrapper, ConfirmOptionValueWrapper valueWrapper) {
        // Marks the value as both the option's current choice and selected. isCanBuy is forced
        // true only for a valid option value; for an invalid one it keeps whatever the last
        // recheck set.
        if(valueWrapper != null && valueWrapper != null) {
            optionWrapper.tmpSelecValWrapper = valueWrapper;
            valueWrapper.isSelected = true;

            if(valueWrapper.optionValue.valid){
                valueWrapper.isCanBuy = true;
            }
        }
    }

    /**
     * 重置当前选中规格组所有规格的选中状态
     * @param optionGroupId
     */
    public void resetAllConfirmState(long optionGroupId) {
        // Clears the choice on every confirm-option row of the group and re-enables all of its
        // values. The next recheck then recomputes availability from an empty selection.
        List<ConfirmOptionWrapper> modelList = this.getOptionModelList(optionGroupId);
        for(ConfirmOptionWrapper wrapper: modelList) {
            wrapper.tmpSelecValWrapper = null;
            for(ConfirmOptionValueWrapper valueWrapper: wrapper.optionValueWrappers) {
                valueWrapper.isSelected = false;
                valueWrapper.isCanBuy = true;
            }
        }
    }

    /**
     * 进入确认页时，使用详情页已完成的规格，并且自动选中下列表中已确认过的规格
     */
    public void attachSelectOptionValSetFromItemDetail(List<ConfirmOptionWrapper> optionWrappers, HashSet<String> completeComfirmSelectOptionValSet) {


        // Pre-selects values whose key-value string is in the set carried over from the detail
        // page, using the same selection fields as a click. Rows that are null or not
        // confirm-option rows are skipped.
        if (optionWrappers != null) {
            for (ConfirmOptionWrapper wrapper : optionWrappers) {
                if (wrapper == null || !ConfirmOptionWrapperReformer.isConfirmOptionGroup(wrapper)) {
                    continue;
                }

                for (ConfirmOptionValueWrapper innerWrapper : wrapper.optionValueWrappers) {
                    if (completeComfirmSelectOptionValSet.contains(innerWrapper.optionValue.getOptionKVStr())) {
                        innerWrapper.isSelected = true;
                        wrapper.tmpSelecValWrapper = innerWrapper;
                    }
                }
            }
        }
    }

    /**
     * 获取只剩一个可选值且该值不可用的规格
     */
    public HashSet<String> getDisableOptionKVSetInItemDetailConfirm() {
        // Single-item mode only. Collects the key-value strings of groups that have one value left
        // and where that value cannot be used, so the caller can treat those values as
        // unavailable. Returns an empty set in suite mode or without rows.
        HashSet<String> set = new HashSet<>();

        if(getConfirmItem() == null || !isInItemConfirm()) {
            return set;
        }

        List<ConfirmOptionWrapper> modelList = this.getModelList();
        if (modelList == null){
            return set;
        }

        for(ConfirmOptionWrapper wrapper: modelList) {
            if (!ConfirmOptionWrapperReformer.isConfirmOptionGroup(wrapper) || !wrapper.isOnlyOneOptionVal()) {
                continue;
            }

            if(!wrapper.onlyOneValCanNotUse()) { // 判断该值在该组合中有没有可能售卖
                continue;
            }

            set.add(wrapper.getOlnyOneValKVStr());
        }
        return set;
    }

    /**
     * 进入确认页，自动记录从详情页进入时用户已完成的选择
     */
    public HashSet<String> getSelectOptionKVSetInItemDetailConfirm() {
        HashSet<String> set = new HashSet<>();
        if(getConfirmItem() == null || !isInItemConfirm()) {
            return set;
        }

        // In single-item mode the item id is the group id, so this picks up the item's confirmed
        // selections. Their key-value strings can then be handed back through
        // attachSelectOptionValSetFromItemDetail.
        List<ConfirmOptionWrapper> allComplteSelectWrappers = getSelectOptionsWrappers(this.getModelList(), getConfirmItem().itemId);
        if(allComplteSelectWrappers == null) {
            return set;
        }

        for(ConfirmOptionWrapper wrapper: allComplteSelectWrappers) {
            if(!ConfirmOptionWrapperReformer.isConfirmOptionGroup(wrapper)) {
                continue;
            }
            set.add(wrapper.tmpSelecValWrapper.getOptionValKVStr());
        }
        return set;
    }

    /**
     * Adds no request parameters and returns false; the network callbacks and the data hooks below
     * are empty as well.
     */
    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {


        return false;
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {

    }

    @Override
    public void initData() {

    }


}
