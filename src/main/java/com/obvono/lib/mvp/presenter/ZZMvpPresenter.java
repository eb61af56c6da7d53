/*
 * Presenter contract: its host hands it a view, then drives data loading and lifecycle calls.
 */
package com.obvono.lib.mvp.presenter;

import java.lang.ref.WeakReference;

public interface ZZMvpPresenter<ViewType> {

    void onTakeView(ViewType view);

    void onDestroy();

    void initData();

    WeakReference<ViewType> getWeakView();

    void onPause();

    void onResume();
}
