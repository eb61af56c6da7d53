/*
 * Keeps the SKU option selection state for a goods detail fragment: which option value is picked
 * in each option and which other values can still combine into an existing SKU. The state lives on
 * the option wrappers reached through the fragment's mSkuOptionWrappers (tmpSelecValWrapper,
 * isSelected, isCanBuy), plus the confirmId group id kept here, which limits the buyable recompute
 * to one group. A selection change resolves the SKU once every option in that group is picked,
 * recomputes buyable flags with updateValueCanUseInOption, applies single-value options and posts
 * an adapter refresh. The reset, reload, invalid-click and attach paths rewrite the flags first
 * and then run the same recompute.
 */
package com.obvono.biz.show.newdetail.buyconfirm.handler;

import android.view.View;

import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragment;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BizShowConfirmItemHandler {

    public static final int ResetConfirmStateSignalVal = -1;

    private GoodsNewFragment mFragment;
    /**
     * Group id shared by the methods below. It is set from the clicked wrapper's confirmGroupID,
     * from the item's itemId when reading selections, or from the first option's group on reset
     * while still 0. It decides which options updateValueCanUseInOption touches.
     */
    private long confirmId = 0;

    public BizShowConfirmItemHandler(GoodsNewFragment goodsNewFragment) {
        this.mFragment = goodsNewFragment;
    }

    /**
     * Runs before the adapter gets its data, so the first render already shows the fragment's
     * confirmed SKU as selected. The list must be non-null, and only entries flagged as SKU
     * confirm options are visited.
     */
    public void initDefaultSkuOptionBeforAdapterSetData(List<GoodsDetailWrapper> skuOptionWrappers) {
        if (this.mFragment == null) {
            return;
        }

        for (GoodsDetailWrapper skuWrapper : skuOptionWrappers) {
            if (skuWrapper.isSkuConfirmOption()) {
                ConfirmOptionWrapper optionWrapper = skuWrapper.mOptionWrapper;
                setOptionDefaultSelectWithSku(optionWrapper);
            }
        }
    }

    //skuoption 中默认选中选项  isSelected = true
    public void setOptionDefaultSelectWithSku(ConfirmOptionWrapper optionWrapper) {
        List<ConfirmOptionValueWrapper> valueWrappers = optionWrapper.optionValueWrappers;
        if (this.mFragment == null || valueWrappers == null) {
            return;
        }

        long optionGroupId = optionWrapper.confirmGroupID;
        Sku mDefSku = this.mFragment.getConfirmedSku();//第一步取出默认的sku
        if (mDefSku == null) {
            return;
        }

        for (ConfirmOptionValueWrapper valueWrapper : optionWrapper.optionValueWrappers) {
            String optionKVStr = valueWrapper.optionValue.getOptionKVStr();
            LogUtils.d("def select sku optionValue: " + optionKVStr);
            if (mDefSku.getKVOptionSet().contains(optionKVStr) && optionGroupId > 0) {
                valueWrapper.isSelected = true;
                optionWrapper.tmpSelecValWrapper = valueWrapper;
            }
        }
    }

    //是否能匹配上任何一种sku套餐
    //forExample
    // 当前sku 库存为:a:va1, b:vb1, c:vc1
    // 筛选条件为:   a:va1, b:vb1
    // 则isMatch
    // 筛选条件为:   a:va1, b:ve1
    // 则 !isMatch
    private boolean isOptionSetCanMatchInSkuMap(Set<String> selectOptionsSet) {
        Map<String, Sku> skuMap = mFragment.getSkuMap();
        if (skuMap == null) {
            LogUtils.e("error skuMap is null");
            return false;
        }

        Set<Map.Entry<String, Sku>> skuSet = skuMap.entrySet();
        for (Map.Entry<String, Sku> skuEntry : skuSet) {
            Set<String> skuOpionSet = skuEntry.getValue().getKVOptionSet();
            boolean isSkuContainsAllSelectedSkuOption = skuOpionSet.containsAll(selectOptionsSet);
            if (isSkuContainsAllSelectedSkuOption) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each value in the current group that is not its option's own selection, it builds a
     * candidate set. The candidate is the group's current selections, minus that option's own
     * pick, plus this value. Example: with color:red and size:M picked, testing size:L checks
     * {color:red, size:L}. The value is buyable only if some SKU holds both. Selected values and
     * options in other groups keep their flags.
     */
    public void updateValueCanUseInOption(final long currentSelectGroupId) {
        List<ConfirmOptionWrapper> allOptionWrappers = getOptionWrapperList();
        //鉴别出选择的value在skuMap中的缺省值
        HashSet<String> selectOptionSet = new HashSet<>();
        List<ConfirmOptionWrapper> selectOptionsWrappers = getSelectOptionsWrappers(allOptionWrappers, currentSelectGroupId);
        Map<String, String> selectOptionsKKVMap = getSelectOptionsKKVMap(selectOptionsWrappers, currentSelectGroupId);

        for (ConfirmOptionWrapper optionWrapper : allOptionWrappers) {

            if (CollectionsUtil.isListBlank(optionWrapper.optionValueWrappers)) {
                continue;
            }

            for (ConfirmOptionValueWrapper innerOptionValueWrapper : optionWrapper.optionValueWrappers) {
                if (innerOptionValueWrapper != optionWrapper.tmpSelecValWrapper //选择的同级别元素不需要考虑
                        && optionWrapper.confirmGroupID == currentSelectGroupId) // 与上次参与操作同级的子元素列表需要转换是否能购买
                { //选择的同级别元素不需要考虑
                    innerOptionValueWrapper.isCanBuy = false; //先置否
                    // The set is rebuilt for each value because the previous candidate replaced
                    // one entry.
                    selectOptionSet.clear();
                    Set<Map.Entry<String, String>> selectOptionKVSet = selectOptionsKKVMap.entrySet();
                    for (Map.Entry<String, String> selectOptionKKVSetItem : selectOptionKVSet) {//optionKeyStr:optionKVStr
                        selectOptionSet.add(selectOptionKKVSetItem.getValue());
                    }

                    String innerOptionValKeyStr = innerOptionValueWrapper.getOptionValKeyStr();
                    // The map is keyed by option key, so this drops the pick of the option being
                    // tested. Without it, two values of one option would sit in the set and no SKU
                    // would match.
                    if (selectOptionsKKVMap.containsKey(innerOptionValKeyStr)) {
                        selectOptionSet.remove(selectOptionsKKVMap.get(innerOptionValKeyStr));
                    }
                    selectOptionSet.add(innerOptionValueWrapper.getOptionValKVStr());

                    boolean isMatch = isOptionSetCanMatchInSkuMap(selectOptionSet);//当前组合能否匹配上某个sku
                    if (isMatch) {
                        innerOptionValueWrapper.isCanBuy = true;
                    }
                }
            }

        }
    }

    //return 一组选中的confirmOptionWrapper 列表
    protected List<ConfirmOptionWrapper> getSelectOptionsWrappers(List<ConfirmOptionWrapper> allOptionWrappers, long optionGroupId) {
        List<ConfirmOptionWrapper> selectOptionsWrappers = new ArrayList<>();

        for (ConfirmOptionWrapper tmpOptionWrapper : allOptionWrappers) {
            if (tmpOptionWrapper.isOptionValueConfirmed() && optionGroupId == tmpOptionWrapper.confirmGroupID) {
                selectOptionsWrappers.add(tmpOptionWrapper);
            }
        }
        return selectOptionsWrappers;
    }

    //return 一组选中的k option v optionvaleStr
    protected Map<String, String> getSelectOptionsKKVMap(List<ConfirmOptionWrapper> allOptionWrappers, long optionGroupId) {
        Map<String, String> selectOptionsKKVMap = new HashMap<>();

        for (ConfirmOptionWrapper tmpOptionWrapper : allOptionWrappers) {
            if (tmpOptionWrapper.isOptionImg() || tmpOptionWrapper.isOptionTxt()) {
                if (optionGroupId != tmpOptionWrapper.confirmGroupID) {
                    continue;
                }

                for (ConfirmOptionValueWrapper tmpOptionValue : tmpOptionWrapper.optionValueWrappers) {
                    if (tmpOptionWrapper.tmpSelecValWrapper == tmpOptionValue) {
                        if (tmpOptionValue.isSelected) //和选择的一样
                            selectOptionsKKVMap.put(tmpOptionValue.getOptionValKeyStr(), tmpOptionValue.getOptionValKVStr());
                    }
                }
            }
        }

        return selectOptionsKKVMap;
    }

    //从 mSkuOptionWrappers 中取出所有 confirmOptionWrapper 组成列表
    public List<ConfirmOptionWrapper> getOptionWrapperList() {
        List<ConfirmOptionWrapper> optionsWrapperList = new ArrayList<>();
        for (GoodsDetailWrapper tmpGoodsDetailWrapper : mFragment.mSkuOptionWrappers) {
            if (tmpGoodsDetailWrapper.mOptionWrapper != null) {
                optionsWrapperList.add(tmpGoodsDetailWrapper.mOptionWrapper);
            }
        }

        return optionsWrapperList;
    }

    /**
     * Same collection as the public overload, but over a list the caller passes in instead of the
     * fragment's list.
     */
    private List<ConfirmOptionWrapper> getOptionWrapperList(List<GoodsDetailWrapper> skuOptionWrappers) {
        List<ConfirmOptionWrapper> optionsWrapperList = new ArrayList<>();
        for (GoodsDetailWrapper tmpGoodsDetailWrapper : skuOptionWrappers) {
            if (tmpGoodsDetailWrapper.mOptionWrapper != null) {
                optionsWrapperList.add(tmpGoodsDetailWrapper.mOptionWrapper);
            }
        }

        return optionsWrapperList;
    }

    public void onItemOptionSelectChange(int groupPos, int childPos, GoodsDetailWrapper goodsDetailWrapper, View multiHolder) {

        // Stored before anything else, so the recompute below, and later reload or reset calls,
        // use the group of the last clicked option.
        confirmId = goodsDetailWrapper.mOptionWrapper.confirmGroupID;

        GoodsNewFragment goodsNewFragment = mFragment;

        List<ConfirmOptionWrapper> optionsWrapperList = getOptionWrapperList();

        //赋值检查，当前是不是同group的选中
        List<ConfirmOptionWrapper> selectOptionsWrappers = getSelectOptionsWrappers(optionsWrapperList, confirmId);

        Map<String, Sku> skuMap = goodsNewFragment.getSkuMap();
        // Returning here skips the buyable recompute and the refresh as well as the SKU lookup.
        if (skuMap == null) return;

        String selectOptionStr = "";
        // The SKU is resolved only when the count of confirmed options in this group equals the
        // count of all options. For example, with 2 of 3 picked it goes to the else branch and the
        // price is updated with false.
        if (optionsWrapperList.size() == selectOptionsWrappers.size()) {
            // The joined selection string is used directly as the SKU map key. A miss leaves the
            // confirmed SKU, banner and price unchanged.
            selectOptionStr = ConfirmOptionWrapper.getSelectOptionStr(selectOptionsWrappers);

            Sku tmpSku = skuMap.get(selectOptionStr);

            if (tmpSku != null) {
                goodsNewFragment.updateConifirmSKu(tmpSku);

                goodsNewFragment.updateBannerImg(tmpSku.longimg, tmpSku.skuId, true);
                //动态更新价格
                goodsNewFragment.updatePriceAndPromotions(true);
            }
            LogUtils.e("展示选中sku 内容");
        } else {
            LogUtils.e("没有选中sku, 不更新，设置上一个");
            goodsNewFragment.updatePriceAndPromotions(false);
        }

        // Must run after the selection state is final, since it reads tmpSelecValWrapper and
        // isSelected.
        updateValueCanUseInOption(confirmId);

        // An option with a single value is applied automatically when that value is usable, after
        // the buyable flags are refreshed.
        for (ConfirmOptionWrapper tmpWrapper : optionsWrapperList) {
            if (tmpWrapper.isOnlyOneOptionVal()) {
                if (tmpWrapper.onlyOneValCanUse()) {
                    tmpWrapper.applyOlnyOneVal();
                }
            }
        }

        // The refresh is posted to the RecyclerView's message queue, so it runs after the current
        // call stack.
        goodsNewFragment.mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                goodsNewFragment.mAdapter.notifyDataSetChanged();
            }
        });
    }

    public HashSet<String> getCurrentSelectOptionKVSet() {

        HashSet<String> valSet = new HashSet<>();

        if (mFragment.getItem() == null) {
            return valSet;
        }

        // This overwrites the shared confirmId with the item id, and that id then filters options
        // by group. Later recomputes use this value until a click or reset changes it.
        confirmId = mFragment.getItem().itemId;

        List<ConfirmOptionWrapper> optionsWrapperList = getOptionWrapperList();
        List<ConfirmOptionWrapper> selectOptionsWrappers = getSelectOptionsWrappers(optionsWrapperList, confirmId);
        // Each option returned here is confirmed, and this reads its picked value through
        // tmpSelecValWrapper. The set holds one KV string per picked option, and duplicates
        // collapse.
        for (ConfirmOptionWrapper tmpOptionWrapper : selectOptionsWrappers) {
            valSet.add(tmpOptionWrapper.tmpSelecValWrapper.getOptionValKVStr());
        }
        return valSet;
    }

    /**
     * Same result as the no-argument overload, read from a given list of wrappers instead of the
     * fragment's list. It also overwrites confirmId.
     */
    public HashSet<String> getCurrentSelectOptionKVSet(List<GoodsDetailWrapper> skuOptionWrappers) {

        HashSet<String> valSet = new HashSet<>();

        if (mFragment.getItem() == null) {
            return valSet;
        }

        confirmId = mFragment.getItem().itemId;

        List<ConfirmOptionWrapper> optionsWrapperList = getOptionWrapperList(skuOptionWrappers);
        List<ConfirmOptionWrapper> selectOptionsWrappers = getSelectOptionsWrappers(optionsWrapperList, confirmId);
        for (ConfirmOptionWrapper tmpOptionWrapper : selectOptionsWrappers) {
            valSet.add(tmpOptionWrapper.tmpSelecValWrapper.getOptionValKVStr());
        }
        return valSet;
    }

    public void resetAllSelectStateInItemDetail() {
        List<ConfirmOptionWrapper> optionWrapperList = getOptionWrapperList();

        // While no group has been recorded, the first option's group is adopted so a following
        // updateValueCanUseInOption has a group to work on.
        if (confirmId == 0 && CollectionsUtil.isListNotBlank(optionWrapperList)) {
            confirmId = optionWrapperList.get(0).confirmGroupID;
        }

        // Every value ends up unselected and buyable, and every option loses its pick, whatever
        // its group.
        for (ConfirmOptionWrapper confirmOptionWrapper : optionWrapperList) {
            confirmOptionWrapper.tmpSelecValWrapper = null;
            for (ConfirmOptionValueWrapper valueWrapper : confirmOptionWrapper.optionValueWrappers) {
                valueWrapper.isSelected = false;
                valueWrapper.isCanBuy = true;
            }
        }
    }

    /**
     * The order matters: reset, then recompute, then notify. The notify runs synchronously on the
     * caller's thread, unlike the posted refreshes elsewhere.
     */
    public void onReciveReloadEvent() {
        resetAllSelectStateInItemDetail();
        updateValueCanUseInOption(confirmId);
        mFragment.mAdapter.notifyDataSetChanged();
    }

    /**
     * groupPos indexes the fragment's full wrapper list, not the filtered option list. Clicking an
     * unavailable value clears every other pick and keeps only that option's lastClickValWrapper.
     */
    public void onInValidOptionClick(final int groupPos) {
        if (mFragment == null || CollectionsUtil.isListBlank(mFragment.mSkuOptionWrappers)) {
            return;
        }

        List<GoodsDetailWrapper> skuOptionWrappers = mFragment.mSkuOptionWrappers;

        List<ConfirmOptionWrapper> optionsWrapperList = getOptionWrapperList();

        // With a single option there is no other pick to clear, so the click is ignored.
        if (optionsWrapperList != null && optionsWrapperList.size() == 1) {
            LogUtils.w("optionsWrapperList.size() == 1 , can not response to onInValidOptionClick");
            return;
        }

        GoodsDetailWrapper skuOptionWrapper = skuOptionWrappers.get(groupPos);

        if (skuOptionWrapper != null && skuOptionWrapper.isSkuConfirmOption()) {
            ConfirmOptionWrapper confirmOptionWrapper = skuOptionWrapper.mOptionWrapper;

            // The reset must come before the pick is reapplied, or the old selections would stay
            // in the candidate sets and the new value would stay greyed out.
            resetAllSelectStateInItemDetail(); //重置所有的sku的子元素选择状态


            if (confirmOptionWrapper != null) {
                updateSelectValInWrapper(confirmOptionWrapper, confirmOptionWrapper.lastClickValWrapper); //标记是否选中的方法
            }

            updateValueCanUseInOption(confirmId);//标记是否置灰
            for (ConfirmOptionWrapper tmpWrapper : optionsWrapperList) {
                if (tmpWrapper.isOnlyOneOptionVal()) {
                    if (tmpWrapper.onlyOneValCanUse()) {
                        tmpWrapper.applyOlnyOneVal();
                    }
                }
            }

            //刷新列表
            mFragment.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mFragment.mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Sets the option's pick and flags it selected. isCanBuy is set true only when the underlying
     * option value is valid; otherwise it keeps whatever the reset or recompute left.
     */
    public void updateSelectValInWrapper(ConfirmOptionWrapper confirmOptionWrapper,
                                         ConfirmOptionValueWrapper selectVale) {
        if (confirmOptionWrapper != null && selectVale != null) {
            confirmOptionWrapper.tmpSelecValWrapper = selectVale;
            selectVale.isSelected = true;
            if (selectVale.optionValue.valid) {
                selectVale.isCanBuy = true;
            }
        }
    }

    /**
     * Only single-value options inside a confirm option group are checked. An option is disabled
     * when its sole value's KV string is in the given set.
     */
    public void attachOneValOptionDisableSet(HashSet<String> oneValOptionDisableSet) {
        List<ConfirmOptionWrapper> optionsWrapperList = getOptionWrapperList();
        for (ConfirmOptionWrapper tmpWrapper : optionsWrapperList) {
            if (!tmpWrapper.isConfirmOptionGroup()) {
                continue;
            }

            if (tmpWrapper.isOnlyOneOptionVal()) {
                if (oneValOptionDisableSet.contains(tmpWrapper.getOlnyOneValKVStr())) {
                    tmpWrapper.disableOnlyOneVal();
                }
            }
        }
    }

    /**
     * Replaces all picks with the values whose KV strings are in the given set. It does not
     * recompute buyable flags or refresh the list. syncSelectChangeEventAfterAttachVal does that.
     */
    public void attachSelectOptionValSetFromItemConfirm(HashSet<String> selectOptionKVSet) {

        resetAllSelectStateInItemDetail();

        List<ConfirmOptionWrapper> optionsWrapperList = getOptionWrapperList();
        for (ConfirmOptionWrapper tmpWrapper : optionsWrapperList) {
            if (!tmpWrapper.isConfirmOptionGroup()) {
                continue;
            }

            for (ConfirmOptionValueWrapper tmpValueWrapper : tmpWrapper.optionValueWrappers) {
                if (selectOptionKVSet.contains(tmpValueWrapper.optionValue.getOptionKVStr())) {
                    tmpValueWrapper.isSelected = true;
                    tmpWrapper.tmpSelecValWrapper = tmpValueWrapper;
                }
            }
        }

    }

    //找到第一个选项组，触发一次选择变化事件
    public void syncSelectChangeEventAfterAttachVal() {
        // The loop stops at the first entry that carries an option wrapper. If none has one, index
        // ends equal to the list size, and the guard below skips the call.
        int index = 0;
        for (GoodsDetailWrapper goodsDetailWrapper : mFragment.mSkuOptionWrappers) {
            if (goodsDetailWrapper.mOptionWrapper != null) {
                break;
            }
            ++index;
        }

        if (CollectionsUtil.isListNotBlank(mFragment.mSkuOptionWrappers) && index < mFragment.mSkuOptionWrappers.size()) {
            // Child position 0 and a null view are passed, so the change handler works only from
            // the wrapper's group id and the current selection state.
            onItemOptionSelectChange(index, 0, mFragment.mSkuOptionWrappers.get(index), null);
        }
    }
}
