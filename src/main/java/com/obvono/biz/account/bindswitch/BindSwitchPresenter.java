/*
 * Drives the multi-step account switch and unbind flow over the network, one request at a time.
 * Each step method stores its inputs in fields, sets the endpoint URL and sends a login-required
 * request through onPostData, which also shows loading. The parameters sent and the success
 * handling branch on mApiType, not on the URL, so the caller must set the matching api type with
 * setApiType before calling a step. Because fields are kept across calls, later steps resend
 * values from earlier ones. onDidCompleted counts a response as successful only when it has no
 * error and a non-empty body.
 */
package com.obvono.biz.account.bindswitch;

import android.text.TextUtils;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;

import java.util.Map;

public class BindSwitchPresenter extends ZZBasePresenter<BindSwitchContact.View>
    implements BindSwitchContact.Presenter, ZZNetCallback {

  /**
   * Identifies the current step. The caller sets it through setApiType, and paramsForApi and
   * onDidCompleted read it.
   */
  private int mApiType;
  private String mAccountType;
  private String mName;
  private String url;
  /**
   * Holds the latest request only. Sending a new step replaces it, so onDidCompleted ignores
   * responses from an earlier request.
   */
  private ZZNet mBindZZNet;
  private String mActionType;
  private String mCodeType;
  private String mPhone;
  private String mCode;
  private String mUnBindMobile;
  private String mOldCode;
  private boolean flag = false;

  @Override public BindSwitchPresenter setApiType(int type) {
    this.mApiType = type;
    return this;
  }

  /**
   * Builds a request to whatever url the calling step just set, with this presenter as callback,
   * sends it, then shows loading.
   */
  private void onPostData(ZZNetRequestType type) {
    mBindZZNet = new ZZNet.Builder().url(url)
        .requestType(type)
        .needLogin(true)
        .callback(this)
        .build();
    mBindZZNet.sendRequest();
    showLoading();
  }

  @Override
  public void onOldSendCheck(String accountType, String actionType, String codeType, String phone) {
    flag = false;
    this.mPhone = phone;
    setAccountType(accountType);
    this.mActionType = actionType;
    this.mCodeType = codeType;
    url = BaseAPI.getHttpApiUrl("/account/change/validateCode");
    // Requesting a code is a GET, while the check, replace and unbind steps use POST.
    onPostData(ZZNetRequestType.HttpGet);
  }

  @Override public void onOldCheckCode(String oldCode, String codeType, String phone) {
    flag = true;
    this.mOldCode = oldCode;
    this.mCodeType = codeType;
    this.mPhone = phone;
    url = BaseAPI.getHttpApiUrl("/account/change/validateCodeCheck");
    onPostData(ZZNetRequestType.HttpPost);
  }

  @Override
  public void onNewSendNewCheck(String accountType, String codeDestination) {
    flag = false;
    setAccountType(accountType);
    this.mName = codeDestination;
    url = BaseAPI.getHttpApiUrl("/account/change/replaceCode");
    onPostData(ZZNetRequestType.HttpGet);
  }

  @Override public void onNewSubmit(String code, String unBindMobile) {
    flag = false;
    this.mCode = code;
    this.mUnBindMobile = unBindMobile;
    url = BaseAPI.getHttpApiUrl("/account/change/replace");
    onPostData(ZZNetRequestType.HttpPost);
  }

  @Override public void onUnBind(String accountType, String oldCodeType, String oldCode,
      String username, String unBindMobile) {
    // Unlike the other step methods, this stores the account type without calling setAccountType.
    // paramsForApi still passes it to checkAccountType.
    this.mAccountType = accountType;
    this.mCodeType = oldCodeType;
    this.mUnBindMobile = unBindMobile;
    url = BaseAPI.getHttpApiUrl("/account/change/unbind");
    this.mOldCode = oldCode;
    onPostData(ZZNetRequestType.HttpPost);
  }

  private void setAccountType(String mAccountType) {
    this.mAccountType = mAccountType;
    AccountInnerConstants.checkAccountType(mAccountType);
  }

  @Override public void onBindAccount(String userName, String code) {
    this.mName = userName;
    this.mOldCode = code;
  }

  @Override public void onDidCompleted(ZZNet zzNet, ZZNetResponse response) {
    String msg = response.rawString;
    if (zzNet == mBindZZNet) {
      // Example: a Success response with an empty body gives result false, so login info is not
      // refreshed and the view is told the step failed.
      boolean result = response.errorType == ZZNetErrorType.Success
          && !TextUtils.isEmpty(response.rawString);
      if (result) {
        // Only the SWITCH_NEW_SUBMIT and SWITCH_UNBIND steps change the login, so only they refresh
        // stored login info from the body.
        if (mApiType == AccountInnerConstants.SWITCH_NEW_SUBMIT || mApiType == AccountInnerConstants.SWITCH_UNBIND) {
          AccountUtils.parseAndUpdateLoginInfo(response.rawString);
        }
      }
      BindSwitchContact.View view = getWeakView().get();
      if (view != null) {
        // Loading is dismissed only while the view is still attached. The callback returns
        // mApiType so the view knows which step finished.
        dismissLoading();
        view.onSubmitCallback(response.errorMsg, result, mApiType);
      }
    }
  }

  @Override public void initData() {
  }

  @Override public void onWillStart(ZZNet zzNet) {
  }

  @Override public void onDestroy() {
    // Cancels and recycles the last request, if any, before the base teardown.
    if (mBindZZNet != null) {
      mBindZZNet.cancelRequest();
      mBindZZNet.recycle();
    }
    super.onDestroy();
  }

  /**
   * Fields persist across steps. For example, SWITCH_NEW_SUBMIT sends the phone and code type from
   * SWITCH_OLD_CODE/SWITCH_OLD_SUBMIT, the old code from SWITCH_OLD_SUBMIT, the name from
   * SWITCH_NEW_CODE and the code from onNewSubmit. An unknown api type adds no parameters but still
   * returns true.
   */
  @Override public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
    // mAccountType is checked for every api type, even SWITCH_OLD_SUBMIT, which does not send it.
    AccountInnerConstants.checkAccountType(mAccountType);
    switch (mApiType) {
      // Asks for a code on the current account. "mobile" is sent only when a non-empty phone was
      // given.
      case AccountInnerConstants.SWITCH_OLD_CODE:
        params.put("accountType", mAccountType);
        params.put("actionType", mActionType);
        params.put("codeType", mCodeType);
        if (!TextUtils.isEmpty(mPhone)) {
          params.put("mobile", mPhone);
        }
        break;
      // Checks the old code, using the code and code type stored by onOldCheckCode.
      case AccountInnerConstants.SWITCH_OLD_SUBMIT:
        params.put("code", mOldCode);
        params.put("codeType", mCodeType);
        if (!TextUtils.isEmpty(mPhone)) {
          params.put("mobile", mPhone);
        }
        break;
      // Asks for a code at the new destination that onNewSendNewCheck stored in mName.
      case AccountInnerConstants.SWITCH_NEW_CODE:
        params.put("accountType", mAccountType);
        params.put("codeDestination", mName);
        break;
      case AccountInnerConstants.SWITCH_NEW_SUBMIT:
        params.put("accountType", mAccountType);
        params.put("oldCodeType", mCodeType);
        params.put("oldCode", mOldCode);
        if (!TextUtils.isEmpty(mPhone)) {
          params.put("mobile", mPhone);
        }
        // "unBindMobile" is optional and is sent only when non-empty.
        if (!TextUtils.isEmpty(mUnBindMobile)) {
          params.put("unBindMobile", mUnBindMobile);
        }
        params.put("codeDestination", mName);
        params.put("code", mCode);
        break;
      // Unbind sends the code type and code from onUnBind. "mobile" comes only from an earlier
      // step, because onUnBind does not set mPhone.
      case AccountInnerConstants.SWITCH_UNBIND:
        params.put("accountType", mAccountType);
        params.put("codeType", mCodeType);
        params.put("code", mOldCode);
        if (!TextUtils.isEmpty(mPhone)) {
          params.put("mobile", mPhone);
        }
        if (!TextUtils.isEmpty(mUnBindMobile)) {
          params.put("unBindMobile", mUnBindMobile);
        }
        break;
      default:

        break;
    }
    return true;
  }
}
