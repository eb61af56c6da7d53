/*
 * Presenter holder used to re-supply a view's presenter after restore.
 */
package com.obvono.lib.mvp.view;

public interface ZZMvpView<T> {

    void setPresenter(T presenter);

    T getPresenter();

}
