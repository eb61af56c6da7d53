/*
 * Loading-indicator contract that ZZBasePresenter calls when its view implements it.
 */
package com.obvono.lib.mvp.view;

public interface ZZBaseMvpView {

    void showLoading();

    void dismissLoading();

}
