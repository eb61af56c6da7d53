/*
 * Base dialog fragment with a protected loading view and an initView hook for subclasses.
 * showLoading and dismissLoading check the loading view for null, so both do nothing until
 * something assigns it.
 */
package com.obvono.biz.resource.ui.fragment;

import android.app.Dialog;

import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

public class ZZBaseDialogFragment extends ZZDialogFragment {

    protected ZZLoadingView loadingView;

    /**
     * 初始化view
     *
     * @param dialog
     */
    public void initView(Dialog dialog) {
    }

    /**
     * 显示loadingView
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * 隐藏loadingView
     */
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }
}
