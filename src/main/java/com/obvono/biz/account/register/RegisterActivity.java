/*
 * Runs one account screen whose mode comes from the launching intent: REG_TYPE_REGISTER with a
 * phone or email code type, REG_TYPE_FORGET, or REG_TYPE_PWD_MODIFY, which also restyles the
 * screen in black. initView must run before setListener and initData, because it reads the intent
 * and binds every view they touch. Tapping the code or submit button first checks the fields
 * locally. On failure it marks the field red and shows a tip; only valid input goes to the
 * presenter with the current types. The presenter answers through onSendCodeCallback and
 * onRegComplete, and a countdown on the code button blocks repeat code requests while it runs.
 */
package com.obvono.biz.account.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.account.common.widget.CountTimerView;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.immleaks.KeyboardChangeListener;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 注册
 */
public class RegisterActivity extends ZZBaseActivity<RegisterContact.Presenter>
        implements RegisterContact.View,
        View.OnClickListener,
        AccountInnerConstants.RegType<Void>,
        AccountInnerConstants.RegCodeType<Void>,
        KeyboardChangeListener.KeyBoardListener {

    /**
     * Wrappers around the phone and password inputs; the matching EditText fields below are taken
     * from them through getInputEt, while the check-code field is a plain EditText.
     */
    protected InputLayout mPhoneInputLayout;
    protected InputLayout mPwdInputLayout;
    protected EditText bizAccountRegisterPhoneEt;
    protected EditText bizAccountRegisterPwdEt;
    protected EditText bizAccountRegisterCheckEt;
    protected TextView bizAccountRegisterCheckBtn;
    protected TextView bizAccountRegisterSubmitBtn;
    protected TextView bizAccountRegisterBackTv;
    protected TextView bizAccountRegisterEmallRegisterTv;
    protected TextView bizAccountRegisterTitleTv;
    protected TextView tipTv;
    protected FrameLayout mRootLayout;
    protected LinearLayout mBizAccountRegisterLayout;
    /**
     * Tip shown when validation fails. onPhoneRegister, onEmailRegister and onPasswordForget each
     * set a default, and isErrorPhoneOrEmail and isErrorPassword overwrite it with the specific
     * message before showing it.
     */
    private String mUserError = null;
    /**
     * Application context, used only for the ResUtils string lookups.
     */
    private Context mContext;
    /**
     * Created lazily on the first valid code request and reused afterwards; it stays null until
     * then, which clearCountTimer tolerates.
     */
    private CountTimerView mCountTimerView;
    /**
     * mRegType selects the flow and mRegCodeType phone versus email; both start from intent
     * extras, and mRegCodeType can change later through switchRegisterType and setForgetCodeType.
     * mLoginBgColor is applied to the root layout in initData.
     */
    private int mRegCodeType, mRegType, mLoginBgColor;
    /**
     * Snapshot of the three inputs taken by checkInput just before a submit.
     */
    private String mPhone, mPassword, mCheckcode;
    /**
     * Its pending callbacks and messages are all removed in onDestroy.
     */
    private final Handler msgHandler = new Handler();
    /**
     * Last keyboard visibility passed to onKeyboardChange, kept so that only changes are acted on.
     */
    private boolean isShowKeyBoard = false;

    /**
     * Returns null because the activity implements RegCodeType with Void, whereas
     * RegisterContact.Presenter implements the same interface with itself so its setters can be
     * chained.
     */
    @Override
    public Void setRegCodeType(int regCodeType) {
        mRegCodeType = regCodeType;
        return null;
    }

    /**
     * Same Void pattern as setRegCodeType; initData calls it with the value read from the intent.
     */
    @Override
    public Void setRegType(int regType) {
        mRegType = regType;
        return null;
    }

    @Override
    protected RegisterContact.Presenter createPresenter() {
        return new RegisterPresenter();
    }

    /**
     * No presenter is created for fragment views.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the ResUtils lookups already work if the base class
        // runs the init hooks from inside its own onCreate.
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away; this dereferences the three EditText
        // fields, so it needs initView to have bound them.
        hideKeyBoard();
        super.finish();
    }

    /**
     * Picks the field to hide the keyboard from. Later checks overwrite earlier ones, so the
     * password field wins when focusable, then the check-code field, then the phone field.
     * isFocusable reports whether a field can take focus, not whether it has it. If none is
     * focusable nothing is hidden.
     */
    private void hideKeyBoard() {
        EditText editText = null;
        if (bizAccountRegisterPhoneEt.isFocusable()) {
            editText = bizAccountRegisterPhoneEt;
        }

        if (bizAccountRegisterCheckEt.isFocusable()) {
            editText = bizAccountRegisterCheckEt;
        }

        if (bizAccountRegisterPwdEt.isFocusable()) {
            editText = bizAccountRegisterPwdEt;
        }

        if (editText != null) {
            InputMethodUtils.hideKeyboard(editText);
        }
    }

    @Override
    public void initView() {
        // Runs first because setNormalTipBottomLine, initNavbar and the black restyle below all
        // branch on mRegType, which this fills.
        getIntentData();
        setContentView(getLayoutId());
        mPhoneInputLayout = (InputLayout) findViewById(R.id.biz_account_register_phone_et);
        // The EditText handles come from the InputLayout wrappers, so the rest of the class reads,
        // styles and clears the inner fields directly.
        bizAccountRegisterPhoneEt = mPhoneInputLayout.getInputEt();
        mPwdInputLayout = (InputLayout) findViewById(R.id.biz_account_register_pwd_et);
        bizAccountRegisterPwdEt = mPwdInputLayout.getInputEt();
        bizAccountRegisterCheckEt = (EditText) findViewById(R.id.biz_account_register_check_et);
        // Every field starts with the normal underline: the black drawable for
        // REG_TYPE_PWD_MODIFY, the default one otherwise.
        setNormalTipBottomLine(mPhoneInputLayout);
        setNormalTipBottomLine(mPwdInputLayout);
        setNormalTipBottomLine(bizAccountRegisterCheckEt);
        bizAccountRegisterCheckBtn = (TextView) findViewById(R.id.biz_account_register_check_btn);
        bizAccountRegisterSubmitBtn = (TextView) findViewById(R.id.biz_account_register_submit_btn);
        bizAccountRegisterBackTv = (TextView) findViewById(R.id.biz_account_register_back_tv);
        bizAccountRegisterEmallRegisterTv = (TextView) findViewById(R.id.biz_account_register_emall_register_tv);
        bizAccountRegisterTitleTv = (TextView) findViewById(R.id.biz_account_register_title_tv);
        mBizAccountRegisterLayout = (LinearLayout) findViewById(R.id.biz_account_register_layout);
        // Tapping the background layout goes through onClick to hideKeyBoard.
        mBizAccountRegisterLayout.setOnClickListener(this);
        tipTv = (TextView) findViewById(R.id.biz_account_register_tip_tv);
        // Number-only keyboard for the user name at first; onPhoneRegister, onEmailRegister and
        // onPasswordForget each set their own input type on this field when they run.
        setUserNameInputType(true);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        initNavbar();
        mRootLayout = (FrameLayout) findViewById(R.id.biz_account_register_root_layout);
        // Type REG_TYPE_PWD_MODIFY (the one isPwdModifyType tests) restyles the buttons and clear
        // icons in black.
        if (isPwdModifyType()) {
            TextViewCompat.setTextAppearance(bizAccountRegisterSubmitBtn, R.style.Biz_Account_SubmitTextStyle_Black);
            bizAccountRegisterSubmitBtn.setBackgroundResource(R.drawable.biz_account_login_submit_button_black_bg_drawable);
            mPhoneInputLayout.setClearImg(R.drawable.biz_account_btn_del_black);
            mPwdInputLayout.setClearImg(R.drawable.biz_account_btn_del_black);
            bizAccountRegisterCheckBtn.setBackgroundResource(R.drawable.biz_account_login_submit_button_black_bg_drawable);
            bizAccountRegisterCheckBtn.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), R.color.biz_account_login_submit_white_text_color));

        }
    }

    /**
     * Both branches init the bar with the same type value. Only REG_TYPE_PWD_MODIFY gets a title;
     * the others get an empty title and a hidden bottom divider.
     */
    private void initNavbar() {
        if (isPwdModifyType()) {
            navBarView.initViewWithType((byte) 2)
                    .title(R.string.biz_res_nav_bar_title_pwd_modify);
        } else {
            navBarView.initViewWithType((byte) 2)
                    .setBottomDividerShowStatus(false)
                    .title("");
        }
    }

    private int getLayoutId() {
        return R.layout.biz_account_register;
    }

    private boolean isPwdModifyType() {
        return mRegType == AccountExtConstants.REG_TYPE_PWD_MODIFY;
    }

    @Override
    public void setListener() {
        super.setListener();
        bizAccountRegisterCheckBtn.setOnClickListener(this);
        bizAccountRegisterSubmitBtn.setOnClickListener(this);
        if (bizAccountRegisterBackTv != null)
            bizAccountRegisterBackTv.setOnClickListener(this);
        if (bizAccountRegisterEmallRegisterTv != null)
            bizAccountRegisterEmallRegisterTv.setOnClickListener(this);

        // Registers this activity as the keyboard listener so onKeyboardChange receives show and
        // hide events with the keyboard height.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
        if (bizAccountRegisterPhoneEt != null) {
            // Opens the keyboard on the user-name field as the screen comes up.
            InputMethodUtils.showKeyboard(bizAccountRegisterPhoneEt);
        }

        addEditTextWatcher();
    }

    /**
     * Attaches the same two listeners to each of the three fields that exists, after applying the
     * black text style and background for REG_TYPE_PWD_MODIFY.
     */
    private void addEditTextWatcher() {
        for (EditText editText : new EditText[]{bizAccountRegisterPhoneEt, bizAccountRegisterPwdEt, bizAccountRegisterCheckEt}) {
            if (editText != null) {
                if (isPwdModifyType()) {
                    TextViewCompat.setTextAppearance(editText, R.style.Biz_Account_EditTextStyle_AccountNewBlack);
                    editText.setBackgroundResource(R.drawable.biz_account_seelct_login_edit_new_black);
                }
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        VdsAgent.onFocusChange(this, v, hasFocus);
                        // Any focus change, gained or lost, resets that field's underline to
                        // normal and clears the tip, so an error highlight lasts only until the
                        // user moves between fields.
                        if (v == bizAccountRegisterPhoneEt) {
                            setNormalTipBottomLine(mPhoneInputLayout);
                        } else if (v == bizAccountRegisterPwdEt) {
                            setNormalTipBottomLine(mPwdInputLayout);
                        } else if (v == bizAccountRegisterCheckEt) {
                            setNormalTipBottomLine(bizAccountRegisterCheckEt);
                        }
                        if (tipTv != null) tipTv.setText("");
                    }
                });

                editText.addTextChangedListener(new TextChanged() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Recomputes both buttons from all three fields on every edit. Example:
                        // user name "x", password empty, code "1234" gives submit disabled and the
                        // code button enabled, since the code button needs only a non-empty user
                        // name.
                        String phone = bizAccountRegisterPhoneEt.getText().toString();
                        String pwd = bizAccountRegisterPwdEt.getText().toString();
                        String checkCode = bizAccountRegisterCheckEt.getText().toString();
                        boolean enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(checkCode);
                        bizAccountRegisterSubmitBtn.setEnabled(enable);
                        enable = !TextUtils.isEmpty(phone);
                        bizAccountRegisterCheckBtn.setEnabled(enable);
                    }
                });
            }
        }
    }

    @Override
    public void onKeyboardChange(boolean isShowKeyBoard, int keyboardHeight) {
        // REG_TYPE_PWD_MODIFY ignores keyboard events entirely, so its layout is never shifted and
        // isShowKeyBoard is not updated.
        if (isPwdModifyType()) {
            return;
        }
        // Only a change in visibility calls AccountUtils.onKeyboardChange, so repeated reports of
        // the same state do not move the layout again.
        if (this.isShowKeyBoard != isShowKeyBoard) {
            AccountUtils.onKeyboardChange(mBizAccountRegisterLayout, isShowKeyBoard, keyboardHeight);
        }
        this.isShowKeyBoard = isShowKeyBoard;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Background comes from the intent extra; without an intent the field keeps its default 0,
        // because getIntentData returns early.
        mRootLayout.setBackgroundColor(mLoginBgColor);
        // Re-applies the current values through the setters, which only store them.
        setRegType(mRegType);
        setRegCodeType(mRegCodeType);
        // Fields are cleared before initInputData sets the per-type hints and input types.
        clearInputContent();
        initInputData();
        // Both buttons start disabled; the text watchers enable them once the fields have content.
        bizAccountRegisterSubmitBtn.setEnabled(false);
        bizAccountRegisterCheckBtn.setEnabled(false);
    }

    /**
     * Defaults are REG_TYPE_REGISTER and TYPE_PHONE. With no intent mRegType stays 0, and
     * checkAccountType throws from initInputData.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) return;
        mRegType = intent.getIntExtra("register_type_int", AccountExtConstants.REG_TYPE_REGISTER);
        mRegCodeType = intent.getIntExtra("register_type_code_int", AccountExtConstants.TYPE_PHONE);
        mLoginBgColor = intent.getIntExtra("biz_account_login_bg_int", -1);
    }

    /**
     * true gives a number-only keyboard, false a text keyboard with the email-address variation;
     * only initView and switchRegisterType call it.
     */
    private void setUserNameInputType(boolean checkCodeFirst) {
        if (checkCodeFirst) {
            bizAccountRegisterPhoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            bizAccountRegisterPhoneEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to VdsAgent before dispatch and to SensorsDataAutoTrackHelper
        // after it, including clicks whose id matches no branch.
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        if (vId == R.id.biz_account_register_check_btn) {
            onSendCheckCode();
        } else if (vId == R.id.biz_account_register_back_tv) {
            finish();
        } else if (vId == R.id.biz_account_register_submit_btn) {
            onPostSubmit();
        } else if (vId == R.id.biz_account_register_emall_register_tv) {
            // Inputs are cleared before switching, so text typed for one code type is not carried
            // into the other.
            clearInputContent();
            switchRegisterType();
        } else if (vId == R.id.biz_account_register_layout) {
            hideKeyBoard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only type REG_TYPE_REGISTER toggles between code types TYPE_PHONE (phone handling) and
     * TYPE_EMAIL (email handling). Any other type just reapplies onPasswordForget.
     */
    private void switchRegisterType() {
        checkAccountType();
        if (mRegType == AccountExtConstants.REG_TYPE_REGISTER) {
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) {
                onEmailRegister();
                // The new code type is stored after the views change, so isErrorPhoneOrEmail
                // validates against it from the next tap on.
                setRegCodeType(AccountExtConstants.TYPE_EMAIL);
                setUserNameInputType(false);
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) {
                onPhoneRegister();
                setRegCodeType(AccountExtConstants.TYPE_PHONE);
                setUserNameInputType(true);
            }
        } else {
            onPasswordForget();
        }
    }

    /**
     * Applies the texts, hints and input types for the current type during initData. A
     * REG_TYPE_REGISTER code type other than TYPE_PHONE or TYPE_EMAIL leaves the views unchanged.
     */
    private void initInputData() {
        checkAccountType();
        if (mRegType == AccountExtConstants.REG_TYPE_REGISTER) {
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) {
                onPhoneRegister();
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) {
                onEmailRegister();
            }
        } else {
            onPasswordForget();
        }
    }

    /**
     * checkInput also copies the three fields into mPhone, mPassword and mCheckcode, which are
     * sent here. API type REG_API_SUBMIT is submit; onSendCheckCode uses REG_API_SEND_CODE.
     */
    private void onPostSubmit() {
        if (checkInput()) {
            hideKeyBoard();
            getPresenter().setRegApiType(AccountExtConstants.REG_API_SUBMIT).setRegType(mRegType).setRegCodeType(mRegCodeType).onPostRegister(mPhone, mPassword, mCheckcode);
        }
    }

    private void onSendCheckCode() {
        // Read before validation; isErrorPhoneOrEmail reads the same field itself and shows the
        // error when it fails.
        String userName = bizAccountRegisterPhoneEt.getText().toString();
        if (!isErrorPhoneOrEmail()) return;
        if (mCountTimerView == null) {
            // Created once with 60L and reused; the isRun check below makes taps during a running
            // countdown do nothing.
            mCountTimerView = CountTimerView.newInstance(60L);
        }
        if (mCountTimerView.isRun()) return;
        checkAccountType();
        // For forget and modify types the code type follows the entered value, and it must be set
        // before the presenter call reads mRegCodeType.
        setForgetCodeType(userName);
        getPresenter().setRegApiType(AccountExtConstants.REG_API_SEND_CODE).setRegType(mRegType).setRegCodeType(mRegCodeType).oSendCheck(userName);
        startCountTimer();
        mCountTimerView.setTextView(bizAccountRegisterCheckBtn);
        mCountTimerView.start();
    }

    /**
     * Applies only to types REG_TYPE_FORGET and REG_TYPE_PWD_MODIFY. Anything that is not a phone
     * number becomes TYPE_EMAIL; isErrorPhoneOrEmail has already ruled out input that is neither
     * phone nor email.
     */
    private void setForgetCodeType(String userName) {
        if (mRegType == AccountExtConstants.REG_TYPE_FORGET || isPwdModifyType()) {
            if (TextUtils.isPhone(userName)) {
                setRegCodeType(AccountExtConstants.TYPE_PHONE);
            } else {
                setRegCodeType(AccountExtConstants.TYPE_EMAIL);
            }
        }
    }

    private void startCountTimer() {

    }

    /**
     * Throws IllegalArgumentException when mRegType is 0. It is called at the start of
     * initInputData, switchRegisterType and onSendCheckCode.
     */
    private void checkAccountType() {
        if (mRegType == 0) throw new IllegalArgumentException("Please set accountType value");
    }

    /**
     * setText(null) leaves each field empty. When the text watchers are installed, each call
     * reruns the button logic, so both buttons end up disabled.
     */
    private void clearInputContent() {
        bizAccountRegisterPhoneEt.setText(null);
        bizAccountRegisterPwdEt.setText(null);
        bizAccountRegisterCheckEt.setText(null);
    }

    /**
     * Sets up the user-name field for email: a default error tip, plain text input, the email
     * hint, and the register title and join label. The toggle view is hidden with GONE and
     * VdsAgent is told of the change; its label and icon are set to offer phone registration.
     */
    private void onEmailRegister() {
        mUserError = ResUtils.getString(mContext, R.string.biz_account_login_email_toast);
        bizAccountRegisterPhoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
        bizAccountRegisterTitleTv.setText(R.string.biz_account_register_title);
        bizAccountRegisterPhoneEt.setHint(R.string.biz_account_email);
        bizAccountRegisterSubmitBtn.setText(R.string.biz_account_register_join);
        bizAccountRegisterEmallRegisterTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) bizAccountRegisterEmallRegisterTv, View.GONE);
        bizAccountRegisterEmallRegisterTv.setText(R.string.biz_account_register_phone);
        bizAccountRegisterEmallRegisterTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_account_phone_selector_bg, 0, 0, 0);
    }

    /**
     * Phone counterpart of onEmailRegister. Unlike it, this also gives the check-code field a
     * phone keyboard, and it labels the toggle for email.
     */
    private void onPhoneRegister() {
        mUserError = ResUtils.getString(mContext, R.string.biz_account_login_phone_toast);
        bizAccountRegisterPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        bizAccountRegisterCheckEt.setInputType(InputType.TYPE_CLASS_PHONE);
        bizAccountRegisterTitleTv.setText(R.string.biz_account_register_title);
        bizAccountRegisterPhoneEt.setHint(R.string.biz_account_phone);
        bizAccountRegisterSubmitBtn.setText(R.string.biz_account_register_join);
        bizAccountRegisterEmallRegisterTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) bizAccountRegisterEmallRegisterTv, View.GONE);
        bizAccountRegisterEmallRegisterTv.setText(R.string.biz_account_register_email);
        bizAccountRegisterEmallRegisterTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_account_email_selector_bg, 0, 0, 0);
    }

    /**
     * Used for every type other than REG_TYPE_REGISTER. The user-name and code fields take text
     * with the email variation, and the title and button switch to reset and complete. INVISIBLE
     * hides the toggle but keeps its space in the layout, unlike the GONE used by the register
     * methods.
     */
    private void onPasswordForget() {
        mUserError = ResUtils.getString(mContext, R.string.biz_account_login_user_toast);
        bizAccountRegisterPhoneEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        bizAccountRegisterCheckEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        bizAccountRegisterTitleTv.setText(R.string.biz_account_register_reset);
        bizAccountRegisterPhoneEt.setHint(R.string.biz_account_password_forget_hint);
        bizAccountRegisterSubmitBtn.setText(R.string.biz_account_complete);
        bizAccountRegisterEmallRegisterTv.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility((View) bizAccountRegisterEmallRegisterTv, View.INVISIBLE);
    }

    /**
     * Checks stop at the first failure, so only one field is marked at a time. Example: a valid
     * user name, an empty code and a bad password mark only the code field; the password is not
     * checked and the result stays false.
     */
    private boolean checkInput() {
        mPhone = bizAccountRegisterPhoneEt.getText().toString();
        mPassword = bizAccountRegisterPwdEt.getText().toString();
        mCheckcode = bizAccountRegisterCheckEt.getText().toString();
        boolean isValid = isErrorPhoneOrEmail();
        boolean result = false;
        if (isValid) {
            if (TextUtils.isEmpty(mCheckcode)) {
                setErrorTipBottomLine(bizAccountRegisterCheckEt);
                setTipText(getString(R.string.biz_account_check_toast));
            } else if (isErrorPassword()) {
                result = true;
            }
        }
        return result;
    }

    // returns true when the user name is valid
    private boolean isErrorPhoneOrEmail() {
        // For type REG_TYPE_REGISTER with a code type other than TYPE_PHONE or TYPE_EMAIL, isError
        // stays false and any input passes.
        String phone = bizAccountRegisterPhoneEt.getText().toString();
        boolean isError = false;
        if (mRegType == AccountExtConstants.REG_TYPE_REGISTER) {
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) {
                isError = !TextUtils.isPhone(phone);
                if (isError) {
                    mUserError = ResUtils.getString(mContext, R.string.biz_account_login_phone_toast);
                }
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) {
                isError = !TextUtils.isEmail(phone);
                if (isError) {
                    mUserError = ResUtils.getString(mContext, R.string.biz_account_login_email_toast);
                }
            }
        } else {
            // Types other than REG_TYPE_REGISTER accept either a phone number or an email.
            isError = !TextUtils.isPhone(phone) && !TextUtils.isEmail(phone);
            if (isError) {
                mUserError = ResUtils.getString(mContext, R.string.biz_account_login_user_toast);
            }
        }

        if (isError) {
            setErrorTipBottomLine(mPhoneInputLayout);
            setTipText(mUserError);
        }

        return !isError;
    }

    /**
     * Marks an InputLayout red with margin_layout_mini padding for every type;
     * setNormalTipBottomLine restores the normal look on the next focus change.
     */
    private void setErrorTipBottomLine(InputLayout inputLayout) {
        if (inputLayout != null) {
            if (isPwdModifyType()) {
                inputLayout.setBgAndPadding(R.drawable.biz_account_seelct_login_edit_new_red, R.dimen.margin_layout_mini);
            } else {
                inputLayout.setBgAndPadding(R.drawable.biz_account_seelct_login_edit_new_red, R.dimen.margin_layout_mini);
            }
        }
    }

    private void setErrorTipBottomLine(EditText editText) {
        if (editText != null) {
            // The dimension is resolved to pixels for the left and right padding; top and bottom
            // padding become 0.
            int paddingH = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.margin_layout_mini);
            if (isPwdModifyType()) {
                editText.setBackgroundResource(R.drawable.biz_account_seelct_login_edit_new_red);
            } else {
                editText.setBackgroundResource(R.drawable.biz_account_seelct_login_edit_new_red);
            }
            // Padding is applied after the background because setting a background resource can
            // replace a view's padding with the drawable's.
            editText.setPadding(paddingH, 0, paddingH, 0);
        }
    }

    /**
     * Normal underline for an InputLayout: the black drawable for REG_TYPE_PWD_MODIFY, the default
     * one otherwise, always with margin_layout_mini padding.
     */
    private void setNormalTipBottomLine(InputLayout inputLayout) {
        if (inputLayout != null) {
            if (isPwdModifyType()) {
                inputLayout.setBgAndPadding(R.drawable.biz_account_seelct_login_edit_new_black, R.dimen.margin_layout_mini);
            } else {
                inputLayout.setBgAndPadding(R.drawable.biz_account_seelct_login_edit_new, R.dimen.margin_layout_mini);
            }
        }
    }

    /**
     * EditText counterpart of the InputLayout version, with the same padding handling as
     * setErrorTipBottomLine.
     */
    private void setNormalTipBottomLine(EditText editText) {
        if (editText != null) {
            int paddingH = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.margin_layout_mini);
            if (isPwdModifyType()) {
                editText.setBackgroundResource(R.drawable.biz_account_seelct_login_edit_new_black);
            } else {
                editText.setBackgroundResource(R.drawable.biz_account_seelct_login_edit_new);
            }
            editText.setPadding(paddingH, 0, paddingH, 0);
        }
    }

    /**
     * Does nothing when tipTv is null.
     */
    private void setTipText(String text) {
        if (tipTv != null) {
            tipTv.setText(text);
        }
    }

    // returns true when the password is valid
    private boolean isErrorPassword() {
        String pwd = bizAccountRegisterPwdEt.getText().toString();
        // Fails when the password is empty or when StringUtils.matchPwd returns an empty value for
        // it. On failure the password layout turns red and the tip shows the password message.
        boolean isError = (TextUtils.isEmpty(pwd) || StringUtils.isEmpty(StringUtils.matchPwd(pwd)));
        if (isError) {
            mUserError = ResUtils.getString(mContext, R.string.biz_account_login_password_toast);
            setErrorTipBottomLine(mPwdInputLayout);
            setTipText(mUserError);
        }

        return !isError;
    }

    @Override
    public void onRegComplete(String tip, boolean isComplete) {
        // Focus is cleared before the tip is set because each focus change empties tipTv through
        // the focus listener; in the other order the new tip would be wiped.
        if (!TextUtils.isEmpty(tip)) {
            bizAccountRegisterPhoneEt.clearFocus();
            bizAccountRegisterPwdEt.clearFocus();
            bizAccountRegisterCheckEt.clearFocus();
            setTipText(tip);
        }
        if (isComplete) {
            // Reports RESULT_OK to the caller; finish then also hides the keyboard.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSendCodeCallback(String tip, boolean isSuccess) {
        if (!TextUtils.isEmpty(tip)) {
            setTipText(tip);
        }
        // A failed send passes the timer to clearCountTimer so its onFinish runs; a non-empty tip
        // is shown whatever the outcome.
        if (!isSuccess) {
            clearCountTimer();
        }
    }

    @Override
    protected void onDestroy() {
        // Timer and handler are cleared after super.onDestroy; removeCallbacksAndMessages(null)
        // drops every pending callback and message.
        super.onDestroy();
        clearCountTimer();
        if (msgHandler != null) msgHandler.removeCallbacksAndMessages(null);
    }

    private void clearCountTimer() {
        // Does nothing when no code was ever requested, since the timer is created lazily.
        if (mCountTimerView != null) mCountTimerView.onFinish();
    }

    /**
     * Nothing is saved or restored here.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }
}
