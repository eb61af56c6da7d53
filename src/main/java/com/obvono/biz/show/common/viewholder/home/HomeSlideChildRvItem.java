/*
 * Shows a slide slot as a plain horizontally scrolling row of box, comment or service-icon cards,
 * with no snapping and no saved scroll position. initView sets up the inner adapter and a touch
 * listener. bindData gives the adapter the list chosen by the slot's HomeSlideChildWrapper. Taps
 * on a card are caught by the touch listener and resolved in onChildCommentClickEvent. Taps on the
 * root are forwarded to the outer list.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.widget.recyclerview.RecyclerItemClickListener;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.mainhome.home.MainHomeChildItemDecoration;
import com.obvono.biz.show.mainhome.home.MainHomeLinearLayoutManager;
import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeSlideChildRvItem extends ZZBaseItem<HomeSlideChildWrapper.HomeSlideChildWrapperGetter>
        implements View.OnClickListener, ZZItemClickListener {

    protected View rootView;
    private RecyclerView mChildRv;
    private ZZBaseAdapter<MainHomeWrapper> mSlideChildAdapter;
    /**
     * Set by bindData and read on each child tap, so taps resolve against the list the slot
     * currently selects.
     */
    private HomeSlideChildWrapper mHomeSlideChildWrapper;
    private int mImgWidth;

    public HomeSlideChildRvItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mChildRv = (RecyclerView) rootView.findViewById(R.id.biz_show_item_home_home_slide_child_rv);
        List datas = new ArrayList();
        // Three card layouts, each one span wide; this row has no ad card layout.
        int[][] layoutIdAndSpanCount = {
                {R.layout.biz_show_item_home_slide_list_child_box, 1},
                {R.layout.biz_show_item_home_slide_list_child_comment, 1},
                {R.layout.biz_show_item_home_service_child_icon, 1},
        };
        ZZBaseItemGroup[] groups = {
                new HomeShelSlideGroup(layoutIdAndSpanCount)
        };
        mSlideChildAdapter = new ZZBaseAdapter(activity, fragment, datas, groups);

        MainHomeLinearLayoutManager linearLayoutManager = new MainHomeLinearLayoutManager(ProxyFactory.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mChildRv.setLayoutManager(linearLayoutManager);
        mChildRv.setHasFixedSize(true);
        mChildRv.setAdapter(mSlideChildAdapter);
        mChildRv.addItemDecoration(new MainHomeChildItemDecoration(mSlideChildAdapter));
        // Child taps are detected by this touch listener, which reports the tapped adapter
        // position rather than going through the adapter's custom click listener.
        mChildRv.addOnItemTouchListener(new RecyclerItemClickListener(ProxyFactory.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onChildCommentClickEvent(position);
            }
        }));
    }

    /**
     * 提供给itemRecycleView的，用于回调点击事件
     */
    private void onChildCommentClickEvent(int position) {
        // Until the first bindData the wrapper is null, so taps that arrive earlier are ignored.
        if (mHomeSlideChildWrapper == null) {
            return;
        }

        List<MainHomeWrapper> datas = mHomeSlideChildWrapper.getDatasByType();
        // The position is looked up in the wrapper's list; a null item ends the click.
        MainHomeWrapper mainHomeWrapper = CollectionsUtil.getItem(datas, position);
        if (mainHomeWrapper != null) {
            HomeComment homeComment = mainHomeWrapper.getHomeComment();
            Box box = mainHomeWrapper.getBox();
            // A comment wins over a box and opens the wap page "/show/<id>". A box is dispatched
            // as is, with no block id, block type or marketing event, unlike in the carousel.
            if (homeComment != null) {
                String webUrl = BaseAPI.getWapUrl("/show/" + homeComment.id);
                ZZUIBusDispatcher.gotoWapPage("", webUrl);
            } else if (box != null) {
                ShowClickDispatcher.handleBoxClick(box);
            }
        }
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeSlideChildWrapper.HomeSlideChildWrapperGetter wrapperGetter, int position) {
        // Unlike the carousel, this bind applies no height from the grid option and restores no
        // scroll position.
        rootView.setTag(position);
        mHomeSlideChildWrapper = wrapperGetter.getHomeSlideChildWrapper();
        List datas = mHomeSlideChildWrapper.getDatasByType();
        // A null or empty list leaves the adapter's earlier data in place.
        if (CollectionsUtil.isNotEmpty(datas)) {
            mSlideChildAdapter.setDatas(datas);
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Passes the root tap to the outer list with this item's layout id as the view type.
        handleItemClickListener(view, R.layout.biz_show_item_home_slide_list_child_rv);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClickListener(int childPosition, int viewType, int position, View view) {
        MainHomeWrapper mainHomeWrapper = mSlideChildAdapter.getItem(childPosition);
        if (viewType == R.layout.biz_show_item_home_slide_list_child_comment) {
            mainHomeWrapper.getHomeComment();
        }
    }
}
