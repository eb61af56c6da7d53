/*
 * Base for item groups that holds the host activity and fragment, the click listener that items
 * report to, and a column mapping fixed at construction. injectionContext picks the listener from
 * the host, setCustomItemClickListener can replace it, and onDestroy drops the mapping. Subclasses
 * still supply createItem from ZZItemGroup.
 */
package com.obvono.lib.list.item;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.lib.widget.recyclerview.adapter.RecycleListener;

public abstract class ZZBaseItemGroup implements ZZItemGroup, RecycleListener {

    protected Fragment fragment;
    protected ZZItemClickListener itemClickListener = null;
    private int[][] maxColumnMapping;
    protected FragmentActivity activity;

    public ZZBaseItemGroup(int[][] maxColumnMapping) {
        this.maxColumnMapping = maxColumnMapping;
    }

    @Override
    public void onDestroy() {
        // After this, getMaxColumnMapping returns null.
        this.maxColumnMapping = null;
    }

    @Override
    public ZZItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * The fragment takes precedence: when it is non-null only it is checked, and the activity is
     * ignored even if it implements the listener; when neither host qualifies, the previous
     * listener is kept.
     */
    public void injectionContext(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        if (this.fragment != null) {
            if (this.fragment instanceof ZZItemClickListener) {
                itemClickListener = (ZZItemClickListener) this.fragment;
            }
        } else {
            if (this.activity instanceof ZZItemClickListener) {
                itemClickListener = (ZZItemClickListener) this.activity;
            }
        }
    }

    /**
     * A listener set before injectionContext is replaced if the host implements
     * ZZItemClickListener, while one set after it always stays.
     */
    public void setCustomItemClickListener(ZZItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int[][] getMaxColumnMapping() {
        return this.maxColumnMapping;
    }
}
