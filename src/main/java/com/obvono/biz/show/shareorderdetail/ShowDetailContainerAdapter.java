/*
 * Turns a list of share-order models into one ShowDetailFragment per model for the detail pager.
 * updateDatas copies the non-null models into its own list, then builds the matching fragments in
 * the same order and passes them to updateFragments. Any fragment the FragmentManager already
 * holds under the tag made from the pager id and the model's showId is reused. getFragmentId
 * returns the showId for a position, so fragments are keyed by model rather than by index, and
 * getItem hands out the stored fragment with a presenter attached.
 */
package com.obvono.biz.show.shareorderdetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.fragment.ShowDetailFragment;
import com.obvono.biz.show.shareorderdetail.fragment.ShowDetailFragmentPresenter;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailContainerAdapter extends ZZFragmentPagerAdapter<ShowDetailFragment> {

    private List<ShareOrderChildModel> allModelList = new ArrayList<>();

    public ShowDetailContainerAdapter(FragmentManager fm, int viewPagerResId) {
        super(fm, viewPagerResId);
    }

    /**
     * A null list is ignored and leaves the current pages in place.
     */
    public void updateDatas(List<ShareOrderChildModel> preloadModels, String seed, String tagId) {
        if (preloadModels == null) {
            LogUtils.e("数据为空。。。。。。。");
            return;
        }

        LogUtils.e("udpate data......");
        // The adapter works on its own copy, so clearing here never touches the caller's list,
        // even though the caller passes its full list each time.
        if (allModelList != null && allModelList.size() > 0) {
            allModelList.clear();
        }
        for (ShareOrderChildModel model : preloadModels) {
            if (model != null) allModelList.add(model);
        }
        LogUtils.d("allsize: " + allModelList.size());

        ArrayList<ShowDetailFragment> fragmentInstances = new ArrayList<>();
        // Null entries are skipped both in the copy and here, so fragment indexes match
        // allModelList indexes.
        addFragmentInstances(preloadModels, seed, tagId, fragmentInstances);

        updateFragments(fragmentInstances);
    }

    private void addFragmentInstances(List<ShareOrderChildModel> showChildModels, String seed, String tagId,
                                      List<ShowDetailFragment> fragmentInstances) {
        for (int i = 0; i < showChildModels.size(); i++) {
            ShareOrderChildModel childModel = showChildModels.get(i);
            if (childModel == null) continue;

            String fragmentTag = getFragmentTag(viewPagerResId, String.valueOf(childModel.showId));
            // A fragment already registered under this showId's tag is reused and given the new
            // data, rather than a second one being created for the same item.
            Fragment findFragment = mFragmentManager.findFragmentByTag(fragmentTag);
            ShowDetailFragment fragment;
            if (findFragment != null && findFragment instanceof ShowDetailFragment) {
                fragment = (ShowDetailFragment) findFragment;
            } else {
                fragment = ShowDetailFragment.newInstance(seed, tagId, childModel.showId);
            }

            // Reused fragments may have no presenter, so one is attached before the data is set.
            if (fragment.getPresenter() == null) {
                fragment.setPresenter(new ShowDetailFragmentPresenter());
            }
            fragment.setData(childModel, seed, tagId, childModel.showId);
            fragmentInstances.add(fragment);
        }
    }


    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public String getFragmentId(int position) {
        ShareOrderChildModel item = CollectionsUtil.getItem(allModelList, position);
        if (item != null) {
            LogUtils.d("item showId: " + item.showId);
            return String.valueOf(item.showId);
        }
        // Positions that have no model get the id "-2".
        return String.valueOf(-2);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for positions past the built fragments.
        if (fragments == null || position >= fragments.size()) return null;

        ShowDetailFragment showDetailFragment = fragments.get(position);

        if (showDetailFragment.getPresenter() == null) {
            showDetailFragment.setPresenter(new ShowDetailFragmentPresenter());
        }
        return showDetailFragment;
    }

    @Override
    public void onDestroy() {
        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        }
    }

    @Override
    public void onFragmentRemoved(ShowDetailFragment fragment) {

    }
}
