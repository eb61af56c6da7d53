/*
 * Supplies one child fragment per first-level tag to a pager and reuses fragments across data
 * updates. updateFragmentsByWrapper looks each tag up in a tagId cache, creates and caches a
 * fragment on a miss, and passes the ordered list to the base adapter's updateFragments. Fragments
 * get a presenter lazily, both here and in getItem. A cache entry is dropped when its fragment is
 * reported removed, and onDestroy clears both the cache and the fragment list.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 父Adapter
 */

public class OneLevelTagRightAdapterV2 extends ZZFragmentPagerAdapter<OneLevelRightChildFragmentV2> {

    /**
     * Keyed by tagId, so a tag seen again in a later update gets the same fragment instance back.
     */
    private Map<String, OneLevelRightChildFragmentV2> mapping = new HashMap<String, OneLevelRightChildFragmentV2>();

    public OneLevelTagRightAdapterV2(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * 根据数据更新fragments
     */
    public void updateFragmentsByWrapper(List<OneLevelTagWrapper> datas) {
        List<OneLevelRightChildFragmentV2> newFragments = new ArrayList<OneLevelRightChildFragmentV2>();
        if (CollectionsUtil.isNotEmpty(datas) && datas != null) {
            OneLevelTagWrapper wrapper = null;
            LevelTag tempTag = null;
            OneLevelRightChildFragmentV2 tempFragment = null;
            for (int i = 0; i < datas.size(); i++) {
                wrapper = datas.get(i);
                // Wrappers with a null tag are skipped, so the fragment list can be shorter than
                // datas.
                tempTag = wrapper.getLevelTag();
                if (tempTag != null) {
                    tempFragment = mapping.get(tempTag.tagId);
                    if (tempFragment == null) {
                        tempFragment = new OneLevelRightChildFragmentV2(tempTag);
                        mapping.put(tempTag.tagId, tempFragment);
                    }
                    // Attached on reuse as well as on creation whenever the fragment has none.
                    if (tempFragment.getPresenter() == null) {
                        OneLevelRightChildPresenterV2 presenter = new OneLevelRightChildPresenterV2();
                        tempFragment.setPresenter(presenter);
                    }
                    newFragments.add(tempFragment);
                }
            }
        }
        updateFragments(newFragments);
    }

    @Override
    public String getFragmentId(int position) {
        OneLevelRightChildFragmentV2 tempFragment = fragments.get(position);
        if (tempFragment != null) {
            return tempFragment.getTagId();
        }

        // A null fragment at this position reports the id "-2".
        return String.valueOf(-2);
    }

    @Override
    public OneLevelRightChildFragmentV2 getItem(int position) {
        OneLevelRightChildFragmentV2 fragment = null;
        // A position at or beyond the list size returns null instead of throwing.
        if (fragments != null && position < fragments.size()) {
            fragment = fragments.get(position);
            if (fragment != null && fragment.getPresenter() == null) {
                OneLevelRightChildPresenterV2 presenter = new OneLevelRightChildPresenterV2();
                fragment.setPresenter(presenter);
            }
        }
        return fragment;
    }

    @Override
    public void onFragmentRemoved(OneLevelRightChildFragmentV2 fragment) {
        mapping.remove(fragment.getTagId());
    }

    @Override
    public void onDestroy() {
        if (mapping != null) {
            mapping.clear();
        }
        if (fragments != null) {
            fragments.clear();
        }
    }
}
