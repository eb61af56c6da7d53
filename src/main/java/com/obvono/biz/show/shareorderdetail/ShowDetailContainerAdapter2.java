/*
 * Turns a list of share-order models into pager pages, one ShowDetailFragment per non-null model,
 * and serves them to the base state pager adapter. updateDatas is the entry point: it rebuilds the
 * model list and the fragment list in the same skip-null order, then hands the fragments to
 * updateFragments, which calls notifyDataSetChanged. Page lookups by position read both lists:
 * getItem reads the fragments and getFragmentId reads the models, so the two lists must stay
 * aligned.
 */
package com.obvono.biz.show.shareorderdetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvono.biz.resource.ui.ZZFragmentStatePagerAdapter;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.fragment.ShowDetailFragment;
import com.obvono.biz.show.shareorderdetail.fragment.ShowDetailFragmentPresenter;
import com.obvono.biz.show.shareorderdetail.fragment.ShowFragmentContact;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailContainerAdapter2 extends ZZFragmentStatePagerAdapter {

    protected final FragmentManager mFragmentManager;
    protected List<ShowDetailFragment> fragments = new ArrayList<>();
    private FragmentTransaction mCurTransaction = null;
    protected final int viewPagerResId;
    //指示晒单展示的当前数据
    private List<ShareOrderChildModel> allModelList = new ArrayList<>();

    public ShowDetailContainerAdapter2(FragmentManager fm, int viewPagerResId) {
        super(fm);
        mFragmentManager = fm;
        this.viewPagerResId = viewPagerResId;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
    }

    /**
     * The previous list is cleared before the new one takes its place, and the pager is then told
     * its data changed so it rebuilds the pages.
     */
    public void updateFragments(List<ShowDetailFragment> fragments) {
        if (this.fragments != null) {
            this.fragments.clear();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A null list, or a position at or past the end, yields null instead of throwing. A
        // presenter is attached here if the fragment has none at this moment, so every page
        // returned has one.
        if (fragments != null && position < fragments.size()) {
            ShowDetailFragment room = fragments.get(position);
            ShowFragmentContact.Presenter presenter = room.getPresenter();
            if (presenter == null) {
                room.setPresenter(new ShowDetailFragmentPresenter());
            }
            return room;
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public String getFragmentId(int position) {
        // Uses the showId of the model at the same position, so showId 42 gives "42". When no
        // model is found at that position, the id falls back to "-2".
        ShareOrderChildModel childModel = CollectionsUtil.getItem(allModelList, position);
        if (childModel != null) {
            LogUtils.d("item showId: " + childModel.showId);
            return String.valueOf(childModel.showId);
        }
        return String.valueOf(-2);
    }

    @Override
    public int getCount() {
        return (fragments != null) ? fragments.size() : 0;
    }

    /**
     * 处理数据之预处理
     */
    public void updateDatas(List<ShareOrderChildModel> modelList, String tagId4Show, String pid) {
        // A null list leaves the current pages untouched. An empty list instead clears both lists
        // and leaves zero pages.
        if (modelList == null) {
            LogUtils.e("数据为空。。。。。。。");
            return;
        }

        LogUtils.e("udpate data......");
        if (allModelList != null && allModelList.size() > 0) {
            allModelList.clear();
        }
        // allModelList keeps only non-null models. Pages are built only for non-null models, so page
        // positions line up with this list.
        for (ShareOrderChildModel model : modelList) {
            if (model != null) {
                allModelList.add(model);
            }
        }
        LogUtils.d("allsize: " + allModelList.size());

        // Example: input [A, null, B] gives allModelList [A, B] and two fragments, so position 1
        // maps to B in both lists.
        ArrayList<ShowDetailFragment> fragments = new ArrayList<>();

        addFragmentInstances(modelList, tagId4Show, pid, fragments);

        updateFragments(fragments);
    }

    /**
     * 添加Fragment实例
     */
    private void addFragmentInstances(List<ShareOrderChildModel> modelList, String tagId4Show, String pid, List<ShowDetailFragment> fragments) {
        // Each fragment is created with the tag, pid and showId, given a presenter if it lacks
        // one, and then given its model through setData. This happens before updateFragments hands
        // the list to the pager.
        for (int i = 0; i < modelList.size(); i++) {
            ShareOrderChildModel model = modelList.get(i);
            if (model != null) {
                ShowDetailFragment showFragment = ShowDetailFragment.newInstance(tagId4Show, pid, model.showId);
                if (showFragment.getPresenter() == null) {
                    showFragment.setPresenter(new ShowDetailFragmentPresenter());
                }
                showFragment.setData(model, tagId4Show, pid, model.showId);
                fragments.add(showFragment);
            }
        }
    }

}
