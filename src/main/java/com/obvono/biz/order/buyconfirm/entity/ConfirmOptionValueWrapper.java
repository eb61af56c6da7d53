/*
 * Adapts a ConfirmOptionValue for display inside its owning ConfirmOptionWrapper and tracks
 * whether it is selected and whether it can be bought. Each wrapper keeps a back-link to its
 * group, so selecting it records it as that group's current choice.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ConfirmOptionValueWrapper {
    public ConfirmOptionWrapper optionWrapper;
    public ConfirmOptionValue optionValue;
    public String displayText;
    public int displayInt = 0;
    public boolean isSelected = false;
    public boolean isCanBuy = true;

    public ConfirmOptionValueWrapper() {

    }

    public ConfirmOptionValueWrapper(ConfirmOptionWrapper optionWrappercc, ConfirmOptionValue optionValue) {
        this.optionWrapper = optionWrappercc;
        this.optionValue = optionValue;
    }

    /**
     * True when isCanBuy has been cleared or the underlying value is marked invalid. Requires
     * optionValue to be non-null.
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
     * Does not clear sibling values; the group's updateOptionSelectState resets their flags.
     */
    public void setOptionValSelect() {
        isSelected = true;
        optionWrapper.tmpSelecValWrapper = this;
    }

    /**
     * Returns an empty list for null input, never null, and links every wrapper to the given
     * group.
     */
    public static ArrayList<ConfirmOptionValueWrapper> converConfirmOptionWrapperToList(ConfirmOptionWrapper optionWrapper, ArrayList<ConfirmOptionValue> optionValues) {
        ArrayList<ConfirmOptionValueWrapper> result = new ArrayList<>();
        if (optionValues != null) {
            for (ConfirmOptionValue optionValue : optionValues) {
                result.add(new ConfirmOptionValueWrapper(optionWrapper, optionValue));
            }
        }
        return result;
    }
}
