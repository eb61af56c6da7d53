/*
 * Presenter for the login screen. It implements the network callback, but every hook and initData
 * has an empty body, and paramsForApi returns false for each request.
 */
package com.obvono.biz.account.logingroupv2;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetResponse;

import java.util.Map;

public class LoginGroupV2Presenter extends ZZBasePresenter<LoginGroupV2Contact.View> implements LoginGroupV2Contact.Presenter, ZZNetCallback {

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> request) {
        return false;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {

    }

    @Override
    public void initData() {

    }


}
