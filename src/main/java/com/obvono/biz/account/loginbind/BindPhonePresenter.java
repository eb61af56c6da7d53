/*
 * Submits a phone bind for BindPhoneDialogFragment. onBindSubmit stores the phone, code and
 * password and posts to /user/dobindmobile. The network layer reads these values back through
 * paramsForApi. onDidCompleted updates the stored phone from the body and reports to the view, and
 * onDestroy cancels and recycles the request.
 */
package com.obvono.biz.account.loginbind;

import com.obvono.biz.account.common.constants.AccountApi;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class BindPhonePresenter extends ZZBasePresenter<BindPhoneContact.View> implements BindPhoneContact.Presenter, ZZNetCallback {

    private ZZNet mBindZZNet;

    private String mName;
    private String mCode;
    private String password;

    @Override
    public void onSendCheckCode(String phone) {

    }

    @Override
    public void onBindSubmit(String name, String code, String password) {
        // These values are read later, in paramsForApi, when the request collects its fields.
        this.mName = name;
        this.mCode = code;
        this.password = password;
        mBindZZNet = new ZZNet.Builder()
                .url(AccountApi.getHttpApiUrl("/user/dobindmobile"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mBindZZNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Only the latest bind request is reported.
        if (net == null || mBindZZNet != net) return;

        String msg = response.errorMsg;
        boolean success = response.errorType == ZZNetErrorType.Success;
        String rawString = response.rawString;
        // The phone is updated from any non-empty body, whether or not errorType is Success.
        if (!TextUtils.isEmpty(rawString)) {
            AccountUtils.updatePhoneFromRaw(rawString);
        }
        BindPhoneContact.View view = getWeakView().get();
        if (view != null) {
            view.onCallback(msg, success);
        }
    }

    @Override
    public void onDestroy() {
        if (mBindZZNet != null) {
            mBindZZNet.cancelRequest();
            mBindZZNet.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Returns false only when both phone and code are empty. pwd is added only when non-empty;
        // for example, the dialog's null password sends only mobile and code.
        if (TextUtils.isEmpty(mName) && TextUtils.isEmpty(mCode)) return false;

        params.put("mobile", mName);
        params.put("code", mCode);
        if (!StringUtils.isEmpty(password)) {
            params.put("pwd", password);
        }
        return true;
    }

    @Override
    public void initData() {
    }


}
