/*
 * Plain View that meets the dialog-view and MVP-view contracts with empty defaults. Every hook
 * does nothing, setPresenter discards its argument and getPresenter always returns null.
 */
package com.obvono.lib.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.utils.ZZDialogViewListener;

public class ZZBaseMvpBaseView<T extends ZZMvpPresenter> extends View implements ZZDialogViewListener,
        ZZMvpView<T> {

    /**
     * Three constructors mirror View's, passing attributes and default style straight through.
     */
    public ZZBaseMvpBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZZBaseMvpBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZBaseMvpBaseView(Context context) {
        super(context);
    }

    @Override
    public void initView(Dialog dialog) {
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void setListener() {
    }

    /**
     * No field stores a presenter, so a check for a missing presenter is true on every call.
     */
    @Override
    public T getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(T presenter) {
    }
}
