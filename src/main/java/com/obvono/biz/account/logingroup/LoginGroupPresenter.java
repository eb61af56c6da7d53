/*
 * Presenter for the login group screen: its data and network callbacks have empty bodies and
 * paramsForApi returns false for any request, so it keeps no state and sends nothing itself.
 */
package com.obvono.biz.account.logingroup;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetResponse;

import java.util.Map;

public class LoginGroupPresenter extends ZZBasePresenter<LoginGroupContact.View> implements LoginGroupContact.Presenter, ZZNetCallback {

    @Override
    public void initData() {
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return false;
    }

    @Override
    public void onWillStart(ZZNet net) {
    }
}
