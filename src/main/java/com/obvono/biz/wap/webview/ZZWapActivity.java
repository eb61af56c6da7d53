/*
 * Hosts one ZZWapFragment full screen and forwards back navigation, key presses and activity
 * results to it. onCreate reads the URL from the intent to decide orientation, status bar and
 * enter animation, then builds an empty FrameLayout container. It then creates the fragment or, on
 * recreation, finds the restored one and gives it a presenter again. The present flag read in
 * onCreate also picks the exit animation in finish.
 */
package com.obvono.biz.wap.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.constants.ext.WapExtConstants;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.emptymvp.ZZBaseEmptyPresenter;
import com.obvono.biz.wap.R;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

/**
 * H5 Container Activity
 */

public class ZZWapActivity extends AppCompatActivity
{
    private ZZWapFragment wapFragment;
    /**
     * Holds the text StringUtils.findText extracts for appUsePresent from the URL; only the exact
     * string "true" switches to the slide-up enter and top-to-bottom exit animations.
     */
    private String mIsAnimToTop;
    private int mAnimType;

    /**
     * Returns the fragment's answer, or false while no fragment is held.
     */
    public boolean goBack()
    {
        if (wapFragment != null)
        {
            return wapFragment.goBack();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        mIsAnimToTop = StringUtils.findText(url, "appUsePresent");
        // Defaults to WAP_ACTIVITY_ANIM_TYPE_DEF when the intent carries no anim_type.
        mAnimType = getIntent().getIntExtra("anim_type", WapExtConstants.WAP_ACTIVITY_ANIM_TYPE_DEF);
        // Cosmo URLs are forced to landscape, and isDisableStatusBar also hides the status bar for
        // them.
        if (ZZWapConfigUtils.isCosmoUrl(url))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (isDisableStatusBar(url))
        {
            DevicesUtils.hideStatusBar(this);
        }
        else
        {
            DevicesUtils.setStatusbarWhiteBkg(this);
        }
        // initView must run before initData, because the fragment transaction targets the
        // container id that initView sets.
        initView();
        initData(savedInstanceState);
        ZZActivityViewScreenUtils.trackZZWapView(this, url);
        if ("true".equals(mIsAnimToTop))
        {
            overridePendingTransition(R.anim.biz_res_anim_slide_in_up, R.anim.biz_res_anim_slide_out_up);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private boolean isDisableStatusBar(String url)
    {
        // True when the URL's appDisableStatusBar value is exactly "true" or the URL is a cosmo
        // URL; an empty URL always yields false.
        if (StringUtils.isNotEmpty(url))
        {
            String isDisableStateBar = StringUtils.findText(url, "appDisableStatusBar");
            if ("true".equals(isDisableStateBar))
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.d("强制隐藏状态栏");
                }
                return true;
            }
            if (ZZWapConfigUtils.isCosmoUrl(url))
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.d("cosmo强制隐藏状态栏");
                }
                return true;
            }
        }
        return false;
    }

    public void initView()
    {
        enableHardware();
        initActivityConfig();
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.biz_wap_container_fragment);
        setContentView(frameLayout);
    }

    public void initData(Bundle savedInstanceState)
    {
        // Non-null state means the fragment manager has already restored the fragment, so the
        // existing one is looked up instead of created again.
        if (savedInstanceState != null)
        {
            restoreFragmentPresenter();
        }
        else
        {
            createWapFragment();
        }
    }

    private void createWapFragment()
    {
        if (wapFragment == null)
        {
            wapFragment = new ZZWapFragment();
            // All intent extras, including url and anim_type, become the fragment's arguments.
            wapFragment.setArguments(getIntent().getExtras());
            ZZBaseEmptyPresenter presenter = new ZZBaseEmptyPresenter();
            wapFragment.setPresenter(presenter);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.biz_wap_container_fragment, wapFragment, transaction.replace(R.id.biz_wap_container_fragment, wapFragment));
            transaction.commitAllowingStateLoss();
        }
    }

    private void restoreFragmentPresenter()
    {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null)
        {
            // A restored ZZWapFragment may come back without a presenter, so it gets a new empty
            // one; if several match, the last found becomes wapFragment.
            for (Fragment fragment : fragments)
            {
                if (fragment != null)
                {
                    if (fragment instanceof ZZMvpView)
                    {
                        ZZMvpView view = (ZZMvpView) fragment;
                        if (view instanceof ZZWapFragment)
                        {
                            wapFragment = (ZZWapFragment) view;
                            if (wapFragment.getPresenter() == null)
                            {
                                ZZBaseEmptyPresenter presenter = new ZZBaseEmptyPresenter();
                                wapFragment.setPresenter(presenter);
                            }
                        }
                    }
                }
            }
        }
    }

    private void enableHardware()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private void initActivityConfig()
    {
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The fragment sees the key first; only keys it does not consume reach the activity's
        // default handling.
        if (wapFragment != null && wapFragment.onKeyDown(keyCode, event))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (wapFragment != null)
        {
            wapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Calling overridePendingTransition after super.finish sets the exit animation: a slide
        // down for present-style pages, a push to the right otherwise.
        if ("true".equals(mIsAnimToTop))
        {
            overridePendingTransition(0, R.anim.biz_res_activity_top_to_bottom);
        }
        else
        {
            overridePendingTransition(R.anim.biz_res_push_right_in, R.anim.biz_res_push_right_out);
        }
    }
}
