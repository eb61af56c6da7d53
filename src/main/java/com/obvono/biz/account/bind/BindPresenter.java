/*
 * Sends one POST request that binds a phone number or email to the account and reports the result
 * to the view. The caller sets the account type first with setAccountType. onBindAccount then
 * stores the name, password and code, picks the endpoint by type and sends the request with this
 * presenter as callback. paramsForApi reads those stored fields to fill the request parameters. On
 * success, onDidCompleted updates the stored phone or email from the raw response body before
 * showing a toast and notifying the view.
 */
package com.obvono.biz.account.bind;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.sdk.network.ZZToastUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class BindPresenter extends ZZBasePresenter<BindContact.View>
    implements BindContact.Presenter, ZZNetCallback {

  private String mType;
  private ZZNet mBindZZNet;
  private String url;
  private String mName;
  private String mCode;
  private String mPwd;

  @Override public BindContact.Presenter setAccountType(String accountType) {
    this.mType = accountType;
    return this;
  }

  @Override public void onBindAccount(String username, String pwd, String code) {
    this.mName = username;
    this.mCode = code;
    this.mPwd = pwd;
    AccountInnerConstants.checkAccountType(mType);
    if (mType.equals("phone")) {
      url = BaseAPI.getHttpApiUrl("/user/dobindmobile");
    } else if (mType.equals("email")) {
      url = BaseAPI.getHttpApiUrl("/user/dobindmail");
    }
    mBindZZNet = new ZZNet.Builder().url(url)
        .requestType(ZZNetRequestType.HttpPost)
        .callback(this)
        .build();
    mBindZZNet.sendRequest();
  }

  @Override public void onDidCompleted(ZZNet zzNet, ZZNetResponse response) {
    String msg = response.rawString;
    // Responses from any other ZZNet instance are ignored, so only the current bind request
    // reaches the view.
    if (zzNet == mBindZZNet) {
      boolean result = response.errorType == ZZNetErrorType.Success;
      if (result) {
        updatePhoneOrEmail(mType, msg);
      }
      BindContact.View view = getWeakView().get();
      // The view is held weakly. Once it is gone, the stored phone or email is still updated on
      // success, but no toast or callback happens.
      if (view != null) {
        ZZToastUtils.showMsg(response.errorType, response.errorMsg, "");
        view.onSubmitCallback(response.errorMsg, result);
      }
    }
  }

  private void updatePhoneOrEmail(String type, String respone) {
    if (type.equals("email")) {
      AccountUtils.updateEmailFromRaw(respone);
    } else if (type.equals("phone")) {
      AccountUtils.updatePhoneFromRaw(respone);
    }
  }

  @Override public void initData() {

  }

  @Override public void onWillStart(ZZNet zzNet) {

  }

  @Override public void onDestroy() {
    // Cancels and recycles the bind request, if one was ever built, before the base teardown.
    if (mBindZZNet != null) {
      mBindZZNet.cancelRequest();
      mBindZZNet.recycle();
    }
    super.onDestroy();
  }

  @Override public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
    AccountInnerConstants.checkAccountType(mType);
    if (mType.equals("phone")) {
      params.put("mobile", mName);
    } else {
      params.put("mail", mName);
    }
    // The password is optional: a null or empty value adds no "pwd" key. "code" is always put,
    // even when it is null.
    if (!TextUtils.isEmpty(mPwd)) {
      params.put("pwd", mPwd);
    }
    params.put("code", mCode);
    return true;
  }
}
