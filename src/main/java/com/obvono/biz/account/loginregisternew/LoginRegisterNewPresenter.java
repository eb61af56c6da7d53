/*
 * Posts a phone number to the /user/getvalid endpoint through ZZNet. oSendCheck stores the number,
 * builds the request with this object as its callback, sends it and shows loading. The callback
 * paramsForApi then adds the number under "mobile". mZZNet keeps the latest request so onDestroy
 * can cancel and recycle it.
 */
package com.obvono.biz.account.loginregisternew;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class LoginRegisterNewPresenter extends ZZBasePresenter<LoginRegisterNewContact.View> implements LoginRegisterNewContact.Presenter,ZZNetCallback {

    private ZZNet mZZNet;
    private String mPhone;

    @Override
    public void initData() {

    }

    @Override
    public LoginRegisterNewContact.Presenter setRegType(int type) {
        return null;
    }

    @Override
    public LoginRegisterNewContact.Presenter setRegCodeType(int type) {
        return null;
    }

    @Override
    public LoginRegisterNewContact.Presenter setRegApiType(int type) {
        return null;
    }

    @Override
    public void oSendCheck(String phone) {
        // Stored before sending because paramsForApi reads mPhone when the request gathers its
        // parameters.
        this.mPhone = phone;
        String url = BaseAPI.getHttpApiUrl("/user/getvalid");
        mZZNet = new ZZNet.Builder().url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mZZNet.sendRequest();
        showLoading();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> map) {
        // A null or empty number adds nothing to the map and returns false instead of true.
        if (!TextUtils.isEmpty(mPhone)){
            map.put("mobile", mPhone);
        }else {
            return false;
        }
        return true;
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until oSendCheck has run at least once.
        if (mZZNet != null) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
        super.onDestroy();
    }
}
