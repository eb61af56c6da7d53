/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves.
 * The picker shows the caller's custom layout in a bottom dialog and fills the layout's wheel
 * container (id "optionspicker" or "timepicker"; appended below the layout if it has none)
 * with NumberPicker wheels; returnData() hands the chosen entries to the select listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    protected final View contentView;
    protected final LinearLayout wheels;
    protected final int dividerColor;
    private Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, String containerName,
                             int dividerColor) {
        this.context = context;
        this.dividerColor = dividerColor;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        View custom = layoutRes == 0 ? null : LayoutInflater.from(context).inflate(layoutRes, root, false);
        LinearLayout container = null;
        if (custom != null) {
            root.addView(custom);
            int id = context.getResources().getIdentifier(containerName, "id", context.getPackageName());
            View found = id == 0 ? null : custom.findViewById(id);
            if (found instanceof LinearLayout) {
                container = (LinearLayout) found;
            }
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        if (container == null) {
            container = new LinearLayout(context);
            root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.contentView = root;
        this.wheels = container;
    }

    /** A wheel added to the container, sharing its width with the others. */
    protected NumberPicker addWheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /** Sets a wheel's entries and keeps its value within them. */
    protected static void setEntries(NumberPicker p, String[] entries, int selected) {
        p.setDisplayedValues(null);
        if (entries.length == 0) {
            p.setMinValue(0);
            p.setMaxValue(0);
            p.setDisplayedValues(new String[]{""});
            p.setValue(0);
            p.setEnabled(false);
            return;
        }
        p.setMinValue(0);
        p.setMaxValue(entries.length - 1);
        p.setDisplayedValues(entries);
        p.setValue(Math.max(0, Math.min(selected, entries.length - 1)));
        p.setEnabled(true);
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Hands the current choice to the select listener. */
    public abstract void returnData();
}
