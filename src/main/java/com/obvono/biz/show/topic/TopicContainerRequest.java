/*
 * Sends one GET to "/app/tabrelation" for a topic's tagId and turns the "data.relatedTags" array
 * of the response into a list of topic tabs. Whatever the outcome, it posts a TopicContainerEvent
 * that carries the error type, the list (null when nothing was parsed) and whether only NEW badges
 * should update. The fragment creates a new instance for each fetch and listens for the event.
 */
package com.obvono.biz.show.topic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 专题容器子Tab的请求工具类
 */
public class TopicContainerRequest implements ZZNetCallback {
    private String tagId;
    private ZZNet listApi;

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> params) {
        // Adds tagId only for this request and only when tagId is non-empty; otherwise nothing is
        // added and false is returned.
        if (request.isFlagEqual(listApi) && StringUtils.isNotEmpty(tagId)) {
            params.put("tagId", tagId);
            return true;
        }
        return false;
    }

    @Override
    public void onWillStart(ZZNet request) {
    }

    @Override
    public void onDidCompleted(ZZNet request, ZZNetResponse response) {
        if (request.isFlagEqual(listApi)) {
            onDidCompletedForListApi(response);
        }
    }

    /**
     * Set by fetchTabData and copied into the posted event, so the fragment can tell a badge-only
     * refresh from a full reload.
     */
    private boolean isOnlyTabNew;

    public void fetchTabData(String getTabId) {
        fetchTabData(getTabId, false);
    }

    /**
     * Both fields must be set before sendRequest, because paramsForApi reads tagId and the
     * completion handler reads isOnlyTabNew.
     */
    public void fetchTabData(String getTabId, boolean isOnlyTabNew) {
        this.isOnlyTabNew = isOnlyTabNew;
        tagId = getTabId;
        listApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/app/tabrelation"))
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("listApi")
                .callback(this)
                .build();
        listApi.sendRequest();
    }

    /**
     * A failed response, a missing "data" object or an empty "relatedTags" leaves the list null. A
     * parse exception is printed and swallowed, and the event is posted in every case, so the
     * fragment always dismisses its loading view.
     */
    private void onDidCompletedForListApi(ZZNetResponse response) {
        ArrayList<BoxListTab> tabInfos = null;
        if (response.errorType == ZZNetErrorType.Success) {
            if (response.errorType == ZZNetErrorType.Success) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response.rawString);
                    if (jsonObject != null) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject != null) {
                            String tagArrStr = dataObject.getString("relatedTags");
                            if (StringUtils.isNotEmpty(tagArrStr)) {
                                tabInfos = (ArrayList<BoxListTab>) JSON.parseArray(tagArrStr, BoxListTab.class);
                                if (tabInfos != null) {
                                    for (BoxListTab tabInfo : tabInfos) {
                                        // Every parsed tab is marked as a topic tab before
                                        // initFields runs on it.
                                        tabInfo.tabType = BoxListTab.TAB_TYPE_TOPIC;
                                        tabInfo.initFields();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TopicContainerEvent event = new TopicContainerEvent(response.errorType, tabInfos);
        event.setOnlyTabNew(isOnlyTabNew);
        EventBus.getDefault().post(event);
    }
}
