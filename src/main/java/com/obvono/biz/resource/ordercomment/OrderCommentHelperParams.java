/*
 * Public fields that configure an order-comment helper: feature flags, the photo and text views,
 * the host screen, the grid, the request parameters and the presenter.
 */
package com.obvono.biz.resource.ordercomment;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class OrderCommentHelperParams<ParamsType> {
    public boolean enableOrderComment;
    public boolean enableFirstSelect;
    public boolean enableEndSelect;
    public View selectPhotoView;
    public EditText commentContentEt;
    public FragmentActivity activity;
    public Fragment fragment;
    public GridView gridview;
    public ParamsType paramsType;
    /**
     * Held weakly, so the helper does not keep the callback's owner alive.
     */
    public WeakReference<OrderCommentHelperCallback> callback;
    /**
     * Its second type argument matches ParamsType, so paramsType can be passed to
     * confirmCommentOrder.
     */
    public OrderCommentBaseContact.Presenter<?, ParamsType> presenter;
}
