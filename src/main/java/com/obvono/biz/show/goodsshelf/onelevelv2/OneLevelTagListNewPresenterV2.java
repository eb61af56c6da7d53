/*
 * Fetches the first-level tag frames with an HTTPS GET and hands them to the view, acting as its
 * own network callback. queryTagList records the MD5 the caller passes and starts the request.
 * paramsForApi then sends that MD5 as jsonMd5, onWillStart and onDidCompleted show and hide
 * loading for Loading refreshes, and OneLevelTagListNewReformerV2 parses the response. The last
 * parsed list is kept in allDatas between calls. isOnUpdateNew stands apart from the request flow
 * and compares two tag lists by tagId.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneLevelTagListNewPresenterV2 extends ZZBasePresenter<OneLevelTagListNewContactV2.View> implements OneLevelTagListNewContactV2.Presenter, ZZNetCallback {

    private ZZNet queryTagApi;

    /**
     * Replaced only on success, where a failed parse makes it null; after a failed request the
     * view is handed the previous list again.
     */
    private List<OneLevelTagWrapper> allDatas;
    /**
     * Read by paramsForApi for the jsonMd5 parameter, so it must be set before the request is
     * sent.
     */
    private String notifyMd5 = null;


    @Override
    public void initData() {

    }

    /**
     * 获取所有一级标签信息
     */
    @Override
    public void queryTagList(ZZRefreshType refreshType, String oldNotifyMd5) {
        notifyMd5 = oldNotifyMd5;
        // Each call replaces queryTagApi with a new request; the callbacks below recognise it
        // through isFlagEqual and the "queryTagApi" flag.
        queryTagApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/v1/frames"))
                .requestType(ZZNetRequestType.HttpsGet)
                .callback(this)
                .requestFlag("queryTagApi")
                .refreshType(refreshType)
                .build();
        queryTagApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {
        if (net.getRefreshType() == ZZRefreshType.Loading) {
            showLoading();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Returns true only after adding jsonMd5 for the tag request; any other request gets false
        // and no parameters.
        if (net.isFlagEqual(queryTagApi)) {
            params.put("jsonMd5", notifyMd5);
            return true;
        }
        return false;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        if (net.isFlagEqual(queryTagApi)) {
            onDidCompletedForQueryTagApi(net, response);
        }
        // Runs for every completion of a Loading request, success or failure, matching the
        // showLoading in onWillStart.
        if (net.getRefreshType() == ZZRefreshType.Loading) {
            dismissLoading();
        }
    }

    /**
     * 请求一级标签信息
     */
    private void onDidCompletedForQueryTagApi(ZZNet net, ZZNetResponse response) {
        // On failure the view receives a null MD5 and false here.
        boolean isNotifyData = false;
        // This local shadows the field, so the MD5 sent with the request is not overwritten by the
        // one in the response.
        String notifyMd5 = null;
        if (response.errorType == ZZNetErrorType.Success) {
            OneLevelTagListNewReformerV2 reformer = new OneLevelTagListNewReformerV2();
            allDatas = reformer.reformData(response.rawString);
            notifyMd5 = reformer.getNotifyMd5();
            isNotifyData = reformer.isNotifyData();

        }
        // The view is held weakly; if it has been collected the result is dropped.
        OneLevelTagListNewContactV2.View view = getWeakView().get();
        if (view != null) {
            view.onCompleteQueryTagList(response.errorType, net.getRefreshType(), allDatas, notifyMd5, isNotifyData);
        }
    }

    /**
     * 是否更新icon状态
     */
    @Override
    public boolean isOnUpdateNew(List<OneLevelTagWrapper> allData, List<OneLevelTagWrapper> tempDatas) {
        // Indexes allData by tagId, with a later duplicate replacing an earlier one. For each
        // tempDatas wrapper whose tagId matches and whose newIcon flag differs, it swaps in the
        // allData tag in place. Example: allData holds tag 7 with newIcon true and tempDatas holds
        // tag 7 with false; the temp wrapper takes the allData tag and the method returns true. A
        // null or empty allData returns false without touching tempDatas.
        Map<String, OneLevelTagWrapper> allDataMap = new HashMap<String, OneLevelTagWrapper>();
        if (CollectionsUtil.isNotEmpty(allData)) {
            // 先循环所有列表数据, 设置Map数据
            LevelTag tempLevelTag;
            for (OneLevelTagWrapper tempWrapper : allData) {
                if (tempWrapper != null) {
                    tempLevelTag = tempWrapper.getLevelTag();
                    if (tempLevelTag != null) {
                        allDataMap.put(tempLevelTag.tagId, tempWrapper);
                    }
                }
            }
            // 循环更新数据后的数据列表, 校验是否有Icon状态变化
            OneLevelTagWrapper mappingWrapper;
            int changeIconCnt = 0;
            if (CollectionsUtil.isNotEmpty(tempDatas)) {
                for (OneLevelTagWrapper tempWrapper : tempDatas) {
                    // 需要关联
                    mappingWrapper = allDataMap.get(getTagIdByWrapper(tempWrapper));
                    if (mappingWrapper != null) {
                        if (getHasNewIconByWrapper(mappingWrapper) != getHasNewIconByWrapper(tempWrapper)) {
                            // 更新数据
                            tempWrapper.setLevelTag(mappingWrapper.getLevelTag());
                            changeIconCnt++;
                        }
                    }
                }
            }
            return changeIconCnt > 0;
        }
        return false;
    }

    /**
     * A null wrapper or tag yields null, which is used as the lookup key.
     */
    private String getTagIdByWrapper(OneLevelTagWrapper wrapper) {
        if (wrapper != null) {
            LevelTag tag = wrapper.getLevelTag();
            if (tag != null) {
                return tag.tagId;
            }
        }
        return null;
    }

    /**
     * A missing wrapper or tag counts as newIcon false, so it differs from a mapped tag whose flag
     * is true.
     */
    private boolean getHasNewIconByWrapper(OneLevelTagWrapper wrapper) {
        if (wrapper != null) {
            LevelTag tag = wrapper.getLevelTag();
            if (tag != null) {
                return tag.newIcon;
            }
        }
        return false;
    }


}
