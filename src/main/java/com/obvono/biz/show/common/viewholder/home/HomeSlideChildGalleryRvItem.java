/*
 * Shows one slide slot of the home page as a horizontal carousel that snaps one card at a time and
 * holds boxes, ads, comments or service icons. initView builds the inner adapter, the snap helper
 * and the scroll listener once. bindData then feeds the adapter the list chosen by the
 * HomeSlideChildWrapper and scrolls back to the card last settled on. The scroll listener writes
 * that card's index into the same wrapper through setScrollPos, so the wrapper, not this recycled
 * item, carries the position between binds. Child taps reach onItemClickListener, which opens a
 * comment's web page or dispatches a box and reports a marketing event.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.common.viewholder.common.MainHomeUtils;
import com.obvono.biz.show.mainhome.home.MainHomeChildItemDecoration;
import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSlideChildGalleryRvItem extends ZZBaseItem<HomeSlideChildWrapper.HomeSlideChildWrapperGetter> implements View.OnClickListener, ZZItemClickListener {

    protected View rootView;
    protected RecyclerView mGalleryRv;
    private ZZBaseAdapter<MainHomeWrapper> mSlideChildAdapter;
    private HomeSlideChildWrapper mHomeSlideChildWrapper;
    /**
     * Kept from the latest bindData so a box click can derive its block id from it.
     */
    private HomeSlideChildWrapper.HomeSlideChildWrapperGetter wapperGetter;
    /**
     * Outer list position from the latest bind, also stored as the root view's tag.
     */
    private int position;

    public HomeSlideChildGalleryRvItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mGalleryRv = (RecyclerView) rootView.findViewById(R.id.biz_show_item_home_home_slide_child_gallery_rv);
        List datas = new ArrayList();
        // Each row pairs a child card layout with a span count of 1, covering the four card kinds
        // this carousel can show; the group given to the adapter receives this table.
        int[][] layoutIdAndSpanCount = {
                {R.layout.biz_show_item_home_slide_list_child_box, 1},
                {R.layout.biz_show_item_home_slide_list_child_box_ad, 1},
                {R.layout.biz_show_item_home_slide_list_child_comment, 1},
                {R.layout.biz_show_item_home_service_child_icon, 1},
        };
        ZZBaseItemGroup[] groups = {new HomeShelSlideGroup(layoutIdAndSpanCount)};
        mSlideChildAdapter = new ZZBaseAdapter(activity, fragment, datas, groups);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProxyFactory.getContext());
        // Child taps come back to onItemClickListener below with the tapped card's index as
        // childPosition.
        mSlideChildAdapter.setCustomItemClickListener(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGalleryRv.setLayoutManager(linearLayoutManager);
        // The snap helper makes a fling settle on a single card. The scroll listener captures it
        // to find which card settled.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mGalleryRv);

        mGalleryRv.addItemDecoration(new MainHomeChildItemDecoration(mSlideChildAdapter));
        mGalleryRv.setHasFixedSize(true);
        mGalleryRv.setAdapter(mSlideChildAdapter);
        mGalleryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only when the scroll comes to rest reports the settled card once per
                // gesture, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 记录当前选择的位置
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (snapHelper == null || layoutManager == null) {
                        return;
                    }
                    // findSnapView gives the view the helper snapped to, or null when nothing is
                    // laid out. getPosition turns that view into its adapter index.
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        int mSelectPos = layoutManager.getPosition(view);
                        LogUtils.e("onScrollStateChanged mSelectPos: ", "" + mSelectPos);
                        notifySelectPos(mSelectPos);
                        if (mHomeSlideChildWrapper != null) {
                            // Saving the index in the wrapper lets bindData restore this card
                            // after the item is recycled and rebound.
                            mHomeSlideChildWrapper.setScrollPos(mSelectPos);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeSlideChildWrapper.HomeSlideChildWrapperGetter wrapperGetter, int position) {
        this.position = position;
        rootView.setTag(position);
        this.wapperGetter = wrapperGetter;
        // Only a positive height from the grid option overrides the layout height; zero or a
        // negative value keeps the height from the layout file.
        int height = wrapperGetter.getGridOption().getHeight();
        ViewGroup.LayoutParams layoutParams = mGalleryRv.getLayoutParams();
        if (height > 0) {
            layoutParams.height = height;
            mGalleryRv.setLayoutParams(layoutParams);
        }
        mHomeSlideChildWrapper = wrapperGetter.getHomeSlideChildWrapper();
        // The adapter is updated only for a non-empty list, so a null or empty list leaves the
        // cards from an earlier bind in place.
        List datas = mHomeSlideChildWrapper.getDatasByType();
        if (CollectionsUtil.isNotEmpty(datas)) {
            LogUtils.d("pos" + position + "; size: " + datas.size());
            mSlideChildAdapter.setDatas(datas);
        }

        // Runs after the data is set so the target index exists. scrollPos is -1 until a card has
        // settled, which sends the carousel to its start.
        scrollToPosition(mHomeSlideChildWrapper.getScrollPos());
    }

    /**
     * A saved index such as 2 puts card 2 at the slide margin from MainHomeUtils as its leading
     * offset. Any negative value goes to card 0 with no offset. Both branches do nothing unless
     * the layout manager is a LinearLayoutManager.
     */
    private void scrollToPosition(int pos) {
        if (pos > -1) {
            RecyclerView.LayoutManager layoutManager = mGalleryRv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.scrollToPositionWithOffset(pos, MainHomeUtils.getHomeSlideSingleMargin());
            }
        } else {
            RecyclerView.LayoutManager layoutManager = mGalleryRv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Forwards a tap on the carousel's root to the outer list, with this item's layout id as
        // the view type, between the two analytics hooks.
        handleItemClickListener(view, R.layout.biz_show_item_home_slide_list_child_gallery_rv);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClickListener(int childPosition, int viewType, int position, View view) {
        // Reads the card from the wrapper's current list, not the adapter, so the index must match
        // the list bindData handed over. A null item ends the click.
        List<MainHomeWrapper> datas = mHomeSlideChildWrapper.getDatasByType();
        MainHomeWrapper mainHomeWrapper = CollectionsUtil.getItem(datas, childPosition);
        if (mainHomeWrapper != null) {
            HomeComment homeComment = mainHomeWrapper.getHomeComment();
            Box box = mainHomeWrapper.getBox();

            // A comment takes precedence over a box. It opens the wap page "/show/<id>" with an
            // empty title.
            if (homeComment != null) {
                String webUrl = BaseAPI.getWapUrl("/show/" + homeComment.id);
                ZZUIBusDispatcher.gotoWapPage("", webUrl);
            } else if (box != null) {
                // The box is stamped with a block id from this slot's getter and block type "16"
                // before it is dispatched.
                box.setBlockId(GoodsDetailUtils.getHomeBlockId(wapperGetter));
                box.setBlockType("16");
                ShowClickDispatcher.handleBoxClick(box);

                // Tracking happens only when the slot has a header; without one the box is still
                // dispatched.
                HomeSlideHeader homeSlideHeader = mHomeSlideChildWrapper.getHomeSlideHeader();
                if (homeSlideHeader != null) {
                    int type = 0;
                    String tagName = "";
                    String ptagId = "";
                    Box.GoTo goTo = box.goTo;
                    // data starts as the id taken from the box's goTo and is used only to decide
                    // whether goTo is replaced.
                    String data = ZZActivityViewScreenUtils.getItemOrBoxId(goTo);

                    // A box whose show view type is 6 reports event type 50003 with its parent
                    // tag, and uses goTo.url as data. Every other box reports 50002 with the
                    // header's tag.
                    if (box.getIsShowViewType() == 6) {
                        type = 50003;
                        tagName = box.parentTagName;
                        ptagId = box.parentTagId;
                        if (goTo != null) {
                            data = goTo.url;
                        }
                    } else {
                        type = 50002;
                        tagName = homeSlideHeader.tagName;
                        ptagId = homeSlideHeader.ptagId;
                    }
                    // When no id or url was found, the event carries a goTo built as a box
                    // reference from boxId instead.
                    if (StringUtils.isEmpty(data)) {
                        goTo = new Box.GoTo(GlobalConstants.REF_BOX, box.boxId);
                    }

                    ZZActivityViewScreenUtils.trackMktEvent(
                            activity, type, tagName, "首页", box.name,
                            ptagId, goTo, childPosition);
                }
            }
        }
    }

    /**
     * 通知当前选择的位置
     */
    private void notifySelectPos(int pos) {
        // The click flag is set to false and the settled index is stored as a tag.
        // handleItemClickListener on the carousel then passes both to the outer listener through
        // the view's tags.
        mGalleryRv.setTag(R.id.biz_show_item_home_home_slide_child_vp_pos_is_click_id, false);
        mGalleryRv.setTag(R.id.biz_show_item_home_home_slide_child_vp_pos_id, pos);
        handleItemClickListener(mGalleryRv, R.layout.biz_show_item_home_slide_list_child_gallery_rv);

        MainHomeWrapper mainHomeWrapper = CollectionsUtil.getItem(mSlideChildAdapter.getDataList(), pos);
        if (mainHomeWrapper != null) {
            Box box = mainHomeWrapper.getBox();
            if (box != null) {
            }
        }
    }
}
