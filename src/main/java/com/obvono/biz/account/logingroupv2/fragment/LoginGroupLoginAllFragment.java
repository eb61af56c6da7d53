/*
 * Hosts two phone-login forms in one ViewSwitcher: one signs in with an SMS code and one with a
 * password, and mLoginType picks which form shows when data is set up. Text watchers keep the
 * submit and get-code buttons enabled only while the inputs pass their checks. onClick checks the
 * agreement checkbox for the current form and then hands the phone and code or password to the
 * presenter. The presenter answers through onLoginSuccCallback and onSendCodeCallback. A
 * successful send starts a CountTimerViewV2 countdown, which writes its ticks back through
 * setTextStr. The host activity must implement LoginAlertListener, and setType must be called
 * before initData so that the right form shows.
 */
package com.obvono.biz.account.logingroupv2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.biz.account.common.utils.LoginGroupHelper;
import com.obvono.biz.account.common.widget.CountTimerHelper;
import com.obvono.biz.account.common.widget.CountTimerViewV2;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.account.logingroupv2.LoginGroupUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.LoginCheckAgreeEvent;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.EditTextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面合并之后的登录两个
 *
 */
public class LoginGroupLoginAllFragment extends ZZBaseMvpFragment<LoginAllFragmentContact.Presenter> implements LoginAllFragmentContact.View,
        View.OnClickListener, CountTimerViewV2.SendCheckCodeListener {

    /**
     * The fragment's own inflated view, taken from getView in initView; every findViewById below
     * searches it.
     */
    protected View rootView;
    /**
     * Holds the code form and the password form as its children; setLoginView flips it so that the
     * form matching mLoginType is the current one.
     */
    protected ViewSwitcher mViewSwitcher;
    protected LinearLayout mCodeLoginLayout;
    protected LinearLayout mPwdLoginLayout;

    //验证码登录
    protected InputLayout mCodeLoginPhoneInputlayout;
    /**
     * The SMS code input. Its watcher and the phone watcher together decide when the code-login
     * submit button is enabled.
     */
    protected EditText mCodeLoginCodeGetEt;
    protected TextView mCodeLoginGetBtn;
    protected TextView mCodeLoginSubmitBtn;

    //密码登录
    protected InputLayout mPwdLoginPhoneInputlayout;
    protected InputLayout mPwdLoginPwdInputlayout;
    protected TextView mPwdLloginPwdSubmitBtn;
    protected TextView mPwdForgetBtn;
    /**
     * Replaced by a new instance on every countdown start and kept so onDestroy can detach this
     * fragment as its listener.
     */
    protected CountTimerViewV2 mCountTimerView;

    /**
     * The raw EditTexts taken out of their InputLayouts; the watchers, click handling and keyboard
     * hiding all work on these.
     */
    private EditText mCodeLoginPhoneEt;
    private EditText mPwdLoginPhoneEt;
    private EditText mPwdLoginPwdEt;
    /**
     * The host activity, cast in onAttach; it gets the alert when a login result is flagged as
     * fast.
     */
    private LoginAlertListener mLoginAlertListener;
    /**
     * Holds one of the Type constants. Any value other than CHECK_CODE_LOGIN, including the
     * default 0, shows the password form.
     */
    private int mLoginType;
    /**
     * The code-login phone with spaces removed, saved when get-code is pressed. It keys the
     * countdown lookup and filters which timer ticks setTextStr applies.
     */
    private String mRealPhone;
    private LinearLayout mRootLayout;
    private boolean fromRegisterGroup;
    /**
     * The privacy and user-agreement links come in two pairs, v1 and v2 ids, one pair in each
     * form; both pairs open the same two pages.
     */
    protected TextView mPrivacyTv;
    protected TextView mUserProtocolTv;


    protected TextView mPrivacyTv1;
    protected TextView mUserProtocolTv1;

    /**
     * mCheckbox guards code-login submit and also broadcasts its changes; mCheckbox1 guards
     * password submit and has no listener.
     */
    protected CheckBox mCheckbox;
    protected CheckBox mCheckbox1;

    /**
     * 初始化
     *
     * @param isFromRegister {@code boolean类型} true:用户从注册页面进入，false:用户不是从注册页面进入
     * @return LoginGroupLoginAllFragment
     */
    public static LoginGroupLoginAllFragment newInstance(boolean isFromRegister) {
        // This key must match the one initData reads back into fromRegisterGroup.
        Bundle args = new Bundle();
        args.putBoolean("biz_account_login_group_is_from_register", isFromRegister);
        LoginGroupLoginAllFragment fragment = new LoginGroupLoginAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only setLoginView, called from initData, reads this value, so calling it after initData does
     * not change which form is visible.
     */
    public void setType(int type) {
        this.mLoginType = type;
    }

    @Override
    public void showLoading() {
        ((ZZBaseActivity) getContainerActivity()).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((ZZBaseActivity) getContainerActivity()).dismissLoading();
    }

    /**
     * 给验证码获取界面啊填充手机号码
     *
     * @param phone 填充手机号码
     */
    public void setCheckCodePhone(String phone) {
        // The phone is filled in only while the fragment is visible and its views exist; otherwise
        // the call does nothing.
        if (isVisible() && mCodeLoginPhoneEt != null) {
            mCodeLoginPhoneEt.setText(phone);
        }
    }

    /**
     * Login-mode constants for setType; CHECK_CODE_LOGIN picks the SMS form and PWD_LOGIN the
     * password form.
     */
    public class Type {
        public static final int CHECK_CODE_LOGIN = 10021;
        public static final int PWD_LOGIN = 10022;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement LoginAlertListener fails attachment with a
        // ClassCastException instead of failing later in a login callback.
        try {
            mLoginAlertListener = (LoginAlertListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.biz_account_login_group_v2_login_all_code_login_get_tv) {
            // Strips the spaces the phone formatter inserts, so "123 4567 8901" becomes
            // "12345678901". The button stays disabled with the sending text until
            // onSendCodeCallback resets it or the countdown takes over.
            mRealPhone = mCodeLoginPhoneEt.getText().toString().replace(" ", "");
            mCodeLoginGetBtn.setEnabled(false);
            mCodeLoginGetBtn.setText(R.string.biz_account_login_send_check_code_sending);
            getPresenter().oSendCheck(mRealPhone);
            mCodeLoginCodeGetEt.requestFocus();
            InputMethodUtils.showKeyboard(mCodeLoginCodeGetEt);
            //埋点
            trackClick("获取验证码");
        } else if (id == R.id.biz_account_login_group_v2_login_all_code_login_submit_tv) {
            // Without agreement the method returns early, so the analytics call at the end is
            // never reached; it is called here instead.
            if (!mCheckbox.isChecked()) {
                ToastUtils.showBottomToast(ProxyFactory.getContext(), "请先阅读并同意隐私协议", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Only the phone has its spaces removed; the code is sent exactly as typed.
            String phone = mCodeLoginPhoneEt.getText().toString().replace(" ", "");
            String code = mCodeLoginCodeGetEt.getText().toString();
            getPresenter().onCodeLogin(phone, code);
            hideKeyBoard();
            //埋点
            trackClick("登录");
        } else if (id == R.id.biz_account_login_group_v2_login_all_pwd_llogin_pwd_submit_tv) {
            if (!mCheckbox1.isChecked()) {
                ToastUtils.showBottomToast(ProxyFactory.getContext(), "请先阅读并同意隐私协议", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The phone has its spaces removed the same way as in the code form, while the
            // password is passed through unchanged.
            String phone = mPwdLoginPhoneEt.getText().toString().replace(" ", "");
            String pwd = mPwdLoginPwdEt.getText().toString();
            getPresenter().onPwdLogin(phone, pwd);
            hideKeyBoard();
            //埋点
            trackClick("登录");
        } else if (id == R.id.biz_account_login_group_v2_login_all_pwd_login_pwd_forget_tv) {
            ZZUIBusDispatcher.gotoPwdSetV2(null);
            //埋点
            trackClick("忘记密码");
        } else if (id == R.id.biz_account_login_v1_privacy
                || id == R.id.biz_account_login_v2_privacy) {
            // Both privacy links, one per form, lead here, and both agreement links lead to the
            // next branch.
            ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getWapUrl("/privacy"));
        } else if (id == R.id.biz_account_login_v1_user_protocol
                || id == R.id.biz_account_login_v2_user_protocol) {
            ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getWapUrl("/agreement"));
        } else if (id == R.id.biz_account_login_group_v2_login_all_root_layout) {
            hideKeyBoard();
        }
        // Every branch that does not return early ends here, so each handled click is reported to
        // analytics exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void trackClick(String typeName) {
        ZZActivityViewScreenUtils.trackGoodsDetailClick(this.getContainerActivity(), ZZSenorClickType.TYPE_LOGIN, typeName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_account_login_group_v2_login_all_fragment, null);
    }

    @Override
    public void initView() {
        // getView is non-null only after onCreateView has returned, so initView has to run after
        // view creation.
        rootView = this.getView();
        mRootLayout = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_root_layout);

        mViewSwitcher = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_view_switcher);

        mCodeLoginLayout = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_code_login_layout);

        mPwdLoginLayout = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_login_layout);

        mCodeLoginPhoneInputlayout = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_code_login_phone_inputlayout);
        mCodeLoginPhoneEt = mCodeLoginPhoneInputlayout.getInputEt();

        mCodeLoginCodeGetEt = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_code_login_et);
        mCodeLoginGetBtn = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_code_login_get_tv);
        mCodeLoginSubmitBtn = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_code_login_submit_tv);

        mPwdLoginPhoneInputlayout = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_login_phone_inputlayout);
        mPwdLoginPhoneEt = mPwdLoginPhoneInputlayout.getInputEt();

        mPwdLoginPwdInputlayout = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_login_pwd_inputlayout);
        mPwdLoginPwdEt = mPwdLoginPwdInputlayout.getInputEt();

        mPwdLloginPwdSubmitBtn = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_llogin_pwd_submit_tv);
        mPwdForgetBtn = rootView.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_login_pwd_forget_tv);
        // The password is capped at 16 characters and masked.
        mPwdLoginPwdInputlayout.setInputMaxLen(16);
        mPwdLoginPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mPrivacyTv = rootView.findViewById(R.id.biz_account_login_v1_privacy);
        mUserProtocolTv = rootView.findViewById(R.id.biz_account_login_v1_user_protocol);

        mPrivacyTv1 = rootView.findViewById(R.id.biz_account_login_v2_privacy);
        mUserProtocolTv1 = rootView.findViewById(R.id.biz_account_login_v2_user_protocol);
        // checkbox1 belongs to the code form, checkbox2 to the password form.
        mCheckbox = rootView.findViewById(R.id.checkbox1);
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Posts the new agreement state on the default EventBus, so any subscriber can
                // mirror the checkbox.
                LoginCheckAgreeEvent loginCheckAgreeEvent = new LoginCheckAgreeEvent(isChecked);
                EventBus.getDefault().post(loginCheckAgreeEvent);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        mCheckbox1 = rootView.findViewById(R.id.checkbox2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the fragment stops, so it does not stay open over
        // whatever screen comes next.
        hideKeyBoard();
    }

    private void hideKeyBoard() {
        // Each later assignment overrides the earlier one, so the last focusable field in this
        // order is used: password, then password phone, then code, then code phone. Only that one
        // view is passed to hideKeyboard.
        EditText view = mCodeLoginPhoneEt.isFocusable() ? mCodeLoginPhoneEt : null;
        view = mCodeLoginCodeGetEt.isFocusable() ? mCodeLoginCodeGetEt : view;
        view = mPwdLoginPhoneEt.isFocusable() ? mPwdLoginPhoneEt : view;
        view = mPwdLoginPwdEt.isFocusable() ? mPwdLoginPwdEt : view;
        if (view != null) {
            InputMethodUtils.hideKeyboard(view);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The checkboxes are not registered here: mCheckbox has its own listener and onClick only
        // reads their checked state.
        mCodeLoginGetBtn.setOnClickListener(this);
        mCodeLoginSubmitBtn.setOnClickListener(this);
        mPwdLloginPwdSubmitBtn.setOnClickListener(this);
        mPwdForgetBtn.setOnClickListener(this);
        mRootLayout.setOnClickListener(this);

        mPrivacyTv.setOnClickListener(this);
        mUserProtocolTv.setOnClickListener(this);
        mPrivacyTv1.setOnClickListener(this);
        mUserProtocolTv1.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The form is chosen before the watchers are attached; both rely on the views found in
        // initView.
        setLoginView();
        addSubmitTextWatcher();
        fromRegisterGroup = getArguments().getBoolean("biz_account_login_group_is_from_register");
    }

    private void addSubmitTextWatcher() {
        // All three buttons start disabled and become enabled only through the watchers below.
        mCodeLoginGetBtn.setEnabled(false);
        mCodeLoginSubmitBtn.setEnabled(false);
        mPwdLloginPwdSubmitBtn.setEnabled(false);
        // Both code-form fields share the same watcher logic, which re-reads both fields on every
        // change. A change to either field therefore rechecks the whole form.
        for (EditText editText : new EditText[]{mCodeLoginPhoneEt, mCodeLoginCodeGetEt}) {
            final EditText temp = editText;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String phone = mCodeLoginPhoneEt.getText().toString();
                    String code = mCodeLoginCodeGetEt.getText().toString();
                    // The get-code button is recomputed only when
                    // LoginGroupUtils.isCheckCodeEnable returns true for it; otherwise the state
                    // set by the send flow and the countdown is left alone.
                    if (LoginGroupUtils.isCheckCodeEnable(mCodeLoginGetBtn)) {
                        mCodeLoginGetBtn.setEnabled(TextUtils.isPhone(phone));
                    }
                    // Submit needs a valid phone and a valid check code together. For example, a
                    // valid phone with an empty code leaves submit disabled.
                    boolean enable = TextUtils.isPhone(phone) && TextUtils.isPhoneCheckCode(code);
                    mCodeLoginSubmitBtn.setEnabled(enable);
                    // Only the field being edited is resized: 16 while it holds non-blank text and
                    // 13 when it is blank.
                    if (StringUtils.isNotBlank(s.toString())) {
                        temp.setTextSize(16f);
                    } else {
                        temp.setTextSize(13f);
                    }
                }
            });
        }

        // The password form only requires both fields to be non-empty; neither the phone nor the
        // password is checked for format.
        for (EditText editText : new EditText[]{mPwdLoginPhoneEt, mPwdLoginPwdEt}) {
            final EditText temp = editText;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String phone = mPwdLoginPhoneEt.getText().toString();
                    String pwd = mPwdLoginPwdEt.getText().toString();
                    boolean enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd);
                    mPwdLloginPwdSubmitBtn.setEnabled(enable);
                    if (StringUtils.isNotBlank(s.toString())) {
                        temp.setTextSize(16f);
                    } else {
                        temp.setTextSize(13f);
                    }
                }
            });
        }

        // Only the code-form phone gets live formatting. This is why onClick strips spaces before
        // the number is used.
        mCodeLoginPhoneEt.addTextChangedListener(new TextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditTextUtils.formatterPhone(mCodeLoginPhoneEt, s, start, before, count);
            }
        });
    }

    /**
     * The switcher has two children and showNext toggles between them, so it is called only when
     * the wanted form is not already current. For example, with PWD_LOGIN while the code form is
     * showing, one showNext brings up the password form.
     */
    private void setLoginView() {
        if (mLoginType == Type.CHECK_CODE_LOGIN) {
            View child = mViewSwitcher.getCurrentView();
            if (!mCodeLoginLayout.equals(child)) {
                mViewSwitcher.showNext();
            }
        } else {
            View child = mViewSwitcher.getCurrentView();
            if (!mPwdLoginLayout.equals(child)) {
                mViewSwitcher.showNext();
            }
        }
    }

    @Override
    public void onLoginSuccCallback(String msg, boolean isSuc, int code, boolean isFast) {
        // The alert path runs only if a listener exists and code is at least 0. With code -1, even
        // a fast result is handled like a normal one: it closes the login group on success and
        // shows the message.
        if (mLoginAlertListener != null && code > -1) {
            if (isFast) {
                // The phone is taken from the password form's field as currently displayed.
                String phone = mPwdLoginPhoneEt.getText().toString();
                mLoginAlertListener.onLoginFastAlert(msg, code, isSuc, phone);
            } else {
                // On success the login group is closed unless the activity is already finishing.
                if (isSuc && !getContainerActivity().isFinishing()) {
                    LoginGroupHelper.closeLoginGroup(getContainerActivity());
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showBottomToast(ProxyFactory.getContext(), msg, isSuc);
                }
            }
        } else {
            if (isSuc && !getContainerActivity().isFinishing()) {
                LoginGroupHelper.closeLoginGroup(getContainerActivity());
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showBottomToast(ProxyFactory.getContext(), msg, isSuc);
            }
        }
    }

    @Override
    public void onSendCodeCallback(String msg, boolean isSuc, int code) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showBottomToast(ProxyFactory.getContext(), msg, isSuc);
        }
        // On success the button stays disabled and the countdown takes over its text and enabled
        // state through setTextStr.
        if (isSuc) {
            mCodeLoginGetBtn.setEnabled(false);
            onRealSendCheckCode();
        } else {
            // A failure with code 1 resets the button but still starts the countdown. Any other
            // failure only resets the button to its default label and enables it.
            if (code == 1) {
                mCodeLoginGetBtn.setEnabled(true);
                mCodeLoginGetBtn.setText(R.string.biz_account_send_check_code);
                onRealSendCheckCode();
            } else {
                mCodeLoginGetBtn.setEnabled(true);
                mCodeLoginGetBtn.setText(R.string.biz_account_send_check_code);
            }
        }
    }

    private void onRealSendCheckCode() {
        // CountTimerHelper.phoneSecondMap holds the remaining seconds for each phone. If 42 is
        // stored, the countdown resumes from 42; if the entry is null or 0, it starts fresh at 60.
        Integer s = CountTimerHelper.phoneSecondMap.get(mRealPhone);
        if (s != null && s != 0) {
            onSendCheckCode(s, mRealPhone);
        } else {
            onSendCheckCode(60, mRealPhone);
        }
    }

    private void onSendCheckCode(int second, String phone) {
        // Each start builds a new timer and overwrites the reference; only the newest timer is
        // detached in onDestroy.
        mCountTimerView = CountTimerViewV2.newInstance(second, phone);
        mCountTimerView.setCheckCodeListener(this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops the timer from calling setTextStr on a destroyed fragment.
        if (mCountTimerView != null) {
            mCountTimerView.removeCheckCodeListener(this);
        }
    }

    @Override
    public void setTextStr(String phone, String textStr, boolean enable) {
        // Ticks are applied only for the number captured in mRealPhone; updates for any other
        // phone are ignored.
        if (mRealPhone.equals(phone)) {
            mCodeLoginGetBtn.setText(textStr);
            mCodeLoginGetBtn.setEnabled(enable);
        }
    }

    /**
     * Implemented by the host activity. The dangerWarning argument receives the isSuc flag passed
     * to onLoginSuccCallback.
     */
    public interface LoginAlertListener {
        void onLoginFastAlert(String msg, int code, boolean dangerWarning, String phone);
    }

    @Override
    public void onRestoreRequireInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveRequireInstanceState(Bundle outState) {

    }
}
