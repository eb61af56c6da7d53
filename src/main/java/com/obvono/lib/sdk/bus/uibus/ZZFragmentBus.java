/*
 * Keeps a static, ordered list of FragmentRouter instances and answers each lookup by asking them
 * in the order they were added. Each lookup returns the first non-null result, or true for the wap
 * check. getFragmentWithPresenter combines the fragment lookup with getPresenter: it tags the
 * fragment with its URL and attaches the presenter found for the same URL, which may come from a
 * different router. Adding routers is synchronized, but lookups go through the list without that
 * lock.
 */
package com.obvono.lib.sdk.bus.uibus;

import androidx.fragment.app.Fragment;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.utils.compatible.ZZDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ZZFragmentBus {

    /**
     * The order of addition sets lookup priority, and a router added twice is asked twice.
     */
    private static List<FragmentRouter> fragmentRouters = new ArrayList<>();

    public synchronized static void addFragmentRouter(FragmentRouter fragmentRouter) {
        fragmentRouters.add(fragmentRouter);
    }

    public static ZZBaseMvpFragment getFragmentWithPresenter(String url) {
        ZZBaseMvpFragment fragment = null;
        for (FragmentRouter fragmentRouter : fragmentRouters) {
            fragment = fragmentRouter.getFragment(url);
            if (fragment != null) {
                fragment.setFragmentBusUrl(url);
                // When no router supplies a presenter, setPresenter is still called, with null.
                fragment.setPresenter(getPresenter(url));
                break;
            }
        }
        return fragment;
    }

    public static ZZDialogFragment getDialogFragment(String url) {
        ZZDialogFragment dialogFragment = null;
        for (FragmentRouter fragmentRouter : fragmentRouters) {
            dialogFragment = fragmentRouter.getDialogFragment(url);
            if (dialogFragment != null) {
                break;
            }
        }
        return dialogFragment;
    }

    /**
     * Same search as getFragmentWithPresenter, but no presenter is attached.
     */
    public static ZZBaseMvpFragment getFragment(String url) {
        ZZBaseMvpFragment fragment = null;
        for (FragmentRouter fragmentRouter : fragmentRouters) {
            fragment = fragmentRouter.getFragment(url);
            if (fragment != null) {
                fragment.setFragmentBusUrl(url);
                break;
            }
        }
        return fragment;
    }

    public static ZZBasePresenter getPresenter(String url) {
        ZZBasePresenter presenter = null;
        for (FragmentRouter fragmentRouter : fragmentRouters) {
            presenter = fragmentRouter.getPresenter(url);
            if (presenter != null) {
                break;
            }
        }
        return presenter;
    }

    /**
     * With no routers registered, or none answering true, the result is false.
     */
    public static boolean isWapFragment(Fragment fragment) {
        //Wap页面
        boolean wapFragment = false;
        for (FragmentRouter fragmentRouter : fragmentRouters) {
            wapFragment = fragmentRouter.isWapFragment(fragment);
            if (wapFragment) {
                break;
            }
        }
        return wapFragment;
    }
}
