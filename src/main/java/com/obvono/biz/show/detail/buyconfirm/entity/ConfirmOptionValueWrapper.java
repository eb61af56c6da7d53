/*
 * Adds UI selection state to one option value and links it back to the group wrapper that owns it.
 * Both constructors start unselected and buyable; the static converter wraps a group's values in
 * order, each pointing at the same group. Selecting a value records it on the group, which then
 * reports its ids and builds key strings from it.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ConfirmOptionValueWrapper {
    public int displayInt;
    public String displayText;
    public boolean isSelected; //for mark use
    public boolean isCanBuy;
    public ConfirmOptionWrapper optionWrapper;
    public ConfirmOptionValue optionValue;

    public ConfirmOptionValueWrapper() {
        displayInt = 0;
        isSelected = false;
        isCanBuy = true;
    }

    public ConfirmOptionValueWrapper(ConfirmOptionWrapper optionWrapper, ConfirmOptionValue optionValue) {
        isSelected = false;
        isCanBuy = true;
        displayInt = 0;
        this.optionWrapper = optionWrapper;
        this.optionValue = optionValue;
    }

    public boolean notCanUse() {
        // Needs a non-null optionValue; true when the value is marked not buyable or invalid.
        return isCanBuy == false || optionValue.valid == false;
    }

    public String getOptionValKeyStr() {
        return optionValue.getOptionKeyStr();
    }

    public String getOptionValKVStr() {
        return optionValue.getOptionKVStr();
    }

    public void setOptionValSelect() {
        isSelected = true;
        // Only this wrapper's flag is set; a value selected earlier in the same group keeps its
        // own isSelected.
        optionWrapper.selectedValue = this;
    }

    public static ArrayList<ConfirmOptionValueWrapper> converConfirmOptionWrapperToList(ConfirmOptionWrapper optionWrapper, ArrayList<ConfirmOptionValue> optionValues) {
        ArrayList<ConfirmOptionValueWrapper> optionValueWrappers = new ArrayList();
        // A null list gives an empty result rather than null.
        if (optionValues != null) {
            int i = 0;

            for (int size = optionValues.size(); i < size; ++i) {
                optionValueWrappers.add(new ConfirmOptionValueWrapper(optionWrapper, optionValues.get(i)));
            }
        }

        return optionValueWrappers;
    }
}
