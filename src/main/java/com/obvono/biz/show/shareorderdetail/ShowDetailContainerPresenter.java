/*
 * Fetches data for the share-order detail container with HTTPS GET requests and reports it back to
 * the view. Each public request method stores its arguments in fields and then sends a request.
 * The network layer calls back paramsForApi, which reads those fields to build the query, and
 * onDidCompleted; both tell request kinds apart by comparing the request URL with the stored URL
 * fields. Only the preload response reaches the view, after null models are removed and the
 * clicked show's position is found.
 */
package com.obvono.biz.show.shareorderdetail;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShowDetailContainerPresenter extends ZZBasePresenter<ShowDetailContainerContact.View> implements ShowDetailContainerContact.Presenter, ZZNetCallback {

    private String recommendUrl;
    private String countUrl;
    private String preloadUrl;
    private String mShowId; //点击晒单的id
    private String mSeed; //晒单的随机种子
    private boolean mIsRecommend; //是否是推荐内容
    private int mSize;
    private int mPage;
    private int mDirection;
    private String mTagId4Show;
    private String mPid;
    //是否从首页tab过来
    private boolean mIsFromHomeTab;


    private ZZNet mSendApi;

    @Override
    public void initData() {
    }


    @Override
    public void onWillStart(ZZNet net) {

    }


    @Override
    public ShowDetailContainerContact.Presenter onRecordCount(String showId) {
        // Only the id is needed here. onDidCompleted does not pass the count response to the view.
        this.mShowId = showId;
        countUrl = BaseAPI.getHttpApiUrl("/show/app/detail/count");
        sendReq(countUrl, false);
        return this;
    }

    @Override
    public ShowDetailContainerPresenter getDetailPreLoad(String showId, String tagId4Show, String pid, int size, String seed, boolean isRecommend, int page, int direction, boolean isFromHomeTab) {
        // All parameters must be stored before sendReq, because paramsForApi builds the query from
        // these fields and not from the arguments.
        this.mShowId = showId;

        this.mPid = pid;
        this.mTagId4Show = tagId4Show;
        this.mSize = size;
        this.mIsRecommend = isRecommend;
        this.mPage = page;
        this.mDirection = direction;
        preloadUrl = BaseAPI.getHttpApiUrl("/show/app/preload/detail/v2");

        this.mSeed = seed;
        this.mIsFromHomeTab = isFromHomeTab;
        sendReq(preloadUrl, false);
        return this;
    }

    private void sendReq(String url, boolean isShowLoading) {
        // A new ZZNet is built on each call and kept in mSendApi, replacing the previous one; this
        // presenter is its callback.
        mSendApi = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpsGet).callback(this).build();
        mSendApi.sendRequest();
        if (isShowLoading) {
            showLoading();
        }
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Runs for every completed request, whatever its URL.
        dismissLoading();
        String api = net.getUrl();
        if (api.equals(preloadUrl)) {
            String rawString = response.rawString;
            List<ShowWrapper> wrapperList = null;
            List<ShareOrderChildModel> allModelList = null;
            boolean success = response.errorType == ZZNetErrorType.Success;
            // On failure both lists stay null, yet the view below is still called, with null lists
            // and position 0.
            if (success) {
                ShowDetailContainerReformer containerReformer = new ShowDetailContainerReformer();
                wrapperList = containerReformer.reformData(rawString);
                allModelList = containerReformer.getContentModels();
                // Pages are made only for models, so null entries go before positions are counted.
                allModelList.removeAll(Collections.singleton(null));
            }

            // The view is held weakly; if it has been released, the result is dropped.
            ShowDetailContainerContact.View netView = getWeakView().get();
            if (netView != null) {
                int initialSelectPos = 0;
                if (CollectionsUtil.isNotEmpty(allModelList)) {
                    ShareOrderChildModel contentWrapper;
                    // The start page is the first model whose showId, as a string, equals mShowId.
                    // Example: mShowId "42" with showIds [7, 42, 9] gives 1. With no match, or
                    // with a blank mShowId, it stays 0.
                    for (int i = 0; i < allModelList.size(); i++) {
                        contentWrapper = allModelList.get(i);
                        if (StringUtils.isNotBlank(mShowId) && mShowId.equals(String.valueOf(contentWrapper.showId))) {
                            initialSelectPos = i;
                            break;

                        }

                    }

                }

                LogUtils.d("mShowId: " + mShowId + "; selectPos: " + initialSelectPos);
                netView.onPreloadData(wrapperList, allModelList, initialSelectPos, mDirection);

            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        String api = net.getUrl();
        // Returns true only when mShowId is non-blank; otherwise no parameters are added for any
        // URL.
        boolean needAssembly = false;
        if (api.equals(recommendUrl)) {
            if (StringUtils.isNotBlank(mShowId)) {
                params.put("id", mShowId);
                if (StringUtils.isNotBlank(mSeed)) {
                    params.put("seed", mSeed);
                }
                needAssembly = true;
            }
        } else if (api.equals(preloadUrl)) {
            if (StringUtils.isNotBlank(mShowId)) {
                params.put("id", mShowId);
                params.put("size", String.valueOf(mSize));
                // sameSize is always 4, and isRecommend is sent only together with a non-blank
                // seed. Example: seed "abc" with isRecommend false adds seed=abc and
                // isRecommend=false, while a blank seed adds neither.
                params.put("sameSize", String.valueOf(4));
                if (StringUtils.isNotBlank(mSeed)) {
                    params.put("seed", mSeed);
                    params.put("isRecommend", String.valueOf(mIsRecommend));
                }


                //晒单的父分类下的子分类
                if (StringUtils.isNotBlank(mPid)) {
                    params.put("pId", mPid);
                }
                params.put("page", String.valueOf(mPage));
                params.put("direction", String.valueOf(mDirection));
                if (StringUtils.isNotBlank(mTagId4Show)) {
                    params.put("tagId4Show", mTagId4Show);
                }

                //是否是首页tag过来的。。。
                params.put("isHome", String.valueOf(mIsFromHomeTab));
                needAssembly = true;
            }
        } else if (api.equals(countUrl)) {
            if (StringUtils.isNotBlank(mShowId)) {
                params.put("id", mShowId);
                needAssembly = true;
            }
        }
        return needAssembly;
    }


    private static class Type {
        public static final int RECOMMEND = 10001;
        public static final int PRELOAD = 10002;
        public static final int COUNT = 10003;
    }

}
