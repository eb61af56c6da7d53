/*
 * Supplies a ViewPager's BoxListFragment pages, one per tab, and keeps each page tied to its tab's
 * uniqueId across updates. updateFragmentsWithTabInfos builds the page list in tab order. Each
 * fragment is reused from fragmentMapping, recovered from the FragmentManager by tag, or created
 * new, and then re-initialised with fresh params before the list goes to the base updateFragments.
 * getItem hands out pages and recreates a missing presenter. onFragmentRemoved drops a page from
 * the mapping, and onDestroy empties both the mapping and the page list.
 */
package com.obvono.biz.show.boxlist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.biz.show.boxlist.entity.BoxListParams;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxListPagerAdapter extends ZZFragmentPagerAdapter<BoxListFragment> {
    /**
     * 以Tab的uniqueId为Key存储Fragment，使其不会被后续的Create覆盖
     */
    private Map<String, BoxListFragment> fragmentMapping = new HashMap<>();

    /**
     * Copied into the params of every page, so all tabs know the name of the first tab.
     */
    private String firstTabName;

    public BoxListPagerAdapter(final FragmentManager fm, final int viewPagerResId, String firstTabName) {
        super(fm, viewPagerResId);
        this.firstTabName = firstTabName;
    }

    /**
     * After this, getItem returns null and getFragmentId returns "-2" for every position until the
     * pages are supplied again.
     */
    @Override
    public void onDestroy() {
        if (fragmentMapping != null) {
            fragmentMapping.clear();
        }
        if (fragments != null) {
            fragments.clear();
        }
    }

    @Override
    public String getFragmentId(int position) {
        // Out-of-range positions yield the fixed id "-2" instead of throwing.
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return String.valueOf(-2);
        }

        //通过uniqueId为Fragment提供唯一标识：Tag
        return String.valueOf(fragments.get(position).getUniqueId());
    }

    @Override
    public Fragment getItem(final int position) {
        if (LogUtils.DEBUG) {
            LogUtils.w(String.format("实例化Fragment:%s", position));
        }
        // Positions outside the current page list return null rather than a fragment.
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return null;
        }

        BoxListFragment fragment = fragments.get(position);
        //Activity被回收后再次进入时，Presenter会被清空，需要重新实例化
        if (fragment.getPresenter() == null) {
            if (LogUtils.DEBUG) {
                LogUtils.w("Activity重启后Presenter被清空，需要重新实例化");
            }
            fragment.setPresenter(new BoxListPresenter());
        }

        return fragment;
    }

    @Override
    public void onFragmentRemoved(BoxListFragment fragment) {
        fragmentMapping.remove(fragment.getUniqueId());
    }

    /**
     * A null or empty tab list passes null to updateFragments instead of an empty list.
     */
    public void updateFragmentsWithTabInfos(List<BoxListTab> tabInfos) {
        List<BoxListFragment> curPager = null;
        if (tabInfos != null && tabInfos.size() > 0) {
            curPager = updateFragmentsInAdapter(tabInfos);
        }
        super.updateFragments(curPager);
    }

    /**
     * Pages keep the order of tabInfos. Two tabs with the same uniqueId map to one fragment
     * instance, which is added twice and initialised last with the later tab's data.
     */
    private List<BoxListFragment> updateFragmentsInAdapter(List<BoxListTab> tabInfos) {
        List<BoxListFragment> fragments = null;
        if (tabInfos != null && tabInfos.size() > 0) {
            // The tab count is passed into every page's params as tabCount.
            final int count = tabInfos.size();
            fragments = new ArrayList<>();
            for (BoxListTab tab : tabInfos) {
                String uniqueId = tab.getUniqueId();
                BoxListFragment fragment = fragmentMapping.get(uniqueId);
                if (fragment == null) {
                    fragment = createHomeFragment(tab);
                    // Show-order is applied only when a page is first created, so a later change
                    // to tab.show does not reach a cached fragment.
                    fragment.setShowOrder(tab.show);
                    fragmentMapping.put(uniqueId, fragment);
                }
                //更新fragment的参数
                updateHomeParams(fragment, tab, count);
                fragments.add(fragment);
            }
            if (LogUtils.DEBUG) {
                generateUpdateTabFragmentsDebugInfo(fragments);
            }
        }
        return fragments;
    }

    /**
     * Joins the page ids with underscores, e.g. "_a_b_c", to log the resulting page order.
     */
    private void generateUpdateTabFragmentsDebugInfo(List<BoxListFragment> fragments) {
        StringBuilder sb = new StringBuilder();

        for (BoxListFragment fragment : fragments) {
            sb.append("_");
            sb.append(fragment.getUniqueId());
        }

        String fragmentOrder = sb.toString();
        sb.setLength(0);
        if (LogUtils.DEBUG) {
            LogUtils.d("调整后Fragment的顺序为", fragmentOrder);
        }

    }

    private BoxListFragment createHomeFragment(BoxListTab tab) {
        if (LogUtils.DEBUG)
            LogUtils.d("创建新的Fragment", String.valueOf(tab.paramsId));
        // Looking up the FragmentManager tag lets a fragment already registered under this tab's
        // tag be reused rather than created twice.
        String tag = getFragmentTag(viewPagerResId, tab.getUniqueId());
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        BoxListFragment result;
        //判断是否为空
        if (fragment == null || !(fragment instanceof BoxListFragment)) {
            result = new BoxListFragment();
        } else {
            result = (BoxListFragment) fragment;
        }
        if (result.getPresenter() == null) {
            result.setPresenter(new BoxListPresenter());
        }
        return result;
    }

    //替换params内数据
    private void updateHomeParams(BoxListFragment fragment, BoxListTab tab, int count) {
        // A new params object is built on each update, so values from an earlier init are replaced
        // rather than merged.
        BoxListParams params = new BoxListParams();
        params.firstTabName = firstTabName;
        params.paramsId = tab.paramsId;
        params.tabType = tab.tabType;
        params.uniqueId = tab.getUniqueId();
        params.tabName = tab.name;
        params.tabCount = count;
        params.tagId = tab.tagId;
        params.refId = tab.refId;
        params.id = tab.id;
        fragment.init(params);
    }
}
