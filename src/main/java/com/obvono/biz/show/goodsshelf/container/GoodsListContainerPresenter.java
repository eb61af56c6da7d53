/*
 * Fetches one first-level shelf tag over HTTP and hands the parsed tag to the view. It also copies
 * "new" icon flags from a fresh tag snapshot into an older one. queryTagInfo stores tagId, builds
 * a GET request with this presenter as callback and sends it. The callbacks then run in turn:
 * onWillStart shows loading for the Loading refresh type, paramsForApi adds tagId, and
 * onDidCompleted parses the response and dismisses loading. tagId and queryTagInfoApi are shared
 * between these calls, so a new query replaces the request that later callbacks are matched
 * against.
 */
package com.obvono.biz.show.goodsshelf.container;

import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsListContainerPresenter extends ZZBasePresenter<GoodsListContainerContact.View> implements GoodsListContainerContact.Presenter, ZZNetCallback {
    /**
     * Holds the most recent tag-info request. onDidCompleted and paramsForApi match the incoming
     * net against it by flag.
     */
    private ZZNet queryTagInfoApi;
    private String tagId;

    @Override
    public void onWillStart(ZZNet net) {
        // Only the Loading refresh type shows the spinner here, and onDidCompleted dismisses it
        // under the same check, so the two stay paired.
        if (net.getRefreshType() == ZZRefreshType.Loading) {
            showLoading();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isOnUpdateNew(LevelTag newLevelTag, LevelTag levelTag) {
        // Matches children of both tags by tagId. For each old child whose newIcon differs from
        // the new child's, it copies newIcon and relationNewBoxIds into the old child and counts
        // it. Example: old children A(newIcon off) and B(on), new children A(on) and B(on): only A
        // is updated, count is 1, and the method returns true. A null or childless newLevelTag
        // returns false and leaves levelTag untouched. If new children repeat a tagId, the later
        // one wins in the map.
        if (newLevelTag != null && CollectionsUtil.isNotEmpty(newLevelTag.twoLevelTags)) {
            int count = 0;
            Map<String, LevelTag> levelTagMap = new HashMap<>();
            for (LevelTag levelTag1 : newLevelTag.twoLevelTags) {
                if (levelTag1 != null) {
                    levelTagMap.put(levelTag1.tagId, levelTag1);
                }
            }
            if (levelTag != null && CollectionsUtil.isNotEmpty(levelTag.twoLevelTags)) {
                for (LevelTag levelTag1 : levelTag.twoLevelTags) {
                    if (levelTag1 != null) {
                        LevelTag newLevelTag2 = levelTagMap.get(levelTag1.tagId);
                        if (newLevelTag2 != null && levelTag1.newIcon != newLevelTag2.newIcon) {
                            levelTag1.newIcon = newLevelTag2.newIcon;
                            levelTag1.relationNewBoxIds = newLevelTag2.relationNewBoxIds;
                            count++;
                        }
                    }
                }
            }
            return count > 0;
        }
        return false;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Only the tag-info request is parsed. Other responses sent to this callback still reach
        // the dismiss step below.
        if (net.isFlagEqual(queryTagInfoApi)) {
            onDidCompletedForQueryTagApi(net, response);
        }
        // Runs after the view has been notified, so the spinner closes whether the request
        // succeeded or failed.
        if (net.getRefreshType() == ZZRefreshType.Loading) {
            dismissLoading();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Returns true only for the tag-info request when tagId is non-empty. A null or empty
        // tagId adds no parameter and returns false.
        if (net.isFlagEqual(queryTagInfoApi) && StringUtils.isNotEmpty(tagId)) {
            params.put("tagId", tagId);
            return true;
        }
        return false;
    }

    @Override
    public void queryTagInfo(String tagId) {
        queryTagInfo(tagId, ZZRefreshType.Loading);
    }

    @Override
    public void queryTagInfo(String tagId, ZZRefreshType refreshType) {
        // Stored before the request is built because paramsForApi reads this field when the
        // request asks for its parameters.
        this.tagId = tagId;
        String url = ShowApi.getHttpApiUrl("/tags/taginfo");
        // A new ZZNet is built on every call and replaces the field, so only the latest request
        // passes the flag checks.
        queryTagInfoApi = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .requestFlag("queryTagInfoApi")
                .refreshType(refreshType)
                .build();
        queryTagInfoApi.sendRequest();
    }

    private void onDidCompletedForQueryTagApi(ZZNet net, ZZNetResponse response) {
        // Stays null unless the error type is Success. The view is still called so that it can
        // show the error type.
        LevelTag levelTag = null;
        if (response.errorType == ZZNetErrorType.Success) {
            GoodsListContainerReformer reformer = new GoodsListContainerReformer();
            reformer.reformData(response.rawString);
            levelTag = reformer.getLevelTag();
        }
        // The view is held weakly and may already be gone, in which case the result is dropped.
        GoodsListContainerContact.View view = getWeakView().get();
        if (view != null) {
            view.onQueryTagInfoCompleted(response.errorType, net.getRefreshType(), levelTag);
        }
    }
}
