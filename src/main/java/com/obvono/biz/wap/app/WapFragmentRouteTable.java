/*
 * Resolves UI-bus route strings into new fragment, presenter and dialog fragment instances, and
 * recognises wap fragments. The one wap URL gives a fresh ZZWapFragment or a fresh ZZWapPresenter,
 * depending on which method is called. The one dialog URL gives a ZZDialogWapFragment, and every
 * other string gives null.
 */
package com.obvono.biz.wap.app;

import androidx.fragment.app.Fragment;

import com.obvono.biz.wap.webview.ZZDialogWapFragment;
import com.obvono.biz.wap.webview.ZZWapFragment;
import com.obvono.biz.wap.webview.ZZWapPresenter;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.sdk.bus.uibus.FragmentRouter;
import com.obvono.lib.utils.compatible.ZZDialogFragment;

public class WapFragmentRouteTable implements FragmentRouter {
    @Override
    public ZZBaseMvpFragment getFragment(String targeUrl) {
        int hashCode = targeUrl.hashCode();
        // The hash case only narrows the search, and the equals check rejects other strings with
        // the same hash. A null URL throws on hashCode.
        switch (hashCode) {
            case -1856857594:
                if (targeUrl.equals("activity://biz_wap/wap")) {
                    return new ZZWapFragment();
                }
                break;
        }
        return null;
    }

    @Override
    public ZZBasePresenter getPresenter(String targeUrl) {
        int hashCode = targeUrl.hashCode();
        switch (hashCode) {
            case -1856857594:
                if (targeUrl.equals("activity://biz_wap/wap")) {
                    return new ZZWapPresenter();
                }
                break;
        }
        return null;
    }

    @Override
    public ZZDialogFragment getDialogFragment(String s) {
        // A null name throws here, because Java throws when it switches on a null String.
        switch (s) {
            case "fragment://biz_wap/dialog_wap":
                return new ZZDialogWapFragment();
            default:
        }
        return null;
    }

    @Override
    public boolean isWapFragment(Fragment fragment) {
       return fragment instanceof ZZWapFragment;
    }
}
