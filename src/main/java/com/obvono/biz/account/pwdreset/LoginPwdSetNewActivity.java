/*
 * Runs one input field as either a phone number or a new password, depending on the flow type that
 * initData reads. A watcher formats the text with phone spacing and enables submit when it passes
 * the flow's check. Submit strips the spaces and hands the value to CheckPhoneOrCodeApi or to the
 * presenter. Results return through onCheckCompleted, which opens the code-entry screen, and
 * onPwdForgetCallback, which goes to the login group and finishes. They also return through
 * onLogoutSetSetPwd, which starts a LogoutReq whose onLogoutCompleted clears the local account and
 * leaves for the main and login screens.
 */
package com.obvono.biz.account.pwdreset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.obvono.biz.resource.hybrid.ZZCookieManager;
import com.obvono.biz.resource.net.LogoutReq;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.sdk.bus.entity.LogoutCompletedPreEvent;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.EditTextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves three flows, chosen by "biz_account_login_group_type_set_pwd_int".
 * SET_PWD_TYPE_CHECK_PHONE checks a phone number, SET_PWD_TYPE_SET_PWD sets a new password using
 * the phone and code from the intent, and SET_PWD_TYPE_LOGOUT_SET_PWD sets a password and then logs
 * out. Any other value, including the -1 default, gets the password layout, and submit does
 * nothing.
 */
public class LoginPwdSetNewActivity extends ZZBaseActivity<LoginPwdSetNewContact.Presenter> implements
        LoginPwdSetNewContact.View, View.OnClickListener,
        CheckPhoneOrCodeApi.CheckPhoneOrCodeResponse,
        LogoutReq.LogoutResp {

    private EditText mInputEt;
    private int mSetPwdType;
    protected TextView mSubmitTv;
    private String mPhone;
    protected InputLayout mInputLayout;
    protected TextView mTitleTv;
    private String mCode;
    private CheckPhoneOrCodeApi mCheckPhoneOrCodeApi;
    /**
     * The field's text at submit time with its spaces kept; onCheckCompleted passes it on to the
     * code-entry screen.
     */
    private String mTempPhone;
    private String mPwd;
    private LogoutReq mLogoutReq;

    @Override
    protected LoginPwdSetNewContact.Presenter createPresenter() {
        return new LoginPwdSetNewPresenter();
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_login_check_new);
        navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false).title("");
        // Raised in its parent's drawing order so it stays above the layout's overlapping views.
        navBarView.bringToFront();
        mInputLayout = findViewById(R.id.biz_account_login_pwd_set_new_phone_input_layout);
        mInputEt = mInputLayout.getInputEt();
        mSubmitTv = findViewById(R.id.biz_account_login_pwd_set_new_submit_tv);
        mTitleTv = findViewById(R.id.biz_account_login_pwd_set_new_title_tv);
        // Only the watcher in setPhneSplitShow enables submit afterwards.
        mSubmitTv.setEnabled(false);
        // Size 13 while the field is empty and 16 once there is text; the watcher switches between
        // them.
        mInputEt.setTextSize(13);
        mInputEt.requestFocus();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping outside the field hides the keyboard, as handled in onClick.
        findViewById(R.id.biz_account_login_pwd_set_root_layout).setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        setPhneSplitShow();
    }

    private void setPhneSplitShow() {
        mInputEt.addTextChangedListener(new TextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Formats in every flow, password ones included.
                EditTextUtils.formatterPhone(mInputEt, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String content = mInputEt.getText().toString();
                if (StringUtils.isNotBlank(content)) {
                    mInputEt.setTextSize(16);
                } else {
                    mInputEt.setTextSize(13);
                }

                // In SET_PWD_TYPE_CHECK_PHONE, submit is enabled by isPhone applied to the
                // displayed text, spaces included.
                if (mSetPwdType == AccountInnerConstants.SET_PWD_TYPE_CHECK_PHONE) {
                    if (TextUtils.isPhone(content)) {
                        mSubmitTv.setEnabled(true);
                    } else {
                        mSubmitTv.setEnabled(false);
                    }
                } else {
                    // The password is checked without the spaces that the phone formatter above
                    // inserts, as the submit strips them.
                    if (TextUtils.passwordIsValid(content.replace(" ", ""))) {
                        mSubmitTv.setEnabled(true);
                    } else {
                        mSubmitTv.setEnabled(false);
                    }
                }
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mSetPwdType = intent.getIntExtra("biz_account_login_group_type_set_pwd_int", -1);
        String phone = intent.getStringExtra("biz_account_login_phone_str");
        String phoneSplit = intent.getStringExtra("biz_account_login_group_phone_str");
        // The unspaced phone extra wins over the spaced one, and both are stripped of spaces. If
        // both are empty, mPhone stays null, and the SET_PWD_TYPE_SET_PWD request then sends
        // nothing because the presenter requires a phone.
        if (!TextUtils.isEmpty(phone)) {
            mPhone = phone.replace(" ", "");
        } else if (!TextUtils.isEmpty(phoneSplit)) {
            mPhone = phoneSplit.replace(" ", "");
        }

        // Prefill happens only in the phone-check flow. setText fires the watcher, so a valid
        // prefilled number is formatted and enables submit at once. The cursor then goes to the
        // end of the formatted text.
        if (mSetPwdType == AccountInnerConstants.SET_PWD_TYPE_CHECK_PHONE && !TextUtils.isEmpty(mPhone)) {
            mInputEt.setText(mPhone);
            mInputEt.setSelection(mInputEt.getText().toString().length());
        }

        // A missing code leaves mCode null. In SET_PWD_TYPE_SET_PWD the presenter's paramsForApi
        // then returns false and fills no params.
        mCode = intent.getStringExtra("biz_account_login_group_checkcode");

        if (mSetPwdType == AccountInnerConstants.SET_PWD_TYPE_CHECK_PHONE) {
            TextUtils.setText(mTitleTv, R.string.biz_account_login_check_phone);
            mInputEt.setHint(R.string.biz_account_login_check_phone_hint);
            mInputEt.setInputType(InputType.TYPE_CLASS_PHONE);
            mInputLayout.setInputMaxLen(13);
        } else {
            TextUtils.setText(mTitleTv, R.string.biz_account_login_check_set_pwd);
            mInputEt.setHint(R.string.biz_account_login_check_set_pwd_hint);
            mInputLayout.setInputMaxLen(16);
            // The password variation masks the typed characters.
            mInputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        return null;
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Routed by view id, so only the submit text and the root layout react.
        int id = v.getId();
        if (id == R.id.biz_account_login_pwd_set_new_submit_tv) {
            // Despite the name, this holds the password in the two password flows.
            String phone = mInputEt.getText().toString();
            // Kept before stripping, so the next screen gets the text as displayed.
            mTempPhone = phone;
            if (!TextUtils.isEmpty(phone)) {
                phone = phone.replace(" ", "");
            }
            if (mSetPwdType == AccountInnerConstants.SET_PWD_TYPE_CHECK_PHONE) {
                // Checked again on the stripped text because the watcher tested the spaced one. On
                // failure the click is tracked before the early return, since the tracking call at
                // the end is skipped.
                if (!TextUtils.isPhone(phone)) {
                    ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_account_login_user_toast, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mCheckPhoneOrCodeApi = new CheckPhoneOrCodeApi();
                // The result arrives in onCheckCompleted.
                mCheckPhoneOrCodeApi.setResponse(this).onCheck(phone, 1);
            } else if (mSetPwdType == AccountInnerConstants.SET_PWD_TYPE_SET_PWD) {
                mPwd = phone;
                // The phone and code come from the intent, not from the field, which here holds
                // the new password.
                getPresenter().onPwdForgetNew(mPhone, mCode, mPwd);
            } else if (mSetPwdType == AccountInnerConstants.SET_PWD_TYPE_LOGOUT_SET_PWD) {
                mPwd = phone;
                getPresenter().onLogoutSetPwd(mPwd);
            }
        } else if (id == R.id.biz_account_login_pwd_set_root_layout) {
            InputMethodUtils.hideKeyboard(mInputEt);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCheckCompleted(boolean suc, String msg) {
        if (suc) {
            // On success the code-entry screen gets mTempPhone, the spaced text, not the stripped
            // number.
            AccountDispatcher.openLoginCheckCodeActivity(this, mTempPhone, AccountInnerConstants.CHECK_CODE_TYPE_PWD_RESET);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), msg, false);
        }
    }

    @Override
    public void onPwdForgetCallback(String msg, boolean suc, int errType) {
        if (suc) {
            AccountDispatcher.gotoLoginGroup(true);
            finish();
        }
        if (!TextUtils.isEmpty(msg)) {
            // On failure the activity stays open and only the message is shown.
            ToastUtils.showToast(ProxyFactory.getContext(), msg, suc);
        }
    }

    @Override
    public void onSendCheckCallback(String msg, boolean suc) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), msg, suc);
        }
    }

    @Override
    public void onLogoutSetSetPwd(String msg, boolean suc) {
        // With the password set, logout begins with the push device token. The loading shown here
        // is dismissed in onLogoutCompleted.
        if (suc) {
            String token = PushConfig.getPushDeviceToken(ProxyFactory.getContext());
            showLoading();
            mLogoutReq = new LogoutReq(this);
            mLogoutReq.logout(token);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), msg, suc);
        }
    }

    @Override
    public void onLogoutCompleted(boolean suc, String msg) {
        // Runs the same local logout whether or not the server call succeeded, since suc and msg
        // are not read. The account manager logs out, login cookies are synced and
        // LogoutCompletedPreEvent is posted. The main and login screens then open before this one
        // finishes.
        dismissLoading();
        ProxyFactory.getProxy().getAccountManager().logout();
        ZZCookieManager.synLoginCookies();
        //发送注销消息
        EventBus.getDefault().post(new LogoutCompletedPreEvent());
        //跳到首页
        ZZUIBusDispatcher.gotoMain();
        AccountDispatcher.gotoLoginGroup(false);
        finish();
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }
}
