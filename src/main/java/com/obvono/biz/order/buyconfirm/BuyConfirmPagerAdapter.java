/*
 * Serves pre-built BuyConfirmFragment pages to a ViewPager from the inherited fragments list. A
 * page keeps its presenter. A page whose presenter was cleared after the activity was recreated
 * gets a fresh BuyConfirmPresenter tied to this adapter's uuid.
 */
package com.obvono.biz.order.buyconfirm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.lib.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class BuyConfirmPagerAdapter extends ZZFragmentPagerAdapter<BuyConfirmFragment> {

    /**
     * Identifier handed to every presenter this adapter creates, so cart events addressed to this
     * screen still reach rebuilt presenters.
     */
    private long uuid;

    public BuyConfirmPagerAdapter(FragmentManager fm, int behavior, long uuid) {
        super(fm, behavior);
        this.uuid = uuid;
    }

    private Map<Integer, BuyConfirmFragment> fragmentMapping = new HashMap<>();

    @Override
    public void onFragmentRemoved(BuyConfirmFragment colorFragment) {
    }

    @Override
    public String getFragmentId(int position) {
        // Positions outside the list yield the id "none" instead of failing.
        String fragmentId = "none";
        if (fragments != null && position >= 0 && position < fragments.size()) {
            fragmentId = fragments.get(position).getFragmentId();
            LogUtils.i("================== fragmenId is :" + fragmentId);
        }
        return fragmentId;
    }

    @Override
    public Fragment getItem(int position) {
        if (LogUtils.DEBUG) {
            LogUtils.w(String.format("实例化Fragment:%s", position));
        }
        if (fragments != null && position >= 0 && position < fragments.size()) {
            BuyConfirmFragment fragment = fragments.get(position);
            if (fragment.getPresenter() == null) {
                if (LogUtils.DEBUG) {
                    LogUtils.w("Activity重启后Presenter被清空，需要重新实例化");
                }
                fragment.setPresenter(new BuyConfirmPresenter(uuid));
            }
            return fragment;
        }
        // Out-of-range positions return no fragment.
        return null;
    }

    @Override
    public void onDestroy() {
        // Both collections are emptied so the adapter drops its fragment references once
        // destroyed.
        if (fragmentMapping != null) {
            fragmentMapping.clear();
        }
        if (fragments != null) {
            fragments.clear();
        }
    }

}
