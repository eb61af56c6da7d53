/*
 * Grid entity for one option group, holding a ConfirmOption, its value wrappers and the currently
 * selected value in tmpSelecValWrapper. Value wrappers set tmpSelecValWrapper through
 * setOptionValSelect, and the getters and static helpers read it to build "opNameId:opValueId"
 * strings and maps across a list of wrappers. Image or text style is decided by comparing the
 * inherited option's diff item type with the two ItemTypeConstants values. The single-value
 * helpers act only when optionValueWrappers holds exactly one entry.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import com.obvono.biz.resource.buyconfirm.common.ItemTypeConstants;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOptionWrapper extends ZZGridEntity {
    public static int FirstSpliterInSuite = 1;
    public ConfirmOption confirmOption;
    public List<ConfirmOptionValueWrapper> optionValueWrappers;
    /**
     * Compared by isConfirmOptionGroup(long) and isInSameOption to tell groups apart; 0 by
     * default.
     */
    public long confirmGroupID = 0;
    public Item suiteGoods;
    public long customSkuId = 0;
    public int displayInt = 1;
    public boolean needSetSkuOptions = true;
    public boolean rededTip = false; //是否已经显示提示
    public int amountLimit = 0; //购买限制的选项
    public boolean needTipUnSelect = false;//未选择选项时 是否要弹出toast提示
    public PromotionLimit promotionLimit;
    public String displayText;

    public ConfirmOptionWrapper() {
        super();
    }

    /**
     * 当前 optionWrapper 中 仅有一个 optionValueWrapper 时，将其选中
     */
    public void applyOlnyOneVal() {
        // With exactly one value it is marked selected and becomes tmpSelecValWrapper; with zero
        // or several values nothing changes.
        if (isOnlyOneOptionVal()) {
            this.optionValueWrappers.get(0).setOptionValSelect();
        }
    }

    /**
     * 禁用 optionWrapper 中仅有的一个 optionValWrapper ，而不能设置 selectedValWrapper ，约束条件是
     * ***** 当前 optionWrapper 只有一个 optionValueWrapper
     */
    public void disableOnlyOneVal() {
        // Only clears isCanBuy, leaving isSelected and tmpSelecValWrapper as they are.
        if (isOnlyOneOptionVal()) {
            this.optionValueWrappers.get(0).isCanBuy = false;
        }
    }

    /**
     * 获取 optionWrapper 中仅有的一个 optionValWrapper 中的 KV字符串
     */
    public String getOlnyOneValKVStr() {
        // For opNameId 12 and opValueId 34 returns "12:34", with no semicolons; returns "" unless
        // there is exactly one value.
        if (isOnlyOneOptionVal()) {
            ConfirmOptionValueWrapper valueWrapper = this.optionValueWrappers.get(0);
            return String.valueOf(valueWrapper.optionValue.opNameId) + ":" + String.valueOf(valueWrapper.optionValue.opValueId);
        }
        return "";
    }

    /**
     * 判断 当前 optionValueWrappers 列表 中是否仅有一个 optionValueWrapper
     */
    public boolean isOnlyOneOptionVal() {
        // A list CollectionsUtil reports as blank gives false.
        if (CollectionsUtil.isListBlank(this.optionValueWrappers)) {
            return false;
        }

        if (this.optionValueWrappers.size() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both this and onlyOneValCanUse return false when the count is not one, so with two values
     * neither is true.
     */
    public boolean onlyOneValCanNotUse() {
        if (isOnlyOneOptionVal()) {
            return !this.optionValueWrappers.get(0).isCanBuy;
        }
        return false;
    }

    public boolean onlyOneValCanUse() {
        if (isOnlyOneOptionVal()) {
            return this.optionValueWrappers.get(0).isCanBuy;
        }
        return false;
    }

    // optionWrapper 当前选中的 valueWrapper 中的 opNameId
    public int getSelectOptionNameId() {
        // 0 stands for no selection, or a selection with no value attached.
        if (tmpSelecValWrapper == null || tmpSelecValWrapper.optionValue == null) {
            return 0;
        } else {
            return tmpSelecValWrapper.optionValue.opNameId;
        }
    }

    // optionWrapper 当前选中的 valueWrapper 中的 opValueId
    public int getSelectOptionValId() {
        if (tmpSelecValWrapper == null || tmpSelecValWrapper.optionValue == null) {
            return 0;
        } else {
            return tmpSelecValWrapper.optionValue.opValueId;
        }
    }

    public void updateDisplayText(String displayText) {
        LogUtils.d("displayText: " + displayText);
        this.displayText = displayText;
    }

    public void updateReadedTip(boolean rededTip) {
        this.rededTip = rededTip;
    }

    /**
     * Both type getters delegate to the inherited option field, which must be set before a type is
     * asked for.
     */
    @Override
    public int getItemType() {
        return option.getItemType();
    }

    @Override
    public int getDiffItemType() {
        return option.getDiffItemType();
    }

    public boolean isConfirmOptionGroup(long confirmGroupID) {

        // Image groups match any group id, text groups only their own: a text wrapper with
        // confirmGroupID 3 gives false for argument 4.
        return isOptionImg() || (isOptionTxt() && this.confirmGroupID == confirmGroupID);
    }

    public boolean isConfirmOptionGroup() {

        return isOptionImg() || (isOptionTxt());
    }

    public static boolean isOnlyOneSkuInOptionList(List<ConfirmOption> confirmOptions) {

        // A null list gives false, while an empty list gives true because no option fails the
        // check.
        if (confirmOptions == null) {
            return false;
        }

        /**
         * 遍历 confirmOptions ，所有ConfirmOption 的 ConfirmOptionValue 都只有一个时返回 true
         */
        for (ConfirmOption option : confirmOptions) {
            if (CollectionsUtil.isListBlank(option.optionValues)) {
                return false;
            } else {
                if (option.optionValues.size() == 1) {
                    continue;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 当confirmOptions为空时，则直接返回";"。
     * 每个ConfirmOption只取第一个ConfirmOptionValue，无效的选项跳过
     * @param confirmOptions
     * @return ";opNameId:opValueId;..."
     */
    public static String getOnlyOneSkuInOptionStr(List<ConfirmOption> confirmOptions) {
        // e.g. first values 1:10 and 2:20 give ";1:10;2:20;"; null options and options without
        // values are skipped, not marked, so the string can hold fewer pairs than the list has
        // options.
        StringBuilder sbOptionStr = new StringBuilder(";");

        if (confirmOptions == null) {
            return sbOptionStr.toString();
        }

        for (ConfirmOption option : confirmOptions) {
            if (option != null && CollectionsUtil.isListNotBlank(option.optionValues) && option.optionValues.get(0) != null) {
                sbOptionStr.append(option.optionValues.get(0).getOptionKVStr());
                sbOptionStr.append(";");
            }
        }

        return sbOptionStr.toString();
    }

    public static String getOptionStringKey(String optionKVStr) {
        // "12:34" gives "12", a string without a colon comes back whole, and a blank one gives "".
        if (StringUtils.isBlank(optionKVStr)) {
            return "";
        } else {
            return optionKVStr.split(":")[0];
        }
    }

    public boolean isOptionValueConfirmed() {
        // Needs both an image or text style and a recorded selection.
        return (isOptionTxt() || isOptionImg()) && this.tmpSelecValWrapper != null;
    }

    public boolean isOptionImg() {
        return this.option.getDiffItemType() == ItemTypeConstants.biz_order_confirm_img_group ? true : false;
    }


    public boolean isOptionTxt() {
        return this.option.getDiffItemType() == ItemTypeConstants.biz_order_confirm_txt_group ? true : false;
    }

    public int getAmountLimit() {
        // A stored limit of 200 is reported as 0; any other value, e.g. 5, is returned unchanged.
        if (amountLimit == 200) {
            return 0;
        } else {
            return amountLimit;
        }
    }

    /**
     * 当前OptionWrapper中 已选的 optionValueWrapper
     */
    public ConfirmOptionValueWrapper tmpSelecValWrapper;
    public ConfirmOptionValueWrapper lastClickValWrapper;

    /**
     * Keys are opNameId strings and values are "opNameId:opValueId", e.g. "12" to "12:34";
     * unselected wrappers are logged and left out, and a later wrapper with the same opNameId
     * replaces an earlier one.
     */
    public static Map<String, String> getSelectOptionKeySetStrMap(List<ConfirmOptionWrapper> optionWrappers) {
        Map<String, String> optionKeySetStrs = new HashMap<>();
        for (ConfirmOptionWrapper optionWrapper : optionWrappers) {
            if (optionWrapper.tmpSelecValWrapper != null) {
                String optionKeyStr = String.valueOf(optionWrapper.getSelectOptionNameId());
                optionKeySetStrs.put(optionKeyStr, optionKeyStr + ":" + String.valueOf(optionWrapper.getSelectOptionValId()));
            } else {
                LogUtils.e("getSelectOptionKeySetStrMap selectValWrapper is null ");
            }
        }

        return optionKeySetStrs;
    }

    /**
     * Unselected wrappers add an empty segment, so selections 1:10, none and 2:20 give
     * ";1:10;;2:20;".
     */
    public static String getSelectOptionStr(List<ConfirmOptionWrapper> optionWrappers) {
        StringBuilder sb = new StringBuilder(";");
        for (ConfirmOptionWrapper optionWrapper : optionWrappers) {
            sb.append(optionWrapper.getSelectedOptionKVStr());
            sb.append(";");
        }
        String optionStr = sb.toString();
        sb.setLength(0);

        return optionStr;
    }

    /**
     * 获取选择 optionValueWrapper 的 KV字符串
     */
    private String getSelectedOptionKVStr() {
        if (this.tmpSelecValWrapper == null) {
            LogUtils.e("getSelectedOptionKVStr selectValWrapper is null ");
            return "";
        }

        return String.valueOf(getSelectOptionNameId()) + ":" + String.valueOf(getSelectOptionValId());
    }

    /**
     * Toggles rather than sets the selected value's flag and clears all others, so a value already
     * marked selected, as setOptionValSelect leaves it, ends up unselected.
     */
    public void updateOptionSelectState() {
        if (CollectionsUtil.isListBlank(optionValueWrappers)) {
            return;
        }

        for (ConfirmOptionValueWrapper valueWrapper : optionValueWrappers) {
            if (valueWrapper == tmpSelecValWrapper) {
                tmpSelecValWrapper.isSelected = !tmpSelecValWrapper.isSelected;
            } else {
                valueWrapper.isSelected = false;
            }
        }
    }

    /**
     * Being in the same option needs equal confirmGroupID and equal opNameId; confirmOption must
     * be set on both wrappers.
     */
    public boolean isInSameOption(ConfirmOptionWrapper other) {
        if (other == null) {
            return false;
        } else {
            return other.confirmGroupID == this.confirmGroupID && other.confirmOption.opNameId == this.confirmOption.opNameId;
        }
    }

    /**
     * Lets a holder hand out both the option wrapper and its grid option.
     */
    public interface ConfirmOptionWrapperGetter {
        ConfirmOptionWrapper getOptionWrapper();

        ZZGridOption getGridOption();
    }

}
