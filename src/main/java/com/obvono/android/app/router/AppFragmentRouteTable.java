/*
 * Resolves app-level route URLs to a new fragment and a matching new presenter. Only the
 * user-center URL is known, and any other URL yields null. No dialog fragment is supplied, and no
 * fragment is reported as a web page.
 */
package com.obvono.android.app.router;

import androidx.fragment.app.Fragment;

import com.obvono.android.usercenter.usercenter.UserCenterFragment;
import com.obvono.android.usercenter.usercenter.UserCenterPresenter;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.sdk.bus.uibus.FragmentRouter;
import com.obvono.lib.utils.compatible.ZZDialogFragment;

public class AppFragmentRouteTable implements FragmentRouter {

    @Override
    public ZZBaseMvpFragment getFragment(String url) {
        switch (url) {
            // This is the same key that the activity table maps to UserCenterActivity, so one URL
            // can open either that activity or this fragment with its presenter.
            case "activity://app/usercenter":
                return new UserCenterFragment();
        }
        return null;
    }

    @Override
    public ZZBasePresenter getPresenter(String url) {
        switch (url) {
            case "activity://app/usercenter":
                return new UserCenterPresenter();
        }
        return null;
    }

    @Override
    public ZZDialogFragment getDialogFragment(String url) {
        return null;
    }

    @Override
    public boolean isWapFragment(Fragment fragment) {
        return false;
    }
}
