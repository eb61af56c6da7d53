/*
 * Serves as the base for activities built on the MVP activity base, adding a per-instance id, a
 * loading overlay, an error overlay, a navigation bar hook, a page exit animation and bookkeeping
 * for local broadcast receivers. Call order matters: setContentView finds the nav bar, then
 * setListener builds the loading and error overlays on top of the content and attaches the nav
 * bar. Only after that do showLoading, dismissLoading and handleErrorViewStatus have views to act
 * on. The uuid survives recreation because onSaveRequireInstanceState writes it to the bundle and
 * onRestoreRequireInstanceState reads it back before handing the bundle to the subclass hooks.
 * Every setVisibility call made here is followed by a report to VdsAgent.
 */
package com.obvono.biz.resource.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import androidx.annotation.DrawableRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpActivity;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;

/**
 * PresenterType is passed up to ZZBaseMvpActivity unchanged. Subclasses must implement the two
 * state hooks, which receive the same bundle the uuid was just written to or read from.
 */
public abstract class ZZBaseActivity<PresenterType extends ZZMvpPresenter> extends ZZBaseMvpActivity<PresenterType> {

    /**
     * 标识activity的唯一性
     */
    protected long uuid = System.nanoTime();
    /**
     * 加载中
     */
    protected ZZLoadingView loadingView;
    /**
     * 加载中-圆圈
     */
    protected LoadMoreCircleFooter circleLoadingView;
    /**
     * 错误提示
     */
    protected ZZErrorView errorView;
    /**
     * 标题栏
     */
    protected ZZNavBarView navBarView;
    /**
     * 是否默认使用应用里面的切换动画(Activity的push_right_in/out)，默认使用
     * 如果不使用，设置为false即可
     */
    protected boolean needDefaultPageSwitchAnim = true;
    /**
     * white status bar..
     */
    protected boolean useWhiteStatusbar = true;

    private int lastErrorImageRes;

    /**
     * Optional. When it is set, every shown error view also gets the tip view, the link text from
     * getLinkText and this callback.
     */
    private ZZErrorView.TipCallback mTipCallback;

    /**
     * 顶部是否使用用第三方loading
     */
    protected boolean isUseCircleLoading;

    /**
     * Set while any receiver registered through cusRegisterReceiver is still registered. An
     * unregister runs only for a receiver that is still registered.
     */
    private boolean registTag =false;

    /**
     * Records which receivers went through cusRegisterReceiver, so unregistering one that was
     * never registered, or unregistering it twice, skips the LocalBroadcastManager call. Example:
     * register A and B; unregistering A leaves registTag true, unregistering B sets it false, and
     * a second unregister of B does nothing.
     */
    private final Set<BroadcastReceiver> registeredReceivers = new HashSet<>();

    /**
     * Must be called before setListener, which picks the loading view only once. Switching to true
     * afterwards leaves circleLoadingView null, so showLoading and dismissLoading then do nothing.
     */
    public void setUseCircleLoading(boolean useCircleLoading) {
        isUseCircleLoading = useCircleLoading;
    }


    public final long getUuid() {
        return this.uuid;
    }

    public abstract void onZZSaveInstanceState(Bundle outState);

    public abstract void onZZRestoreInstanceState(Bundle outState);

    /**
     * Subclasses must set useWhiteStatusbar, and any navBarView of their own, before calling this.
     * If the layout has no view with the id biz_res_nav_bar_view, navBarView stays null and
     * setListener skips attaching it.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        initNavBarView();
        if (useWhiteStatusbar) {
            DevicesUtils.setStatusbarWhiteBkg(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ZZActivityViewScreenUtils.trackActivityOrFragment(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The overlays are added with addContentView, so they sit above the layout set earlier. Each
     * init checks for null, so a view a subclass placed in the field beforehand is neither
     * replaced nor added.
     */
    @Override
    public void setListener() {
        super.setListener();
        if (isUseCircleLoading) {
            initCircleLoadingView();
        } else {
            initLoadingView();
        }
        initErrorView();
        if (navBarView != null) {
            navBarView.attachActivity(this);
        }
    }

    private void initLoadingView() {
        if (loadingView == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView = new ZZLoadingView(this);
            // The listener only reports the click to the two trackers. Setting it still makes the
            // full-screen overlay clickable, so taps made while loading are taken by the overlay
            // instead of reaching the views below.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addContentView(loadingView, params);
            loadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) loadingView, View.GONE);
        }
    }

    private void initCircleLoadingView() {
        if (circleLoadingView == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            circleLoadingView = new LoadMoreCircleFooter(this);
            circleLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addContentView(circleLoadingView, params);
            circleLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) circleLoadingView, View.GONE);
        }
    }

    private void initErrorView() {
        if (errorView == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            errorView = new ZZErrorView(this);
            // Starts with the network error image and no text; handleErrorViewStatus sets both
            // again each time it shows the view.
            errorView.errorImage(R.drawable.biz_res_network_error).errorText(null);
            addContentView(errorView, params);
            errorView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) errorView, View.GONE);
        }
    }

    private void initNavBarView() {
        if (navBarView == null) {
            navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        }
    }

    /**
     * In circle mode the visibility is set here before show() is called; in the default mode only
     * show() is called. Either branch does nothing if its view was never created.
     */
    public void showLoading() {
        if (isUseCircleLoading) {
            if (circleLoadingView != null) {
                circleLoadingView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) circleLoadingView, View.VISIBLE);
                circleLoadingView.show();
            }
        } else {
            if (loadingView != null) {
                loadingView.show();
            }
        }
    }

    public void dismissLoading() {
        if (isUseCircleLoading) {
            if (circleLoadingView != null) {
                circleLoadingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) circleLoadingView, View.GONE);
                circleLoadingView.dismiss();
            }
        } else {
            if (loadingView != null) {
                loadingView.dismiss();
            }
        }
    }

    /**
     * onSaveInstanceState执行前调用
     */
    @Override
    public void onSaveRequireInstanceState(Bundle outState) {
        // Written under the key "uuid" before the subclass hook runs, so the hook must not reuse
        // that key.
        outState.putLong("uuid", uuid);
        this.onZZSaveInstanceState(outState);
    }

    @Override
    public void onRestoreRequireInstanceState(Bundle savedInstanceState) {
        // A bundle without the key yields 0, which replaces the nanoTime value set at
        // construction.
        long originUuid = savedInstanceState.getLong("uuid", 0);
        this.uuid = originUuid;
        this.onZZRestoreInstanceState(savedInstanceState);
    }

    /**
     * Success with code 0 gives an empty-data page. For example, handleErrorViewStatus(0) gets the
     * nodata string and the default error image, and the view is shown.
     */
    protected void handleErrorViewStatus(@DrawableRes int errorImageResId) {
        handleErrorViewStatus(ZZNetErrorType.Success, 0, errorImageResId, null, null);
    }

    /**
     * Code 0 shows the view and any other code hides it; type only picks the image and the text.
     * NoNetWork and Timeout ignore the passed image and text and show the network image with no
     * text. Otherwise the text falls back to the nodata or error string only when both image and
     * text are empty, and the image falls back to the default error drawable when it is not
     * positive.
     */
    protected void handleErrorViewStatus(ZZNetErrorType type, int code, @DrawableRes int errorImageRes, String errorText, ZZErrorView.Callback callback) {
        if (errorView == null) {
            return;
        }
        if (code == 0) {
            /*--------------------ErrorType--------------------*/
            if (type == ZZNetErrorType.NoNetWork || type == ZZNetErrorType.Timeout) {
                errorImageRes = R.drawable.biz_res_network_error;
                errorText = null;//网络加载失败时不需要显示文字
            } else {
                if (errorImageRes <= 0 && TextUtils.isEmpty(errorText)) {
                    if (type == ZZNetErrorType.Success) {
                        errorText = getString(R.string.lib_widget_nodata);
                    } else {
                        errorText = getString(R.string.lib_widget_error);
                    }
                }
                if (errorImageRes <= 0) {
                    errorImageRes = R.drawable.lib_widget_default_error;
                }
            }
            /*--------------------ErrorImageRes--------------------*/
            errorView.errorImage(errorImageRes > 0 ? errorImageRes : 0);
            /*--------------------ErrorText--------------------*/
            errorView.callback(callback).errorText(errorText);
            // Runs after the per-call callback is set, so when a tip callback exists, its callback
            // call is the later of the two on the view.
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
        // Returns null unless a subclass overrides it; the value is used only when a tip callback
        // is set.
        return null;
    }


    @Override
    public void finish() {
        // The transition is set right after super.finish so that it applies to this exit. Setting
        // needDefaultPageSwitchAnim to false skips the call and leaves the default transition.
        super.finish();
        //根据Activity的needDefaultPageSwitchAnim属性判断是否需要使用默认切换动画
        if (needDefaultPageSwitchAnim)
            this.overridePendingTransition(R.anim.biz_res_push_right_in, R.anim.biz_res_push_right_out);
    }

    /**
     * 隐藏输入状态
     */
    public void hideKeyboard() {
        // With no focused view there is no keyboard target, so the call is skipped.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodUtils.hideKeyboard(currentFocusView);
        }
    }

    /**
     * A null receiver is ignored. Registration goes through LocalBroadcastManager for the given
     * activity, so the receiver hears only broadcasts sent through that manager.
     */
    protected void cusRegisterReceiver(Activity instance, BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(instance).registerReceiver(receiver, intentFilter);
            registeredReceivers.add(receiver);
            registTag = true;
        }
    }

    protected void cusUnRegisterReceiver(Activity instance, BroadcastReceiver receiver) {
        // Whether the set held the receiver decides whether to unregister, and registTag is then
        // recomputed from the receivers that remain.
        if (receiver != null && registTag && registeredReceivers.remove(receiver)) {
            LocalBroadcastManager.getInstance(instance).unregisterReceiver(receiver);
            registTag = !registeredReceivers.isEmpty();
        }
    }
}
