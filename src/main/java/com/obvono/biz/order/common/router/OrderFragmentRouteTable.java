/*
 * Answers FragmentRouter lookups for this module by mapping a route string to a new fragment or
 * presenter. OrderRouteTable registers it with ZZFragmentBus. Only the cart list route resolves;
 * every other lookup returns null.
 */
package com.obvono.biz.order.common.router;

import androidx.fragment.app.Fragment;

import com.obvono.biz.order.cartlist.CartlistFragment;
import com.obvono.biz.order.cartlist.CartlistPresenter;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.sdk.bus.uibus.FragmentRouter;
import com.obvono.lib.utils.compatible.ZZDialogFragment;

public class OrderFragmentRouteTable implements FragmentRouter {
    @Override
    public ZZDialogFragment getDialogFragment(String url) {
        // No dialog fragment is routed from this table, whatever the url.
        return null;
    }

    @Override
    public ZZBaseMvpFragment getFragment(String url) {
        // Any url other than the cart list route returns null; a null url throws
        // NullPointerException, because a switch on a String dereferences it.
        switch (url) {
            case "activity://biz_cart/cartlist":
                return new CartlistFragment();
        }
        return null;
    }

    @Override
    public ZZBasePresenter getPresenter(String url) {
        // Builds a new presenter on each call, for the same single route that getFragment handles,
        // so the fragment and its presenter are created as a matching pair.
        switch (url) {
            case "activity://biz_cart/cartlist":
                return new CartlistPresenter();
        }
        return null;
    }

    @Override
    public boolean isWapFragment(Fragment fragment) {
        // No fragment is ever reported as a web fragment by this table.
        return false;
    }
}
