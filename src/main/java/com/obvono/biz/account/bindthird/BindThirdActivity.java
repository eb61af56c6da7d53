/*
 * Lets a user who arrived from a third-party login bind that login to an existing account by
 * entering a phone number or email and a password. initView builds the form, initData reads the
 * token tag, prefilled phone and background colour from the intent and disables submit, and
 * setListener shows the keyboard and attaches text watchers that enable submit once both fields
 * have text. A submit click runs checkInput, then hands the snapshot of name, password and tag to
 * the presenter. The presenter answers through onSubmitCallback: success opens the login group and
 * finishes, failure shows a toast.
 */
package com.obvono.biz.account.bindthird;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

/**
 * 绑定已有账号界面
 */
public class BindThirdActivity extends ZZBaseActivity<BindThirdContact.Presenter> implements BindThirdContact.View, View.OnClickListener {

    private Context mContext;

    /**
     * Tag of the pending third-party login, read from the intent; sent with the bind request and
     * passed to the login screen on return; stays null when the extra is absent.
     */
    private String mTokenTag;
    /**
     * Snapshot of the inputs taken by checkInput; onBind sends these values, not the live field
     * text, to the presenter.
     */
    private String mPhone;
    private String mPassword;
    /**
     * Background colour extra from the intent, -1 when the extra is missing.
     */
    private int mLoginBgColor;

    protected FrameLayout mRootLayout;
    protected LinearLayout mBindThirdLayout;
    protected InputLayout mNameInputLayout;
    protected InputLayout mPwdInputLayout;

    /**
     * The two EditTexts are the inner inputs of the InputLayouts, fetched with getInputEt rather
     * than looked up by id.
     */
    protected EditText bizLoginBindNameEt;
    protected EditText bizLoginBindPwdEt;
    protected TextView bizLoginBindSubmitBtn;
    protected TextView bizLoginBindCheckLoginTv;
    protected TextView bizLoginBindPwdForgetTv;

    @Override
    protected BindThirdContact.Presenter createPresenter() {
        return new BindThirdPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView zzMvpView) {
        // No fragment presenter is supplied for this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_bind_old);

        // The ids name InputLayout containers, so each cast is to InputLayout and the EditText is
        // taken from inside it.
        mNameInputLayout = (InputLayout) findViewById(R.id.biz_login_bind_name_et);
        bizLoginBindNameEt = mNameInputLayout.getInputEt();
        mPwdInputLayout = (InputLayout) findViewById(R.id.biz_login_bind_pwd_et);
        bizLoginBindPwdEt = mPwdInputLayout.getInputEt();

        mNameInputLayout.setClearImg(R.drawable.biz_account_btn_del_black);

        mPwdInputLayout.setClearImg(R.drawable.biz_account_btn_del_black);

        setNormalBottomLine(mNameInputLayout);
        setNormalBottomLine(mPwdInputLayout);

        bizLoginBindSubmitBtn = (TextView) findViewById(R.id.biz_login_bind_submit_btn);
        bizLoginBindCheckLoginTv = (TextView) findViewById(R.id.biz_login_bind_check_login_tv);
        bizLoginBindPwdForgetTv = (TextView) findViewById(R.id.biz_login_bind_pwd_forget_tv);

        bizLoginBindSubmitBtn.setOnClickListener(this);
        bizLoginBindCheckLoginTv.setOnClickListener(this);
        bizLoginBindPwdForgetTv.setOnClickListener(this);

        navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        // Nav bar with an empty title and no bottom divider.
        navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false).title("");

        mBindThirdLayout = (LinearLayout) findViewById(R.id.biz_login_bind_third_layout);
        // Taps on the form's background reach onClick, which only hides the keyboard for this id.
        mBindThirdLayout.setOnClickListener(this);

        mRootLayout = (FrameLayout) findViewById(R.id.biz_login_bind_third_root_layout);

        // 13 is the empty-field text size; the watcher switches a field to 16 once it has text and
        // back to 13 when it is cleared.
        bizLoginBindNameEt.setTextSize(13);
        bizLoginBindPwdEt.setTextSize(13);
        bizLoginBindPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void initData(Bundle bundle) {

        getIntentData();

        // Submit starts disabled; only the text watcher turns it on.
        bizLoginBindSubmitBtn.setEnabled(false);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String tokenTag = intent.getStringExtra("biz_account_login_third_tag_token_str");
            // A missing extra leaves mTokenTag unchanged instead of assigning null.
            if (tokenTag != null) {
                mTokenTag = tokenTag;
            }

            String phone = intent.getStringExtra("biz_account_login_phone_str");
            if (!TextUtils.isEmpty(phone)) {
                bizLoginBindNameEt.setText(phone);
                // Puts the cursor after the prefilled number so typing continues at the end.
                bizLoginBindNameEt.setSelection(phone.length());
            }

            mLoginBgColor = intent.getIntExtra("biz_account_login_bg_int", -1);
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // Opens the keyboard on the account field.
        if (bizLoginBindNameEt != null) {
            InputMethodUtils.showKeyboard(bizLoginBindNameEt);
        }

        addEditTextWatcher();
    }


    private void addEditTextWatcher() {
        initTextWatcher(bizLoginBindNameEt, bizLoginBindPwdEt);
    }

    private void initTextWatcher(final EditText... editTexts) {
        for (final EditText editText : editTexts) {
            if (editText != null) {
                // Each change re-reads both fields, not just the edited one, so the button tracks
                // the pair; e.g. account "13800000000" with an empty password keeps submit
                // disabled until one password character is typed.
                editText.addTextChangedListener(new TextChanged() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        String uN = bizLoginBindNameEt.getText().toString();
                        String pWd = bizLoginBindPwdEt.getText().toString();

                        boolean enable;
                        if (!TextUtils.isEmpty(uN) && !TextUtils.isEmpty(pWd)) {
                            enable = true;
                        } else {
                            enable = false;
                        }
                        bizLoginBindSubmitBtn.setEnabled(enable);

                        // Text size follows only the field that changed, since charSequence is
                        // that field's own text.
                        if (!TextUtils.isEmpty(charSequence)) {
                            editText.setTextSize(16);
                        } else {
                            editText.setTextSize(13);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        int id = v.getId();

        // The account is passed on only if TextUtils.isPhone accepts it; an email or partial entry
        // becomes null, so the password-reset and login screens open without a prefilled account.
        // It is computed on every click, even for ids that don't use it.
        String currAccount = bizLoginBindNameEt.getText().toString();
        if (!com.obvono.lib.utils.text.TextUtils.isPhone(currAccount)) {
            currAccount = null;
        }

        if (id == R.id.biz_login_bind_submit_btn) {//绑定
            onBind();
        } else if (id == R.id.biz_login_bind_pwd_forget_tv) {//忘记密码
            // Forgot password opens the set-password screen in its check-phone mode.
            AccountDispatcher.openLogiPwdSetActivity(BindThirdActivity.this, AccountInnerConstants.SET_PWD_TYPE_CHECK_PHONE, currAccount);
        } else if (id == R.id.biz_login_bind_third_layout) {//点击空白处
            hideKeyboard();
        } else if (id == R.id.biz_login_bind_check_login_tv) {//返回登录
            // Passes the token tag along so the login screen still has the pending third-party
            // login.
            AccountDispatcher.openLoginRegisterNewActivity(this, false, true, mTokenTag, currAccount);
        }
        // The click-tracking helpers run around the dispatch, one before and one after.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBind() {
        // Nothing is sent unless validation passes; checkInput has already shown the toast on
        // failure.
        if (checkInput()) {
            hideKeyboard();

            // Result returns asynchronously through onSubmitCallback.
            getPresenter().onBindAccount(mPhone, mPassword, mTokenTag);
        }
    }

    private boolean checkInput() {
        boolean validCheck = true;

        mPhone = bizLoginBindNameEt.getText().toString();
        mPassword = bizLoginBindPwdEt.getText().toString();
        int length = mPassword.length();

        if (!TextUtils.isPhone(mPhone) && !TextUtils.isEmail(mPhone)) {
            validCheck = false;
            setTipText(getString(R.string.biz_account_login_user_toast));
            setErrorBottomLine(mNameInputLayout);
        } else if (TextUtils.isEmpty(mPassword) || length < 6 || length > 12) {
            validCheck = false;
            setTipText(getString(R.string.biz_account_login_password_toast));
            setErrorBottomLine(mPwdInputLayout);
        }

        return validCheck;
    }

    private void setTipText(String text) {
        // Empty text shows no toast; the toast uses the application context from ProxyFactory, not
        // this activity.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToast(ProxyFactory.getContext(), text, false);
        }
    }

    @Override
    public void finish() {
        // Every close through finish, including the success path of onSubmitCallback, hides the
        // keyboard first.
        hideKeyboard();
        super.finish();
    }

    private void setNormalBottomLine(InputLayout tilEd) {
    }

    private void setErrorBottomLine(InputLayout tilEd) {
    }


    @Override
    public void onSubmitCallback(String meg, boolean isSucceed) {
        // On success the login group screen is opened before this screen finishes.
        if (isSucceed) {
            ZZUIBusDispatcher.gotoLoginGroup();

            finish();
        } else {
            // A blank server message is replaced by the generic bind-failure string.
            if (StringUtils.isBlank(meg)) {
                meg = this.getString(R.string.biz_account_bind_bind_fail);
            }
            // Focus is cleared from both fields before the failure toast is shown.
            bizLoginBindNameEt.clearFocus();
            bizLoginBindPwdEt.clearFocus();
            setErrorBottomLine(mNameInputLayout);
            setErrorBottomLine(mPwdInputLayout);

            setTipText(meg);
        }
    }


    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }
}
