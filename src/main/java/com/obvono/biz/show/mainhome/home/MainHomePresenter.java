/*
 * Supplies the home feed endpoint and a reformer to the base refresh presenter, and after parsing,
 * once the default handling has run, reads the reformer's main tabs.
 */
package com.obvono.biz.show.mainhome.home;

import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

public class MainHomePresenter extends ZZBaseRefreshPresenter<MainHomeWrapper, MainHomeReformer, MainHomeContact.View> implements MainHomeContact.Presenter {


    @Override
    public void initData() {

    }

    @Override
    protected String getListUrl() {
        // ShowApi turns the relative path into the full request URL.
        String url = ShowApi.getHttpApiUrl("/app/home");
        return url;
    }

    @Override
    protected MainHomeReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType loadType) {
        // A new reformer is returned on every call, whatever the refresh and error types, so no
        // parse state carries over between loads.
        return new MainHomeReformer();
    }


    @Override
    protected void onParseDataCompleted(MainHomeReformer mainHomeReformer, ZZNetErrorType loadType, ZZRefreshType refreshType) {
        super.onParseDataCompleted(mainHomeReformer, loadType, refreshType);
        mainHomeReformer.getMainTabs();

    }

}
