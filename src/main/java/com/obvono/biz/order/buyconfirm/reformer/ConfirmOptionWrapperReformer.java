/*
 * Turns buy-confirm data (either a single item or a suite of goods) into a flat list of
 * ConfirmOptionWrapper rows for a grid list. Each row carries an item type that selects its cell.
 * converConfirmOptionList is the entry point. It branches on isSuite and appends rows in a fixed
 * order: amount, spliters, per-goods SKU headers, one row per option group, and a shipping tip.
 * When the option list pins down a single SKU, the goods' confirmedSku is written while options
 * are attached, and the shipping-tip row is built from that field, so option attachment has to run
 * first. The static is* helpers let binders recognise a row kind from its item type.
 */
package com.obvono.biz.order.buyconfirm.reformer;

import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.common.ItemTypeConstants;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOption;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.factory.ConfirmOptionFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfirmOptionWrapperReformer implements ConfirmOptionFactory.ConfirmOptionReformerInterface {

    /**
     * Returns a bare wrapper; every gen* method and create(ConfirmOption) then fills in ids and
     * the grid option's item type themselves.
     */
    public static ConfirmOptionWrapper create() {
        return new ConfirmOptionWrapper();
    }

    /**
     * Wraps one option group. hasImg equal to 1 selects the image-group type, and any other value,
     * including 0, falls to the text-group type. Its values are converted into child wrappers that
     * point back at this wrapper.
     */
    @Override
    public ConfirmOptionWrapper create(ConfirmOption ConfirmOption) {
        ConfirmOptionWrapper confirmOptionWrapper = create();
        confirmOptionWrapper.confirmOption = ConfirmOption;
        final ZZGridOption gridOption = confirmOptionWrapper.option;
        if (ConfirmOption.hasImg == 1) {
            gridOption.itemType(R.layout.biz_order_confirm_img_group).diffItemType(ItemTypeConstants.biz_order_confirm_img_group);
        } else {
            gridOption.itemType(R.layout.biz_order_confirm_txt_group).diffItemType(ItemTypeConstants.biz_order_confirm_txt_group);
        }
        // With no option values the wrapper keeps its default optionValueWrappers and nothing is
        // preselected.
        if (CollectionsUtil.isListNotBlank(ConfirmOption.optionValues)) {
            confirmOptionWrapper.optionValueWrappers = ConfirmOptionValueWrapper.converConfirmOptionWrapperToList(confirmOptionWrapper, ConfirmOption.optionValues);

            if (confirmOptionWrapper.isOnlyOneOptionVal()) {
                //如果这个optionGroup只有一个option，那得用某种方式让这个选项直接被选中,相当于优化用户操作步骤
                ConfirmOptionValueWrapper confirmOptionValueWrapper = confirmOptionWrapper.optionValueWrappers.get(0);
                confirmOptionValueWrapper.setOptionValSelect();
            }
        }
        return confirmOptionWrapper;
    }

    /**
     * Single-column amount row; amountLimit is the per-purchase cap that the amount cell reads
     * back to bound its plus button.
     */
    private static ConfirmOptionWrapper genAmount(int amountLimit) {
        ConfirmOptionWrapper confirmOptionWrapper = new ConfirmOptionWrapper();
        confirmOptionWrapper.amountLimit = amountLimit;
        ZZGridOption option = confirmOptionWrapper.option;
        option.itemType(R.layout.biz_order_buyconfirm_option_amount).maxColumn(1);
        return confirmOptionWrapper;
    }

    /**
     * Single-column tip row; the only caller passes the same buyTargetSkuId for both customSkuId
     * and confirmGroupID.
     */
    private static ConfirmOptionWrapper genBuyLimit(int customSkuId, long confirmGroupID, String displayText) {
        ConfirmOptionWrapper confirmOptionWrapper = new ConfirmOptionWrapper();
        confirmOptionWrapper.customSkuId = customSkuId;
        confirmOptionWrapper.confirmGroupID = confirmGroupID;
        confirmOptionWrapper.updateDisplayText(displayText);
        ZZGridOption option = confirmOptionWrapper.option;
        option.itemType(R.layout.biz_order_buyconfirm_option_tip).maxColumn(1);
        return confirmOptionWrapper;
    }

    /**
     * Single-column divider row. The suite path gives the first one the FirstSpliterInSuite id and
     * each later one the id of the goods it follows.
     */
    private static ConfirmOptionWrapper genConfirmSpliter(long confirmGroupID) {
        ConfirmOptionWrapper confirmOptionWrapper = new ConfirmOptionWrapper();
        confirmOptionWrapper.confirmGroupID = confirmGroupID;
        ZZGridOption option = confirmOptionWrapper.option;
        option.itemType(R.layout.biz_order_buyconfirm_option_spliter).maxColumn(1);
        return confirmOptionWrapper;
    }

    //当前confirmID为一个Item的customSpec或一个Suite下的Item
    public static ConfirmOptionWrapper genShippingTip(long confirmID, String displayText) {
        ConfirmOptionWrapper confirmOptionWrapper = new ConfirmOptionWrapper();
        // For a confirmID of 0 or below, both ids keep their defaults; the callers in this class
        // then overwrite customSkuId with the confirmed SKU's id anyway.
        if (confirmID > 0) {
            confirmOptionWrapper.customSkuId = confirmID;
            confirmOptionWrapper.confirmGroupID = confirmID;//这里需要设置groupId,因为为公用bind() ,去确定group时需要用groupID,所有这里必须设置
        }
        LogUtils.d("confirmID: " + confirmID);
        LogUtils.d("displayText: " + displayText);
        confirmOptionWrapper.updateDisplayText(displayText);
        ZZGridOption option = confirmOptionWrapper.option;
        option.itemType(R.layout.biz_order_buyconfirm_option_shipping).maxColumn(1);
        return confirmOptionWrapper;
    }

    /**
     * Header row for one goods of a suite; its group id is item.id, the same id that suite option
     * rows and the shipping tip use, so they bind as one group.
     */
    public static ConfirmOptionWrapper genOptionSku(Item item) {
        ConfirmOptionWrapper confirmOptionWrapper = new ConfirmOptionWrapper();
        confirmOptionWrapper.confirmGroupID = item.id;
        confirmOptionWrapper.suiteGoods = item;
        ZZGridOption option = confirmOptionWrapper.option;
        option.itemType(R.layout.biz_order_buyconfirm_option_sku).maxColumn(1);
        return confirmOptionWrapper;
    }

    /**
     * Returns an empty list when the branch's source (suite or item) is null. inSuite and
     * tagWrapperedBySuite only affect the single-item branch.
     */
    public static List<ConfirmOptionWrapper> converConfirmOptionList(BuyConfirmWrapper buyConfirmWrapper, boolean inSuite, boolean tagWrapperedBySuite) {
        ArrayList<ConfirmOptionWrapper> modelList = new ArrayList<>();
        if (buyConfirmWrapper.isSuite()) {
            if (buyConfirmWrapper.suite == null) {
                return modelList;
            }
            convertSuiteWrapperToConfirmOptionList(buyConfirmWrapper, modelList);
        } else {
            if (buyConfirmWrapper.item == null) {
                return modelList;
            }
            convertItemWrapperToConfirmOptionList(buyConfirmWrapper, modelList, inSuite, tagWrapperedBySuite);
        }

        return modelList;
    }

    /**
     * Example with goods A and B, each with one option group and a confirmed SKU: amount,
     * spliter(FirstSpliterInSuite), skuA, optionA, shippingA, spliter(A.id), skuB, optionB,
     * shippingB. perLimit feeds the amount row.
     */
    private static void convertSuiteWrapperToConfirmOptionList(BuyConfirmWrapper confirmWrapper, List<ConfirmOptionWrapper> modelList) {
        //1,amountLimit && sku art list
        int suiteId = confirmWrapper.suite.id;

        int amountLimit = confirmWrapper.suite.perLimit;
        modelList.add(ConfirmOptionWrapperReformer.genAmount(amountLimit));
        modelList.add(ConfirmOptionWrapperReformer.genConfirmSpliter(ConfirmOptionWrapper.FirstSpliterInSuite));

        List<Item> suiteGoodses = confirmWrapper.suite.suiteGoodses;
        for (Item goods : suiteGoodses) {
            modelList.add(ConfirmOptionWrapperReformer.genOptionSku(goods));

            if (goods.confirmOptionList == null) {
                LogUtils.e("goods.confirmOptionList is null.....");
            } else {
                // inSuite is true here, so option rows get confirmGroupID = goods.id, matching the
                // SKU header and shipping tip of the same goods.
                attachOptionsToModelList(true, confirmWrapper.suiteMap, goods, goods.confirmOptionList, modelList);
            }

            if (goods.confirmedSku != null) {
                // genShippingTip sets both ids to goods.id; customSkuId is then replaced by the
                // SKU id, leaving the group id on the goods.
                ConfirmOptionWrapper confirmOptionWrapper = genShippingTip(goods.id, goods.confirmedSku.shippingContent);
                confirmOptionWrapper.customSkuId = goods.confirmedSku.skuId;
                modelList.add(confirmOptionWrapper);
            }

            // Compared by reference, so only the final element of suiteGoodses gets no trailing
            // spliter.
            final Item lastSuiteGoods = suiteGoodses.get(suiteGoodses.size() - 1);
            if (goods != lastSuiteGoods) {
                modelList.add(ConfirmOptionWrapperReformer.genConfirmSpliter(goods.id));
            }
        }
    }

    /**
     * Single-item variant: every option group with non-null values gets the same confirmGroupID,
     * and groups whose optionValues is null produce no row.
     */
    private static void attachOptionsToModelList(long confirmGroupID, List<ConfirmOption> confirmOptions, List<ConfirmOptionWrapper> modelList) {
        if (confirmOptions == null) {
            return;
        }

        Iterator<ConfirmOption> itor = confirmOptions.iterator();
        while (itor.hasNext()) {
            ConfirmOption option = itor.next();
            if (option.optionValues != null) {//去取有option对应的sku的数据
                ConfirmOptionWrapper confirmOptionWrapper = new ConfirmOptionWrapperReformer().create(option);
                confirmOptionWrapper.confirmGroupID = confirmGroupID;
                modelList.add(confirmOptionWrapper);
            }
        }
    }

    /**
     * Suite variant. Each row keeps a reference to its goods, and the group id is goods.id inside
     * a suite or goods.itemId otherwise. After a row is added, the whole option list is checked
     * for a single SKU, and if it finds one, the Sku from skuMap is stored as the goods'
     * confirmedSku.
     */
    private static void attachOptionsToModelList(boolean inSuite, Map<String, Sku> skuMap, Item suiteGoods, List<ConfirmOption> confirmOptions, List<ConfirmOptionWrapper> modelList) {
        if (confirmOptions == null) {
            return;
        }

        final int size = confirmOptions.size();
        Iterator<ConfirmOption> itor = confirmOptions.iterator();
        while (itor.hasNext()) {
            ConfirmOption option = itor.next();
            if (option.optionValues != null) {//去取有option对应的sku的数据
                final int optionValuesSize = option.optionValues.size();
                ConfirmOptionWrapper confirmOptionWrapper = new ConfirmOptionWrapperReformer().create(option);
                if (inSuite) {
                    confirmOptionWrapper.confirmGroupID = suiteGoods.id;
                } else {
                    confirmOptionWrapper.confirmGroupID = suiteGoods.itemId;
                }
                confirmOptionWrapper.suiteGoods = suiteGoods;
                modelList.add(confirmOptionWrapper);
                if (ConfirmOptionWrapper.isOnlyOneSkuInOptionList(confirmOptions)) {
                    suiteGoods.confirmedSku = skuMap.get(ConfirmOptionWrapper.getOnlyOneSkuInOptionStr(confirmOptions));
                }
            }
        }
    }

    /**
     * Order for a single item: a buy-limit tip when saleIntroduction is not blank, an amount row
     * depending on the flags, option groups keyed by itemId, single-SKU resolution, and then a
     * shipping tip if a SKU is confirmed.
     */
    private static void convertItemWrapperToConfirmOptionList(BuyConfirmWrapper confirmWrapper, List<ConfirmOptionWrapper> modelList, boolean inSuite, boolean tagWrapperedBySuite) {

        Item goods = confirmWrapper.item;
        Map<String, Sku> skuMap = confirmWrapper.skuMap;

        long confirmID = goods.itemId;
        LogUtils.d("skuId: " + goods.buyTargetSkuId);
        //1,sku content of the item
        final String saleIntroduction = confirmWrapper.item.saleIntroduction;
        if (StringUtils.isNotBlank(saleIntroduction)) {
            modelList.add(ConfirmOptionWrapperReformer.genBuyLimit(goods.buyTargetSkuId, goods.buyTargetSkuId, saleIntroduction));
        }

        //2,per limit info of the item
        if (tagWrapperedBySuite) {
            // Amount row rules: tagWrapperedBySuite with suiteId 0 adds it; tagWrapperedBySuite
            // with a nonzero suiteId adds none; otherwise it is added only when not inSuite.
            if (goods.suiteId == 0) {
                //双11可能会在套装中添加单独的商品
                //当在单个商品的情况下检测到当前商品限购
                int amountLimit = confirmWrapper.item.perLimit;
                modelList.add(ConfirmOptionWrapperReformer.genAmount(amountLimit));
            }
        } else {//当独立加入购物车时
            if (!inSuite) {
                int amountLimit = confirmWrapper.item.perLimit;
                modelList.add(ConfirmOptionWrapperReformer.genAmount(amountLimit));
            }
        }

        //3,option detail of item
        List<ConfirmOption> confirmOptions = confirmWrapper.item.confirmOptionList;
        // Groups use goods.itemId, the same confirmID the shipping tip gets below.
        attachOptionsToModelList(confirmID, confirmOptions, modelList);
        // This must come before the shipping step, which reads confirmedSku. If no single SKU is
        // found, any confirmedSku already on the goods is left as it was.
        if (ConfirmOptionWrapper.isOnlyOneSkuInOptionList(confirmOptions) && skuMap != null) {
            goods.confirmedSku = skuMap.get(ConfirmOptionWrapper.getOnlyOneSkuInOptionStr(confirmOptions));
        }

        //4,shipping tips
        if (goods.confirmedSku != null) {//default shipping content || customSpec's shipping content
            // The tip's group id is the item's itemId, and its customSkuId becomes the confirmed
            // SKU's id.
            ConfirmOptionWrapper confirmOptionWrapper = genShippingTip(confirmID, goods.confirmedSku.shippingContent);
            confirmOptionWrapper.customSkuId = goods.confirmedSku.skuId;
            modelList.add(confirmOptionWrapper);
        }
    }

    /**
     * This and the next five checks compare the row's item type with one fixed layout type. Group
     * rows built by create(ConfirmOption) match none of them; use isOptionImg or isOptionTxt for
     * those.
     */
    public static boolean isShipping(ConfirmOptionWrapper confirmOptionWrapper) {
        final ZZGridOption option = confirmOptionWrapper.option;
        final int itemType = option.getItemType();
        return itemType == R.layout.biz_order_buyconfirm_option_shipping;
    }

    public static boolean isOptionName(ConfirmOptionWrapper confirmOptionWrapper) {
        final ZZGridOption option = confirmOptionWrapper.option;
        final int itemType = option.getItemType();
        return itemType == R.layout.biz_order_buyconfirm_option_name;
    }

    public static boolean isOptionSku(ConfirmOptionWrapper confirmOptionWrapper) {
        final ZZGridOption option = confirmOptionWrapper.option;
        final int itemType = option.getItemType();
        return itemType == R.layout.biz_order_buyconfirm_option_sku;
    }

    public static boolean isOptionTip(ConfirmOptionWrapper confirmOptionWrapper) {
        final ZZGridOption option = confirmOptionWrapper.option;
        final int itemType = option.getItemType();
        return itemType == R.layout.biz_order_buyconfirm_option_tip;
    }

    public static boolean isOptionAmount(ConfirmOptionWrapper confirmOptionWrapper) {
        final ZZGridOption option = confirmOptionWrapper.option;
        final int itemType = option.getItemType();
        return itemType == R.layout.biz_order_buyconfirm_option_amount;
    }

    public static boolean isSpliter(ConfirmOptionWrapper confirmOptionWrapper) {
        final ZZGridOption option = confirmOptionWrapper.option;
        final int itemType = option.getItemType();
        return itemType == R.layout.biz_order_buyconfirm_option_spliter;
    }

    public static boolean isOptionImg(ConfirmOptionWrapper confirmOptionWrapper) {
        return confirmOptionWrapper.isOptionImg();
    }

    public static boolean isOptionTxt(ConfirmOptionWrapper confirmOptionWrapper) {
        return confirmOptionWrapper.isOptionTxt();
    }

    public static boolean isConfirmOptionGroup(ConfirmOptionWrapper confirmOptionWrapper) {
        return confirmOptionWrapper.isConfirmOptionGroup();
    }

    public static boolean isConfirmOptionGroup(ConfirmOptionWrapper confirmOptionWrapper, long confirmOptionGroupID) {
        return confirmOptionWrapper.isConfirmOptionGroup(confirmOptionGroupID);
    }

    /**
     * True only for an image or text group row whose tmpSelecValWrapper is set.
     */
    public static boolean isOptionValueConfirmed(ConfirmOptionWrapper confirmOptionWrapper) {
        return (isOptionTxt(confirmOptionWrapper) || isOptionImg(confirmOptionWrapper)) && confirmOptionWrapper.tmpSelecValWrapper != null;
    }
}
