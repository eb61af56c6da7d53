/*
 * Gives the inherited refresh presenter its list endpoint and a new ShowCenterReformer for each
 * response, whatever the refresh type or error type. Fetching and passing results to the view are
 * left to ZZBaseRefreshPresenter, while initData and getData have empty bodies.
 */
package com.obvono.biz.order.showcenter;

import com.obvono.biz.order.showcenter.entity.ShowCenterWrapper;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

public class ShowCenterPresenter extends ZZBaseRefreshPresenter<ShowCenterWrapper, ShowCenterReformer
        , ShowCenterContact.View> implements ShowCenterContact.Presenter, ZZNetCallback {

    @Override
    protected String getListUrl() {
        // The path is joined to the base address by BaseAPI.
        return BaseAPI.getHttpApiUrl("/show/comment/center");
    }

    @Override
    protected ShowCenterReformer getDataReformer(ZZRefreshType zzRefreshType, ZZNetErrorType errorType) {
        return new ShowCenterReformer();
    }

    @Override
    public void initData() {

    }

    @Override
    public void getData() {

    }
}
