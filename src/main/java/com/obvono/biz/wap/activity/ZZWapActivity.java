/*
 * Hosts a web page screen by placing one WapFragment in a bare FrameLayout. The content view's
 * container id is set in initView, and initData later commits the fragment into that container,
 * passing along the launching intent's extras. The presenter factory gives the activity a
 * WapActivityDelegate, gives WapFragment views a WapPresenter and gives any other view null. Key
 * presses go to the fragment first, and only the ones it does not consume fall through to the
 * default activity handling.
 */
package com.obvono.biz.wap.activity;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.wap.R;
import com.obvono.biz.wap.ui.WapFragment;
import com.obvono.biz.wap.ui.WapPresenter;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.ui.ZZMvpView;
import com.obvono.lib.mvp.view.MvpView;

public class ZZWapActivity extends ZZBaseActivity implements ZZMvpView {

    private WapFragment wapFragment;

    @Override
    protected MvpPresenter createActivityPresenter() {
        return createViewCallback();
    }

    /**
     * Subclasses can override this to supply a different activity presenter, since
     * createActivityPresenter returns whatever this gives.
     */
    protected WapActivityContract.Presenter createViewCallback() {
        return new WapActivityDelegate();
    }

    @Override
    protected MvpPresenter createPresenter(MvpView view) {
        // Only WapFragment views get a presenter from this factory; every other view gets null.
        if (view instanceof WapFragment) {
            return new WapPresenter();
        }
        return null;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onZZSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setTranslucentStatus();
        configureWindow();
        FrameLayout frameLayout = new FrameLayout(this);
        // The fragment transaction in initData targets this id, so this container must be the
        // content view before that transaction runs.
        frameLayout.setId(R.id.biz_wap_container_fragment);
        setContentView(frameLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The null check means repeated calls on the same instance never add a second fragment.
        if (wapFragment == null) {
            wapFragment = new WapFragment();
            // The intent extras become the fragment's arguments, which is how the caller's
            // parameters reach the fragment.
            wapFragment.setArguments(getIntent().getExtras());
            wapFragment.setPresenter(new WapPresenter());
            // commitAllowingStateLoss lets the commit proceed even after the activity state is
            // saved, at the cost of that commit being absent from a later restore.
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.biz_wap_container_fragment, wapFragment)
                .commitAllowingStateLoss();
        }
    }

    // Enables hardware acceleration for the window
    @TargetApi(11)
    private void setTranslucentStatus() {
        // The flag is passed as its own mask, so only this bit changes and other window flags stay
        // as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private void configureWindow() {
        // The keyboard resizes the window rather than panning it, and it starts hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment consumes a key, returning true keeps the default handling (such as
        // back finishing the activity) from running.
        if (wapFragment != null && wapFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
