/*
 * Runs a step-by-step page where the logged-in user first proves ownership of their current phone
 * or email with a sent code, then either binds a replacement phone, email or WeChat account or,
 * after a confirm dialog, unbinds the current one. initData reads the account and action types
 * from the intent and resolves the current account from the login session. It then fills texts and
 * images from parallel arrays indexed by the account type's position. Each presenter call carries
 * a request code, and onSubmitCallback uses it to set progress flags, tick step boxes and move the
 * ViewFlipper.
 */
package com.obvono.biz.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.wechat.friends.Wechat;

import com.obvono.biz.account.R;
import com.obvono.biz.account.bind.mvp.BindContract;
import com.obvono.biz.account.bind.mvp.BindPresenter;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.request.ApiRequest;
import com.obvono.biz.account.common.request.WechatLogin;
import com.obvono.biz.account.common.store.AccountStore;
import com.obvono.biz.account.common.view.BindCompleteView;
import com.obvono.biz.account.common.view.CountDownHelper;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.common.utils.ResUtils;
import com.obvono.lib.common.utils.StringUtils;
import com.obvono.lib.common.utils.ToastUtils;
import com.obvono.lib.common.utils.ViewUtils;
import com.obvono.lib.mvp.presenter.BasePresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.sdk.core.ComponentRegistry;
import com.obvono.lib.sdk.core.LoginSession;
import com.obvono.lib.sdk.entity.LoginInfo;
import com.obvono.lib.sdk.entity.User;
import com.obvono.lib.widget.dialog.AlertDialogFragment;
import com.obvono.lib.widget.input.ClearTextTouchListener;

import java.util.HashMap;

/**
 * Replaces or unbinds the phone, email or WeChat account of the logged-in user.
 */
public class BindSwitchActivity extends ZZBaseActivity implements View.OnClickListener, BindContract.BindView, ApiRequest.Listener, WechatLogin.Listener, BindCompleteView.TypeClickListener {
  /**
   * action on the current account: replace
   */
  private static final String ACTION_REPLACE = "replace";


  /**
   * action on the current account: unbind
   */
  private static final String ACTION_UNBIND = "unbind";
  /**
   * Either "replace" or "unbind", taken from the intent. It picks the title, whether the third
   * step is shown, and the complete-page type (1 for replace, 2 otherwise). It also decides
   * whether old-code submission calls verifyOldCode or opens the unbind dialog.
   */
  private String actionType;

  /**
   * These literals are compared against both codeType and accountType, so they must match the
   * account type strings carried in the intent extras.
   */
  private static final String CODE_TYPE_PHONE = "phone";
  private static final String CODE_TYPE_EMAIL = "email";
  private static final String CODE_TYPE_WECHAT = "wechat";

  /**
   * Holds the application context, not the activity. It is used for toasts, string formatting,
   * validation and WeChat authorization.
   */
  private Context context;
  /**
   * account type the verification code is sent to: phone or email
   */
  private String codeType;

  /**
   * account type that is replaced or unbound: phone, email or wechat
   */
  private String accountType;

  private boolean bindMode;

  /**
   * current account of the user shown on the page
   */
  private String account;
  /**
   * These parallel arrays are filled by initResources. The index of accountType in accountTypes
   * selects the matching entry from every other array.
   */
  String[] accountTypes;
  String[] accountNames;
  int[] bindBackgrounds;
  int[] tagBackgrounds;
  int[] selectBackgrounds;
  /**
   * The session user is cached by loadUser on first success and reused when the verification type
   * is toggled.
   */
  User user;
  /**
   * image shown when the action is complete
   */
  private int successImage;
  /**
   * display name of the account type that is replaced or unbound
   */
  private String accountLabel;
  /**
   * display name of the account type the current account is verified with
   */
  private String accountHint;
  /**
   * account shown when the action is complete
   */
  private String statusName;

  /**
   * Fetched from getPresenter in readIntent. Every call first sets a request code that comes back
   * in onSubmitCallback.
   */
  private BindContract.Presenter presenter;
  /**
   * Set only by a successful SWITCH_OLD_CODE reply. Until then, submitOld shows a toast instead of
   * checking the code.
   */
  private boolean oldCodeSent;
  /**
   * Holds the new-account input at the last valid code request, or the nickname returned by WeChat
   * authorization. After a replace, it is the account shown on the complete page.
   */
  private String newAccount;
  private boolean newCodeSent;
  /**
   * The old code as typed at the last old-submit click. onWechatComplete re-sends it with the
   * WeChat switch request and requires it to be non-empty.
   */
  private String oldCode;
  /**
   * Set when the old code is verified and again when a WeChat request fails. It is cleared just
   * before a WeChat switch request is sent, so one verification sends at most one request per
   * authorization.
   */
  private boolean wechatBindPending;
  /**
   * A single helper is shared by the old-code and new-code buttons. Either request is skipped
   * while it is running.
   */
  private CountDownHelper countDown;
  private boolean newCodeRequested;

  protected View stepThreeDivider;

  protected ViewFlipper flipper;
  protected ImageView icon;
  protected LinearLayout topLayout;
  protected LinearLayout switcherOne;
  protected CheckBox stepOne;
  protected CheckBox stepTwo;
  protected CheckBox stepThree;
  protected TextView oldTypeText;
  protected TextView oldRemindText;
  protected TextView newTitleText;
  protected TextView newInfoText;
  protected TextView wechatInfoText;
  protected CheckedTextView oldCodeButton;
  protected CheckedTextView newCodeButton;
  protected EditText oldUserInput;
  protected EditText oldCodeInput;
  protected Button oldSubmitButton;
  protected EditText newUserInput;
  protected EditText newCodeInput;
  protected Button newSubmitButton;
  protected Button wechatSubmitButton;
  protected BindCompleteView completeView;
  protected LinearLayout switcherTwo;
  protected LinearLayout switcherWechat;
  protected TextView titleText;

  @Override
  protected BasePresenter providePresenter() {
    // The no-argument variant builds the presenter through createPresenter, which yields a new
    // BindPresenter. readIntent later fetches it back through getPresenter.
    return createPresenter();
  }

  @Override
  public Void setAccountType(String accountType) {
    // Returns null only because BindContract.BindView declares a Void return type.
    this.accountType = accountType;
    return null;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public void setCodeType(String accountType) {
    this.codeType = accountType;
  }

  /**
   * The code type starts equal to the account type, so a WeChat account starts with codeType
   * "wechat". requestOldCode or a toggle later turns it into phone or email.
   */
  public void setCodeTypeFromIntent(String accountType) {
    setCodeType(accountType);
  }

  public void setBind(boolean bind) {
    this.bindMode = bind;
  }

  protected BindContract.Presenter createPresenter() {
    return new BindPresenter();
  }

  @Override
  protected BasePresenter providePresenter(MvpView view) {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Stored before super.onCreate runs, so anything that super.onCreate triggers already sees it.
    // initView passes it to ViewUtils.adjustTopLayout.
    this.context = getApplicationContext();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initView() {
    setContentView(R.layout.biz_account_activity_bind_switch_phone_email);

    icon = (ImageView) findViewById(R.id.biz_account_bind_img);
    titleText = (TextView) findViewById(R.id.biz_account_bind_title_tv);
    topLayout = (LinearLayout) findViewById(R.id.biz_account_bind_top_layout);

    stepOne = (CheckBox) findViewById(R.id.biz_account_bind_step_one);
    stepTwo = (CheckBox) findViewById(R.id.biz_account_bind_step_two);
    stepThree = (CheckBox) findViewById(R.id.biz_account_bind_step_three);
    stepThreeDivider = findViewById(R.id.biz_account_bind_step_three_divider);
    flipper = (ViewFlipper) findViewById(R.id.biz_account_bind_switch_view_flipper);

    oldUserInput = (EditText) findViewById(R.id.biz_account_bind_switch_old_user_et);
    oldCodeInput = (EditText) findViewById(R.id.biz_account_bind_switch_old_code_et);
    oldCodeButton = (CheckedTextView) findViewById(R.id.biz_account_bind_switch_old_code_btn);
    oldTypeText = (TextView) findViewById(R.id.biz_account_bind_switch_type_old_tv);
    oldRemindText = (TextView) findViewById(R.id.biz_account_bind_switch_old_remind_tv);
    oldSubmitButton = (Button) findViewById(R.id.biz_account_bind_switch_old_submit_btn);
    switcherOne = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_one);

    // All four old-step views route to onClick. The remind text's click is handled there with no
    // action.
    oldCodeButton.setOnClickListener(this);
    oldSubmitButton.setOnClickListener(this);
    oldTypeText.setOnClickListener(this);
    oldRemindText.setOnClickListener(this);

    switcherTwo = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_two);
    newTitleText = (TextView) findViewById(R.id.biz_account_bind_switch_new_tv);
    newUserInput = (EditText) findViewById(R.id.biz_account_bind_switch_new_user_et);
    newCodeInput = (EditText) findViewById(R.id.biz_account_bind_switch_new_code_et);
    newCodeButton = (CheckedTextView) findViewById(R.id.biz_account_bind_switch_new_code_btn);
    newInfoText = (TextView) findViewById(R.id.biz_account_bind_switch_new_info_tv);
    newSubmitButton = (Button) findViewById(R.id.biz_account_bind_switch_new_submit_btn);

    newCodeButton.setOnClickListener(this);
    newSubmitButton.setOnClickListener(this);

    switcherWechat = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_wechat);
    wechatSubmitButton = (Button) findViewById(R.id.biz_account_bind_wechat_submit_btn);
    wechatInfoText = (TextView) findViewById(R.id.biz_account_bind_wechat_info_tv);

    wechatSubmitButton.setOnClickListener(this);

    completeView = (BindCompleteView) findViewById(R.id.biz_account_bind_view_switcher_three);
    // Buttons on the complete page report to onTypeClick.
    completeView.setTypeClickListener(this);
    navBar.setStyle((byte) 5);
    ViewUtils.adjustTopLayout(this.context, this.topLayout);

  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Must run first, because every later step reads accountType, actionType, codeType, account or
    // presenter set here.
    readIntent();
    AccountStore.saveAccountType(accountType);
    AccountStore.saveActionType(actionType);
    initResources();
    applySelectedAccount();
    // Any action other than "replace" gives type 2, the same as unbind.
    this.completeView.setType(this.actionType.equals(ACTION_REPLACE) ? 1 : 2);
    bindTextWatchers();
  }

  private void bindTextWatchers() {
    this.newUserInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();

        // The new-code button is checked once the input exceeds 10 characters. An 11-digit phone
        // number (11 > 10) checks it; 10 characters leave it unchecked.
        BindSwitchActivity.this.newCodeButton.setChecked(len > 10);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // Clearing through the touch listener also unchecks the code button, which the length rule
    // would otherwise do only on the next edit.
    this.newUserInput.setOnTouchListener(new ClearTextTouchListener(this.newUserInput, new ClearTextTouchListener.OnClearListener() {
      @Override
      public void onClear() {
        BindSwitchActivity.this.newUserInput.setText("");
        BindSwitchActivity.this.newCodeButton.setChecked(false);
      }
    }));
  }

  /**
   * Resources per account type, in the order of accountTypes.
   */
  private void initResources() {
    // All six arrays must keep the same order. For example, "email" sits at index 1 and takes the
    // email name, email backgrounds and email success image.
    this.accountTypes = new String[]{"phone", "email", "wechat"};
    this.accountNames = new String[]{getString(R.string.biz_account_phone_string), getString(R.string.biz_account_email_string), getString(R.string.biz_account_wechat_string)};
    this.bindBackgrounds = new int[]{R.drawable.biz_account_bind_phone_bg, R.drawable.biz_account_bind_email_bg, R.drawable.biz_account_bind_wechat_bg};
    this.tagBackgrounds = new int[]{R.drawable.biz_account_tag_phone, R.drawable.biz_account_tag_email, R.drawable.biz_account_tag_wechat};
    this.selectBackgrounds = new int[]{R.drawable.biz_account_seelct_bind_phone, R.drawable.biz_account_seelct_bind_email, R.drawable.biz_account_seelct_bind_wechat};
    this.successBackgrounds = new int[]{R.drawable.biz_account_success_phone, R.drawable.biz_account_success_email, R.drawable.biz_account_success_wechat};
  }

  /**
   * Applies the texts and images of the current account type to the page.
   */
  private void applySelectedAccount() {
    // If accountType matches no entry, nothing is applied: the labels, images and texts stay
    // unset.
    for (int i = 0; i < accountTypes.length; i++) {
      if (accountTypes[i].equals(accountType)) {

        // Both start as the display name. fillOldTexts may then turn accountHint into the phone
        // name while accountLabel keeps the replaced type.
        this.accountLabel = this.accountHint = accountNames[i];

        //get the images of the current account type
        int bindBackground = bindBackgrounds[i];
        int tagBackground = tagBackgrounds[i];
        int selectBackground = selectBackgrounds[i];
        successImage = successBackgrounds[i];

        applyIconAndTitle(bindBackground, tagBackground);
        applyStepStyle(selectBackground);
        applyBackground(selectBackground);

        fillOldTexts();
        fillBindTexts();
      }
    }
  }

  private void applyBackground(int selectBackground) {
    this.oldCodeButton.setBackgroundResource(selectBackground);
    this.newCodeButton.setBackgroundResource(selectBackground);
  }

  int[] successBackgrounds;

  private void fillSuccessView() {
    //a replaced account shows the new account, an unbound one the current account
    statusName = this.actionType.equals(ACTION_REPLACE) ? newAccount : account;

    // The replace or unbind message is formatted with the type label and statusName. For example,
    // after replacing an email it shows the email label and the new address.
    String accountInfo = ResUtils.format(context, actionType.equals(ACTION_REPLACE) ? R.string.biz_account_bind_switch_complete_succ : R.string.biz_account_bind_unbind_complete_succ, this.accountLabel, this.statusName);
    this.completeView.setName(accountInfo);
    this.completeView.setImage(successImage);

    String submitText = ResUtils.format(context, R.string.biz_account_bind_bind_new, new Object[]{accountLabel});
    this.completeView.setSubmit(submitText);
  }

  /**
   * Fills the texts of the step that binds the new account.
   */
  private void fillBindTexts() {
    // The new-account step always names the current account, the one found by loadUser or, for an
    // unbind, the session account name set in submitOld.
    String oldName = ResUtils.format(context, R.string.biz_account_bind_old_name, accountLabel, account);
    newTitleText.setText(oldName);

    String hintText = ResUtils.format(context, R.string.biz_account_bind_input_new, new Object[]{accountLabel});
    newUserInput.setHint(hintText);

    String infoText = ResUtils.format(context, R.string.biz_account_bind_switch_new_login, accountLabel, account);
    newInfoText.setText(infoText);

    // The WeChat page reuses the same info text as the phone/email new-account page.
    wechatSubmitButton.setText(R.string.biz_account_confirm_switch);
    wechatInfoText.setText(infoText);
  }

  /**
   * Fills the texts of the step that verifies the current account;
   * a WeChat account is verified through the phone.
   */
  private void fillOldTexts() {
    // WeChat has no code of its own, so verification of a WeChat account is labelled as phone.
    if (this.accountHint.equals(getString(R.string.biz_account_wechat_string))) {
      this.accountHint = getString(R.string.biz_account_phone_string);
    }

    String alreadyText = ResUtils.format(context, R.string.biz_account_bind_already_text, this.accountHint, account);
    oldUserInput.setText(alreadyText);

    // The toggle link offers the other type: a phone hint offers email, and any other hint offers
    // phone.
    int hintId = this.accountHint.equals(getString(R.string.biz_account_phone_string)) ? R.string.biz_account_email_string : R.string.biz_account_phone_string;
    this.oldTypeText.setVisibility(View.VISIBLE);
    String remindText = ResUtils.format(context, R.string.biz_account_bind_switch_check_phone_or_email, getString(hintId), account);
    oldTypeText.setText(remindText);
  }

  /**
   * Switches the verification of the current account between phone and email.
   */
  private void toggleAccountType() {
    // A codeType of "wechat" counts as not email, so a first toggle moves it to email and labels
    // the hint accordingly.
    boolean isEmail = codeType.equals(CODE_TYPE_EMAIL);
    this.accountHint = isEmail ? getString(R.string.biz_account_phone_string) : getString(R.string.biz_account_email_string);

    setCodeType(isEmail ? CODE_TYPE_PHONE : CODE_TYPE_EMAIL);
  }

  private void applyStepStyle(int selectBackground) {
    View[] steps = {this.stepOne, this.stepTwo, this.stepThree};
    for (View step : steps) {
      if (step != null) {
        step.setBackgroundResource(selectBackground);
      }
    }

    // An unbind has only two steps, so the third box and its divider are hidden.
    if (this.actionType.equals(ACTION_UNBIND)) {
      this.stepThree.setVisibility(View.GONE);
      this.stepThreeDivider.setVisibility(View.GONE);
    } else {
      this.stepThree.setVisibility(View.VISIBLE);
      this.stepThreeDivider.setVisibility(View.VISIBLE);
    }
  }

  private void applyIconAndTitle(int bindBackground, int tagBackground) {
    this.topLayout.setBackgroundResource(bindBackground);
    this.icon.setImageResource(tagBackground);

    // The title is formatted with accountLabel, which applySelectedAccount assigns just before
    // this call.
    String titleText = this.actionType.equals(ACTION_REPLACE) ? ResUtils.format(context, R.string.biz_account_bind_switch_xxx, new Object[]{accountLabel}) : ResUtils.format(context, R.string.biz_account_bind_unbind_xxx, new Object[]{accountLabel});
    this.titleText.setText(titleText);
  }

  private void readIntent() {
    Intent intent = getIntent();
    // With no intent, no type, account or presenter is set.
    if (intent != null) {
      String accountType = intent.getStringExtra("account_type_str");
      String actionType = intent.getStringExtra("account_action_type_str");
      //use AccountStore cache account type and action type
      AccountStore.saveAccountType(accountType);
      AccountStore.saveActionType(actionType);
      setAccountType(accountType);
      setCodeTypeFromIntent(accountType);
      setActionType(actionType);
      // loadUser needs codeType, which the call just above sets.
      loadUser();
      setBind(bindMode);
      presenter = (BindContract.Presenter) getPresenter();
    }
  }

  private void loadUser() {
    // With no login info or no user, the method returns and account keeps its previous value.
    if (user == null) {
      LoginInfo info = ComponentRegistry.getInstance().getLoginSession().getLoginInfo();
      if (info == null) {
        return;
      }
      User user = info.user;
      if (user == null) {
        return;
      }
      this.user = user;
    }

    // Phone and WeChat verification both use the mobile number, and email uses the address. A null
    // field leaves account unchanged.
    if (codeType.equals(CODE_TYPE_PHONE) || codeType.equals(CODE_TYPE_WECHAT)) {
      final String mobile = user.mobile;
      if (mobile != null) {
        account = mobile;
      }
    } else if (codeType.equals(CODE_TYPE_EMAIL)) {
      final String email = user.email;
      if (email != null) {
        account = email;
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.biz_account_bind_switch_old_code_btn) {
      requestOldCode();
    } else if (id == R.id.biz_account_bind_switch_old_remind_tv) {
      // the remind text has no action
    } else if (id == R.id.biz_account_bind_switch_old_submit_btn) {
      this.oldCode = readOldCode();
      submitOld();
    } else if (id == R.id.biz_account_bind_switch_type_old_tv) {
      // The order matters: the type flips first, then account is reloaded for the new type, then
      // the texts are rebuilt from both.
      toggleAccountType();
      loadUser();
      fillOldTexts();
    } else if (id == R.id.biz_account_bind_wechat_submit_btn) {
      // WechatLogin reports back to this activity's WechatLogin.Listener methods. onWechatComplete
      // acts only after the old code was verified.
      WechatLogin wechatLogin = new WechatLogin(context).setListener(this);
      wechatLogin.authorize(new Wechat(context));
    } else if (id == R.id.biz_account_bind_switch_new_code_btn) {
      requestNewCode();
    } else if (id == R.id.biz_account_bind_switch_new_submit_btn) {
      submitNew();
    }
  }

  private void requestOldCode() {
    // A WeChat account is verified by phone, so the code is requested for the phone.
    if (this.codeType.equals(CODE_TYPE_WECHAT)) {
      this.codeType = CODE_TYPE_PHONE;
    }
    // A new helper is created only while none is running, so dismissCountDown cancels the only one.
    if (this.countDown == null || !this.countDown.isRunning()) {
      this.countDown = CountDownHelper.create(60L);
      // Request codes route the replies in onSubmitCallback: SWITCH_OLD_CODE old code sent,
      // SWITCH_OLD_SUBMIT old code verified, SWITCH_NEW_CODE new code sent, SWITCH_NEW_SUBMIT new
      // account bound, SWITCH_UNBIND unbound.
      this.presenter.setRequestCode(AccountInnerConstants.SWITCH_OLD_CODE).sendOldCode(this.accountType, this.actionType, this.codeType);
      startCountDown(this.oldCodeButton);
    }
  }

  /**
   * Returns an empty string when the input is absent or empty, so oldCode is never null after a
   * submit click.
   */
  private String readOldCode() {
    String code;
    if (oldCodeInput == null) {
      code = "";
    } else {
      code = oldCodeInput.getText().toString();
      if (StringUtils.isEmpty((CharSequence) code)) {
        code = "";
      }
    }
    return code;
  }

  /**
   * Verifies the code of the current account, then replaces or, after a confirmation, unbinds it.
   */
  private void submitOld() {
    final String code = oldCodeInput.getText().toString();
    boolean isCodeEmpty = StringUtils.isEmptyWithToast(context, code, R.string.biz_account_toast_check_code);

    // A code must have been sent, reported by SWITCH_OLD_CODE, before the code is checked. The
    // empty-code toast is evaluated before this test either way.
    if (!oldCodeSent) {
      ToastUtils.show(context, R.string.biz_account_toast_check_code_first, false);
    } else if (!isCodeEmpty) {
      if (actionType.equals(ACTION_REPLACE)) {
        presenter.setRequestCode(AccountInnerConstants.SWITCH_OLD_SUBMIT).verifyOldCode(code, codeType);
      } else {
        // For an unbind, the displayed account is replaced with the session account name, which
        // fillSuccessView then shows as the unbound account.
        account = ComponentRegistry.getInstance().getLoginSession().getAccountName();
        String message = ResUtils.format(context, R.string.biz_account_unbind_confirm_info, accountLabel);
        AlertDialogFragment.newInstance(getString(R.string.biz_account_unbind_confirm), message, 0, getString(R.string.biz_account_confirm), getString(R.string.biz_account_cancel), new AlertDialogFragment.OnButtonClickListener() {
          @Override
          public void onAlertDialogButtonClick(String buttonText, int which, Object data) {
            // Only a which value of 0 sends the unbind; any other button does nothing.
            if (which == 0) {
              ((BindContract.Presenter) presenter.setRequestCode(AccountInnerConstants.SWITCH_UNBIND)).unbind(accountType, codeType, code);
            }
          }
        }).showDialog(getSupportFragmentManager(), "ZZAlertDialog_Delete_coupon");
      }
    }
  }

  /**
   * Requests a code for the new account once it is valid.
   */
  private void requestNewCode() {
    this.newAccount = readNewAccount();
    // The same validator checks the input against accountType, so a WeChat type is validated by
    // its own rule.
    boolean isValid = AccountValidator.validate(this.context, this.accountType, this.newAccount);
    if (isValid) {
      if (this.countDown == null || !this.countDown.isRunning()) {
        this.countDown = CountDownHelper.create(60L);
        presenter.setRequestCode(AccountInnerConstants.SWITCH_NEW_CODE).sendNewCode(accountType, newAccount);
        startCountDown(this.newCodeButton);
      }
      // Set once the request is attempted, without waiting for the SWITCH_NEW_CODE reply. submitNew
      // gates on this flag, not on newCodeSent.
      newCodeRequested = true;
    }
  }

  @NonNull
  private String readNewAccount() {
    return newUserInput.getText().toString();
  }

  /**
   * Submits the code of the new account.
   */
  private void submitNew() {
    if (!newCodeRequested) {
      ToastUtils.show(context, R.string.biz_account_check_get_toast, false);
    } else {
      // This re-reads the input rather than using newAccount, so text edited after the code
      // request is validated again.
      String account = readNewAccount();
      boolean validate = AccountValidator.validate(this.context, this.accountType, account);
      if (validate) {
        String verifyCode = readNewCode();
        final boolean validCode = StringUtils.isValidInput(context, verifyCode, getString(R.string.biz_account_check_input));
        if (validCode) {
          // Only the code is passed; the new account is not sent with it here.
          presenter.setRequestCode(AccountInnerConstants.SWITCH_NEW_SUBMIT).bindNew(verifyCode);
        }
      }
    }
  }

  @NonNull
  private String readNewCode() {
    return newCodeInput.getText().toString();
  }

  ///////////// presenter callback begin //////////////
  @Override
  public void onSubmitCallback(String message, boolean isSucc, int requestCode) {
    // Any non-empty message is shown, whether the call succeeded or failed. Failures change no
    // state.
    if (!StringUtils.isEmpty((CharSequence) message)) {
      ToastUtils.show(context, message, isSucc);
    }
    if (isSucc) {
      switch (requestCode) {
        case AccountInnerConstants.SWITCH_OLD_CODE:
          oldCodeSent = true;
          break;
        case AccountInnerConstants.SWITCH_OLD_SUBMIT:
          wechatBindPending = true;
          stepTwo.setChecked(true);
          // For WeChat the flipper jumps to child 3; otherwise showNext moves from child 0 to 1.
          if (accountType.equals(CODE_TYPE_WECHAT)) {
            flipper.setDisplayedChild(3);
          } else {
            flipper.showNext();
          }
          // Both code buttons share countDown, so the old-code countdown is cancelled before the
          // new-account step can start its own.
          dismissCountDown();
          break;
        case AccountInnerConstants.SWITCH_NEW_CODE:
          newCodeSent = true;
          break;
        case AccountInnerConstants.SWITCH_NEW_SUBMIT:
          stepThree.setChecked(true);
          // The WeChat path goes from child 3 back to 2, and the phone/email path goes from 1 to
          // 2. Both end on the child the unbind reply shows directly.
          if (accountType.equals(CODE_TYPE_WECHAT)) {
            flipper.showPrevious();
          } else {
            flipper.showNext();
          }
          fillSuccessView();

          dismissCountDown();
          break;
        case AccountInnerConstants.SWITCH_UNBIND:
          stepTwo.setChecked(true);
          // The unbind reply jumps straight to child 2, skipping the new-account step.
          flipper.setDisplayedChild(2);
          fillSuccessView();
          if (actionType.equals(ACTION_UNBIND)) {
            disableLoginType(accountType);
          }
          break;
      }
    }
  }

  /**
   * Marks the unbound account type as no longer bound in the login session.
   *
   * @param type phone, email or wechat
   */
  private void disableLoginType(String type) {
    LoginSession loginSession = ComponentRegistry.getInstance().getLoginSession();
    // An unknown type changes nothing in the session.
    switch (type) {
      case CODE_TYPE_PHONE:
        loginSession.setPhoneBound(false);
        break;
      case CODE_TYPE_EMAIL:
        loginSession.setEmailBound(false);
        break;
      case CODE_TYPE_WECHAT:
        loginSession.setWechatBound(false);
        break;
    }
  }

  /////////////// countdown /////////
  private void startCountDown(TextView button) {
    // The helper must already be created by the caller, because this only attaches the button and
    // starts it.
    this.countDown.attach(button).start();
  }

  private void dismissCountDown() {
    // Safe to call before any code was requested, when countDown is still null.
    if (countDown != null) {
      countDown.cancel();
    }
  }

  ///////////// save state /////////////
  @Override
  public void onRestoreRequireInstanceState(Bundle savedInstanceState) {
  }

  @Override
  public void onZZRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void onZZSaveInstanceState(Bundle outState) {

  }

  @Override
  public void onSaveRequireInstanceState(Bundle outState) {
  }

  @Override
  protected void onDestroy() {
    // Cancelling the countdown before destruction stops it from updating a button of a finished
    // activity.
    dismissCountDown();
    super.onDestroy();
  }

  @Override
  public void onWechatComplete(HashMap<String, Object> map) {
    // A null or empty authorization result is ignored, leaving wechatBindPending set so another
    // authorization can still send.
    if (map != null && !map.isEmpty()) {
      // Sends only after a successful SWITCH_OLD_SUBMIT with a non-empty old code. The flag is
      // cleared first, so a repeated callback sends nothing.
      if (!StringUtils.isEmpty((CharSequence) oldCode)) {
        if (wechatBindPending) {
          wechatBindPending = false;
          // The complete page names the new WeChat account by its nickname.
          newAccount = (String) map.get("nickname");
          // The result arrives in onWechatApiCompleted, which shows the message and, on success,
          // advances to the complete page.
          new ApiRequest(this).setCode(this.oldCode).setRequestCode(AccountInnerConstants.TYPE_WECHAT_SWITCH).setParams(map).send();
        }
      }
    }
  }

  @Override
  public void onWechatApiCompleted(boolean isSucc, String message) {
    // A failed request may be retried with another authorization.
    if (!isSucc) {
      wechatBindPending = true;
    }
    // Handled like the SWITCH_NEW_SUBMIT bind reply, which moves from the WeChat page to the
    // complete page.
    onSubmitCallback(message, isSucc, AccountInnerConstants.SWITCH_NEW_SUBMIT);
  }

  @Override
  public void onTypeClick(int type) {
    // Every known button type closes the page; other values are ignored.
    switch (type) {
      case 0:
        finish();
        break;
      case 1:
        finish();
        break;
      case 2:
        finish();
        break;
    }
  }
}
