/*
 * Builds the ViewPager's fragment list from tab titles and a title-to-type map, giving each new
 * page its own presenter. Detail-type fragments that findFragmentByPosition returns are reused;
 * vote and comment pages are made fresh on each setDatas. Page ids come from the type at each
 * position, and getItem returns the stored list entry instead of creating one.
 */
package com.obvono.biz.show.preselldetail.container;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.biz.show.common.listener.FragmentShowListener;
import com.obvono.biz.show.preselldetail.comment.PresellDetailCommentFragment;
import com.obvono.biz.show.preselldetail.comment.PresellDetailCommentPresenter;
import com.obvono.biz.show.preselldetail.tab.PresellDetailTabFragment;
import com.obvono.biz.show.preselldetail.tab.PresellDetailTabPresenter;
import com.obvono.biz.show.preselldetail.vote.PresellDetailVoteFragment;
import com.obvono.biz.show.preselldetail.vote.PresellDetailVotePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PresellDetailContainerPagerAdapter extends ZZFragmentPagerAdapter<Fragment> {

    private int[] mTypes;

    /**
     * The types array is the caller's own array, not a copy, and must have an entry for every page
     * position.
     */
    public PresellDetailContainerPagerAdapter(FragmentManager fm, int containerViewId, int[] types) {
        super(fm, containerViewId);
        this.mTypes = types;
    }

    @Override
    public void updateFragments(List<Fragment> newFragments) {
        super.updateFragments(newFragments);
    }

    @Override
    public String getFragmentId(int position) {
        // Identifies a page by its type rather than its index, e.g. position 1 gets the VOTE
        // type's value as a string.
        return String.valueOf(mTypes[position]);
    }

    @Override
    public void onFragmentRemoved(Fragment fragment) {
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the prebuilt entry; indexes past the list throw, and after onDestroy the list is
        // empty.
        return fragments.get(i);
    }

    @Override
    public void onDestroy() {
        // Clears the list so the activity's onDestroy drops the references to every page.
        if (fragments != null) {
            fragments.clear();
        }
    }

    /**
     * Titles and map must match: a title missing from the map makes intValue throw a
     * NullPointerException.
     */
    public void setDatas(FragmentShowListener listener, Map<String, Integer> map, String[] metroTitles, String goodsId) {
        List<Fragment> mFragments = new ArrayList<>();
        for (int i = 0; i < metroTitles.length; i++) {
            int value = map.get(metroTitles[i]).intValue();
            Fragment fragment;
            switch (value) {
                case PresellDetailTabFragment.Type.DETAIL_PRESELL:
                case PresellDetailTabFragment.Type.RECOMMEND:
                default:
                    // For types DETAIL_PRESELL, RECOMMEND and unknown values, a fragment that
                    // findFragmentByPosition returns for this index is reused. Vote (VOTE) and
                    // comment (COMMENT_PRE) pages are always created new.
                    fragment = findFragmentByPosition(i);
                    if (fragment != null) {
                        mFragments.add(fragment);
                    } else {
                        // New detail-type pages get the activity as listener, so their creation
                        // reaches onFragmentCreate there.
                        PresellDetailTabFragment tabFragment = new PresellDetailTabFragment(listener, goodsId);
                        PresellDetailTabPresenter tabPresenter = new PresellDetailTabPresenter();
                        tabFragment.setPresenter(tabPresenter);
                        // The detail tab fragment is told its type, so types DETAIL_PRESELL and
                        // RECOMMEND share this class.
                        tabFragment.setType(value);
                        mFragments.add(tabFragment);
                    }
                    break;
                case PresellDetailTabFragment.Type.VOTE:
                    PresellDetailVoteFragment voteFragment = PresellDetailVoteFragment.newInstance(goodsId);
                    PresellDetailVotePresenter votePresenter = new PresellDetailVotePresenter();
                    voteFragment.setPresenter(votePresenter);
                    mFragments.add(voteFragment);
                    break;
                case PresellDetailTabFragment.Type.COMMENT_PRE:
                    PresellDetailCommentFragment commentFragment = PresellDetailCommentFragment.newInstance(goodsId);
                    PresellDetailCommentPresenter commentPresenter = new PresellDetailCommentPresenter();
                    commentFragment.setPresenter(commentPresenter);
                    mFragments.add(commentFragment);
                    break;
            }
        }
        // Replaces the adapter's whole list, in title order, with the list built above.
        updateFragments(mFragments);
    }
}
