/*
 * Requests the one-level tag list with an HTTP GET and passes the parsed result to the view.
 * queryTagList stores the caller's md5 and builds a ZZNet whose callback is this presenter. The
 * ZZNetCallback hooks below pick out that request by comparing flags with queryTagApi, add the md5
 * as a parameter, and show or dismiss loading for Loading refreshes. On completion,
 * OneLevelTagListNewReformer turns the raw body into wrappers plus a new md5 and a changed flag,
 * and all of these reach the view through its weak reference. isOnUpdateNew is a separate helper
 * that compares the new-icon state of two lists by tag id.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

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

/**
 * 一级标签功能新版--Presenter实现
 */
public class OneLevelTagListNewPresenter extends ZZBasePresenter<OneLevelTagListNewContact.View> implements OneLevelTagListNewContact.Presenter, ZZNetCallback {

    //一级标签分类
    private ZZNet queryTagApi;
    /**
     * Last successfully parsed list. It is only reassigned on success, so a failed request hands
     * the view the previous list again, or null if no request has succeeded yet.
     */
    private List<OneLevelTagWrapper> allDatas;
    /**
     * The md5 given to the latest queryTagList call, sent as the jsonMd5 parameter; it may be
     * null.
     */
    private String notifyMd5 = null;//用于比较数据是否一样

    @Override
    public void queryTagList(ZZRefreshType refreshType, String jsonMd5) {
        // Stored before the request is built because paramsForApi reads this field, not the method
        // argument, when it fills the parameters.
        this.notifyMd5 = jsonMd5;
        // Each call replaces queryTagApi, so the isFlagEqual checks below compare against the most
        // recent request.
        queryTagApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/app/apponetaglist"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .requestFlag("queryTagApi")
                .refreshType(refreshType)
                .build();
        queryTagApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {
        // Only the Loading refresh type shows the loading UI; onDidCompleted dismisses it under
        // the same condition, so the two stay paired.
        if (zzNet.getRefreshType() == ZZRefreshType.Loading) {
            showLoading();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> map) {
        // Stays false for any ZZNet whose flag differs from queryTagApi, so only the tag request
        // gets the jsonMd5 parameter.
        boolean rv = false;
        //查询标签分类
        if (zzNet.isFlagEqual(queryTagApi)) {
            rv = true;
            map.put("jsonMd5", notifyMd5);
        }
        return rv;
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        //查询标签分类
        if (zzNet.isFlagEqual(queryTagApi)) {
            this.onDidCompletedForQueryTagApi(zzNet, zzNetResponse);
        }
        // Runs after the view has been notified, and whether or not the flag matched.
        if (zzNet.getRefreshType() == ZZRefreshType.Loading) {
            dismissLoading();
        }
    }

    /**
     * 查询标签分类 回调
     */
    private void onDidCompletedForQueryTagApi(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        // This local hides the field; on failure the view receives a null md5 and false for the
        // changed flag.
        String notifyMd5 = null;
        boolean isNotifyData = false;
        if (zzNetResponse.errorType == ZZNetErrorType.Success) {
            final OneLevelTagListNewReformer reformer = new OneLevelTagListNewReformer();
            allDatas = reformer.reformData(zzNetResponse.rawString);//数据处理
            notifyMd5 = reformer.getNotifyMd5();
            isNotifyData = reformer.isNotifyData();
        }

        // The view is held weakly; if it has already been released, the result is dropped.
        final OneLevelTagListNewContact.View view = this.getWeakView().get();
        if (view != null) {
            view.onCompleteQueryTagList(zzNetResponse.errorType, zzNet.getRefreshType(), allDatas, notifyMd5, isNotifyData);
        }
    }

    /**
     * 检测数据是否有变化
     *
     */
    @Override
    public boolean isOnUpdateNew(List<OneLevelTagWrapper> oldList, List<OneLevelTagWrapper> newList) {
        // Indexes oldList by tagId. Wrappers with no LevelTag are skipped, and with duplicate
        // tagIds the later wrapper wins.
        HashMap<Object, OneLevelTagWrapper> map = new HashMap<Object, OneLevelTagWrapper>();
        boolean isUpate = false;
        if (CollectionsUtil.isNotEmpty(oldList)) {
            for (OneLevelTagWrapper wrapper : oldList) {
                if (wrapper != null) {
                    LevelTag levelTag = wrapper.getLevelTag();
                    if (levelTag != null) {
                        map.put(levelTag.tagId, wrapper);
                    }
                }
            }

            int count = 0;
            if (CollectionsUtil.isNotEmpty(newList)) {
                for (OneLevelTagWrapper localWrapper : newList) {
                    // A newList wrapper with no tag gives a null key, which HashMap allows, so it
                    // can match an oldList entry whose tagId is null.
                    Object tagId = getTagIdByWrapper(localWrapper);
                    OneLevelTagWrapper remoteWrapper = map.get(tagId);
                    if (remoteWrapper != null) {
                        boolean oldNewStatus = getHasNewIconByWrapper(remoteWrapper);
                        boolean newNewStatus = getHasNewIconByWrapper(localWrapper);
                        // Example: the oldList tag has newIcon true and the matching newList tag
                        // has false, so the newList wrapper takes the oldList LevelTag, count
                        // becomes 1, and the method returns true.
                        if (oldNewStatus != newNewStatus) {
                            //状态不一样 显示新版本的
                            localWrapper.setLevelTag(remoteWrapper.getLevelTag());
                            count ++;
                        }
                    }
                }
            }

            // An empty or null oldList skips all of this and returns false, whatever newList
            // holds.
            if (count > 0) {//有New状态更新
                isUpate = true;
            }
        }
        return isUpate;
    }

    /**
     * Null-tolerant read of the tag id; returns null for a null wrapper or a wrapper with no
     * LevelTag.
     */
    private String getTagIdByWrapper(OneLevelTagWrapper wrapper){
        if (wrapper != null) {
            LevelTag levelTag = wrapper.getLevelTag();
            if (levelTag != null) {
                return levelTag.tagId;
            }
        }
        return null;
    }

    /**
     * Treats a missing wrapper or LevelTag as "no new icon".
     */
    private boolean getHasNewIconByWrapper(OneLevelTagWrapper wrapper){
        if (wrapper != null) {
            LevelTag levelTag = wrapper.getLevelTag();
            if (levelTag != null) {
                return levelTag.newIcon;
            }
        }
        return false;
    }

    @Override
    public void initData() {

    }
}
