/*
 * Runs the flow that binds a phone number or email to the account, styled by the account type
 * passed in the launching intent. initView finds the widgets. initData reads the intent and styles
 * the page; for an account that is already bound it jumps straight to the completion view, and it
 * wires the input fields. The code button sends a verification request through GetCheckReq and
 * starts a countdown, and onCheckCompleted reports the result. The submit button runs local checks
 * and then asks the presenter to bind; its onSubmitCallback shows completion and updates
 * AccountManager, after which the completion view's type clicks either finish or hand off to the
 * bind-switch screen.
 */
package com.obvono.biz.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.net.GetCheckReq;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.account.common.widget.BindCompleteView;
import com.obvono.biz.account.common.widget.CountTimerView;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.layout.LayoutUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.listener.DrawableTouchListener;

/**
 * <dl>
 * <dt>BindActivity</dt>
 * <dd>Description: 绑定邮箱、手机Activity</dd>
 * </dl>
 */
public class BindActivity extends ZZBaseActivity<BindContact.Presenter> implements View.OnClickListener, BindContact.View, GetCheckReq.GetCheckResponse, AccountInnerConstants.Type<Void>, BindCompleteView.TypeClickListener {
    protected TextView bizAccountBindSubmitBtn;
    protected TextView bizAccountBindCodeBtn;
    protected EditText mBindPwdEt;
    protected TextView bizAccountBindTitleTv;
    protected LinearLayout bizAccountBindTopLayout;
    protected EditText bizAccountBindCodeEt;
    protected TextView bizAccountBindInfoTv;
    protected CheckBox bizAccountBindStepOne;
    protected CheckBox bizAccountBindStepTwo;
    protected CheckBox bizAccountBindStepThree;
    protected EditText bizAccountBindUserEt;
    protected ImageView bizAccountBindImg;
    protected LinearLayout mBizAccountBindStepLayout;
    protected BindCompleteView bizAccountBindViewSwitcherNext;
    protected LinearLayout bizAccountBindViewSwitcherPrevious;
    protected ViewSwitcher bizAccountBindViewSwitcher;
    protected ZZNavBarView mBizResNavBarView;

    /**
     * Application context assigned in onCreate; used for toasts, strings and layout sizing.
     */
    private Context mContext;
    /**
     * Phone number from the intent; shown masked on the already-bound view and passed on to the
     * bind-switch screen.
     */
    private String mUnbindPhone;
    /**
     * Set as soon as a verification request is sent; onBindUser refuses to submit until then.
     */
    private boolean isSendCheckCode;
    /**
     * Taken from the intent; when true, setbindStatus skips the input steps and shows completion
     * right away.
     */
    private boolean isBind;
    /**
     * Created on the first code request and then reused, so one countdown governs resending.
     */
    private CountTimerView mCountTimerView;
    private String mPwdStr;
    private String mType;
    /**
     * Cached in initData; decides whether the password field is shown and whether it is checked on
     * submit.
     */
    private boolean isOnlyWechatLogin;

    @Override
    public Void setAccountType(String mType) {
        this.mType = mType;
        return null;
    }

    public void setBind(boolean bizAccountBind) {
        isBind = bizAccountBind;
    }

    @Override
    protected BindContact.Presenter createPresenter() {
        return new BindPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate, so they already hold these values while the
        // base class's creation runs; initView reads mContext.
        useWhiteStatusbar = false;
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_bind_phone_email);

        //初始化控件信息
        bizAccountBindImg = findViewById(R.id.biz_account_bind_img);
        bizAccountBindTitleTv = findViewById(R.id.biz_account_bind_title_tv);
        bizAccountBindTopLayout = findViewById(R.id.biz_account_bind_top_layout);
        mBizAccountBindStepLayout = findViewById(R.id.biz_account_bind_step_layout);
        bizAccountBindStepOne = findViewById(R.id.biz_account_bind_step_one);
        bizAccountBindStepTwo = findViewById(R.id.biz_account_bind_step_two);
        bizAccountBindStepThree = findViewById(R.id.biz_account_bind_step_three);
        bizAccountBindUserEt = findViewById(R.id.biz_account_bind_user_et);
        bizAccountBindCodeEt = findViewById(R.id.biz_account_bind_code_et);
        bizAccountBindCodeBtn = findViewById(R.id.biz_account_bind_code_btn);
        mBindPwdEt = findViewById(R.id.biz_account_bind_pwd_et);
        bizAccountBindInfoTv = findViewById(R.id.biz_account_bind_info_tv);
        bizAccountBindSubmitBtn = findViewById(R.id.biz_account_bind_submit_btn);
        bizAccountBindViewSwitcher = findViewById(R.id.biz_account_bind_view_switcher);
        bizAccountBindViewSwitcherPrevious = findViewById(R.id.biz_account_bind_view_switcher_previous);
        bizAccountBindViewSwitcherNext = findViewById(R.id.biz_account_bind_view_switcher_next);

        //设置点击事件
        bizAccountBindCodeBtn.setOnClickListener(this);
        bizAccountBindSubmitBtn.setOnClickListener(this);
        // setbindStatus overrides this with 3 for an account that is already bound.
        bizAccountBindViewSwitcherNext.setType(0);
        bizAccountBindViewSwitcherNext.setTypeClickListener(this);
        bizAccountBindImg.setOnClickListener(this);

        //设置NavBar
        navBarView.initViewWithType((byte) 7);
        mBizResNavBarView = findViewById(R.id.biz_res_nav_bar_view);

        //适配沉浸式,设置topLayout高度
        LayoutUtils.setTopLayoutHeight(mContext, bizAccountBindTopLayout);
    }

    private void showNextView() {
        // Moves off the input layout only while that layout is showing, so repeated calls (both
        // setbindStatus and onSubmitCallback use it) never flip back to the inputs.
        if (bizAccountBindViewSwitcher.getCurrentView() == bizAccountBindViewSwitcherPrevious) {
            bizAccountBindViewSwitcher.showPrevious();
        }


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Intent data must be read first, because mType, isBind and mUnbindPhone drive everything
        // below.
        getIntentData();
        isOnlyWechatLogin = ProxyFactory.getAccountManager().isOnlyWechatLogin();
        //如果是只有微信登陆，就把密码输入框放出来
        TextUtils.setVisibility(mBindPwdEt, isOnlyWechatLogin);
        // Runs before the styling; for a bound account it has already switched to the completion
        // view.
        setbindStatus();
        AccountInnerConstants.checkAccountType(mType);
        // All three step indicators get the same drawable for the type; the null check skips any
        // that are missing.
        for (View step : new View[]{
                bizAccountBindStepOne,
                bizAccountBindStepTwo,
                bizAccountBindStepThree
        }) {
            if (step != null) {
                step.setBackgroundResource(isPhoneType() ? R.drawable.biz_account_seelct_bind_phone : R.drawable.biz_account_seelct_bind_email);
            }
        }
        bizAccountBindTopLayout.setBackgroundResource(isPhoneType() ? R.drawable.biz_account_bind_phone_bg : R.drawable.biz_account_bind_email_bg);
        bizAccountBindImg.setImageResource(isPhoneType() ? R.drawable.biz_account_tag_phone : R.drawable.biz_account_tag_email);
        bizAccountBindTitleTv.setText(getString(isPhoneType() ? R.string.biz_account_phone_bind : R.string.biz_account_email_bind));
        LogUtils.d("type: " + mType);
        bizAccountBindUserEt.setHint(getString(isPhoneType() ? R.string.biz_account_phone_input : R.string.biz_account_email_input));
        bizAccountBindInfoTv.setText(getString(isPhoneType() ? R.string.biz_account_bind_phone_msg : R.string.biz_account_bind_email_msg));
        setSendCheckBtnListener();
        //设置沉浸式主题颜色
        if(isPhoneType()) {
            DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_account_bind_phone_start);
        }else {
            DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_account_bind_email_start);
        }
    }

    /**
     * Any type other than phone, including wechat and null, gets the email styling.
     */
    private boolean isPhoneType() {
        return "phone".equals(mType);
    }

    private void setSendCheckBtnListener() {
        bizAccountBindUserEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the colour changes and the button still takes taps; e.g. an 11-digit number
                // highlights it, while 10 characters leave the normal colour. The same length rule
                // applies to email input.
                setSendCodeBg(s.length() > 10);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A tap on the field's right drawable is tracked, clears the field and resets the code
        // button colour.
        bizAccountBindUserEt.setOnTouchListener(new DrawableTouchListener(bizAccountBindUserEt, new DrawableTouchListener.OnTouchListener() {
            @Override
            public void onRightClick() {
                GrowingHelper.trackClick(bizAccountBindUserEt);
                bizAccountBindUserEt.setText("");
                setSendCodeBg(false);
            }
        }));

        // Same clear-on-right-drawable behaviour for the password field, with no colour change.
        mBindPwdEt.setOnTouchListener(new DrawableTouchListener(mBindPwdEt, new DrawableTouchListener.OnTouchListener() {
            @Override
            public void onRightClick() {
                GrowingHelper.trackClick(mBindPwdEt);
                mBindPwdEt.setText("");
            }
        }));
    }

    private void setSendCodeBg(boolean show) {
        if (bizAccountBindCodeBtn != null) {
            // The type picks the highlight colour only when show is true; otherwise the neutral
            // colour is used whatever the type.
            int res = show ? isPhoneType() ? R.color.biz_account_bind_phone_select : R.color.biz_account_bind_email_select : R.color.biz_account_bind_normal;
            Context context = ProxyFactory.getContext();
            int color = ContextCompat.getColor(context, res);
            bizAccountBindCodeBtn.setBackgroundColor(color);
        }
    }

    private void setbindStatus() {
        // Already bound: hide the step indicators and fill the completion view with the masked
        // bound value. For the phone type that value is the intent's unbind phone; for any other
        // type it is the account's stored email.
        if (isBind) {
            showNextView();
            mBizAccountBindStepLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBizAccountBindStepLayout, View.GONE);
            bizAccountBindViewSwitcherNext.setType(3);
            bizAccountBindViewSwitcherNext.setCompleteImage(isPhoneType() ?
                    R.drawable.biz_account_success_phone :
                    R.drawable.biz_account_success_email);
            String typeName = getString(isPhoneType() ? R.string.biz_account_phone_string : R.string.biz_account_email_string);
            String email = ProxyFactory.getProxy().getAccountManager().getEmail();
            String mUnbindPhone1 = mUnbindPhone;
            String bindName = isPhoneType() ? mUnbindPhone1 : email;
            String title = ResUtils.format(mContext, R.string.biz_account_bind_complete_title_def, typeName, AccountUtils.getHideUser(bindName));
            bizAccountBindViewSwitcherNext.setName(title);
            bizAccountBindViewSwitcherNext.setInfo(getString(R.string.biz_account_bind_complete_info_def));
        }
    }

    public static void main(String[] args) {
        // Standalone JVM entry point that prints the masked form of a fixed sample number from
        // AccountUtils.getHideUser.
        String back = AccountUtils.getHideUser("18000000002");
        System.out.println(back);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: a null type and not bound.
        if (intent == null) {
            return;
        }
        String accountType = intent.getStringExtra("account_type_str");
        boolean isBind = intent.getBooleanExtra("account_bind_bool", false);
        String unbindPhoneValue = intent.getStringExtra("account_unbind_phone_str");
        // The type is validated before it is stored.
        AccountInnerConstants.checkAccountType(accountType);
        setAccountType(accountType);
        setBind(isBind);
        mUnbindPhone = unbindPhoneValue;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The type is checked again on every click before dispatching.
        AccountInnerConstants.checkAccountType(mType);
        int id = v.getId();
        if (id == R.id.biz_account_bind_code_btn) {
            doGetCheck();
        } else if (id == R.id.biz_account_bind_submit_btn) {
            onBindUser();
        } else if (id == R.id.biz_account_bind_img) {
            // The header image steps the switcher directly.
            bizAccountBindViewSwitcher.showNext();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // The countdown exists only after a code request has been made.
        if (mCountTimerView != null) {
            mCountTimerView.onFinish();
        }
        super.onDestroy();
    }

    private void onBindUser() {
        boolean check = true;
        // Checks run in this order: a code was requested, the password rule (only when
        // isOnlyWechatLogin is set), the user name format, and the code passing
        // TextUtils.checkError; the first failure stops submission.
        if (!isSendCheckCode) {
            ToastUtils.showToast(mContext, R.string.biz_account_check_get_toast, false);
            return;
        }
        //这里把密码规则拦截了，如果没通过，直接return
        if (isOnlyWechatLogin && !isErrorPassword()) return;

        if (!BindUtils.checkUserName(mContext, mType, getUser_2())) {
            check = false;
        }
        if (check) {
            String text = getCodeText();
            boolean isFlag = TextUtils.checkError(mContext, text, getString(R.string.biz_account_check_input));
            if (isFlag) {
                // User, password and code are sent exactly as entered, chained onto the type
                // setter.
                getPresenter().setAccountType(mType).onBindAccount(getUser_2(), getPwd(), text);
            }
        }
    }

    // 返回true表示密码符合规则，否则提示并返回false
    private boolean isErrorPassword() {
        String pwd = getPwd();
        // True only when the field is not empty and StringUtils.matchPwd gives a non-empty result
        // for it.
        boolean errorPwd = !(TextUtils.isEmpty(pwd) || StringUtils.isEmpty(StringUtils.matchPwd(pwd)));
        if (!errorPwd) {
            String message = ResUtils.getString(mContext,
                    R.string.biz_account_login_password_toast);
            ToastUtils.showToast(mContext, message, false);
        }
        return errorPwd;
    }

    private String getCodeText() {
        return bizAccountBindCodeEt.getText().toString();
    }

    private void doGetCheck() {
        if (BindUtils.checkUserName(mContext, mType, getUser_2())) {
            String number = getUser_2();
            if (mCountTimerView == null) {
                // Built once with 60L and kept for later requests.
                mCountTimerView = CountTimerView.newInstance(60L);
            }
            // While the countdown runs no new request is sent, so repeated taps cannot resend;
            // isSendCheckCode is set when the request goes out, before any reply.
            if (!mCountTimerView.isRun()) {
                new GetCheckReq(this)
                        .setAccountType(mType)
                        .onSendCheck(number);
                isSendCheckCode = true;
            }
            startCountTimber();
        }
    }

    @Override
    public void onCheckCompleted(boolean success, String errorMessage) {
        // The returned message is toasted for both outcomes.
        ToastUtils.showToast(ProxyFactory.getContext(), errorMessage, success);
        if (success) {
            bizAccountBindStepTwo.setChecked(true);
        } else {
            // On failure the countdown is cancelled, so the next tap may send again.
            countTimerCancelAndSetText();
        }
    }

    private void countTimerCancelAndSetText() {
        if (mCountTimerView != null && mCountTimerView.isRun()) {
            mCountTimerView.cancel();
        }
    }

    private void startCountTimber() {
        // Starts only a countdown that is stopped, pointing it at the code button.
        if (mCountTimerView != null && !mCountTimerView.isRun()) {
            mCountTimerView.setTextView(bizAccountBindCodeBtn).start();
        }
    }

    @Override
    public void onSubmitCallback(String pwd, boolean success) {
        // Unlike the already-bound view, the title here shows the entered user unmasked and adds a
        // submit label.
        if (success) {
            bizAccountBindStepThree.setChecked(true);
            showNextView();
            bizAccountBindViewSwitcherNext.setCompleteImage(isPhoneType() ?
                    R.drawable.biz_account_success_phone :
                    R.drawable.biz_account_success_email);
            String type = getString(isPhoneType() ? R.string.biz_account_phone_string : R.string.biz_account_email_string);
            String result = ResUtils.format(mContext, R.string.biz_account_bind_complete_title, type, getUser_2());
            bizAccountBindViewSwitcherNext.setName(result);
            String complete = ResUtils.format(mContext, R.string.biz_account_bind_complete_info, type);
            bizAccountBindViewSwitcherNext.setInfo(complete);
            bizAccountBindViewSwitcherNext.setSubmit(getString(R.string.biz_account_bind_bind_complete));
            updateBindStatus();
        }
    }

    private void updateBindStatus() {
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
        // Records the new binding locally; phone and email also store the entered value, and any
        // other type changes nothing.
        switch (mType) {
            case "wechat":
                accountManager.updateWechatBind(true);
                break;
            case "phone":
                accountManager.updatePhoneBind(true);
                accountManager.updateAddPhone(getUser_2());
                break;
            case "email":
                accountManager.updateEmailBind(true);
                accountManager.updateEmail(getUser_2());
                break;
        }
    }

    /**
     * Reads the field fresh on each call, so checks, submit and bookkeeping use whatever it holds
     * at that moment.
     */
    private String getUser_2() {
        return bizAccountBindUserEt.getText().toString();
    }

    private String getPwd() {
        return mBindPwdEt.getText().toString();
    }

    @Override
    public void onTypeClick(int type) {
        LogUtils.d("bind  complete: " + type);
        // 0 closes this screen; 1 and 2 open the bind-switch screen with the type and unbind phone
        // and then close this one; other values are ignored.
        switch (type) {
            case 0:
                finish();
                break;
            case 1:
            case 2:
                LogUtils.d("mType: " + mType);
                AccountDispatcher.gotoBindSwitchActivity(mType, mUnbindPhone, type);
                delayFinish();
                break;
        }
    }

    private void delayFinish() {
        // Posts the finish to this thread's looper 100 ms later instead of finishing at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView zzMvpView) {
        return null;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

}
