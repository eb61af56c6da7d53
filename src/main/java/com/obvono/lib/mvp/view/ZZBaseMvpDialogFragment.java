/*
 * Base dialog fragment that builds its own Dialog and drives a presenter supplied through
 * setPresenter. onCreateDialog creates the dialog with the subclass style, runs initView, attaches
 * this view to the presenter and sets listeners. onCreateView then sizes the window.
 * onActivityCreated restores saved state and runs initData, then the presenter's initData. Resume,
 * pause and view destruction are forwarded to the presenter when one is set.
 */
package com.obvono.lib.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.utils.ZZDialogViewListener;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.log.LogUtils;

public abstract class ZZBaseMvpDialogFragment<PresenterType extends ZZMvpPresenter> extends ZZDialogFragment implements ZZDialogViewListener,
        ZZMvpView<PresenterType> {

    /**
     * Never created here; it must be set, for example by the host activity's
     * createFragmentPresenter after a restore, before onCreateDialog and onActivityCreated use it
     * without a null check.
     */
    private PresenterType presenter;

    @Override
    public void setPresenter(PresenterType presenter) {
        this.presenter = presenter;
    }

    @Override
    public PresenterType getPresenter() {
        return presenter;
    }

    private AppCompatActivity mActivity;

    protected AppCompatActivity getContainerActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            setWindowParams(window);
            int width = getDialogWith();
            int height = getDialogHeight();
            // A height of zero or less falls back to WRAP_CONTENT. For example, getDialogHeight()
            // returning 0 gives setLayout(width, WRAP_CONTENT). Width is passed as given, so it
            // may be a layout constant or a pixel size.
            if (height <= 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setLayout(width, height);
        }
        return view;
    }

    /**
     * Hook that runs before the window is sized, letting subclasses adjust the window; overrides
     * must call super.
     */
    @CallSuper
    protected void setWindowParams(Window window) {
    }

    protected abstract int getDialogWith();

    protected abstract int getDialogHeight();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getFragmentActivity();
        // Returns null when no activity is available, and then initView, onTakeView and
        // setListener are skipped.
        if (activity != null) {
            Dialog dialog = new Dialog(activity, getDialogStyle());
            initView(dialog);
            presenter.onTakeView(this);
            setListener();
            return dialog;
        }
        return null;
    }

    @Override
    public void setListener() {
    }

    protected abstract int getDialogStyle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LogUtils.d(getClass().getSimpleName(), "onCreate");
        } else {
            LogUtils.w(getClass().getSimpleName(), "onCreate Fragment非正常销毁恢复");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            LogUtils.w(getClass().getSimpleName(), "Fragment非正常销毁恢复");
            // Restore comes before initData, so both see the restored state. initData receives the
            // same bundle, which is null on a first creation.
            onZZRestoreInstanceState(savedInstanceState);
        } else {
            LogUtils.d(getClass().getSimpleName(), "Fragment正常初始化");
        }
        initData(savedInstanceState);
        presenter.initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state goes into the same bundle the system later passes back to onCreate and
        // onActivityCreated.
        onZZSaveInstanceState(outState);
        LogUtils.d(getClass().getSimpleName());
    }

    private boolean initialized = false;

    @Override
    public void onStart() {
        super.onStart();
        if (!initialized) {
            initialized = true;
        }
        LogUtils.d(getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        LogUtils.d(getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        LogUtils.d(getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released together with the view, and a later onCreateDialog attaches it
        // again through onTakeView.
        if (presenter != null) {
            presenter.onDestroy();
        }
        LogUtils.d(getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(getClass().getSimpleName());
    }

}
