/*
 * Turns one option group into a grid row and tracks which of its values is selected. The
 * constructor picks an image or text group layout from hasImg, wraps the values, and selects the
 * only value when there is exactly one. The layout id stored in the grid option doubles as the row
 * type, and the group checks compare against it. buildKVString joins the selections of many groups
 * into one string, reading each group's ids through its selected value.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.annotation.SuppressLint;

import com.obvono.biz.show.R;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.CollectionUtil;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.List;

@SuppressLint("ParcelCreator")
public class ConfirmOptionWrapper extends ZZGridEntity {
    public ConfirmOption confirmOption;
    public List<ConfirmOptionValueWrapper> valueWrappers;
    public boolean visible;
    public long sequence;
    public ConfirmOptionValueWrapper selectedValue;
    public int layoutType;

    private ConfirmOptionWrapper() {
        this.sequence = 0L;
        this.layoutType = 0;
        this.visible = true;
    }

    public ConfirmOptionWrapper(ConfirmOption confirmOption) {
        this();
        this.confirmOption = confirmOption;
        // hasImg of 1 picks the image layout; any other value, including 0, picks the text layout.
        if (confirmOption.hasImg == 1) {
            super.option.setLayoutId(R.layout.biz_show_confirm_img_group);
        } else {
            super.option.setLayoutId(R.layout.biz_show_confirm_txt_group);
        }
        // With no values, valueWrappers stays null and hasSingleValue then returns false.
        if (CollectionUtil.isNotEmpty(confirmOption.optionValues)) {
            valueWrappers = ConfirmOptionValueWrapper.converConfirmOptionWrapperToList(this, confirmOption.optionValues);
            // a single value is selected right away
            if (hasSingleValue()) {
                // setOptionValSelect also stores this wrapper in selectedValue, so a one-value
                // group counts as selected at once.
                valueWrappers.get(0).setOptionValSelect();
            }
        }
    }

    public boolean hasSingleValue() {
        return !CollectionUtil.isEmpty(valueWrappers) && valueWrappers.size() == 1;
    }

    public int getSelectedOpNameId() {
        if (selectedValue != null && selectedValue.optionValue != null) {
            return selectedValue.optionValue.opNameId;
        }
        // With no selection both id getters return 0.
        return 0;
    }

    public int getSelectedOpValueId() {
        if (selectedValue != null && selectedValue.optionValue != null) {
            return selectedValue.optionValue.opValueId;
        }
        return 0;
    }

    public boolean isSelected() {
        // Needs one of the two group layouts and a selected value; a one-value group built by the
        // constructor meets both.
        return (isTxtGroup() || isImgGroup()) && selectedValue != null;
    }

    public int getLayoutType() {
        // Returns the layout id held by the grid option, not the layoutType field.
        return super.option.getLayoutId();
    }

    public boolean isTextOrImgGroup() {
        return isImgGroup() || isTxtGroup();
    }

    public boolean isImgGroup() {
        return getLayoutType() == R.layout.biz_show_confirm_img_group;
    }

    public boolean isTxtGroup() {
        return getLayoutType() == R.layout.biz_show_confirm_txt_group;
    }

    public static String buildKVString(List<ConfirmOptionWrapper> groupOptions) {
        // Starts with ";" and adds each group's name:value followed by ";", so groups selecting
        // 3:7 and 5:2 give ";3:7;5:2;", and a group with nothing selected adds only ";".
        StringBuilder stringBuilder = new StringBuilder(";");
        for (ConfirmOptionWrapper groupList : groupOptions) {
            stringBuilder.append(groupList.getSelectedKVStr());
            stringBuilder.append(";");
        }
        String buildStr = stringBuilder.toString();
        stringBuilder.setLength(0);
        return buildStr;
    }

    private String getSelectedKVStr() {
        // A group without a selection is logged and contributes an empty string.
        if (selectedValue == null) {
            Logger.d("getSelectedOptionKVStr selectValWrapper is null ");
            return "";
        }
        return String.valueOf(getSelectedOpNameId()) + ":" + String.valueOf(getSelectedOpValueId());
    }
}
