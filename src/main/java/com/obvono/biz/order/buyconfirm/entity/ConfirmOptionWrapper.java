/*
 * Models the rows of the buy-confirm grid. Each row's kind is the layout resource stored as its
 * item type: option group, option name, amount, tip, shipping tip, sku header or spliter.
 * converConfirmOptionList turns a BuyConfirmWrapper into an ordered row list along a suite path or
 * a single-item path. When every option has exactly one value, it presets that SKU from the
 * wrapper's sku map. Option-group rows own ConfirmOptionValueWrapper children, and the chosen
 * child sits in tmpSelecValWrapper. The static helpers read that field to build selection strings
 * such as ";1:10;2:20;" and maps, while confirmGroupID ties each row to its item or suite goods.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.obvono.biz.order.R;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.CollectionUtil;
import com.obvono.lib.common.util.StringUtil;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ParcelCreator")
@Keep
public class ConfirmOptionWrapper extends ZZGridEntity {

    /**
     * Group id given to the spliter placed right after the suite's amount row, ahead of the first
     * goods.
     */
    public static int FirstSpliterInSuite = 1;

    public ConfirmOption confirmOption;

    public long confirmGroupID = 0;//同一类 confirmOption 使用一个groupId
    public String displayText;
    public int displayInt = 1;
    /**
     * Copied from perLimit for amount rows; getAmountLimit reports a stored 200 as 0.
     */
    public int amountLimit = 0;

    public boolean needSetSkuOptions = true;

    /**
     * The value currently chosen in this group, set by
     * ConfirmOptionValueWrapper.setOptionValSelect. Null means nothing is selected, and
     * getSelectOptionNameId and getSelectOptionValId then return 0.
     */
    public ConfirmOptionValueWrapper tmpSelecValWrapper;
    public ConfirmOptionValueWrapper lastClickValWrapper;
    public List<ConfirmOptionValueWrapper> optionValueWrappers;
    public boolean needTipUnSelect = false;
    public PromotionLimit promotionLimit;

    //------套装专用变量
    public Item suiteGoods;//当前套装对应的goods


    /**
     * Called only by the gen* factories below. Rows built this way have no confirmOption, so
     * methods that read confirmOption, such as isInSameOption, apply to option-group rows only.
     */
    private ConfirmOptionWrapper() {
    }

    public ConfirmOptionWrapper(ConfirmOption option) {
        this.confirmOption = option;
        // A hasImg of exactly 1 selects the image-group layout, and any other value gives the
        // text-group layout. isOptionImg and isOptionTxt later test this choice.
        if (confirmOption.hasImg == 1) {
            this.option.setItemType(R.layout.biz_order_confirm_img_group);
        } else {
            this.option.setItemType(R.layout.biz_order_confirm_txt_group);
        }
        // Here option is the constructor parameter, which shadows the inherited option field used
        // for the item type above.
        if (CollectionUtil.isNotEmpty(option.optionValues)) {
            this.optionValueWrappers = ConfirmOptionValueWrapper.converConfirmOptionWrapperToList(this, option.optionValues);
            // With a single value there is nothing to choose, so it is selected up front and
            // becomes tmpSelecValWrapper.
            if (isOnlyOneOptionVal()) {
                optionValueWrappers.get(0).setOptionValSelect();
            }
        }
    }

    public boolean isOnlyOneOptionVal() {
        return CollectionUtil.isEmpty(optionValueWrappers) ? false : optionValueWrappers.size() == 1;
    }

    public int getSelectOptionNameId() {
        return tmpSelecValWrapper != null && tmpSelecValWrapper.optionValue != null ? tmpSelecValWrapper.optionValue.opNameId : 0;
    }

    public int getSelectOptionValId() {
        return tmpSelecValWrapper != null && tmpSelecValWrapper.optionValue != null ? tmpSelecValWrapper.optionValue.opValueId : 0;
    }

    /**
     * Only image or text option groups can be confirmed, and only once one of their values is
     * selected.
     */
    public boolean isOptionValueConfirmed() {
        return (isOptionTxt() || isOptionImg()) && tmpSelecValWrapper != null;
    }

    public boolean isShipping() {
        return this.option.getItemType() == R.layout.biz_order_buyconfirm_option_shipping;
    }

    public void updateDisplayText(String tip) {
        this.displayText = tip;
    }

    public int getItemType() {
        return option.getItemType();
    }

    public boolean isOptionName() {
        return getItemType() == R.layout.biz_order_buyconfirm_option_name;
    }

    /**
     * Image groups match every group id. Text groups match only when their confirmGroupID equals
     * groupId.
     */
    public boolean isConfirmOptionGroup(long groupId) {
        return isOptionImg() || (isOptionTxt() && confirmGroupID == groupId);
    }

    public boolean isConfirmOptionGroup() {
        return isOptionImg() || isOptionTxt();
    }

    public boolean isOptionSku() {
        return getItemType() == R.layout.biz_order_buyconfirm_option_sku;
    }

    public boolean isOptionTip() {
        return getItemType() == R.layout.biz_order_buyconfirm_option_tip;
    }

    public boolean isOptionImg() {
        return getItemType() == R.layout.biz_order_confirm_img_group;
    }

    public boolean isOptionTxt() {
        return getItemType() == R.layout.biz_order_confirm_txt_group;
    }

    public boolean isOptionAmount() {
        return getItemType() == R.layout.biz_order_buyconfirm_option_amount;
    }

    public boolean isSpliter() {
        return getItemType() == R.layout.biz_order_buyconfirm_option_spliter;
    }

    /**
     * Returns amountLimit unchanged, except that a stored 200 is reported as 0.
     */
    public int getAmountLimit() {
        if (amountLimit == 200) {
            return 0;
        }
        return amountLimit;
    }

    /**
     * Requires both rows to carry a confirmOption. Returns true only when both the group id and
     * opNameId match, and false for a null argument.
     */
    public boolean isInSameOption(ConfirmOptionWrapper item) {
        if (item != null) {
            return item.confirmGroupID == this.confirmGroupID && item.confirmOption.opNameId == this.confirmOption.opNameId;
        }
        return false;
    }

    private static ConfirmOptionWrapper genConfirmOptionName(long confirmId, String optionName) {
        ConfirmOptionWrapper model = new ConfirmOptionWrapper();
        model.displayText = optionName;
        model.confirmGroupID = confirmId;
        model.option.setItemType(R.layout.biz_order_buyconfirm_option_name).setSpanSize(1);
        return model;
    }

    private static ConfirmOptionWrapper genAmount(int amountLimit) {
        ConfirmOptionWrapper confirmOptionAmount = new ConfirmOptionWrapper();
        confirmOptionAmount.amountLimit = amountLimit;
        confirmOptionAmount.option.setItemType(R.layout.biz_order_buyconfirm_option_amount).setSpanSize(1);
        return confirmOptionAmount;
    }

    private static ConfirmOptionWrapper genBuyLimit(long confirmId, String buyLimit) {
        ConfirmOptionWrapper buyLimitOption = new ConfirmOptionWrapper();
        buyLimitOption.confirmGroupID = confirmId;
        buyLimitOption.displayText = buyLimit;
        buyLimitOption.option.setItemType(R.layout.biz_order_buyconfirm_option_tip).setSpanSize(1);
        return buyLimitOption;
    }

    private static ConfirmOptionWrapper genConfirmSpliter(long confirmId) {
        ConfirmOptionWrapper buyLimitOption = new ConfirmOptionWrapper();
        buyLimitOption.confirmGroupID = confirmId;
        buyLimitOption.option.setItemType(R.layout.biz_order_buyconfirm_option_spliter).setSpanSize(1);
        return buyLimitOption;
    }

    public static ConfirmOptionWrapper genShippingTip(long confirmId, String buyLimit) {
        ConfirmOptionWrapper buyLimitOption = new ConfirmOptionWrapper();
        buyLimitOption.confirmGroupID = confirmId;
        buyLimitOption.displayText = buyLimit;
        buyLimitOption.option.setItemType(R.layout.biz_order_buyconfirm_option_shipping).setSpanSize(1);
        return buyLimitOption;
    }

    public static ConfirmOptionWrapper genOptionSku(Item suiteGoods) {
        ConfirmOptionWrapper skuOption = new ConfirmOptionWrapper();
        skuOption.confirmGroupID = suiteGoods.id;
        skuOption.suiteGoods = suiteGoods;
        skuOption.option.setItemType(R.layout.biz_order_buyconfirm_option_sku).setSpanSize(1);
        return skuOption;
    }

    /**
     * A suite entry takes precedence over an item. When neither is set, the returned list is
     * empty, never null.
     */
    public static List<ConfirmOptionWrapper> converConfirmOptionList(BuyConfirmWrapper buyConfirmWrapper, boolean singleItem) {
        List<ConfirmOptionWrapper> confirmOptionWrapperList = new ArrayList<>();

        if (buyConfirmWrapper.isSuite()) {
            if (buyConfirmWrapper.suite != null) {
                convertSuiteWrapperToConfirmOptionList(buyConfirmWrapper, confirmOptionWrapperList);
            }
        } else if (buyConfirmWrapper.item != null) {
            convertItemWrapperToConfirmOptionList(buyConfirmWrapper, confirmOptionWrapperList, singleItem);
        }

        return confirmOptionWrapperList;
    }


    /**
     * 套装购买
     */
    private static void convertSuiteWrapperToConfirmOptionList(BuyConfirmWrapper buyConfirmWrapper, List<ConfirmOptionWrapper> confirmOptionWrapperList) {
        // Row order for a suite with goods A and B: amount, spliter(1), sku A, A's option groups,
        // A's shipping tip if its SKU is known, spliter(A.id), sku B, B's option groups, B's
        // shipping tip.
        int confirmId = buyConfirmWrapper.suite.id;
        confirmOptionWrapperList.add(ConfirmOptionWrapper.genAmount(buyConfirmWrapper.suite.perLimit));

        List<Item> suiteGoodses = buyConfirmWrapper.suite.suiteGoodses;
        confirmOptionWrapperList.add(ConfirmOptionWrapper.genConfirmSpliter(FirstSpliterInSuite));
        for (Item goods : suiteGoodses) {
            confirmOptionWrapperList.add(genOptionSku(goods));

            if (goods.confirmOptionList == null) {
                Logger.d("goods.confirmOptionList is null.....");
            } else {
                attachOptionsToModelList(true, buyConfirmWrapper.suiteMap, goods, goods.confirmOptionList, confirmOptionWrapperList);
            }
            if (goods.confirmedSku != null) {
                confirmOptionWrapperList.add(genShippingTip(goods.id, goods.confirmedSku.shippingContent));
            }
            // 套装内每个item之间有spliter
            if (goods != suiteGoodses.get(suiteGoodses.size() - 1)) {
                // Skipped for the last goods, which is found by comparing references with the
                // list's final element.
                confirmOptionWrapperList.add(ConfirmOptionWrapper.genConfirmSpliter(goods.id));
            }
        }
    }

    /**
     * Item-mode variant that adds one option-group row per option with a value list, all sharing
     * confirmGroupId. Options whose optionValues is null produce no row.
     */
    private static void attachOptionsToModelList(long confirmGroupId, List<ConfirmOption> optionList, List<ConfirmOptionWrapper> confirmOptionWrapperList) {
        if (optionList != null) {
            for (ConfirmOption option : optionList) {
                if (option.optionValues != null) {
                    ConfirmOptionWrapper model = new ConfirmOptionWrapper(option);
                    model.confirmGroupID = confirmGroupId;
                    confirmOptionWrapperList.add(model);
                }
            }
        }
    }

    /**
     * True only when every option has exactly one value. A null or empty value list makes it
     * false, and an empty optionList gives true.
     */
    public static boolean isOnlyOneSkuInOptionList(List<ConfirmOption> optionList) {
        for (ConfirmOption option : optionList) {
            if (!CollectionUtil.isNotEmpty(option.optionValues) || option.optionValues.size() != 1)
                return false;
        }
        return true;
    }

    /**
     * Joins the first value of each option as "name:value;" segments after a leading ';'. For
     * example, options 1→10 and 2→20 give ";1:10;2:20;", which is the lookup key into the sku
     * maps. Null options and empty value lists are skipped.
     */
    public static String getOnlyOneSkuInOptionStr(List<ConfirmOption> optionList) {
        StringBuilder builder = new StringBuilder(";");
        for (ConfirmOption option : optionList) {
            if (option != null && CollectionUtil.isNotEmpty(option.optionValues) && option.optionValues.get(0) != null) {
                builder.append(option.optionValues.get(0).getOptionKVStr());
                builder.append(";");
            }
        }
        return builder.toString();
    }


    /**
     * Suite-mode variant: rows take goods.id as group id when suiteMode is true, else
     * goods.itemId. When all options are single-valued, goods.confirmedSku is set from skuMap by
     * the combined key, which lets a shipping tip follow. skuMap must be non-null in that case.
     */
    private static void attachOptionsToModelList(boolean suiteMode, Map<String, Sku> skuMap, Item goods, List<ConfirmOption> optionList, List<ConfirmOptionWrapper> confirmOptionWrapperList) {
        if (optionList != null) {
            int optionSize = optionList.size();
            for (ConfirmOption option : optionList) {
                if (option.optionValues != null) {
                    int valSize = option.optionValues.size();
                    ConfirmOptionWrapper model = new ConfirmOptionWrapper(option);
                    if (suiteMode) {
                        model.confirmGroupID = goods.id;
                    } else {
                        model.confirmGroupID = goods.itemId;
                    }
                    confirmOptionWrapperList.add(model);
                    if (isOnlyOneSkuInOptionList(optionList)) {
                        goods.confirmedSku = skuMap.get(getOnlyOneSkuInOptionStr(optionList));
                    }
                }
            }
        }

    }

    /**
     * 单品购买
     */
    private static void convertItemWrapperToConfirmOptionList(BuyConfirmWrapper buyConfirmWrapper, List<ConfirmOptionWrapper> confirmOptionWrapperList, boolean singleItem) {
        // Row order for a single item: a sale-introduction tip if non-empty, an amount row unless
        // singleItem, option groups under item.itemId, then a shipping tip when a SKU is known.
        Item item = buyConfirmWrapper.item;
        Map<String, Sku> skuMap = buyConfirmWrapper.skuMap;

        long confirmId = item.itemId;
        String saleIntroduction = buyConfirmWrapper.item.saleIntroduction;
        if (StringUtil.isNotEmpty(saleIntroduction)) {
            confirmOptionWrapperList.add(genBuyLimit(confirmId, saleIntroduction));
        }
        if (!singleItem) {
            confirmOptionWrapperList.add(ConfirmOptionWrapper.genAmount(buyConfirmWrapper.item.perLimit));
        }
        ArrayList<ConfirmOption> optionList = buyConfirmWrapper.item.confirmOptionList;
        attachOptionsToModelList(confirmId, optionList, confirmOptionWrapperList);
        // The SKU is preset only when every option has one value. Otherwise item.confirmedSku
        // keeps whatever it already held, and that value still decides whether the shipping tip is
        // added.
        if (optionList != null && isOnlyOneSkuInOptionList(optionList) && skuMap != null) {
            item.confirmedSku = skuMap.get(getOnlyOneSkuInOptionStr(optionList));
        }
        if (item.confirmedSku != null) {
            confirmOptionWrapperList.add(genShippingTip(confirmId, item.confirmedSku.shippingContent));
        }


    }


    /**
     * Returns the part before the first ':'; for example, "12:34" gives "12". A string without ':'
     * comes back whole, and null or empty input gives "".
     */
    public static String getOptionStringKey(String optionKVStr) {
        if (StringUtil.isEmpty(optionKVStr)) {
            return "";
        }
        return optionKVStr.split(":")[0];
    }

    /**
     * 获取Option对应的键值对儿 在Map  > K--> String  V--> String
     */
    public static Map<String, String> getSelectOptionKeySetStrMap(List<ConfirmOptionWrapper> optionWrappers) {
        // Maps each selected group's opNameId to "name:value"; for example, name 3 with value 7
        // gives "3" → "3:7". Groups with no selection are left out, and a repeated opNameId keeps
        // the last group's value.
        Map<String, String> result = new HashMap<>();
        for (ConfirmOptionWrapper wrapper : optionWrappers) {
            if (wrapper.tmpSelecValWrapper == null) {
                Logger.d("getSelectOptionKeySetStrMap selectValWrapper is null ");
            } else {
                String key = String.valueOf(wrapper.getSelectOptionNameId());
                result.put(key, key + ":" + String.valueOf(wrapper.getSelectOptionValId()));
            }
        }
        return result;
    }

    /**
     * Every wrapper adds a segment, so an unselected group leaves an empty one; selections 1:10
     * and none give ";1:10;;".
     */
    public static String getSelectOptionStr(List<ConfirmOptionWrapper> optionWrappers) {
        StringBuilder optionsStrBuilder = new StringBuilder(";");
        for (ConfirmOptionWrapper wrapper : optionWrappers) {
            optionsStrBuilder.append(wrapper.getSelectedOptionKVStr());
            optionsStrBuilder.append(";");
        }
        String result = optionsStrBuilder.toString();
        optionsStrBuilder.setLength(0);
        return result;
    }

    private String getSelectedOptionKVStr() {
        String selectStr = "";
        if (tmpSelecValWrapper == null) {
            Logger.d("getSelectedOptionKVStr selectValWrapper is null ");
        } else {
            selectStr = String.valueOf(getSelectOptionNameId()) + ":" + String.valueOf(getSelectOptionValId());
        }
        return selectStr;
    }

    /**
     * Flips the selected flag of tmpSelecValWrapper and clears every other value in the group, so
     * at most one value stays marked. If tmpSelecValWrapper is not among optionValueWrappers, all
     * values are cleared.
     */
    public void updateOptionSelectState() {
        if (!CollectionUtil.isEmpty(optionValueWrappers)) {
            for (ConfirmOptionValueWrapper optionValWrapper : optionValueWrappers) {
                if (optionValWrapper == tmpSelecValWrapper) {
                    tmpSelecValWrapper.isSelected = !tmpSelecValWrapper.isSelected;
                } else {
                    optionValWrapper.isSelected = false;
                }
            }
        }
    }
}
