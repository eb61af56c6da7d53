/*
 * Supplies one OneLevelRightChildFragment per one-level tag for a fragment pager, and reuses the
 * fragment instance for the same tagId across updates through mapping. updateFragmentsByWrapper
 * rebuilds the ordered list from the wrappers and passes it to the base class's updateFragments,
 * whose fragments list getItem and getFragmentId read. onFragmentRemoved forgets a fragment so the
 * next update creates a fresh one, and onDestroy clears both collections.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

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
 * 一级标签右边的内容 适配器
 */
public class OneLevelTagRightAdapter extends ZZFragmentPagerAdapter<OneLevelRightChildFragment> {

    /**
     * Cache of fragments keyed by tagId; entries leave it only through onFragmentRemoved or
     * onDestroy.
     */
    private Map<String, OneLevelRightChildFragment> mapping = new HashMap<String, OneLevelRightChildFragment>();

    public OneLevelTagRightAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void updateFragmentsByWrapper(List<OneLevelTagWrapper> wrapperList) {
        List<OneLevelRightChildFragment> fragments = new ArrayList<OneLevelRightChildFragment>();
        if (CollectionsUtil.isNotEmpty(wrapperList) && wrapperList != null) {
            for (int i=0; i<wrapperList.size(); i++) {
                OneLevelTagWrapper wrapper = wrapperList.get(i);
                LevelTag levelTag = wrapper.getLevelTag();
                // Tags are skipped, so fragment positions can differ from wrapper positions when
                // some wrappers lack a LevelTag.
                if (levelTag == null) continue;
                // Reusing by tagId means a tag that stays in the list keeps the same fragment
                // instance after an update.
                OneLevelRightChildFragment fragment = mapping.get(levelTag.tagId);
                if (fragment == null) {
                    fragment = new OneLevelRightChildFragment(levelTag);
                    mapping.put(levelTag.tagId, fragment);
                }
                // A presenter is attached lazily here and again in getItem, so a fragment whose
                // presenter was cleared gets a new one.
                if (fragment != null && fragment.getPresenter() == null) {
                    fragment.setPresenter(new OneLevelRightChildPresenter());
                }
                fragments.add(fragment);
            }
        }
        // Null or empty input still calls updateFragments, with an empty list.
        updateFragments(fragments);
    }

    @Override
    public String getFragmentId(int position) {
        OneLevelRightChildFragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment.getTagId();
        }
        // Fallback id used when the slot holds a null fragment.
        return String.valueOf(-2);
    }


    @Override
    public OneLevelRightChildFragment getItem(int position) {
        OneLevelRightChildFragment fragment = null;
        // A position past the end returns null instead of throwing.
        if (fragments != null && position < fragments.size()) {
            fragment = fragments.get(position);
            if ((fragment != null) && fragment.getPresenter() == null) {
                fragment.setPresenter(new OneLevelRightChildPresenter());
            }
        }
        return fragment;
    }

    @Override
    public void onFragmentRemoved(OneLevelRightChildFragment fragment) {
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
