/*
 * Phone-number entry screen that leads to a verification-code step for registration, quick login
 * or third-party account binding. initView finds the views, setListener wires the clicks and a
 * text watcher, and initData reads the mode flags and any prefilled number from the launching
 * intent and sets the title and link texts to match. initData uses mPhoneEt and the text views
 * found in initView, so initView must run first. onClick then uses the same flags to pick the next
 * screen, either the check-code flow or the password/bind link.
 */
package com.obvono.biz.account.loginregisternew;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.EditTextUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class LoginRegisterNewActivity extends ZZBaseActivity<LoginRegisterNewContact.Presenter> implements LoginRegisterNewContact.View, View.OnClickListener {

    /**
     * mAgreementTv is the agreement line in register mode but becomes the password-login or
     * bind-password link otherwise.
     */
    protected InputLayout mPhoneInputLayout;
    protected TextView mSubmitTv,mAgreementTv,mAgreement2Tv;
    protected TextView mTitleTv;

    /**
     * Defaults to true when the intent lacks the extra, so a bare launch opens in register mode.
     */
    private boolean mIsRegister;
    /**
     * Only consulted when mIsRegister is false; register mode wins over bind.
     */
    private boolean mIsFromThirdBind;
    private EditText mPhoneEt;
    /**
     * Carried unchanged from the intent into the bind check-code and bind-password screens.
     */
    private String mTokenTag;

    @Override
    protected LoginRegisterNewContact.Presenter createPresenter() {
        return new LoginRegisterNewPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_register_new);
        // The title is left empty because mTitleTv in the layout carries the heading; bringToFront
        // keeps the bar above the layout content.
        navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false)
                .title("");
        navBarView.bringToFront();

        mPhoneInputLayout = findViewById(R.id.biz_account_register_new_phone_input_layout);
        mPhoneEt = mPhoneInputLayout.getInputEt();
        mSubmitTv = findViewById(R.id.biz_account_register_new_submit_tv);
        mAgreementTv = findViewById(R.id.biz_account_register_new_agreement_tv);
        mAgreement2Tv = findViewById(R.id.biz_account_register_new_agreement2_tv);
        mTitleTv = findViewById(R.id.biz_account_register_new_title_tv);
        // 13 is the empty-field size; the watcher switches to 16 once text is present and back to
        // 13 when cleared.
        mPhoneEt.setTextSize(13);
        mPhoneEt.requestFocus();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping anywhere on the root layout hides the keyboard.
        findViewById(R.id.biz_account_register_root_layout).setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        mAgreement2Tv.setOnClickListener(this);

        setPhneSplitShow();
    }

    /**
     * Keeps the submit button in step with input: it is enabled only while the text passes
     * TextUtils.isPhone, so a partially typed number leaves it disabled.
     */
    private void setPhneSplitShow() {
        mPhoneEt.addTextChangedListener(new TextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String phoneStr = mPhoneEt.getText().toString();
                if (TextUtils.isPhone(phoneStr)) {
                    mSubmitTv.setEnabled(true);
                } else {
                    mSubmitTv.setEnabled(false);
                }
                // A blank string such as spaces only counts as empty here and gets the smaller
                // hint-sized text.
                if (StringUtils.isNotBlank(phoneStr)) {
                    mPhoneEt.setTextSize(16);
                } else {
                    mPhoneEt.setTextSize(13);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Reformats the number as it is typed; the stored text may then contain spaces,
                // which the password and bind links strip before passing the number on.
                EditTextUtils.formatterPhone(mPhoneEt, s, start, before, count);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The boolean and string extras are read once here; the save and restore hooks below are
        // empty.
        mIsRegister = intent.getBooleanExtra("biz_account_login_group_is_register_bool", true);
        mIsFromThirdBind = intent.getBooleanExtra("biz_account_login_group_is_third_bind_bool", false);
        mTokenTag = intent.getStringExtra("biz_account_login_third_tag_token_str");

        String phone = intent.getStringExtra("biz_account_login_phone_str");
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEt.setText(phone);
            // Moves the cursor to the end of the prefilled number so typing continues after it.
            mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
        }

        if (mIsRegister) {
            TextUtils.setText(mTitleTv, R.string.biz_account_register_phone_number);
            TextUtils.setText(mAgreementTv, R.string.biz_account_login_agreement);
            mAgreement2Tv.setVisibility(View.VISIBLE);
        } else {
            // In both login modes the link gets a grey right-arrow icon with 5dp padding and a
            // clickable colour selector, marking it as a navigation link rather than agreement
            // text.
            mAgreementTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_account_right_to_icon_grey, 0);
            mAgreementTv.setCompoundDrawablePadding(DevicesUtils.dip2px(ProxyFactory.getContext(),5));
            mAgreementTv.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), R.color.biz_account_gray_click_text_colorf_selector));
            if (mIsFromThirdBind) {
                TextUtils.setText(mTitleTv, R.string.biz_account_login_bind_check_code);
                TextUtils.setText(mAgreementTv, R.string.biz_account_login_bind_pwd);
                mAgreement2Tv.setVisibility(View.GONE);
            } else {
                TextUtils.setText(mTitleTv, R.string.biz_account_login_fast_login);
                TextUtils.setText(mAgreementTv, R.string.biz_account_login_pwd_login);
                mAgreementTv.setText(R.string.biz_account_login_pwd_login);
                mAgreement2Tv.setVisibility(View.GONE);
            }
        }
    }

    private boolean checkInput() {
        // Same isPhone rule as the watcher, repeated here so a click still shows a toast instead
        // of proceeding if the number is invalid.
        if (!TextUtils.isPhone(mPhoneEt.getText().toString())) {
            ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_account_login_phone_toast, false);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.biz_account_register_new_submit_tv) {
            // Passes the text as shown, formatting included, unlike the link path below which
            // strips spaces.
            String phone = mPhoneEt.getText().toString();
            if (!checkInput()) {
                return;
            }
            // Flow codes are CHECK_CODE_TYPE_REGISTER_FAST for register, CHECK_CODE_TYPE_THIRD_BIND
            // for third-party bind with the token tag, and CHECK_CODE_TYPE_LOGIN_FAST for quick
            // login. mIsRegister is tested first, so it wins if both flags are set.
            if (mIsRegister) {
                AccountDispatcher.openLoginCheckCodeActivity(this, phone, AccountInnerConstants.CHECK_CODE_TYPE_REGISTER_FAST);
            } else if (mIsFromThirdBind) {
                AccountDispatcher.openLoginCheckCodeActivity(this, phone, AccountInnerConstants.CHECK_CODE_TYPE_THIRD_BIND, mTokenTag);
            } else {
                AccountDispatcher.openLoginCheckCodeActivity(this, phone, AccountInnerConstants.CHECK_CODE_TYPE_LOGIN_FAST);
            }
        } else if (id == R.id.biz_account_register_new_agreement_tv) {
            String phone = mPhoneEt.getText().toString();
            // In register mode this view is the agreement text, so clicks on it do nothing here.
            if (!mIsRegister) {
                // Stays null when the number is not valid, so the next screen gets null rather
                // than a partial number.
                String formatterPhone = null;
                if (TextUtils.isPhone(phone)) {
                    formatterPhone = phone.replace(" ", "");
                }
                if (mIsFromThirdBind){
                    AccountDispatcher.toLoginBindwechat(this,mTokenTag,formatterPhone,formatterPhone,-1);
                }else {
                    AccountDispatcher.openLogiPwdActivity(this, formatterPhone);
                }
            }
        }else if (id==R.id.biz_account_register_new_agreement2_tv){
            // Opens the agreement web page with an empty title.
            ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getWapUrl("/agreement"));
        } else if (id == R.id.biz_account_register_root_layout) {
            InputMethodUtils.hideKeyboard(mPhoneEt);
        }

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }
}
