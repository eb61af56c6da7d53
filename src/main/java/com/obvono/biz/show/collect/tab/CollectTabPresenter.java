/*
 * Loads the collection list for one tab type and deletes a collected box. setData must run before
 * any list fetch. The type chooses the list URL, the reformer that parses the response, and where
 * the paging id is read. Load-more sends the loveId of the last item. Deleting a box sends its own
 * POST request. paramsForApi and onDidCompleted tell that request apart from list requests by
 * comparing it by identity with the stored deleteBoxApi, and its completion removes the row and
 * tells the view.
 */
package com.obvono.biz.show.collect.tab;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.network.reformer.ZZNetDataReformer;

import java.util.Map;

public class CollectTabPresenter extends ZZBaseRefreshPresenter<CollectTabWrapper, ZZNetDataReformer<CollectTabWrapper>, CollectTabContact.View> implements CollectTabContact.Presenter {
    /**
     * Null until setData; getListUrl and the paging switch read it directly.
     */
    private CollectTabFragment.Type mType;

    private ZZNet deleteBoxApi;
    /**
     * Captured when the delete request is sent and read when its response arrives.
     */
    private int deleteBoxPosition;

    @Override
    protected void updateListApiZZNetBuilder(ZZNet.Builder builder) {
        super.updateListApiZZNetBuilder(builder);
        // Every list request requires login.
        builder.needLogin(true);
    }

    @Override
    public CollectTabContact.Presenter setData(CollectTabFragment.Type type) {
        this.mType = type;
        return this;
    }

    @Override
    protected String getListUrl() {
        String url = null;
        // Each type maps to its own list path; a type with no case leaves the URL null.
        switch (mType) {
            case ITEM:
                url = BaseAPI.getHttpApiUrl("/app/fav/itemsByIdDesc");
                break;
            case DESIGNER:
                url = BaseAPI.getHttpApiUrl("/app/fav/designersByIdDesc");
                break;
            case OTHER:
                url = BaseAPI.getHttpApiUrl("/app/fav/boxesByIdDesc");
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    protected ZZNetDataReformer<CollectTabWrapper> getDataReformer(ZZRefreshType type, ZZNetErrorType net) {
        // A new reformer for each fetch, so each parse starts from an empty list.
        return new CollectTabReformer(mType);
    }

    @Override
    protected boolean paramsForFetchListDataApi(ZZRefreshType type, Map<String, String> params) {
        // Only load-more sends loveId, so Loading and refresh fetches start from the top. ITEM and
        // OTHER wrappers hold a Box and DESIGNER ones a Designer, so the id is read from whichever
        // the type implies; if that object is missing, lastId stays null.
        if (type == ZZRefreshType.Loadmore) {
            CollectTabWrapper wrapper = getLastItem();
            String lastId = null;
            switch (mType) {
                case ITEM:
                case OTHER:
                    Box box = wrapper.getBox();
                    if (box != null)
                        lastId = box.loveId;
                    break;
                case DESIGNER:
                    Designer designer = wrapper.getDesigner();
                    if (designer != null)
                        lastId = designer.loveId;
                    break;
                default:
                    break;
            }
            params.put("loveId", lastId);
        }
        return super.paramsForFetchListDataApi(type, params);
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        // The delete request sends no extra parameters, because its box id is already in the URL.
        if (deleteBoxApi != null
                && deleteBoxApi == api) {
            return true;
        }
        return super.paramsForApi(api, params);
    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse response) {
        // The identity check keeps the delete response out of the base class's list handling.
        if (deleteBoxApi != null && deleteBoxApi == api) {
            onDidCompletedForDeleteBoxApi(response);
        } else {
            super.onDidCompleted(api, response);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void deleteBox(int position) {
        // Out-of-range positions and rows without a box return without showing the loading
        // indicator or sending anything.
        if (allDatas != null
                && position >= 0
                && position < allDatas.size()) {
            CollectTabWrapper wrapper = allDatas.get(position);
            Box box = wrapper.getBox();
            if (box != null) {
                // Stored before sending, because the response callback does not carry the
                // position.
                deleteBoxPosition = position;

                showLoading();
                // Each delete builds a new request and overwrites deleteBoxApi, so only the latest
                // one is routed to the delete handler.
                deleteBoxApi = new ZZNet.Builder()
                        .url(ShowApi.getHttpApiUrl("/box/lovenomore/", String.valueOf(box.boxId)))
                        .requestType(ZZNetRequestType.HttpPost)
                        .callback(this)
                        .refreshType(ZZRefreshType.Loading)
                        .needLogin(true)
                        .build();
                deleteBoxApi.sendRequest();
            }
        }
    }

    private void onDidCompletedForDeleteBoxApi(ZZNetResponse response) {
        // The row is removed only on success and only if the stored position is still in range.
        // The view is told either way, and loading is dismissed even when the view is gone.
        boolean success = response.errorType == ZZNetErrorType.Success;
        CollectTabContact.View view = getWeakView().get();

        if (view != null) {
            if (success
                    && allDatas != null
                    && deleteBoxPosition >= 0
                    && deleteBoxPosition < allDatas.size()) {
                allDatas.remove(deleteBoxPosition);
            }
            view.onDeleteBoxCompleted(success, response.errorMsg);
        }
        dismissLoading();
    }
}
