/*
 * Shows the phone number a verification code goes to, requests a code or resumes the countdown
 * when the screen opens, and once four characters are typed runs one of four flows chosen by the
 * check type in the launching intent: fast login, registration, password reset or third-party
 * account binding. Login, registration and code sending go through the presenter, which answers
 * via onRegComplete and onSendCodeCallback. Password reset and binding use their own APIs, which
 * answer via onCheckCompleted and onBindCallback. Static CountTimerHelper fields decide whether a
 * fresh code is requested or a running countdown is resumed.
 */
package com.obvono.biz.account.loginregisternew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.bindthird.WechatThirdBindApi;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.widget.CountTimerHelper;
import com.obvono.biz.account.common.widget.CountTimerView;
import com.obvono.biz.account.pwdreset.CheckPhoneOrCodeApi;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

/**
 * 描述：登录 - 手机验证码 合并了 自有账号的登录 与 微信账号的绑定
 */

public class LoginCheckCodeActivity extends ZZBaseActivity<LoginCheckCodeContact.Presenter> implements LoginCheckCodeContact.View, View.OnClickListener, LoginCheckCodeLayout.CheckCodeSuccListener, CheckPhoneOrCodeApi.CheckPhoneOrCodeResponse, WechatThirdBindApi.WechatThirdBindCallback, CountTimerView.SendCheckCodeListener {

    protected TextView mPhoneTv;
    protected LoginCheckCodeLayout mCodeLayout;
    protected TextView mReSendCodeTv;

    /**
     * mPhone is the number as passed in and displayed, possibly with spaces; mRealPhone is the
     * same number with all spaces removed, and every request uses it.
     */
    private String mPhone;
    private String mRealPhone;
    /**
     * Read from the intent, -1 when absent; a value matching none of the four constants makes a
     * completed code do nothing.
     */
    private int mCheckType;
    private String mTokenTag;
    private CheckPhoneOrCodeApi mCheckApi;
    private WechatThirdBindApi mWechatThirdBindApi;
    /**
     * Created once, on the first send, and then reused, so its starting seconds and phone come
     * from that first call.
     */
    private CountTimerView mCountTimerView;

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView iView) {
        return null;
    }

    @Override
    protected LoginCheckCodeContact.Presenter createPresenter() {
        return new LoginCheckCodePresenter();
    }

    @Override
    public void initView() {

        setContentView(R.layout.biz_account_login_chehck_code);

        navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false).title("");
        navBarView.bringToFront();


        mPhoneTv = findViewById(R.id.biz_account_login_check_code_phone_tv);
        mCodeLayout = findViewById(R.id.biz_account_login_check_code_code_layout);
        mReSendCodeTv = findViewById(R.id.biz_account_login_check_code_resend_code_tv);
    }

    @Override
    public void setListener() {
        super.setListener();

        findViewById(R.id.biz_account_register_root_layout).setOnClickListener(this);

        mCodeLayout.setCodeSuccListener(this);
    }


    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if (intent != null) {
            mPhone = intent.getStringExtra("account_unbind_phone_str");
            mCheckType = intent.getIntExtra("biz_account_login_group_check_type_int", -1);
            mTokenTag = intent.getStringExtra("biz_account_login_third_tag_token_str");
            TextUtils.setText(mPhoneTv, mPhone);
            if (StringUtils.isNotEmpty(mPhone)) {
                // For example "138 0000 0000" becomes "13800000000"; when mPhone is empty,
                // mRealPhone stays null.
                mRealPhone = mPhone.replace(" ", "");
            }
            onRealSendCheckCode();
        }
    }

    private void onRealSendCheckCode() {

        final int second = CountTimerHelper.second;
        final String phone = CountTimerHelper.phone;
        LogUtils.d("second: " + second);

        // A missing or zero entry for this phone means no countdown is pending, so a new code is
        // requested and a 60-second countdown starts. Otherwise nothing is sent and the countdown
        // resumes from CountTimerHelper.second.
        Integer integer = CountTimerHelper.phoneSecondMap.get(mRealPhone);
        LogUtils.d("second: ", "" + (integer != null ? integer : 0));

        if (integer == null || integer == 0) {
            getPresenter().oSendCheck(mRealPhone);
            onSendCheckCode(60, mRealPhone);
        } else {
            onSendCheckCode(second, mRealPhone);
        }
    }

    private void onSendCheckCode(int second, String phone) {
        if (mCountTimerView == null) {
            mCountTimerView = CountTimerView.newInstance(second);
            mCountTimerView.setPhone(phone);
        }
        // A running timer is left alone, so repeated calls don't restart it; a stopped one is
        // rebound to the resend text and started again.
        if (!mCountTimerView.isRun()) {
            mCountTimerView.setTextView(mReSendCodeTv).setTickResId(R.string.biz_account_login_check_code_change).setReSendId(R.string.biz_account_login_check_code_resend);
            mCountTimerView.setCheckCodeListener(this);
            mCountTimerView.start();
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Tapping the root layout hides the keyboard of the code field; the calls around it report
        // the click to analytics.
        if (v.getId() == R.id.biz_account_register_root_layout) {
            if (mCodeLayout != null && mCodeLayout.getEditText() != null)
                InputMethodUtils.hideKeyboard(mCodeLayout.getEditText());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRegComplete(String msg, boolean isSucc) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), msg, isSucc);
        }

        // Success moves to the login group screen and closes this one; on failure the screen stays
        // so the code can be typed again.
        if (isSucc) {
            ZZUIBusDispatcher.gotoLoginGroup();
            finish();
        }
    }

    @Override
    public void onSendCodeCallback(String msg, boolean isSucc) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), msg, isSucc);
        }
        // When sending fails, the timer's onFinish is called at once instead of letting the
        // countdown run on.
        if (!isSucc) {
            clearCountTimer();
        }
    }

    private void clearCountTimer() {
        if (mCountTimerView != null) mCountTimerView.onFinish();
    }

    @Override
    public void onCheckCodeSucc() {
        // Called by the code layout whenever the field holds four or more characters.
        if (mCheckType == AccountInnerConstants.CHECK_CODE_TYPE_LOGIN_FAST) { //手机登录
            getPresenter().onFastLogin(mRealPhone, mCodeLayout.getCheckCodeStr());
        } else if (mCheckType == AccountInnerConstants.CHECK_CODE_TYPE_REGISTER_FAST) { //注册
            // Registration passes a null password, so the presenter leaves the password parameter
            // out.
            getPresenter().onPostRegister(mRealPhone, null, mCodeLayout.getCheckCodeStr());
        } else if (mCheckType == AccountInnerConstants.CHECK_CODE_TYPE_PWD_RESET) { // 忘记密码
            mCheckApi = new CheckPhoneOrCodeApi();
            // Phone and code are joined by a dash, e.g. "13800000000-1234", and checked with mode
            // 2.
            mCheckApi.setResponse(this).onCheck(mRealPhone + "-" + mCodeLayout.getCheckCodeStr(), 2);
        } else if (mCheckType == AccountInnerConstants.CHECK_CODE_TYPE_THIRD_BIND) { //绑定手机号
            mWechatThirdBindApi = new WechatThirdBindApi(this);
            mWechatThirdBindApi.onBindAccount(mRealPhone, null, mCodeLayout.getCheckCodeStr(), mTokenTag);
        }
    }

    @Override
    public void onCheckCompleted(boolean isSucc, String statusMsg) {
        if (isSucc) {
            // A valid phone-code pair opens the password-setting screen with both values.
            AccountDispatcher.openLogiPwdSetActivity(this, mRealPhone, mCodeLayout.getCheckCodeStr(), false);
        } else {
            if (!TextUtils.isEmpty(statusMsg))  ToastUtils.showToast(ProxyFactory.getContext(), statusMsg, false);
        }
    }

    @Override
    public void onBindCallback(String msg, boolean isSucc) {
        // Unlike onRegComplete, navigation and finish come before the toast, which uses
        // ProxyFactory's context rather than this activity.
        if (isSucc) {
            ZZUIBusDispatcher.gotoLoginGroup();
            finish();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), msg, isSucc);
        }
    }

    @Override
    public void onCountTimeSend() {
        onRealSendCheckCode();
    }

    @Override
    public String getSendPhone() {
        return mRealPhone;
    }
}
