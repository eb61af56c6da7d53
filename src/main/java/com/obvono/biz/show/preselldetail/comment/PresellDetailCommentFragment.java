/*
 * Shows the comment list of a presale item in a pull-to-refresh RecyclerView, with a send-comment
 * box pinned below it. The item id comes from the arguments set in newInstance. initData builds
 * the list and adapter, shows the send box, and asks the presenter for page 1 of comments; the
 * results come back through onDidCompleted. Scroll events animate the navigation bar and are
 * passed on to the host activity, which must implement ScrollRecycler.OnScrollCallback. Comments
 * sent from the box arrive on the EventBus and are put at the top of the list when they carry this
 * activity's uuid.
 */
package com.obvono.biz.show.preselldetail.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.event.SendCommentEvent;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.common.utils.RecyclerRefreshShowHideUtils;
import com.obvono.biz.show.newdetail.comment.viewholder.CommentGroup;
import com.obvono.biz.show.preselldetail.PresellDetailBaseReformer;
import com.obvono.biz.show.preselldetail.PresellDetailCommentCount;
import com.obvono.biz.show.sendcomment.SendCommentPresenter;
import com.obvono.biz.show.sendcomment.helper.SendCommentHelper;
import com.obvono.biz.show.sendcomment.helper.SendCommentHelperParams;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.widget.recyclerview.listener.ScrollRecycler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论列表页
 */

public class PresellDetailCommentFragment extends ZZBaseSmartRefreshFragment<GoodsDetailWrapper, PresellDetailCommentContact.Presenter>
        implements PresellDetailCommentContact.View, ZZItemClickListener {


    private static final String GOODS_ITEM_ID = "goods_item_id";
    protected FrameLayout mFragmentFl;
    private String mItemId;
    /**
     * This is the child fragment manager, so the send-comment fragment goes into this fragment's
     * own bottom container.
     */
    private FragmentManager mFragmentManager;
    private ScrollRecycler.OnScrollCallback mNewOnScrollCallback;
    private int mNavBarHeight;//导航条高度
    private int mNavBarTabsHeight;//导航条+分页标题高度

    /**
     * Created in initData; the scroll callbacks check it for null before using it.
     */
    private RecyclerRefreshShowHideUtils mRecyclerRefreshShowHideUtils;

    private PresellDetailCommentCount mCommentCount;

    public static PresellDetailCommentFragment newInstance(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString(GOODS_ITEM_ID, itemId);
        PresellDetailCommentFragment fragment = new PresellDetailCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null count is ignored and the previous count is kept.
     */
    public void setCommentCount(PresellDetailCommentCount commentCount) {
        if (commentCount != null) {
            this.mCommentCount = commentCount;
        }
    }

    @Override
    protected int getErrorImage() {
        return R.drawable.biz_show_empty_comment_all_empty;
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    protected ZZMvpPresenter createChildFragmentPresenter(ZZMvpView view) {
        // The base presenter is built but discarded, and a SendCommentPresenter is returned for
        // the child fragment instead.
        super.createChildFragmentPresenter(view);
        return new SendCommentPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册事件总线
        EventBus.getDefault().register(this);
        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime. Send events are therefore only handled while recyclerView and the adapter
        // exist.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解绑事件总线
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initView() {
        super.initView();
        initBottomView();
    }

    private void initBottomView() {

        // Inflates the bottom comment bar with no parent, then pins it to the bottom of the root
        // layout. Its FrameLayout is the container that switchSendCommentFragment fills.
        View sendCommentView = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.biz_show_view_detail_comment_bottom_comment, null);
        mFragmentFl = (FrameLayout) sendCommentView.findViewById(R.id.biz_show_detail_comment_sendcomment);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mRootView.addView(sendCommentView, layoutParams);
        // The list gets 60dp of bottom padding with clipToPadding turned off. The last rows can
        // then scroll clear of the area the bar covers, instead of being cut off by the padding.
        int fragmentHeight = DisplayUtils.dp2px(AppContextUtil.getContext(), 60);

        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, fragmentHeight);
    }


    @Override
    public void initData(Bundle bundle) {
        // Both heights are in pixels: the bar alone, and the bar plus the tab titles. The scroll
        // animations and the header offset use them.
        mNavBarHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_res_nav_bar_height);
        mNavBarTabsHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_show_goods_detail_slide_and_navbar_height);

        mRecyclerRefreshShowHideUtils = new RecyclerRefreshShowHideUtils();


        getArgs();
        setRecyclerView();

        // The send box only opens while the fragment is attached. In this first state it has no
        // reply target and does not request the keyboard.
        if (isAdded()) {
            switchSendCommentFragment(true, null, false);
        }

        fetchListData();
    }


    private void setRecyclerView() {

        // All four comment layouts are listed in the same table and served by one CommentGroup.
        int[][] group2Items = {
                {R.layout.biz_show_item_comment_text, 1},
                {R.layout.biz_show_item_comment_text_img, 1},
                {R.layout.biz_show_item_comment_text_reply, 1},
                {R.layout.biz_show_item_comment_text_img_reply, 1}
        };

        ZZBaseItemGroup[] groups = {
                new CommentGroup(group2Items)
        };

        // The adapter is given allDatas, the base class's list. Adding to that list and notifying
        // the adapter is enough to show a new row.
        adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, groups);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContainerActivity()));
        recyclerView.setAdapter(adapter);

        //smartRefreshLayout 设置
        refreshLayout.enableLoadMore();
        refreshLayout.setHeaderViewTopOffset(mNavBarTabsHeight);//注意：header的位置，要根据导航条偏移


        int bottomOffset = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.lib_widget_refresh_view_footer_height);//单位像素
        // The offset is read in pixels from a dimension resource through ProxyFactory's context,
        // not the fragment's.
        refreshLayout.setBottomOffset(bottomOffset);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws a ClassCastException if the host activity does not implement
        // ScrollRecycler.OnScrollCallback.
        mNewOnScrollCallback = ((ScrollRecycler.OnScrollCallback) activity);
    }

    @Override
    public void onPullDownBegin(float fraction) {
        super.onPullDownBegin(fraction);

        // A pull of 0.2 or more of the range (for example 0.25, but not 0.1) sends the host
        // onScrollUp with a null view and dy 0. This is the same call the host receives for an
        // upward scroll.
        if (fraction >= 0.2) {
            if (mNewOnScrollCallback != null) {
                mNewOnScrollCallback.onScrollUp(null, 0);
            }
        }

    }


    @Override
    public void setListener() {
        super.setListener();

        // Every callback is forwarded to the host. Scrolling up and down also runs the nav-bar
        // animation, with the two height arguments swapped between the two directions.
        ScrollRecycler.setOnScrollCallback(recyclerView, new ScrollRecycler.OnScrollCallback() {

            @Override
            public void onStateChanged(RecyclerView recyclerView, int newState) {
                LogUtils.d();
                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrollUp(RecyclerView recyclerView, int dy) {
                LogUtils.d();
                if (mRecyclerRefreshShowHideUtils != null) {
                    // Uses the fragment's own recyclerView rather than the callback parameter,
                    // which shadows it.
                    mRecyclerRefreshShowHideUtils.showHideNavbarAnim(refreshLayout, PresellDetailCommentFragment.this.recyclerView, mNavBarHeight, 0, mNavBarTabsHeight);
                }
                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollUp(recyclerView, dy);
                }
            }

            @Override
            public void onScrollDown(RecyclerView recyclerView, int dy) {
                LogUtils.d("dy: " + dy);
                if (mRecyclerRefreshShowHideUtils != null) {
                    mRecyclerRefreshShowHideUtils.showHideNavbarAnim(refreshLayout, PresellDetailCommentFragment.this.recyclerView, 0, mNavBarHeight, mNavBarTabsHeight);
                }

                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollDown(recyclerView, dy);
                }
            }

            @Override
            public void onScrollToTop() {
                LogUtils.d();

                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollToTop();
                }

            }

            @Override
            public void onScrollToBottom() {
                LogUtils.d();
                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollToBottom();
                }
            }


        });
    }

    private void fetchListData() {
        // Requests category 0, page 1 with the Loading refresh type. Retry reuses this same call.
        getPresenter()
                .loadGoodsComment(mItemId, 0, 1)
                .fetchListData(ZZRefreshType.Loading);
    }

    private void getArgs() {
        Bundle bundle = getArguments();

        // Without arguments, mItemId stays null until it is restored from saved state.
        if (bundle != null) {
            mItemId = bundle.getString(GOODS_ITEM_ID);
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle bundle) {
        // Saved state uses the key goods_id, which is not the GOODS_ITEM_ID key that newInstance
        // writes.
        mItemId = bundle.getString("goods_id");
    }

    @Override
    public void onZZSaveInstanceState(Bundle bundle) {
        bundle.putString("goods_id", mItemId);
    }


    /**
     * 底部评论框对应的fragment的切换操作
     *
     * @param isShow           是否显示
     * @param replyComment     回复的评论
     * @param isNeedShowEditTv 是否需要显示键盘
     */
    private void switchSendCommentFragment(boolean isShow, Comment replyComment, boolean isNeedShowEditTv) {
        // Showing passes all parameters to SendCommentHelper. Hiding only needs the child fragment
        // manager.
        if (isShow) {
            SendCommentHelperParams helperParams = new SendCommentHelperParams();
            helperParams.target = getActivityUuid();//用于区分当前界面
            helperParams.fm = mFragmentManager;//fragment管理器
            helperParams.fragmentLayoutRes = R.id.biz_show_detail_comment_sendcomment;//布局id
            helperParams.callback = null;
            helperParams.replyComment = replyComment; //需要回复的评论,为空则评论商品
            helperParams.refId = mItemId;//商品id
            helperParams.refType = 17;// 引用类型
            helperParams.showKeyboard = isNeedShowEditTv;// 是否显示键盘
            helperParams.enableOrderComment = false; //此页面没有订单id

            SendCommentHelper.showSendCommentFragment(helperParams);
        } else {
            //隐藏
            SendCommentHelper.hideSendCommentFragment(mFragmentManager);
        }
    }


    private long getActivityUuid() {
        // The cast throws a ClassCastException unless the container activity is a ZZBaseActivity.
        // Its uuid tags the send-comment events this fragment accepts.
        return ((ZZBaseActivity) getContainerActivity()).getUuid();
    }

    //回调接收
    @Subscribe
    public void onReciveSendCommentEvent(SendCommentEvent event) {
        if (event != null) {
            //校验uuid
            if (event.target <= 0) {
                return;
            }
            if (event.target != getActivityUuid()) {
                return;
            }


            if (LogUtils.DEBUG) {
                LogUtils.d("SendCommentEvent:" + event.toString());
            }
            // A start event shows the loading indicator. The finishing event always dismisses it,
            // and first inserts the comment if one came back.
            if (event.isStartSend) {
                showLoading();
            } else {
                if (event.comment != null) {
                    addCommentToList(event.comment);
                }
                dismissLoading();
            }
        }
    }

    /**
     * 插入评论
     */
    private void addCommentToList(Comment comment) {
        GoodsDetailWrapper wrapper = PresellDetailBaseReformer.createCommentWrapper(comment);
        // The new comment goes to index 0 and the list is scrolled toward the top so it can be
        // seen. The whole data set is refreshed rather than a single insertion.
        recyclerView.smoothScrollToPosition(0);
        allDatas.add(0, wrapper);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The first comment of an empty list also brings the list back from behind the empty view.
        handleErrorViewStatus(ZZNetErrorType.Success, allDatas.size());
    }

    /**
     * item(点击事件)
     */
    @Override
    public void onItemClickListener(int groupPosition, int itemType, int itemPosition, View view) {
        // Only the text-only comment layouts, with or without a reply, are passed on; clicks on
        // the image layouts are ignored here.
        if (itemType == R.layout.biz_show_item_comment_text
                || itemType == R.layout.biz_show_item_comment_text_reply) {
            handleCommentClick(groupPosition, itemPosition);
        }
    }

    private void handleCommentClick(int groupPosition, int itemPosition) {
    }

    private Comment findComment(int itemPosition) {
        if(null != adapter) {
            Comment.CommentGetter getter = adapter.getItem(itemPosition);
            if(null != getter) {
                return getter.getComment();
            }
        }

        return null;
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType refreshType, List<GoodsDetailWrapper> all, List<GoodsDetailWrapper> page, int totalSize) {
        // The lists go through GoodsDetailUtils.setLastBorder before the base class applies the
        // result. Any change it makes to the rows is therefore in place before they are shown.
        GoodsDetailUtils.setLastBorder(all, page, totalSize);
        super.onDidCompleted(errorType, refreshType, all, page, totalSize);
    }

    @Override
    public void onRetryClickListener() {
        // Retry fetches page 1 again, the same request as the first load.
        fetchListData();
    }

    @Override
    public void onComplete(int what, ZZNetErrorType errorType, ZZRefreshType refreshType, List<GoodsDetailWrapper> allPageWrapper, List<GoodsDetailWrapper> pageWrapper, int isNextPage) {

    }

    /**
     * 弹出键盘回复评论
     *
     * @param replyComment 回复的评论
     */
    public void showInputMethod(Comment replyComment) {
        // Only works while attached. It opens the send box with replyComment as its target and
        // requests the keyboard, unlike the first call in initData.
        if (isAdded()) {
            switchSendCommentFragment(true, replyComment, true);
        }
    }
}
