/*
 * Contract for a list item bound to data of type T, wired to a shared click listener, that also
 * receives view attach and detach callbacks.
 */
package com.obvono.lib.list.item;

import android.view.View;

public interface ZZItem<T> extends View.OnAttachStateChangeListener {

    void bindData(T itemData, int position);

    /**
     * 初始化view。仅onCreateViewHolder的时候调用
     *
     * @param itemView
     */
    void initView(View itemView);

    /**
     * 设置界面监听器
     */
    void setListener();

    void setItemClickListener(ZZItemClickListener itemClickListener);
}
