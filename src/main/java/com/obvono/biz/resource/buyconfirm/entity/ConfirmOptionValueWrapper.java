/*
 * Per-value selection state tying a ConfirmOptionValue to the ConfirmOptionWrapper that owns it.
 * setOptionValSelect records the value as that wrapper's tmpSelecValWrapper, and the query methods
 * combine isSelected and isCanBuy with the value's valid flag.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import java.util.ArrayList;

public class ConfirmOptionValueWrapper {
    public ConfirmOptionWrapper optionWrapper;
    public ConfirmOptionValue optionValue;
    public int displayInt = 0;
    public String displayText;
    public boolean isSelected = false; // 用户正式选中状态
    public boolean isCanBuy = true; // 是否可以选择


    public ConfirmOptionValueWrapper(ConfirmOptionWrapper optionWrapper, ConfirmOptionValue optionValue) {
        this.optionWrapper = optionWrapper;
        this.optionValue = optionValue;
    }

    public ConfirmOptionValueWrapper() {
    }

    public boolean isInValidValSelect() {
        return isSelected && !optionValue.valid;
    }

    /**
     * True when the value is disabled here or the value itself is marked invalid.
     */
    public boolean notCanUse() {
        return !isCanBuy || !optionValue.valid;
    }

    public String getOptionValKeyStr() {
        return optionValue.getOptionKeyStr();
    }

    public String getOptionValKVStr() {
        return optionValue.getOptionKVStr();
    }

    /**
     * Needs a non-null optionWrapper; sibling values keep their isSelected flags until
     * ConfirmOptionWrapper.updateOptionSelectState clears them.
     */
    public void setOptionValSelect() {
        isCanBuy = true;
        isSelected = true;
        optionWrapper.tmpSelecValWrapper = this;
    }

    /**
     * A null list gives an empty list, and every wrapper built shares the given optionWrapper.
     */
    public static ArrayList<ConfirmOptionValueWrapper> converConfirmOptionWrapperToList(ConfirmOptionWrapper optionWrapper, ArrayList<ConfirmOptionValue> optionValues) {
        ArrayList<ConfirmOptionValueWrapper> valWrappers = new ArrayList<>();
        if (optionValues == null) {
            return valWrappers;
        }
        for (ConfirmOptionValue value : optionValues) {
            valWrappers.add(new ConfirmOptionValueWrapper(optionWrapper, value));
        }
        return valWrappers;
    }
}
