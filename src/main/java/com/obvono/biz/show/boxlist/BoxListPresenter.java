/*
 * Loads the list content for one tab and reports what it parses. init must run first because the
 * URL, the request parameters and each new reformer depend on paramsId, tabType and blockId. After
 * parsing, comment data goes to the view, any tab list is posted as a HomeEvent, and the selected
 * second tag is kept for later requests. setCommentDecoration places comment entries into two
 * columns, greedily choosing the shorter one, and stores the resulting margins on each wrapper's
 * option.
 */
package com.obvono.biz.show.boxlist;

import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.biz.show.boxlist.entity.BoxListWrapper;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.event.HomeEvent;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BoxListPresenter extends ZZBaseRefreshPresenter<BoxListWrapper, BoxListReformer, BoxListContact.View> implements BoxListContact.Presenter {

    private int paramsId;
    private byte tabType;
    private String blockId;
    private String selectedSecondTagId;
    /**
     * Ten dp converted to pixels once; used for the outer, top and bottom comment margins, and
     * half of it for the inner side.
     */
    private final int commentMargin;

    public BoxListPresenter() {
        super();
        commentMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);
    }

    @Override
    public void initData() {
    }

    /**
     * Stores the values read by getListUrl, paramsForFetchListDataApi and getDataReformer, so it
     * must be called before the first fetch.
     */
    @Override
    public void init(int paramsId, byte tabType, final String blockId) {
        this.paramsId = paramsId;
        this.tabType = tabType;
        this.blockId = blockId;
    }

    /**
     * This choice is replaced by the reformer's selected tag after the next successful refresh.
     */
    @Override
    public void setSecondTagId(String secondTagId) {
        selectedSecondTagId = secondTagId;
    }

    @Override
    protected String getListUrl() {
        String url;
        // A paramsId of 0 or below always uses "/app", whatever the tabType. TAB_TYPE_TOPIC uses
        // "/app/subject", and any other value appends paramsId to "/api/paper/".
        if (paramsId <= 0) {
            url = ShowApi.getHttpApiUrl("/app");
        } else {
            // For example, paramsId 7 on a non-topic tab requests the "/api/paper/" endpoint with
            // "7" appended.
            if (BoxListTab.TAB_TYPE_TOPIC == tabType) {
                url = ShowApi.getHttpApiUrl("/app/subject");
            } else {
                url = ShowApi.getHttpApiUrl("/api/paper/", String.valueOf(paramsId));
            }
        }

        return url;
    }

    @Override
    protected boolean paramsForFetchListDataApi(ZZRefreshType refreshType, Map<String, String> params) {
        // Only TAB_TYPE_TOPIC sends tag parameters, with paramsId as tagId.
        if (BoxListTab.TAB_TYPE_TOPIC == tabType) {
            params.put("tagId", String.valueOf(paramsId));

            //已选中二级标签时，携带二级标签信息
            if (StringUtils.isNotBlank(selectedSecondTagId)) {
                // tagId4Show and secondTagId carry the same selected tag id under two separate
                // checks.
                params.put("tagId4Show", selectedSecondTagId);
            }
            if (StringUtils.isNotEmpty(selectedSecondTagId)) {
                params.put("secondTagId", selectedSecondTagId);
            }
        }

        return super.paramsForFetchListDataApi(refreshType, params);
    }

    @Override
    protected BoxListReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType errorType) {
        // Each fetch gets a new reformer, built with the current paramsId and blockId.
        return new BoxListReformer(refreshType, paramsId, blockId);
    }

    @Override
    protected void onParseDataCompleted(BoxListReformer reformer, ZZNetErrorType errorType, ZZRefreshType refreshType) {
        // The base class handles the list data first; the extra outputs below are derived from the
        // same reformer.
        super.onParseDataCompleted(reformer, errorType, refreshType);

        boolean isCommentWaterFlow = reformer.isCommentWaterFlow();
        List<HomeComment> commentDatas = reformer.getCommentDatas();

        //有评论数据时交给View处理
        if (CollectionsUtil.isNotEmpty(commentDatas)) {
            // The view is held weakly; if it is gone, the comment data is dropped.
            BoxListContact.View v = getWeakView().get();
            if (v != null) {
                v.onTopicCommentData(commentDatas, isCommentWaterFlow);
            }
        }

        List<BoxListTab> tabInfos = reformer.getTabInfos();

        // The event is posted whenever a tab list was parsed and carries errorType, so receivers
        // see failed loads as well.
        if (tabInfos != null) {
            HomeEvent event = new HomeEvent(tabInfos, errorType);
            EventBus.getDefault().post(event);
        }

        // Load-more pages never change the selected second tag, so paging keeps requesting with
        // the tag of the last refresh.
        if (errorType == ZZNetErrorType.Success && refreshType != ZZRefreshType.Loadmore) {
            selectedSecondTagId = reformer.getSelectedSecondTagId();
        }
    }

    @Override
    public void setCommentDecoration(final boolean isShowOrder) {
        // Runs only in show-order mode with data present. Non-comment wrappers are skipped and
        // take no part in the column heights.
        if (!isShowOrder || !CollectionsUtil.isNotEmpty(allDatas)) {
            return;
        }
        int leftHeight = 0;
        int rightHeight = 0;
        int commentCount = 0;
        for (int i = 0; i < allDatas.size(); i++) {
            BoxListWrapper wrapper = allDatas.get(i);
            if (wrapper == null || !wrapper.isHomeComment()) {
                continue;
            }
            HomeComment comment = wrapper.getHomeComment();
            int height = getCommentImgHeight(comment);
            comment.getScale();
            LogUtils.d();
            //放到当前较矮的一列
            if (leftHeight <= rightHeight) {
                // Each card adds a fixed 154dp on top of its image height.
                leftHeight += (DevicesUtils.dip2px(ProxyFactory.getContext(), 154) + height);
                comment.isLeft = true;
            } else {
                rightHeight += (DevicesUtils.dip2px(ProxyFactory.getContext(), 154) + height);
                comment.isLeft = false;
            }
            LogUtils.d("i: " + i + "; " + leftHeight + " / " + rightHeight + "; height: " + height);

            // With commentMargin 30px, a left card gets 30px left and 15px right, and a right card
            // the reverse. An odd margin such as 25px loses the remainder, giving 12px.
            wrapper.option.setDecorationLefMargin(comment.isLeft ? commentMargin : (int) (commentMargin / 2f));
            wrapper.option.setDecorationRightMargin(comment.isLeft ? (int) (commentMargin / 2f) : commentMargin);
            wrapper.option.setDecorationBottomMargin(commentMargin);
            // commentCount counts only comment entries. Only the first two comments, one at the
            // top of each column, get a top margin.
            if (commentCount == 0 || commentCount == 1) {
                wrapper.option.setDecorationTopMargin(commentMargin);
            }
            commentCount++;
        }
    }

    /**
     * Half of the app width after subtracting the waterfall image margin, e.g. (1080 - 30) / 2 =
     * 525px.
     */
    private int getCommentImgWidth() {
        return (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_comment_waterfall_flow_margin_img)) / 2f);
    }

    /**
     * Divides the image width by the comment's scale, e.g. 525 / 0.75 = 700px. A scale of 0 gives
     * Integer.MAX_VALUE after the cast.
     */
    private int getCommentImgHeight(HomeComment comment) {
        return (int) (getCommentImgWidth() / comment.getScale());
    }
}
