/*
 * Drives one phone-plus-check-code screen that either registers or binds a phone to a third-party
 * login token, with the mode read from intent extras in initData. Text watchers keep the get-code
 * and submit buttons enabled only for a valid phone and code. Clicks pass the space-free phone to
 * RegisterV2Presenter or to a WechatThirdBindApi, and their results come back through
 * onRegComplete, onSendCodeCallback and the bind callbacks. A successful send starts a
 * CountTimerViewV2 countdown keyed by phone, and mRealPhone decides which countdown ticks may
 * update the button. Inside the register group, a LoginGroupHelper drives the login shortcuts and
 * the finish and destroy events.
 */
package com.obvono.biz.account.registerv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.bindthird.WechatThirdBindApi;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.biz.account.common.utils.LoginGroupHelper;
import com.obvono.biz.account.common.widget.CountTimerHelper;
import com.obvono.biz.account.common.widget.CountTimerViewV2;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.account.logingroupv2.LoginGroupUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.EditTextUtils;
import com.obvono.lib.utils.view.ToastUtils;

/**
 * Base class for RegisterGroupV2Activity; this one instance is the contract view and also the
 * listener for clicks, bind results, countdown ticks, login-group events and navbar back clicks.
 */
public class RegisterAndrBindPhoneBaseV2Activity extends ZZBaseActivity<RegisterV2Contact.Presenter> implements
        RegisterV2Contact.View, View.OnClickListener, WechatThirdBindApi.WechatThirdBindCallback, CountTimerViewV2.SendCheckCodeListener, LoginGroupHelper.ViewListener, ZZNavBarView.NavbarClickBack {

    protected FrameLayout mRootLayout;
    protected TextView mTitleTv;
    protected TextView mLoginTv;
    protected TextView mWechatTv;
    protected InputLayout mPhoneInputLayout;
    protected EditText mCheckCodeEt;
    private TextView mGetCodeBtn;
    protected TextView mSubmitTv;
    protected LinearLayout mAgreementLayout;
    protected TextView mAgreementTv;
    protected TextView mAgreement2Tv;
    protected LinearLayout mBottomLayout;
    protected TextView mPrivacyTv;
    protected TextView mUserProtocolTv;
    protected CheckBox mCheckbox;

    /**
     * Read from the intent in initData and false by default; when true the page shows the bottom
     * layout, uses a close icon and slide animations, and creates mLoginGroupHelper.
     */
    private boolean mFromRegisterGroup = false;

    /**
     * True sends the submit to the presenter as a registration; false binds through
     * WechatThirdBindApi with mTokenTag. It defaults to true when the extra is absent.
     */
    private boolean mIsRegister;
    /**
     * Token handed to onBindAccount in bind mode; null when the intent lacks the extra.
     */
    private String mTokenTag;
    private String redirectedUrl;

    private EditText mPhoneEt;

    /**
     * Created only when mFromRegisterGroup is true, so every use checks it for null first.
     */
    private LoginGroupHelper mLoginGroupHelper;

    /**
     * Replaced by a new instance on each bind submit.
     */
    private WechatThirdBindApi mWechatThirdBindApi;

    @Override
    protected RegisterV2Contact.Presenter createPresenter() {
        return new RegisterV2Presenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default entry transition with a slide-up pair for the register group.
        if (mFromRegisterGroup) {
            overridePendingTransition(R.anim.biz_res_anim_slide_in_up,R.anim.biz_res_anim_slide_out_up);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_register_v2);
        mPhoneInputLayout = findViewById(R.id.biz_account_register_v2_phone_input_layout);
        // The phone field sits inside the InputLayout; all phone reads, formatting and watchers go
        // through this EditText.
        mPhoneEt = mPhoneInputLayout.getInputEt();
        mSubmitTv = findViewById(R.id.biz_account_register_v2_submit_tv);
        mTitleTv = findViewById(R.id.biz_account_register_v2_title_tv);
        mCheckCodeEt = findViewById(R.id.biz_account_register_v2_check_code_et);
        mGetCodeBtn = findViewById(R.id.biz_account_register_v2_get_code_btn);
        mAgreementLayout = findViewById(R.id.biz_account_register_v2_agreement_layout);
        mRootLayout = findViewById(R.id.biz_account_register_v2_root_layout);
        mLoginTv = findViewById(R.id.biz_account_register_v2_login_tv);
        mWechatTv = findViewById(R.id.biz_account_register_v2_wechat_tv);
        mBottomLayout = findViewById(R.id.biz_account_register_v2_bottom_layout);
        mPrivacyTv = findViewById(R.id.biz_account_register_v2_privacy);
        mUserProtocolTv = findViewById(R.id.biz_account_register_v2_user_protocol);
        mCheckbox = findViewById(R.id.checkbox1);


        // 13 is the empty-field size; the watchers in setListener switch between 13 and 16 as text
        // appears or clears.
        mPhoneEt.setTextSize(13);
        mPhoneEt.requestFocus();
        // Stays disabled until the phone watcher in setPhneSplitShow sees a valid phone.
        mGetCodeBtn.setEnabled(false);

        setUseCircleLoading(true);

        needDefaultPageSwitchAnim = false;
    }

    private void setNavbar() {
        // Type 2 navbar with an empty title and no divider; the back icon becomes a close icon
        // inside the register group, and back clicks are routed to this activity.
        navBarView.initViewWithType((byte) 2)
                .setBackDrawable(mFromRegisterGroup ? R.drawable.biz_res_close_black_bg_selector : R.drawable.biz_res_back_black_bg_selector)
                .setBackViewWidth(DevicesUtils.dip2px(this, 55))
                .setBottomDividerShowStatus(false).title("").setNavbarClickBack(this);
        // Puts the navbar above its sibling views in drawing order so they don't cover it.
        navBarView.bringToFront();
    }

    @Override
    public void setListener() {
        super.setListener();
        mRootLayout.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mWechatTv.setOnClickListener(this);
        mPrivacyTv.setOnClickListener(this);
        mUserProtocolTv.setOnClickListener(this);
        setPhneSplitShow();
        // Each field gets its own watcher, but every watcher reads both fields, so editing either
        // one re-evaluates the submit button.
        for (final EditText editText : new EditText[]{mPhoneEt, mCheckCodeEt}) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String phone = mPhoneEt.getText().toString();
                    String checkCode = mCheckCodeEt.getText().toString();
                    // Submit needs both checks to pass, e.g. a valid phone with an empty code
                    // leaves it disabled.
                    boolean enabled = TextUtils.isPhone(phone) && TextUtils.isPhoneCheckCode(checkCode);
                    mSubmitTv.setEnabled(enabled);
                    // The font grows to 16 once the field holds non-blank text and drops back to
                    // 13 when it is blank.
                    if (StringUtils.isNotBlank(s.toString())) {
                        editText.setTextSize(16);
                    } else {
                        editText.setTextSize(13);
                    }
                }
            });
        }
    }

    private void setPhneSplitShow() {
        mPhoneEt.addTextChangedListener(new TextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Reformats the phone text in place; the spaces this may insert are stripped again
                // in onClick.
                EditTextUtils.formatterPhone(mPhoneEt, s, start, before, count);
                String phone = mPhoneEt.getText().toString();
                // Gated by LoginGroupUtils.isCheckCodeEnable on the button; when it returns false,
                // typing leaves the button's state as it is.
                if (LoginGroupUtils.isCheckCodeEnable(mGetCodeBtn)) {
                    mGetCodeBtn.setEnabled(TextUtils.isPhone(phone));
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        this.redirectedUrl = intent.getStringExtra("router_redirected_url");
        // Missing extras give register mode and a page outside the register group.
        mIsRegister = intent.getBooleanExtra("biz_account_login_group_is_register_bool", true);
        mTokenTag = intent.getStringExtra("biz_account_login_third_tag_token_str");
        mFromRegisterGroup = intent.getBooleanExtra("biz_account_login_group_is_from_register", false);
        String phone = intent.getStringExtra("biz_account_login_phone_str");
        // A prefilled phone is written into the field, and the cursor is placed after its last
        // character, measured on the text the field holds afterwards.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEt.setText(phone);
            mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
        }
        // Called after mFromRegisterGroup is read, because the back icon depends on it.
        setNavbar();
        if (mFromRegisterGroup) {
            // The helper is needed only in the register group, for the WeChat shortcut, the
            // repeat-click lock and the events sent from finish and onDestroy.
            mLoginGroupHelper = new LoginGroupHelper(this, false, mFromRegisterGroup, redirectedUrl, this);
            mBottomLayout.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to the analytics agent.
            VdsAgent.onSetViewVisibility((View) mBottomLayout, View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mBottomLayout, View.GONE);
        }
        if (mIsRegister) {
            mTitleTv.setText(R.string.biz_account_v2_register_title);
            mSubmitTv.setText(R.string.biz_account_register);
        } else {
            mTitleTv.setText(R.string.biz_account_phone_bind);
            mSubmitTv.setText(R.string.biz_account_v2_bind_confirm);
            // Bind mode hides the agreement line; the checkbox check in onClick applies only to
            // registration.
            mAgreementLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mAgreementLayout, View.GONE);
        }
    }

    private boolean checkInput() {
        // Shows a bottom toast and returns false when the phone text fails TextUtils.isPhone.
        if (!TextUtils.isPhone(mPhoneEt.getText().toString())) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), R.string.biz_account_login_phone_toast, false);
            return false;
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        LogUtils.d();
        // A new intent finishes the page only when the user is logged in and the intent lacks the
        // no-finish flag; a null intent changes nothing.
        if (intent != null && !intent.getBooleanExtra("biz_account_login_group_no_finish", false)) {
            if (ProxyFactory.getAccountManager().isLogged()) {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != mLoginGroupHelper) {
            // Releases the helper's repeat-click lock when the page stops, so its actions respond
            // again when the user returns.
            mLoginGroupHelper.setRepeateClickLock(false);
        }
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        String phoneInput = mPhoneEt.getText().toString();
        String code = mCheckCodeEt.getText().toString();
        // Formatting spaces are removed, e.g. "123 4567" becomes "1234567".
        final String phone = phoneInput.replace(" ", "");
        // Stored on every click, whichever view was tapped, so setTextStr ignores countdown ticks
        // for any other phone.
        mRealPhone = phone;
        if (id == R.id.biz_account_register_v2_submit_tv) {
            if (mIsRegister) {
                // Registration needs the agreement checkbox; unchecked, only a toast is shown and
                // no request is sent.
                if (mCheckbox.isChecked()) {
                    getPresenter().onPostRegister(phone, code, mIsRegister);
                    trackClick("注册");
                } else {
                    ToastUtils.showBottomToast(ProxyFactory.getContext(), "请先阅读并同意隐私协议", false);
                }
            } else {
                // Bind mode sends phone, code and token without a password, and the result comes
                // back through this activity's bind callback methods.
                mWechatThirdBindApi = new WechatThirdBindApi(this);
                mWechatThirdBindApi.onBindAccount(phone, null, code, mTokenTag);
            }
            hideKeyboard();
        } else if (id == R.id.biz_account_register_v2_get_code_btn) {
            // The button is disabled with a sending label at once so repeat taps can't send twice
            // while the request runs; onSendCodeCallback later starts the countdown or restores
            // the button.
            mGetCodeBtn.setEnabled(false);
            mGetCodeBtn.setText(R.string.biz_account_login_send_check_code_sending);
            getPresenter().oSendCheck(phone, mIsRegister);
            mCheckCodeEt.requestFocus();
            InputMethodUtils.showKeyboard(mCheckCodeEt);
            // The get-code click is tracked only in register mode.
            if (mIsRegister) {
                trackClick("获取验证码");
            }
        } else if (id == R.id.biz_account_register_v2_root_layout) {
            hideKeyboard();
        } else if (id == R.id.biz_account_register_v2_login_tv) {
            ZZUIBusDispatcher.gotoLoginGroupV2FromRegisterGroup();
        } else if (id == R.id.biz_account_register_v2_wechat_tv) {
            if (mLoginGroupHelper != null) {
                mLoginGroupHelper.callWeChat();
            }
        } else if (ZZNavBarView.isBackClick(v.getId())) {
            trackBackClick();
        } else if (id == R.id.biz_account_register_v2_privacy) {
            ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getWapUrl("/privacy"));
        } else if (id == R.id.biz_account_register_v2_user_protocol) {
            ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getWapUrl("/agreement"));
        }
        // Reported for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // The back press is tracked after the default handling has run.
        super.onBackPressed();
        trackBackClick();
    }

    private void trackBackClick() {
        trackClick("返回");
    }

    private void trackClick(String eventLabel) {
        // Every click on this page is tracked under the register page type with its label.
        ZZActivityViewScreenUtils.trackGoodsDetailClick(this, ZZSenorClickType.TYPE_REGISTER, eventLabel);
    }

    @Override
    public void onRegComplete(String errorMsg, boolean isSuccess) {
        // An empty message shows no toast; success closes the whole login group.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), errorMsg, isSuccess);
        }
        if (isSuccess) {
            LoginGroupHelper.closeLoginGroup(this);
        }
    }

    @Override
    public void onSendCodeCallback(String errorMsg, boolean isSuccess, int type) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), errorMsg, isSuccess);
        }
        // Success starts the countdown; failure restores the button's default label, and type 1
        // from the server also starts the countdown.
        if (isSuccess) {
            mGetCodeBtn.setEnabled(false);
            mCheckCodeEt.requestFocus();
            onRealSendCheckCode();
        } else {
            if (type == 1) {
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setText(R.string.biz_account_send_check_code);
                onRealSendCheckCode();
            } else {
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setText(R.string.biz_account_send_check_code);
            }
        }
    }

    private void onRealSendCheckCode() {
        // Resumes a remaining count kept per phone in CountTimerHelper.phoneSecondMap; a missing
        // or zero entry starts a fresh 60, while 25 left for this phone resumes at 25.
        Integer value = CountTimerHelper.phoneSecondMap.get(mRealPhone);
        if (value == null || 0 == value) {
            value = 60;
            onSendCheckCode(value, mRealPhone);
        } else {
            onSendCheckCode(value, mRealPhone);
        }
    }

    private String mRealPhone;

    private CountTimerViewV2 mCountTimerView;

    private void onSendCheckCode(int value, String phone) {
        // Each send creates a new timer view tied to the phone it counts for.
        mCountTimerView = CountTimerViewV2.newInstance(value, phone);
        mCountTimerView.setCheckCodeListener(this).start();
    }

    @Override
    public void setTextStr(String phone, String str, boolean isEnable) {
        // Ticks for a phone other than the last one clicked are dropped, so the button never shows
        // another number's countdown.
        if (mRealPhone.equals(phone)) {
            mGetCodeBtn.setText(str);
            mGetCodeBtn.setEnabled(isEnable);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Completion handling for the register group runs only while isFinishing is still false,
        // which keeps it from running on a second finish call.
        if (mFromRegisterGroup) {
            if (null != mLoginGroupHelper && !isFinishing()) {
                mLoginGroupHelper.handleLoginCompled(getIntent());
                mLoginGroupHelper.sendLoginSuccPreEvent();
            }
        }


        hideKeyboard();
        super.finish();

        // The top-to-bottom exit animation is set after super.finish, replacing the default exit
        // transition.
        if (mFromRegisterGroup) {
            overridePendingTransition(0, R.anim.biz_res_activity_top_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mFromRegisterGroup) {
            if (null != mLoginGroupHelper) {
                // The end event is sent only inside the register group and only when a helper
                // exists.
                mLoginGroupHelper.sendLoginSuccEndEvent();
            }
        }
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView zzLoadingView) {
        // No fragment presenter is created for this activity.
        return null;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBindCallback(String str, boolean isSuccess) {
        // A successful bind closes the login group first, and a non-empty message is then shown as
        // a toast.
        if (isSuccess) {
            LoginGroupHelper.closeLoginGroup(this);
        }
        if (!TextUtils.isEmpty(str)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), str, isSuccess);
        }
    }

    @Override
    public void onBindWechatCallback(boolean isSuccess, String str, String name, String icon, String gender) {
        // Each WeChat callback hides the loading indicator before anything else.
        dismissLoading();
        if (!TextUtils.isEmpty(str)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), str, isSuccess);
        }
        if (isSuccess) {
            // On success it navigates through the dispatcher to the register-and-bind phone page,
            // passing false, the returned name and null.
            ZZUIBusDispatcher.gotoRegisterAndBindPhoneV2(false, name, null);
        }
    }

    @Override
    public void onWechatLoginCallback(boolean isSuccess, String str, String weChatName) {
        dismissLoading();
        if (!TextUtils.isEmpty(str)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), str, isSuccess);
        }
        if (isSuccess) {
            // A successful WeChat login closes the login group, just like registration and
            // binding.
            LoginGroupHelper.closeLoginGroup(this);
        }
    }
}
