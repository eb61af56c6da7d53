/*
 * Holds RecyclerView helpers for the show module. An instance manages one horizontal image strip:
 * setRecycler must run first because it creates the adapter that setImgRecycler later refreshes.
 * The static methods compute a three-per-row image width from the app width, scroll linear or
 * staggered lists to a position with an offset, forward HidingScrollListener callbacks to a
 * caller's callback, and read the first visible position.
 */
package com.obvono.biz.show.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.adapter.ImgAdapter;
import com.obvono.biz.show.common.divider.SuiteGoodsColorDivider;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.listener.HidingScrollListener;

import java.util.List;

public class RecyclerUtils {
    private RecyclerView mImgRecycler;
    private ImgAdapter mImgAdapter;

    /**
     * Requires an earlier setRecycler call on this instance, which creates mImgAdapter; before
     * that the field is null.
     */
    public void setImgRecycler(List<String> data) {
        mImgAdapter.updateData(data);
    }

    public void setRecycler(Activity activity, Fragment fragment, RecyclerView recycler, List<String> data, boolean setDivider, int imgWidth) {
        mImgRecycler = recycler;
        // Horizontal and not reversed, so images run left to right in one row.
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (setDivider) {
            setDivider(recycler);
        }
        // The adapter starts with the initial data; later lists go through updateData on this same
        // adapter.
        mImgAdapter = new ImgAdapter(activity, fragment, data);
        mImgAdapter.setImgWidth(imgWidth);
        recycler.setAdapter(mImgAdapter);
    }

    private void setDivider(RecyclerView recycler) {
        recycler.addItemDecoration(new SuiteGoodsColorDivider(recycler.getContext(), R.dimen.margin_layout_small));
    }

    /**
     * Returns one image's width for three per row: the app width minus two vertical margins and
     * the comment left indent, minus two 9dp gaps, divided by 3. For example, with 1000 px left
     * after the margins and a 27 px gap, (1000 - 54) / 3 = 315, with the remainder dropped.
     */
    public static int initRvWidth(RecyclerView mDetailRecycler) {
        Context context = ProxyFactory.getProxy().getContext();
        int sw = DevicesUtils.getAppWidth(context)
                - ResUtils.getDimensionPixelOffset(context, R.dimen.activity_vertical_margin) * 2
                - ResUtils.getDimensionPixelOffset(context, R.dimen.biz_show_comment_content_left);
        //设置rv params
        ViewGroup.LayoutParams params = mDetailRecycler.getLayoutParams();
        // These params are the view's own object, but setLayoutParams, which requests a new
        // layout, runs only when the width is positive.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = 0;
        // When the margins leave no positive width, the method returns 0.
        if (sw > 0) {
            //减去（图片间隔 * 2），每行3张图片
            int gap = DevicesUtils.dip2px(ProxyFactory.getContext(), 9.0F);
            sw -= gap * 2;
            width = sw / 3;
            mDetailRecycler.setLayoutParams(params);
        }
        return width;
    }

    //recyclerView移动到item的顶部
    public static void scrollSpecPos(RecyclerView recyclerView, int position, int offset) {
        // A null view does nothing, and so does a layout manager of any other type.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        // StaggeredGridLayoutManager is not a LinearLayoutManager subclass, so it needs its own
        // branch; GridLayoutManager takes the first branch.
        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, offset);
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * 设置navbar的隐藏和显示
     * 在上下滚动recyclerview的时候，调用滚动的回调处理逻辑
     */
    public static void setNavbarShowHideListener(final HidingScrollListener.OnScrollCallback mOnScrollCallback, final RecyclerView recyclerView) {
        // Nothing is registered when either argument is null. The listener is added alongside any
        // existing ones, so calling this twice forwards each event twice.
        if (mOnScrollCallback == null || recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new HidingScrollListener(AppContextUtil.getContext()) {
            @Override
            public void onMoved(int distance) {
                if (mOnScrollCallback != null) {
                    mOnScrollCallback.onMoved(distance);
                }
            }

            @Override
            public void onShow() {
                if (mOnScrollCallback != null) {
                    mOnScrollCallback.onShow();
                }
            }

            @Override
            public void onHide() {
                if (mOnScrollCallback != null) {
                    mOnScrollCallback.onHide();
                }
            }
        });
    }


    //recyclerView中找到第一个可见的item（瀑布流错位展示时有用）
    public static int getFindFirstPos(RecyclerView listView) {
        // Stays 0 when there is no layout manager, the manager is of another type, or the lookup
        // throws, including for a null listView.
        int firstPos = 0;
        try {
            RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Passing null lets the manager allocate an array with one entry per span; only
                // span 0's entry is returned.
                int[] firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstPos = firstVisibleItems[0];
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstPos;
    }

}
