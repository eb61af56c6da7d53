/*
 * Serves as the base for fragments built on the MVP fragment base, giving them a uuid that is kept
 * across state save and restore, a fragment id built on first use, and shared loading and error
 * handling. The loading, circle and error view fields are never assigned here, so a subclass must
 * create and set them; until it does, showLoading, dismissLoading and handleErrorViewStatus do
 * nothing. Error display follows the activity base closely, but the empty-text fallback and the
 * one-argument form differ.
 */
package com.obvono.biz.resource.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.clazz.ClassUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;

/**
 * 所有的Fragment都将继承此类，提供通用的错误处理与Loading显示功能
 *
 */
public abstract class ZZBaseFragment<PresenterType extends ZZMvpPresenter> extends ZZBaseMvpFragment<PresenterType> {
    private int lastErrorImageRes;
    /**
     * 提供loading框
     */
    protected ZZLoadingView loadingView;

    /**
     * activity标题栏
     */
    protected ZZNavBarView navBarView;

    /**
     * 第三方自己添加loadiang
     */
    protected LoadMoreCircleFooter circleLoading;

    /**
     * 错误引导提示
     */
    protected ZZErrorView errorView;

    /**
     * 标识Fragment的唯一性
     */
    protected long uuid = System.nanoTime();
    /**
     * 是否使用圆圈加载中
     */
    protected boolean useCircleLoading;

    /**
     * Lets a caller impose an id; a later onRestoreRequireInstanceState overwrites it with the
     * saved value.
     */
    public final void setUuid(long uuid){
        this.uuid=uuid;
    }

    private ZZErrorView.TipCallback mTipCallback;

    public final long getUuid() {
        return this.uuid;
    }

    /**
     * Circle mode only makes the view visible and calls no show() method, unlike the activity
     * base.
     */
    public void showLoading() {
        if (useCircleLoading) {
            if (circleLoading != null) {
                circleLoading.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) circleLoading, View.VISIBLE);
            }
        } else {
            if (loadingView != null) {
                loadingView.show();
            }
        }
    }

    /**
     * Hides both views whatever useCircleLoading is set to. The circle view becomes INVISIBLE, so
     * it keeps its layout space, where the activity base uses GONE.
     */
    public void dismissLoading() {
        if (circleLoading != null) {
            circleLoading.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) circleLoading, View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    /**
     * 返回Fragment的唯一标识
     *
     * @return 唯一标识
     */
    public final String getFragmentId() {
        // Built once from the class name and hashCode and cached in fragmentId; unlike uuid, it is
        // not written to the saved bundle.
        if (StringUtils.isEmpty(fragmentId)) {
            fragmentId = StringUtils.append(ClassUtils.getClassName(this.getClass().getName()), String.valueOf(this.hashCode()));
        }
        return fragmentId;
    }

    private String fragmentId;

    /**
     * onSaveInstanceState执行前调用
     */
    @Override
    public void onSaveRequireInstanceState(Bundle outState) {
        outState.putLong("uuid", uuid);
        this.onZZSaveInstanceState(outState);
    }

    @Override
    public void onRestoreRequireInstanceState(final Bundle savedInstanceState) {
        // A bundle without the key gives 0, which replaces the construction-time value.
        long originUuid = savedInstanceState.getLong("uuid", 0);
        this.uuid = originUuid;
        this.onZZRestoreInstanceState(savedInstanceState);
    }

    public abstract void onZZSaveInstanceState(Bundle outState);

    public abstract void onZZRestoreInstanceState(Bundle savedInstanceState);

    protected void handleErrorViewStatus(@DrawableRes int errorImageResId) {
        // Uses ServerError rather than the Success the activity passes. With image 0, the view
        // therefore shows the default error image and empty text.
        handleErrorViewStatus(ZZNetErrorType.ServerError, 0, errorImageResId, null, null);
    }

    /**
     * Code 0 shows the view and any other code hides it. Unlike the activity, an empty image and
     * text give empty text rather than a string resource. NoNetWork and Timeout still force the
     * network image with no text.
     */
    protected void handleErrorViewStatus(ZZNetErrorType type, int code, @DrawableRes int errorImageRes, String errorText, ZZErrorView.Callback callback) {
        if (errorView == null) {
            return;
        }
        if (code == 0) {
            /*--------------------ErrorType--------------------*/
            if (type == ZZNetErrorType.NoNetWork || type == ZZNetErrorType.Timeout) {
                //网络加载失败时不需要显示文字
                errorImageRes = R.drawable.biz_res_network_error;
                errorText = null;
            } else {
                if (errorImageRes <= 0 && TextUtils.isEmpty(errorText)) {
                    errorText = "";
                }
                if (errorImageRes <= 0) {
                    errorImageRes = R.drawable.lib_widget_default_error;
                }
            }
            /*--------------------ErrorImageRes--------------------*/
            errorView.errorImage(errorImageRes > 0 ? errorImageRes : 0);
            /*--------------------ErrorText--------------------*/
            errorView.callback(callback).errorText(errorText);
            // The tip view, the link text and the tip callback are applied after the per-call
            // callback.
            if (mTipCallback != null) {
                errorView.setShowTipView(true);
                errorView.setTvLinkStr(getLinkText());
                errorView.callback(mTipCallback);
            }
            /*--------------------ErrorView--------------------*/
            if (errorView.getVisibility() != View.VISIBLE) {
                errorView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) errorView, View.VISIBLE);
            }
            lastErrorImageRes = errorImageRes;
        } else {
            if (errorView.getVisibility() != View.GONE) {
                errorView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) errorView, View.GONE);
            }
        }
    }

    public void setTipCallback(ZZErrorView.TipCallback mTipCallback) {
        this.mTipCallback = mTipCallback;
    }

    /**
     * 加载失败，联系客服的提示语
     *
     * @return 提示语
     */
    protected CharSequence getLinkText() {
        return null;
    }

    /**
     * This is not an override of a framework callback, so it runs only when a caller forwards keys
     * to it. Subclasses override it to handle keys; the default false leaves every key unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //在fragment中处理按键事件，默认不消费
        return false;
    }
}
