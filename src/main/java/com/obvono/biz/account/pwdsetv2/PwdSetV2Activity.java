/*
 * Runs the screen that resets a password with a verification code. The user enters an account
 * (phone or email), asks for a code, then types the code and a new password and submits. Clicks
 * are forwarded to the presenter through oSendCheck and onCodeLogin, and results come back through
 * onSendCodeCallback and onLoginSuccCallback. When a send succeeds, or the server reports the
 * retry state, a CountTimerViewV2 countdown starts and drives the get-code button through
 * setTextStr. The views that initView looks up are then used by setListener, initData and the text
 * watchers.
 */
package com.obvono.biz.account.pwdsetv2;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.LoginGroupHelper;
import com.obvono.biz.account.common.widget.CountTimerHelper;
import com.obvono.biz.account.common.widget.CountTimerViewV2;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.account.logingroupv2.LoginGroupUtils;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

/**
 * Implementing SendCheckCodeListener lets the countdown push button text and enabled state back
 * into this screen through setTextStr.
 */
public class PwdSetV2Activity extends ZZBaseActivity<PwdSetV2Contact.Presenter> implements PwdSetV2Contact.View, View.OnClickListener, CountTimerViewV2.SendCheckCodeListener {

    protected InputLayout mNameInputlayout;  // 账号输入框
    protected InputLayout mPwdInputlayout;  // 密码输入框
    protected LinearLayout mRootLayout;

    private EditText mNameEt;
    private EditText mPwdEt;
    private EditText mCodeGetEt;
    protected TextView mGetBtn;
    protected TextView mSubmitBtn;
    /**
     * Holds the account text as it was at the last get-code click. It keys the saved-seconds
     * lookup and filters countdown updates, and stays null until the first click.
     */
    private String mRealPhone;
    /**
     * Keeps the latest countdown so onDestroy can detach this screen from it.
     */
    private CountTimerViewV2 mCountTimerView;


    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int viewId = view.getId();
        if (viewId == R.id.biz_account_login_group_v2_pwd_set_get_code_btn) {   // 获取验证码
            String name = mNameEt.getText().toString();
            mRealPhone = name;
            // The button stays disabled until onSendCodeCallback or a countdown update re-enables
            // it, so repeated taps cannot fire overlapping send requests.
            mGetBtn.setEnabled(false);  // 点击获取验证码后, 不可点击
            mGetBtn.setText(R.string.biz_account_login_send_check_code_sending);
            // The presenter picks the phone or the email endpoint from this same text.
            getPresenter().oSendCheck(name);
        } else if (viewId == R.id.biz_account_login_group_v2_pwd_set_submit_btn) {  // 账号验证码登录
            String name = mNameEt.getText().toString();
            String checkCode = mCodeGetEt.getText().toString();
            String password = mPwdEt.getText().toString();
            // This click can only arrive once all three fields are non-empty, because the text
            // watchers enable the submit button only in that case.
            getPresenter().onCodeLogin(name, checkCode, password);
            hideKeyboard();
        } else if (viewId == R.id.biz_account_login_group_v2_pwd_set_root_layout) {  //点击空白键盘收回
            hideKeyboard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_login_group_v2_pwd_set);

        mNameInputlayout = findViewById(R.id.biz_account_login_group_v2_pwd_set_name_inputlayout);
        mNameEt = mNameInputlayout.getInputEt();
        mPwdInputlayout = findViewById(R.id.biz_account_login_group_v2_pwd_set_pwd_inputlayout);
        mPwdEt = mPwdInputlayout.getInputEt();
        mCodeGetEt = findViewById(R.id.biz_account_login_group_v2_pwd_set_check_code_et);
        mGetBtn = findViewById(R.id.biz_account_login_group_v2_pwd_set_get_code_btn);
        mSubmitBtn = findViewById(R.id.biz_account_login_group_v2_pwd_set_submit_btn);
        //导航条
        navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false).title("");

        setUseCircleLoading(true);

        mRootLayout = findViewById(R.id.biz_account_login_group_v2_pwd_set_root_layout);
    }

    @Override
    protected PwdSetV2Contact.Presenter createPresenter() {
        return new PwdSetV2Presenter();
    }


    @Override
    public void setListener() {
        super.setListener();
        mGetBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mRootLayout.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.addSubmitTextWatcher();
        // The two flags are combined so the new password is entered as masked text.
        mPwdEt.setInputType(
                InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.setPhoneAutoFilling();
    }

    @Override
    public void finish() {
        this.hideKeyboard();
        super.finish();
    }


    private void setPhoneAutoFilling() {
        // The caller may pass a phone number to prefill the account field. When that extra is
        // absent, the field is left empty.
        final String mPhoneStr = getIntent().getStringExtra("biz_account_login_phone_str");
        if (mPhoneStr != null) {
            mNameEt.setText(mPhoneStr);
            //光标移到文本最后
            mNameEt.setSelection(mNameEt.getText().toString().length());
        }
    }

    /**
     * Both buttons start disabled. Each of the three fields gets its own watcher, so any edit
     * re-evaluates both buttons from the current contents of all fields.
     */
    private void addSubmitTextWatcher() {
        mGetBtn.setEnabled(false);
        mSubmitBtn.setEnabled(false);
        for (final EditText codeLoginEt : new EditText[]{mNameEt, mCodeGetEt, mPwdEt}) {
            codeLoginEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String name = mNameEt.getText().toString();
                    String checkCode = mCodeGetEt.getText().toString();
                    String password = mPwdEt.getText().toString();

                    // Without this guard, typing into any field during a countdown would override
                    // the state the countdown set on the button.
                    if (LoginGroupUtils.isCheckCodeEnable(mGetBtn)) { //没有在重试的状态才enable
                        mGetBtn.setEnabled(!TextUtils.isEmpty(name));
                    }

                    boolean isValid = true;
                    // Example: with name "13800000000", an empty code and password "abc", isValid
                    // becomes false and submit stays disabled.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(password)) {
                        isValid = false;
                    }
                    mSubmitBtn.setEnabled(isValid);
                    // Only the field that changed is resized: 16 when it holds text and 13 when it
                    // is blank.
                    if (StringUtils.isNotBlank(editable.toString())) {
                        codeLoginEt.setTextSize(16);
                    } else {
                        codeLoginEt.setTextSize(13);
                    }
                }
            });
        }
    }

    @Override
    public void onLoginSuccCallback(String msg, boolean isSucc, int type) {
        // An empty message shows no toast; the success flag only picks the toast style.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), msg, isSucc);
        }

        if (isSucc) {
            // On failure the screen stays open, so the user can correct the code or password and
            // submit again.
            LoginGroupHelper.closeLoginGroup(this);
        }


    }

    @Override
    public void onSendCodeCallback(String msg, boolean isSucc, int type) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), msg, isSucc);
        }

        // On success the countdown starts and focus moves to the code field. With type 1 the
        // button label is reset, but a countdown still starts and then takes over the button. Any
        // other failure just restores the button for another try.
        if (isSucc) {
            mGetBtn.setEnabled(false);
            onRealSendCheckCode();
            mCodeGetEt.requestFocus();

        } else if (type == 1) {  //type  1 ：在重试的状态
            mGetBtn.setEnabled(true);
            mGetBtn.setText(R.string.biz_account_send_check_code);
            onRealSendCheckCode();
        } else {
            mGetBtn.setEnabled(true);
            mGetBtn.setText(R.string.biz_account_send_check_code);
        }
    }

    private void onRealSendCheckCode() {
        // Example: if the map holds 42 for this account, the countdown resumes from 42. If the
        // entry is missing or 0, it starts from 60.
        Integer saveSeconds = CountTimerHelper.phoneSecondMap.get(mRealPhone);
        if (saveSeconds != null && saveSeconds != 0) {
            this.onSendCheckCode(saveSeconds, mRealPhone);
        } else {
            this.onSendCheckCode(60, mRealPhone);
        }

    }

    private void onSendCheckCode(int second, String phone) {
        // A new countdown is built for each send and replaces the previous reference in
        // mCountTimerView.
        mCountTimerView = CountTimerViewV2.newInstance(second, phone);
        mCountTimerView.setCheckCodeListener(this).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null if no code was ever sent. Removing the listener stops countdown ticks
        // from reaching a destroyed screen.
        if (mCountTimerView != null) {
            mCountTimerView.removeCheckCodeListener(this);
        }

    }

    @Override
    public void setTextStr(String phone, String text, boolean sign) {
        // Ignores ticks for any account other than the one last requested. Example: after
        // requesting a code for A and then for B, ticks tagged A no longer change the button.
        if (mRealPhone.equals(phone)) {
            LogUtils.d("set counter: " + phone + " / " + text);
            mGetBtn.setText(text);
            mGetBtn.setEnabled(sign);
        }
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView ZZMvpView) {
        // No fragment presenter is used on this screen.
        return null;
    }

    /**
     * None of these instance-state hooks saves or restores anything.
     */
    @Override
    public void onRestoreRequireInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveRequireInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }


}
