/*
 * Pager adapter that builds its GoodsListFragments eagerly in the constructor: one per child of a
 * first-level tag, or a single "all" page when there are no children. Each fragment is looked up
 * in the FragmentManager under a tag made from the pager id and getFragmentId. A fragment found
 * there is reused, otherwise a new one is made, and either way it gets a GoodsListPresenter if it
 * has none. getItem attaches a missing presenter the same way before returning a page.
 */
package com.obvono.biz.show.goodsshelf.container;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListFragment;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListPresenter;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

public class GoodsListContainerPagerAdapter extends ZZFragmentPagerAdapter<GoodsListFragment> {

    private LevelTag levelTag;

    public GoodsListContainerPagerAdapter(FragmentManager mgr, int viewPagerResId, LevelTag levelTag) {
        super(mgr, viewPagerResId);
        this.levelTag = levelTag;
        // Fragments are created in tab order, so fragments.get(i) matches twoLevelTags.get(i).
        if (levelTag != null && levelTag.hasChildTag()) {
            int size = levelTag.twoLevelTags.size();
            for (int i = 0; i < size; i++) {
                GoodsListFragment fragment = createFragment(i);
                fragments.add(fragment);
            }
        } else {
            // Without child tags there is one page at index 0. createFragment then falls back to
            // the "all" tab name and child id "-1", and this page's first row gets no top margin.
            GoodsListFragment fragment = createFragment(0);
            fragment.setFirstRowTopMargin(0);
            fragments.add(fragment);
        }
    }

    @Override
    public void onFragmentRemoved(GoodsListFragment fragment) {

    }

    @Override
    public void onDestroy() {
        // Empties the fragment list only; later getItem calls then return null.
        if (fragments != null) {
            fragments.clear();
        }
    }

    @Override
    public String getFragmentId(int position) {
        // Positions with no child tag, including the single fallback page, get "-2".
        if (levelTag == null || levelTag.twoLevelTags == null || position >= levelTag.twoLevelTags.size()) {
            return String.valueOf(-2);
        }
        LevelTag childTag = levelTag.twoLevelTags.get(position);
        String oneLevelTagId = levelTag.tagId;
        String twoLevelTagId = childTag.tagId;

        if (LogUtils.DEBUG) {
            LogUtils.d("创建新的Fragment", "onelevel:" + oneLevelTagId, "twolevel:" + twoLevelTagId);
        }
        // Example: one-level id "10" and child id "3" give "10_3".
        return String.format("%s_%s", oneLevelTagId, twoLevelTagId);
    }

    @Override
    public Fragment getItem(int position) {
        if (LogUtils.DEBUG) {
            LogUtils.w(String.format("实例化Fragment:%s", position));
        }
        // Out-of-range positions return null rather than throwing.
        if (fragments == null || (position < 0 || position >= fragments.size())) {
            return null;
        }
        GoodsListFragment fragment = fragments.get(position);
        // A reused fragment may have no presenter, so one is attached before the fragment is
        // returned.
        if (fragment.getPresenter() == null) {
            if (LogUtils.DEBUG) {
                LogUtils.w("Activity重启后Presenter被清空，需要重新实例化");
            }
            fragment.setPresenter(new GoodsListPresenter());
        }
        return fragment;
    }

    private GoodsListFragment createFragment(int position) {
        String fragmentId = getFragmentId(position);

        String tag = getFragmentTag(viewPagerResId, fragmentId);

        // A fragment already registered under this tag, for example after the activity is
        // recreated, is reused; anything else gets a new GoodsListFragment.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        GoodsListFragment f;
        if (fragment instanceof GoodsListFragment) {
            f = (GoodsListFragment) fragment;
        } else {
            f = new GoodsListFragment();
        }
        if (f.getPresenter() == null) {
            f.setPresenter(new GoodsListPresenter());
        }
        String childTagId;
        String tabName;

        if (levelTag.twoLevelTags != null && position < levelTag.twoLevelTags.size()) {
            LevelTag childTag = levelTag.twoLevelTags.get(position);
            childTagId = childTag.tagId;
            tabName = childTag.showName;
        } else {
            tabName = ProxyFactory.getContext().getString(R.string.biz_show_twoleveltag_all);
            childTagId = "-1";
        }
        // Binds the first-level id and name together with the child id and tab name for this
        // position.
        f.bindData(levelTag.tagId, levelTag.showName, childTagId, tabName);
        return f;
    }
}
