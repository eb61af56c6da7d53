/*
 * Builds the page list for the product detail ViewPager. A fragment the base adapter already holds
 * for a position is reused, and a new one is created only where none exists. Index 4 is the
 * comment page and every other index is a detail page. The finished list goes to updateFragments,
 * and getItem reads fragments from that inherited list.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.biz.show.common.listener.FragmentShowListener;
import com.obvono.biz.show.newdetail.comment.NewCommentParentFragment;
import com.obvono.biz.show.newdetail.comment.NewCommentParentPresenter;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragment;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页ViewPager的Adapter，复用已存在的页面Fragment
 */

public class GoodsNewPagerAdapter extends ZZFragmentPagerAdapter<Fragment> {


    public GoodsNewPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * @param position position of the fragment
     * @return id of the fragment
     */
    @Override
    public String getFragmentId(int position) {
        // The id is the position as text, so position 3 gives "3".
        return "" + position;
    }

    /**
     * Returns the fragment at the given position.
     *
     * @param position position of the fragment
     */
    @Override
    public Fragment getItem(int position) {
        // Reads the inherited fragments list, so an index outside its size throws.
        return fragments.get(position);
    }

    public void setDatas(FragmentShowListener listener, int totalPageNumbers, String goodsId, long uuid, boolean hideComment) {
        List<Fragment> fragments = new ArrayList<>();
        int i = 0;
        // With totalPageNumbers of 4 or fewer no comment page is built, and 0 gives an empty list.
        while (i < totalPageNumbers) {
            if (i == 4) {//第五页是评论页面
                // A reused fragment keeps the arguments it was created with, so new goodsId or
                // hideComment values reach only newly created pages.
                Fragment prefragment = findFragmentByPosition(i);
                if (prefragment != null) {
                    fragments.add(prefragment);
                } else {
                    NewCommentParentFragment fragment = NewCommentParentFragment.newInstance(goodsId, hideComment);
                    fragment.setPresenter(new NewCommentParentPresenter());
                    fragments.add(fragment);
                }
            } else {//其余的为详情页面
                // As with the comment page, a reused detail fragment keeps its old listener,
                // goodsId and uuid.
                Fragment prefragment = findFragmentByPosition(i);
                if (prefragment != null) {
                    fragments.add(prefragment);
                } else {
                    GoodsNewFragment fragment = new GoodsNewFragment(listener, i,goodsId, uuid);
                    fragment.setUuid(i);
                    fragment.setPresenter(new GoodsNewFragmentPresenter());
                    fragments.add(fragment);
                }
            }
            i++;
        }
        updateFragments(fragments);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 是fragment被删除时候的回调
     *
     * @param fragment
     */
    @Override
    public void onFragmentRemoved(Fragment fragment) {

    }
}
