/*
 * Base activity that wires a presenter into the activity lifecycle. When there is saved state,
 * onCreate first runs the restore hooks, then calls initView and creates the presenter once. It
 * then hands the presenter this activity and calls setListener, the subclass initData and the
 * presenter's initData, in that order. Pause, resume and destroy are forwarded to the same
 * presenter. After a restore, every ZZMvpView fragment that has no presenter gets a new one from
 * createFragmentPresenter.
 */
package com.obvono.lib.mvp.view;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.utils.ZZViewListener;
import com.obvono.lib.utils.log.LogUtils;

import java.util.List;

/**
 * Activity Template
 */
public abstract class ZZBaseMvpActivity<PresenterType extends ZZMvpPresenter> extends AppCompatActivity implements ZZViewListener {

    /**
     * Created at most once in onCreate; onResume, onPause and onDestroy then use it without a null
     * check.
     */
    private PresenterType presenter;

    protected final PresenterType getPresenter() {
        return presenter;
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (LogUtils.DEBUG) {
                LogUtils.w(getClass().getSimpleName(), "Activity被非正常销毁后恢复了");
            }
            // Restore hooks run before initView, so subclasses can read saved values before
            // building views. Fragment presenters are rebuilt here because a restored fragment may
            // have no presenter.
            onRestoreRequireInstanceState(savedInstanceState);
            restoreFragmentPresenter();
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.d(getClass().getSimpleName(), "Activity执行onCreate");
            }
        }
        initView();
        if (presenter == null) {
            presenter = createPresenter();
        }
        // The view is attached before setListener and both initData calls, so presenter work
        // started from them can reach the view.
        presenter.onTakeView(this);
        setListener();
        initData(savedInstanceState);
        presenter.initData();
    }

    protected abstract PresenterType createPresenter();

    /**
     * Matches by exact class name, so an instance of a subclass of clazz is not found. Returns the
     * first match among the manager's fragments, or null when none matches.
     */
    @SuppressWarnings("unchecked")
    protected final <T extends Fragment> T findFragment(Class<T> clazz) {
        String name = clazz.getName();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if ((fragment.getClass().getName()).equals(name)) {
                    return (T) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Called once for each restored ZZMvpView fragment whose presenter is null; the result becomes
     * that fragment's presenter.
     */
    protected abstract ZZMvpPresenter createFragmentPresenter(ZZMvpView view);

    private void restoreFragmentPresenter() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof ZZMvpView) {
                    ZZMvpView mvpView = (ZZMvpView) fragment;
                    if (mvpView.getPresenter() == null) {
                        mvpView.setPresenter(createFragmentPresenter(mvpView));
                    }
                }
            }
        }
    }

    @CallSuper
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state is written after the framework's, into the same bundle that later reaches
        // onRestoreRequireInstanceState.
        onSaveRequireInstanceState(outState);
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        if (LogUtils.DEBUG) {
            LogUtils.d(getClass().getSimpleName());
        }
    }

    @Override
    public void setListener() {
    }

}
