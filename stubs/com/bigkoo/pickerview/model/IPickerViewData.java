/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves.
 * The picker shows the caller's custom layout in a bottom dialog and fills the layout's wheel
 * container (id "optionspicker" or "timepicker"; appended below the layout if it has none)
 * with NumberPicker wheels; returnData() hands the chosen entries to the select listener.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
