/*
 * Supplies the pick dialog's rows from a string array. Each row is fixed to the given height, and
 * the last row is drawn in a lighter grey than the others.
 */
package com.obvono.lib.widget.pickdialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvono.lib.widget.R;

/**
 * zzPickDialog的Adapter
 */
public class ZZPickDialogAdapter extends BaseAdapter {

    /**
     * May be null, which the adapter treats as empty.
     */
    public String[] arr;
    private final int itemHeight;

    private final int normalColor;
    private final int cancelColor;

    public ZZPickDialogAdapter(String[] arr, int itemHeight) {
        this.arr = arr;
        this.itemHeight = itemHeight;

        normalColor = Color.parseColor("#595757");
        cancelColor = Color.parseColor("#c9c9ca");
    }

    @Override
    public int getCount() {
        return null == arr ? 0 : arr.length;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null array give null rather than throwing.
        if (position >= 0 && null != arr && position < arr.length) {
            return arr[position];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Height is set only on a new row; recycled rows already carry it.
            convertView = View.inflate(parent.getContext(), R.layout.lib_widget_pickdialog_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        TextView text = (TextView) convertView.findViewById(R.id.lib_widget_pickdialog_item_tv);
        text.setText(arr[position]);

        // The last entry, for example index 2 of three items, gets the lighter colour; a one-item
        // list shows only that colour.
        if (position == arr.length - 1) {
            text.setTextColor(cancelColor);
        } else {
            text.setTextColor(normalColor);
        }
        return convertView;
    }
}
