/*
 * Builds and pages the search result request for SearchResultFragment. getSearchGetAll stores the
 * query and returns this presenter so the caller can chain a fetch, and paramsForApi turns the
 * stored fields into query parameters. Each response is parsed by a SearchResultReformer built
 * with the page number and origin, and its recommend flag and search id go back to the view. The
 * search id from one response is reused by later searches with the same text.
 */
package com.obvono.biz.show.search.fragment;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class SearchResultPresenter extends ZZBaseRefreshPresenter<SearchWrapper, SearchResultReformer, SearchResultContact.View> implements SearchResultContact.Presenter {
    private String mText;
    private int mType;
    private boolean mAsc;

    private String mSearchId;
    /**
     * Search id from the last parsed response, copied into mSearchId on the next getSearchGetAll.
     */
    private String tempSearchId;

    private String searchFromStr;

    private int searchFromHomeTab;

    @Override
    public SearchResultPresenter getSearchGetAll(String text, int type, boolean asc, String searchId,
                                                 String from, int homeFromTab) {
        // A non-empty text that differs from the last one drops the old search id, while an empty
        // text keeps it. Example: searching "cup" gets id A; changing the sort for "cup" then
        // sends searchId A, and searching "mug" sends none.
        if (!TextUtils.isEmpty(text) && !text.equals(mText)) {
            tempSearchId = null;
        }
        mText = text;
        mType = type;
        mAsc = asc;
        mSearchId = tempSearchId;
        searchFromStr = from;
        searchFromHomeTab = homeFromTab;
        return this;
    }

    @Override
    protected String getListUrl() {
        return BaseAPI.getHttpApiUrl("/app/search/v1");
    }

    @Override
    protected SearchResultReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType errorType) {
        // A new reformer is built for each response, with the page being fetched and the origin
        // value.
        return new SearchResultReformer(getTempPage(), searchFromHomeTab);
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        super.onDidCompleted(net, response);
    }

    @Override
    protected void onParseDataCompleted(SearchResultReformer reformer, ZZNetErrorType errorType, ZZRefreshType refreshType) {
        super.onParseDataCompleted(reformer, errorType, refreshType);
        boolean isRecommed = reformer.isRecommend();
        String searchId = reformer.getSearchId();
        int page = getTempPage();
        LogUtils.w("tempPage: " + page + "page: " + this.page);
        SearchResultContact.View view = getWeakView().get();
        // Stored even when the view is gone, so the next search with the same text can reuse it.
        tempSearchId = searchId;
        if (view != null) {
            view.setRecommend(isRecommed, searchId, page);
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Parameters from the base class are added first. The result depends only on whether mText
        // is non-empty.
        super.paramsForApi(net, params);
        boolean isSend = false;
        params.put("type", String.valueOf(mType));
        params.put("asc", String.valueOf(mAsc));
        if (!TextUtils.isEmpty(mSearchId)) {
            params.put("searchId", mSearchId);
        }
        if (!TextUtils.isEmpty(searchFromStr)) {
            params.put("searchFrom", searchFromStr);
        }
        if (!TextUtils.isEmpty(mText)) {
            params.put("wd", mText);
            isSend = true;
        }

        return isSend;
    }

    @Override
    public void initData() {

    }
}
