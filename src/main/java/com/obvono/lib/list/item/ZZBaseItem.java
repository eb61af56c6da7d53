/*
 * Base class for list items that keeps the activity, the fragment and the click listener the
 * adapter hands to it. Clicks are reported through handleItemClickListener, either with an
 * explicit position or with a position read from the widget's plain Integer tag. The attach and
 * detach callbacks do nothing by default; ZZBaseAdapter's holder registers each item for them, so
 * subclasses can override them.
 */
package com.obvono.lib.list.item;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class ZZBaseItem<T> implements ZZItem<T> {


    /*请在子类中使用*/
    protected FragmentActivity activity;

    protected Fragment fragment;

    /*请在子类中使用*/
    protected com.obvono.lib.list.item.ZZItemClickListener itemClickListener;

    public ZZBaseItem(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public FragmentActivity getFragmentActivity() {
        return this.activity;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public void setItemClickListener(com.obvono.lib.list.item.ZZItemClickListener itemClickListener) {

        // Called by ZZBaseAdapter.onCreateViewHolder with the owning group's listener before the
        // holder is built.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reports a click with the caller's position and type, and the view's own id.
     */
    public void handleItemClickListener(View view, int viewType, int pos) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClickListener(pos, viewType, view.getId(), view);
        }
    }

    protected void handleItemClickListener(View widget, int type) {

        // Reads the untagged getTag value, not the keyed position tag the adapter sets, so the
        // subclass must store the position there.
        Object tag = widget.getTag();
        if (tag != null) {
            //TODO : 建议以后把参数改成string 类型tag Object类型无法区分
            if (tag instanceof Integer) {
                int position = (Integer) tag;
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClickListener(position, type, widget.getId(), widget);
                }
            }
        }
    }

    /**
     * Empty by default; called because BaseVH registers the item as the view's attach-state
     * listener.
     */
    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
