package com.obvono.lib.multimedia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of CommentZoomFragment. getItem and getCount read the current list.
 * getItemPosition returns POSITION_NONE for fragments that are no longer in the list, so
 * notifyDataSetChanged rebuilds their pages. updateData swaps in a fresh list built from
 * ImageParams, and updateItem passes new params to one existing fragment.
 */
public class ImageViewZoomAdapter extends FragmentStatePagerAdapter {

    private List<CommentZoomFragment> zoomFragmentList = new ArrayList<>();

    public ImageViewZoomAdapter(FragmentManager fm, List<CommentZoomFragment> zoomFragmentList) {
        super(fm);
        this.zoomFragmentList = zoomFragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        // Pages come from the list, so an index returns the same fragment object until updateData
        // replaces the list.
        return CollectionsUtil.getItem(zoomFragmentList, i);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = zoomFragmentList != null ? zoomFragmentList.indexOf(object) : -1;
        // After updateData the old fragments are missing from the new list, so indexOf gives -1
        // and the pager discards them. Fragments still present report their current index.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return zoomFragmentList != null ? zoomFragmentList.size() : 0;
    }

    public void updateItem(ImageParams imageParams, int index) {
        if (imageParams != null) {
            CommentZoomFragment fragment = CollectionsUtil.getItem(zoomFragmentList, index);
            if (fragment != null) {
                fragment.setDatas(imageParams);
                notifyDataSetChanged();
            }
        }
    }
    /**
     * 当前页面数据全部失效，重新创建所有页面时使用此方法
     * @param imageParamsList
     */
    public void updateData(List<ImageParams> imageParamsList){
        List<CommentZoomFragment> cacheZoomFragmentList = new ArrayList<>();
        // A null or empty list does nothing and the old pages remain. Null entries are skipped, so
        // the page count can be lower than the input size.
        if(CollectionsUtil.isNotEmpty(imageParamsList)){
            for (ImageParams imageParams:imageParamsList) {
                if(imageParams!=null){
                    CommentZoomFragment commentZoomFragment = CommentZoomFragment.instance(imageParams);
                    cacheZoomFragmentList.add(commentZoomFragment);
                }
            }
            zoomFragmentList = cacheZoomFragmentList;
            notifyDataSetChanged();
        }
    }
}
