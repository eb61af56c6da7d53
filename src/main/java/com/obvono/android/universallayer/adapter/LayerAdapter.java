/*
 * Contract that a layer dialog uses to size its window, lay out its views, decide whether it can
 * be cancelled and attach its content fragment, with one implementation per kind of layer.
 */
package com.obvono.android.universallayer.adapter;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface LayerAdapter {

    void setWindowParams(Dialog dialog);

    void initViews(View backView, View rootLayout);

    /**
     * 是否可以被取消
     */
    boolean canCancelable();

    /**
     * 子fragment展示在页面上
     */
    void bindChildFragment(Fragment dialogFragment, int layoutId);
}
