/*
 * Shows one tab of a product's comments as a load-more list without pull-to-refresh. It reads the
 * item id, comment type and image total from its arguments. It then either redisplays data the
 * base class already holds or asks the presenter for page 1, with 10 items per page. The presenter
 * reports the image total through onTotalCount, which is stored for the image viewer. Tapping a
 * comment row with images opens the viewer with a copy of the loaded list and the presenter's
 * current page.
 */
package com.obvono.biz.show.newdetail.comment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.comment.viewholder.CommentGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;

import java.util.ArrayList;
import java.util.List;

public class GoodsNewCommentFragment extends ZZBaseSmartRefreshFragment<GoodsDetailWrapper, GoodsNewChildCommentContact.Presenter> implements ZZItemClickListener, GoodsNewChildCommentContact.View {
    private static final String GOODS_ITEM_ID = "goods_item_id";
    private static final String GOODS_COMMENT_TYPE = "goods_comment_type";
    private static final String GOODS_TOTAL_IMGCOUNT = "goods_total_imgcount";
    /**
     * These type codes are sent to the server and also pick the empty-state image and text.
     */
    private static final int COMMENT_TYPE_TALKS = 3;//买家说(3)
    private static final int COMMENT_TYPE_FAQ = 5;//常见问题(5)
    private static final int COMMENT_TYPE_ORDER = 6;//晒单(6)

    protected List<GoodsDetailWrapper> mWrapperList = new ArrayList<>();
    /**
     * This is the image total reported by the presenter after each load, and it is the value the
     * image viewer receives.
     */
    private int imgTotalImgCount;//int格式的图片总数
    /**
     * Set from the arguments, from setTotalImgCount or from saved state, and written back when
     * state is saved.
     */
    private int totalImgCount;
    private String mItemId;//商品id
    /**
     * Stays -1 until getArgs reads the arguments, and while it is -1, getErrorImage returns 0.
     */
    private int mCurrentCommeentType = -1;//当前列表的类型：买家说、常见问题、晒单

    /**
     * Arguments go in a Bundle so the framework can recreate the fragment with them.
     */
    public static GoodsNewCommentFragment newInstance(String itemId, int commentType, int totalImgCount) {
        Bundle bundle = new Bundle();
        bundle.putString(GOODS_ITEM_ID, itemId);
        bundle.putInt(GOODS_COMMENT_TYPE, commentType);
        bundle.putInt(GOODS_TOTAL_IMGCOUNT, totalImgCount);
        GoodsNewCommentFragment fragment = new GoodsNewCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTotalImgCount(int totalImgCount) {
        this.totalImgCount = totalImgCount;
    }

    @Override
    protected int getErrorImage() {
        // For example, type 6 gives the share-order image and type 5 the FAQ image, while any
        // other value such as 4 gives 0.
        if(mCurrentCommeentType == COMMENT_TYPE_ORDER) {
            return R.drawable.biz_show_empty_comment_share_order;
        }else if(mCurrentCommeentType == COMMENT_TYPE_TALKS) {
            return R.drawable.biz_show_empty_comment_talks;
        }else if(mCurrentCommeentType == COMMENT_TYPE_FAQ) {
            return R.drawable.biz_show_empty_comment_faq;
        }
        return 0;
    }

    @Override
    protected CharSequence getLinkText() {
        return Html.fromHtml(ResUtils.getString(ProxyFactory.getContext(),R.string.biz_show_comment_empty_shareorder_link));
    }

    @Override
    protected String getErrorText() {
        // Only the share-order tab shows empty-state text; every other type gets null.
        if(mCurrentCommeentType == COMMENT_TYPE_ORDER) {
            return ResUtils.getString(ProxyFactory.getContext(),R.string.biz_show_comment_empty_shareorder);
        }else {
            return null;
        }
    }


    @Override
    public void initView() {
        super.initView();
        setRecyclerView();
    }

    private void setRecyclerView() {
        // Each row pairs a layout with 1, and all four rows go to a single CommentGroup.
        int[][] layouts = {{R.layout.biz_show_item_comment_text, 1}
                , {R.layout.biz_show_item_comment_text_img, 1}
                , {R.layout.biz_show_item_comment_text_reply, 1}
                , {R.layout.biz_show_item_comment_text_img_reply, 1}};

        ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{new CommentGroup(layouts)};
        // The adapter is built on mWrapperList, so that list is what it starts with.
        adapter = new ZZBaseAdapter<>(getContainerActivity(), GoodsNewCommentFragment.this, mWrapperList, groups);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContainerActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.enableLoadMore();

        // One dimension offsets both the refresh header and the footer.
        int offset = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_goods_detail_slide_navbar_and_commentcount_height);
        refreshLayout.setHeaderViewTopOffset(offset);
        refreshLayout.setBottomFooterScrollOffset(offset);
    }

    @Override
    public void setListener() {
        super.setListener();
        setTipCallback(new ZZErrorView.TipCallback() {
            @Override
            public void onClickListener() {
                ZZUIBusDispatcher.gotoWapAllShareorder();
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        // Set before the first fetch below, so page 1 is requested with 10 items.
        pageSize = 10;
        // Arguments are read before the fetch because the presenter call needs mItemId and the
        // comment type.
        getArgs();
        // If the base class already holds data, it is shown directly and the refresh state is
        // closed as a successful load. Otherwise page 1 is requested.
        if (CollectionsUtil.isNotEmpty(allDatas)) {
            adapter.setDatas(allDatas);
            endRefreshStatus(ZZNetErrorType.Success, ZZRefreshType.Loading, allDatas, 1);
        } else {
            getPresenter().loadGoodsComment(mItemId, mCurrentCommeentType, 1).fetchListData(ZZRefreshType.Loading);
        }
    }

    //========== set|get ==========
    private void getArgs() {
        if (getArguments() != null) {
            mItemId = getArguments().getString(GOODS_ITEM_ID);
            // A missing type falls back to share-order (6), and a missing total falls back to 0.
            mCurrentCommeentType = getArguments().getInt(GOODS_COMMENT_TYPE, COMMENT_TYPE_ORDER);
            totalImgCount = getArguments().getInt(GOODS_TOTAL_IMGCOUNT, 0);
        }
    }

    //========== lifecycle ==========
    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Only totalImgCount is restored here; the item id and type are read again from the
        // arguments in initData.
        totalImgCount = savedInstanceState.getInt(GOODS_TOTAL_IMGCOUNT);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putInt(GOODS_TOTAL_IMGCOUNT, totalImgCount);
    }

    @Override
    public void onComplete(int type, ZZNetErrorType errorType, ZZRefreshType refreshType, List<GoodsDetailWrapper> allDatas, List<GoodsDetailWrapper> netDatas, int retCount, int totalImgCount) {

    }

    //========== click ==========
    @Override
    public void onItemClickListener(int position, int layoutRes, int groupPos, View clickView) {
        LogUtils.d("position: " + position);
        // Only the two layouts with images open the viewer; taps on other rows are just logged.
        if ((layoutRes == R.layout.biz_show_item_comment_text_img) || (layoutRes == R.layout.biz_show_item_comment_text_img_reply)) {
            int page = getPresenter().getPage();
            // The viewer gets a copy of allDatas rather than the list itself, along with the item
            // id and the presenter's current page.
            ArrayList<GoodsDetailWrapper> netDatas = new ArrayList<>(allDatas);
            ShowClickDispatcher.gotoImageViewer(getContainerActivity(), position, clickView,
                    netDatas, mItemId, page, 10002, imgTotalImgCount, clickView);
        }
    }

    @Override
    public void onTotalCount(int totalImgCount) {
        imgTotalImgCount = totalImgCount;
    }
}
