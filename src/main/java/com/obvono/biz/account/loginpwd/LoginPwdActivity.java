/*
 * Password login screen: the user enters a phone number or email and a password, the input is
 * checked locally, and LoginPwdPresenter posts it and answers through onLoginSuccCallback.
 * initView must run before setListener and initData, because both use the views it looks up. A
 * text watcher on both fields keeps the submit button enabled only while both fields hold text.
 * The errType in the answer picks what follows: a dialog offering registration, a dialog offering
 * code login or setting a password, a toast, or, on success, leaving the screen.
 */
package com.obvono.biz.account.loginpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

public class LoginPwdActivity extends ZZBaseActivity<LoginPwdContact.Presenter> implements View.OnClickListener, LoginPwdContact.View {

    private TextView loginCheckTv;
    private TextView pwdForgetTv;
    private EditText phoneEt;
    private EditText pwdEt;
    private InputLayout phoneLayout;
    private InputLayout pwdLayout;
    private TextView submitBtn;
    /**
     * Copied from the fields by checkInput at submit time; the result dialogs reuse mPhone, so
     * they act on the number that was submitted even if the field has changed since.
     */
    private String mPhone;
    private String mPassword;

    @Override protected LoginPwdContact.Presenter createPresenter() {
        return new LoginPwdPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void initView() {
        setContentView(R.layout.biz_account_activity_login_pwd);
        findViewById();
        // Empty title and no bottom divider; bringToFront raises the bar above its siblings in the
        // same parent so the layout does not cover it.
        this.navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false).title("");
        this.navBarView.bringToFront();
    }

    /**
     * This no-argument method overloads Activity.findViewById(int); the calls inside that pass an
     * id still go to the framework lookup. It must run before any other use of the view fields.
     */
    private void findViewById() {
        phoneLayout = (InputLayout) findViewById(R.id.biz_login_pwd_phone_et);
        pwdLayout = (InputLayout) findViewById(R.id.biz_login_pwd_pwd_et);
        submitBtn = (TextView) findViewById(R.id.biz_login_pwd_submit_btn);
        pwdForgetTv = (TextView) findViewById(R.id.biz_login_pwd_pwd_forget_tv);
        loginCheckTv = (TextView) findViewById(R.id.biz_login_pwd_login_check_tv);

        setNormalBottomLine(phoneLayout);
        setNormalBottomLine(pwdLayout);
        phoneEt = phoneLayout.getInputEt();
        pwdEt = pwdLayout.getInputEt();
        // 13 is the size while the field is empty; the watcher switches a field to 16 once it
        // holds text and back to 13 when it is cleared.
        phoneEt.setTextSize(13);
        phoneEt.requestFocus();
        pwdEt.setTextSize(13);
        // The password variation only masks the input when it is combined with the text class.
        pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        submitBtn.setEnabled(false); // 初始时无输入，不可点击
    }

    @Override public void setListener() {
        super.setListener();
        // Taps on the root layout are handled in onClick, which hides the keyboard.
        findViewById(R.id.biz_account_login_pwd_root).setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        pwdForgetTv.setOnClickListener(this);
        loginCheckTv.setOnClickListener(this);
        addEditTextWatcher();
    }

    private void addEditTextWatcher() {
        // Both fields share the same logic: any change in either one re-reads both, so the button
        // state never depends on which field was typed in last. For example, phone 138 with an
        // empty password leaves the button disabled; typing a in the password enables it and
        // enlarges only the password text.
        for (final EditText editText : new EditText[] {phoneEt, pwdEt}) {
            editText.addTextChangedListener(new TextChanged() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String phone = phoneEt.getText().toString();
                    String pwd = pwdEt.getText().toString();
                    boolean isCheckButtonActive = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd);
                    submitBtn.setEnabled(isCheckButtonActive);

                    if (!TextUtils.isEmpty(s)) {
                        editText.setTextSize(16);
                    } else {
                        editText.setTextSize(13);
                    }
                }
            });
        }
    }

    /**
     * A phone number passed in by the caller is prefilled, with the cursor placed after its last
     * character.
     */
    @Override public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            String phoneStr = intent.getStringExtra("biz_account_login_phone_str");
            if (!TextUtils.isEmpty(phoneStr)) {
                phoneEt.setText(phoneStr);
                phoneEt.setSelection(phoneStr.length());
            }
        }
    }

    /**
     * Hiding the keyboard here covers every way out, including the finish after a successful
     * login.
     */
    @Override public void finish() {
        hideKeyboard();
        super.finish();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        // Read before branching, this value is passed on to code login or password reset only when
        // it is a valid phone number; an email or partial input is replaced by null.
        String phoneTrim = phoneEt.getText().toString();
        if (viewId == R.id.biz_login_pwd_submit_btn) {
            // Only a passing check hands the stored mPhone and mPassword to the presenter;
            // otherwise a toast has already said why.
            if (checkInput()) {
                hideKeyboard();
                getPresenter().onPostLogin(mPhone, mPassword);
            }
        } else if (viewId == R.id.biz_login_pwd_login_check_tv) {//验证码登录
            AccountDispatcher.openLoginRegisterNewActivity(this, false, (TextUtils.isPhone(phoneTrim) ? phoneTrim : null));
        } else if (viewId == R.id.biz_login_pwd_pwd_forget_tv) {
            AccountDispatcher.openLogiPwdSetActivity(this, AccountInnerConstants.SET_PWD_TYPE_CHECK_PHONE, (TextUtils.isPhone(phoneTrim) ? phoneTrim : null));
        } else if (viewId == R.id.biz_account_login_pwd_root) {
            // The keyboard is closed through whichever field holds focus; with neither field
            // focused, nothing happens.
            if (phoneEt.isFocused()) {
                InputMethodUtils.hideKeyboard(phoneEt);
            } else if (pwdEt.isFocused()) {
                InputMethodUtils.hideKeyboard(pwdEt);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stores both values and reports only the first failure: the account must be a phone number or
     * an email, and only then must the password be 6 to 12 characters, inclusive. For example, a
     * valid phone with password 12345 fails on its length of 5, while account abc fails before the
     * password is looked at.
     */
    private boolean checkInput() {
        mPhone = phoneEt.getText().toString();
        mPassword = pwdEt.getText().toString();
        int pwdLength = mPassword.length();

        boolean isTrue = true;
        if (!TextUtils.isPhone(mPhone) && !TextUtils.isEmail(mPhone)) {
            setTipText(getString(R.string.biz_account_login_user_toast));
            setErrorBottomLine(phoneLayout);
            isTrue = false;
        } else if (TextUtils.isEmpty(mPassword) || pwdLength < 6 || pwdLength > 12) {
            setTipText(getString(R.string.biz_account_login_password_toast));
            setErrorBottomLine(pwdLayout);
            isTrue = false;
        }
        return isTrue;
    }

    @Override
    public void onLoginSuccCallback(String msg, boolean isSucc, int errType) {
        // errType comes from the response JSON and is 0 when the presenter cannot parse it.
        switch (errType) {
            case 2:
                // The account was not found.
                ZZAlertDialog regDialog = ZZAlertDialog.newInstance("", "抱歉，账号不存在", "注册账号", "取消", new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int index, Object param) {
                        // BUTTON_CONFIRM opens registration with the phone that was submitted.
                        if (index == ZZAlertDialog.BUTTON_CONFIRM) {
                            AccountDispatcher.openLoginRegisterNewActivity(LoginPwdActivity.this, true, mPhone);
                        }
                    }
                });
                // The dialog is not shown on an activity that is already finishing.
                if (!isFinishing()) {
                    regDialog.showDialog(LoginPwdActivity.this, "reg_dialog");
                }
                break;
            case 1:
                // The account has no login password: confirm switches to code login and cancel
                // opens password setup, both with the submitted number.
                ZZAlertDialog dialog = ZZAlertDialog.newInstance("", "您的帐号未设置登录密码", "验证码登录", "设置密码", true, new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int index, Object param) {
                        if (index == ZZAlertDialog.BUTTON_CONFIRM) {
                            AccountDispatcher.openLoginRegisterNewActivity(LoginPwdActivity.this, false, mPhone);
                        } else if (index == ZZAlertDialog.BUTTON_CANCEL) {
                            AccountDispatcher.openLogiPwdSetActivity(LoginPwdActivity.this, AccountInnerConstants.SET_PWD_TYPE_CHECK_PHONE, mPhone);
                        }
                    }
                });
                if (!isFinishing()) {
                    dialog.showDialog(LoginPwdActivity.this, "pwd_set_dialog");
                }
                break;
            case 3:
                // The server message is shown as a toast; setTipText drops it when it is empty.
                setTipText(msg);
                break;
            case 0:
                // Only a successful response leaves the screen; case 0 without success goes on to
                // the message handling below.
                if (isSucc) { //登录成功后关闭页面
                    ZZUIBusDispatcher.gotoLoginGroup();
                    finish();
                }
                break;
            default:
                break;
        }
        // This runs after every case, so any non-empty message, including one sent with case 0,
        // also clears focus from both fields and marks both as erroneous.
        if (!TextUtils.isEmpty(msg)) {
            phoneEt.clearFocus();
            pwdEt.clearFocus();
            setErrorBottomLine(phoneLayout);
            setErrorBottomLine(pwdLayout);
        }
    }

    private void setTipText(String msg) {
        // Uses the context from ProxyFactory rather than this activity.
        if (!TextUtils.isEmpty(msg)) ToastUtils.showToast(ProxyFactory.getContext(), msg, false);
    }

    private void setErrorBottomLine(InputLayout inputLayout) {
    }

    private void setNormalBottomLine(InputLayout inputLayout) {
    }

    @Override protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override public void onZZSaveInstanceState(Bundle outState) {

    }
}
