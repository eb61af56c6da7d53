/*
 * Runs the two search requests behind SearchContact.View: a hint lookup and a full result lookup,
 * both HTTPS GETs that call back into this presenter. Each getter stores its inputs in fields
 * before sending, because the network layer later pulls query parameters through paramsForApi and
 * passes the reply to onDidCompleted. Both callbacks tell the two requests apart by comparing the
 * ZZNet instance with the one last built. A loading indicator is shown after each send and
 * dismissed when a reply completes.
 */
package com.obvono.biz.show.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends ZZBasePresenter<SearchContact.View> implements SearchContact.Presenter, ZZNetCallback {
    /**
     * Hold the last built request of each kind. Replies are matched to these by reference, so a
     * newer call replaces the older one, and a late reply for a replaced request matches neither
     * branch.
     */
    private ZZNet mSearchHintApi;
    private ZZNet mSearchGetAllApi;

    /**
     * Inputs of the most recent call. paramsForApi reads them, and the hint handler also reads
     * mText.
     */
    private String mText;
    private int mType;
    private boolean mAsc;
    private String mPlatform;

	/**
	 * Read in paramsForApi as the wd value, only when mText is empty and this is not blank.
	 */
	private String searchFrom;

    @Override
    public void getSearchHint(String text) {
        mText = text;

        String api = BaseAPI.getHttpApiUrl("/app/search/hint");
        mSearchHintApi = new ZZNet.Builder().url(api)
                .requestType(ZZNetRequestType.HttpsGet)
                .callback(this)
                .build();
        mSearchHintApi.sendRequest();
        showLoading();
    }

    @Override
    public void getSearchGetAll(String text, int type, boolean asc, String platform) {
        mText = text;
        mType = type;
        mAsc = asc;
        mPlatform = platform;

        String api = BaseAPI.getHttpApiUrl("/app/search/v1");
        mSearchGetAllApi = new ZZNet.Builder().url(api)
                .requestType(ZZNetRequestType.HttpsGet)
                .callback(this)
                .build();
        mSearchGetAllApi.sendRequest();
        showLoading();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWillStart(ZZNet net) {
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        boolean isSuccess = false;
        String rawString = response.rawString;
        ZZNetErrorType errorType = response.errorType;
        if (errorType == ZZNetErrorType.Success) {
            isSuccess = true;
        }
        // Only a Success error type is parsed. Every other outcome goes straight to
        // dismissLoading.
        if (isSuccess) {
            JSONObject jsonObject = JSON.parseObject(rawString);
            // A null view skips the view callbacks, but the response is still parsed.
            SearchContact.View view = getWeakView().get();
            if (jsonObject != null) {
                ArrayList<String> list;
                if (net == mSearchHintApi) {
                    String hints = jsonObject.getString("hints");
                    if (!TextUtils.isEmpty(hints)) {
                        list = (ArrayList<String>) JSON.parseArray(hints, String.class);
                        if (view != null) {
                            // The typed text is put first unless the server's first hint is empty
                            // or already equals it. Example: text "cup" with hints ["cups","cup
                            // lid"] gives ["cup","cups","cup lid"], while hints ["cup","cups"]
                            // stay as they are.
                            if (CollectionsUtil.isNotEmpty(list)) {
                                String item = CollectionsUtil.getItem(list, 0);
                                if (!TextUtils.isEmpty(item) && !item.equals(mText)) {
                                    list.add(0, new String(mText));
                                }
                            } else {
                                list.add(0, new String(mText));
                            }

                            view.onSearchHint(list,mText);
                        }
                    }
                } else if (net == mSearchGetAllApi) {
                    String boxCovers = jsonObject.getString("boxCovers");
                    if (!TextUtils.isEmpty(boxCovers)) {
                        // A missing or empty boxCovers field sends nothing to the view.
                        List<Box> objects = JSON.parseArray(boxCovers, Box.class);
                        if (view != null) {
                            view.onSearchAllResult(objects);
                        }
                    }
                }
            }
        }
        // Runs for every completed request, whether it matched or not and whether it succeeded or
        // failed.
        dismissLoading();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // The result is true only when mText is non-empty and was put as wd.
        boolean isSend = false;
        if (net == mSearchHintApi) {
            if (!TextUtils.isEmpty(mText)) {
                params.put("wd", mText);
                isSend = true;
            }
        } else if (net == mSearchGetAllApi) {
            // type, asc and platform are added for every full search, even when the result is
            // false.
            params.put("type", String.valueOf(mType));
            params.put("asc", String.valueOf(mAsc));
            params.put("platform", mPlatform);

            if (!TextUtils.isEmpty(mText)) {
                params.put("wd", mText);
                isSend = true;
            } else if(StringUtils.isNotBlank(searchFrom)){
            	params.put("wd", searchFrom);
			}
        }
        return isSend;
    }

}
