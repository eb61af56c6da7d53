/*
 * Base fragment that runs a presenter through the fragment lifecycle and keeps one string,
 * fragmentBusUrl, across state saves. When a bundle exists, onActivityCreated restores state and
 * child presenters. It then calls initView, attaches this view to the presenter, sets listeners
 * and runs both initData calls. Resume, pause and destroy go to the presenter when it is set.
 * Resume, pause, hidden changes, view creation and visibility hints are also reported to two
 * analytics helpers.
 */
package com.obvono.lib.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.utils.ZZViewListener;
import com.obvono.lib.utils.log.LogUtils;

import java.util.List;

public abstract class ZZBaseMvpFragment<PresenterType extends ZZMvpPresenter> extends Fragment implements ZZViewListener,
        ZZMvpView<PresenterType> {

    public String getFragmentBusUrl() {
        return fragmentBusUrl;
    }

    public void setFragmentBusUrl(String fragmentBusUrl) {
        this.fragmentBusUrl = fragmentBusUrl;
    }

    /**
     * Not created here: it must be set through setPresenter before onActivityCreated, which uses
     * it without a null check. Later lifecycle calls accept null.
     */
    private PresenterType presenter;

    @Override
    public final void setPresenter(PresenterType presenter) {
        this.presenter = presenter;
    }

    @Override
    public final PresenterType getPresenter() {
        return presenter;
    }

    private AppCompatActivity mActivity;

    /**
     * Saved in onSaveInstanceState under the key fragmentBusUrl and read back in onCreate; stays
     * null when never set.
     */
    private String fragmentBusUrl;

    public final AppCompatActivity getContainerActivity() {
        return mActivity;
    }

    /**
     * True only when an activity is attached and not finishing. Before onAttach there is no
     * activity, so it returns false.
     */
    public boolean isActivityNotFinishing() {
        AppCompatActivity activity = getContainerActivity();
        return !(activity != null ? activity.isFinishing() : true);
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is anything but an AppCompatActivity; the
        // reference is kept after onDetach.
        mActivity = (AppCompatActivity) context;
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName(), "onAttach");
        }
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName(), "onDetach");
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LogUtils.DEBUG) {
            if (savedInstanceState == null) {
                LogUtils.d(getClass().getSimpleName(), "onCreate");
            } else {
                LogUtils.w(getClass().getSimpleName(), "onCreate Fragment非正常销毁恢复");
            }
        }
        if (savedInstanceState != null) {
            // Restored here, earlier than onActivityCreated, so the value is ready for every later
            // setup hook.
            fragmentBusUrl = savedInstanceState.getString("fragmentBusUrl");
        }
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (LogUtils.DEBUG) {
                LogUtils.w(getClass().getSimpleName(), "Fragment非正常销毁恢复");
            }
            // Restore hooks come before initView so subclasses can build views from saved values;
            // child fragments without a presenter are then given one.
            onRestoreRequireInstanceState(savedInstanceState);
            restoreChildFragmentPresenter();
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.d(getClass().getSimpleName(), "Fragment正常初始化");
            }
        }
        initView();
        // Attached before setListener and both initData calls, so presenter work started from them
        // finds the view.
        presenter.onTakeView(this);
        setListener();
        initData(savedInstanceState);
        presenter.initData();
    }

    /**
     * Same restore step as the activity's, but it uses the child fragment manager, so only
     * fragments nested in this one are covered.
     */
    private void restoreChildFragmentPresenter() {
        FragmentManager manager = getChildFragmentManager();
        if (manager != null) {
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment instanceof ZZMvpView) {
                        ZZMvpView mvpView = (ZZMvpView) fragment;
                        if (mvpView.getPresenter() == null) {
                            mvpView.setPresenter(createChildFragmentPresenter(mvpView));
                        }
                    }
                }
            }
        }
    }

    /**
     * The default returns null, so unless a subclass overrides it, restored child views are given
     * a null presenter and stay without one.
     */
    protected ZZMvpPresenter createChildFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written before the subclass hook, so a subclass writing the same key overwrites this
        // value.
        outState.putString("fragmentBusUrl", fragmentBusUrl);
        onSaveRequireInstanceState(outState);
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        // One analytics call comes before super.onResume; the other comes last, after the
        // presenter has resumed.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @CallSuper
    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    /**
     * The presenter is released here rather than in onDestroyView, so it keeps its view when only
     * the view is torn down.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
