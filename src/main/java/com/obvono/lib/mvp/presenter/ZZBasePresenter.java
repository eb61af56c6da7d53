/*
 * Base presenter that holds its view only through a weak reference, so it does not keep the view
 * alive. onTakeView sets the reference and onDestroy replaces it with an empty one. The loading
 * helpers call the view only while it is still reachable and implements ZZBaseMvpView; otherwise
 * they do nothing.
 */
package com.obvono.lib.mvp.presenter;

import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.lang.ref.WeakReference;

public abstract class ZZBasePresenter<ViewType> implements ZZMvpPresenter<ViewType> {

    /**
     * Empty reference at the start, so get() returns null instead of failing when called before
     * onTakeView.
     */
    private WeakReference<ViewType> weakView = new WeakReference<>(null);

    @Override
    public final void onTakeView(ViewType view) {
        weakView = new WeakReference<ViewType>(view);
    }

    @Override
    public void onDestroy() {
        weakView = new WeakReference<ViewType>(null);
    }

    @Override
    public final WeakReference<ViewType> getWeakView() {
        return weakView;
    }

    public void showLoading() {
        ViewType view = getWeakView().get();
        if (view != null && view instanceof ZZBaseMvpView) {
            ((ZZBaseMvpView) view).showLoading();
        }
    }

    public void dismissLoading() {
        ViewType view = getWeakView().get();
        if (view != null && view instanceof ZZBaseMvpView) {
            ((ZZBaseMvpView) view).dismissLoading();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
