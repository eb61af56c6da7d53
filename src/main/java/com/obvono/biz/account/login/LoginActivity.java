/*
 * Login screen for a phone number or email plus a password. A submit tap validates both fields,
 * hides the keyboard and calls the LoginContract presenter's login. The answer comes back through
 * onCallback, which toasts any message and, on success, sets RESULT_OK and finishes. The keyboard
 * opens on the phone field once listeners are set, its show and hide changes move the form through
 * KeyboardLayoutHelper, and it is hidden before finishing. The forgot-password link navigates
 * after a short delay on a handler whose pending posts are cleared in onDestroy.
 */
package com.obvono.biz.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.router.AccountRouter;
import com.obvono.biz.account.common.keyboard.KeyboardLayoutHelper;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.view.navbar.ZZNavBarView;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.keyboard.KeyboardUtils;
import com.obvono.lib.common.keyboard.KeyboardWatcher;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.common.util.ToastUtils;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;

public class LoginActivity extends ZZBaseActivity implements View.OnClickListener,
                                                             LoginContract.LoginView, KeyboardWatcher.OnKeyboardChangeListener {

    protected LinearLayout rootLayout;
    protected EditText     phoneEdit;
    protected EditText     passwordEdit;
    protected Button       submitButton;
    protected TextView     backText;
    protected TextView     forgetPwdText;
    protected LinearLayout formLayout;
    private Context appContext;
    // temp data
    private String phone;
    /**
     * phone and password are filled by validateInput and passed to login, so they hold the field
     * values from the last submit tap.
     */
    private String password;
    /**
     * Background color from the intent; it is applied to rootLayout and passed on to the
     * forgot-password page.
     */
    private int    bgColor;
    // did a new page should jump
    private String                    redirectUrl = null;
    /**
     * redirectUrl and extras are copied from the launching intent in initData.
     */
    private Bundle                    extras      = null;
    /**
     * Runs the delayed forgot-password navigation; onDestroy clears its queue.
     */
    private final Handler             handler     = new Handler();
    // did show keyboard state
    private       boolean             keyboardShown = false;

    @Override
    protected MvpPresenter createPresenter() {
        // create a presenter to account biz module
        return newPresenter();
    }

    /**
     * Returns a new LoginPresenter; onClick casts the presenter to LoginContract.Presenter, so a
     * replacement must implement that interface.
     */
    protected LoginContract.Presenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is already filled if the base class runs view
        // setup from inside that call.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes every pending post, including a forgot-password navigation scheduled less
            // than 100 ms earlier, so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Every finish, including the back link and a successful login, first hides the soft keyboard.
     */
    @Override
    public void finish() {
        //hide keyboard
        hideKeyboard();
        super.finish();
    }

    /**
     * Picks the password field if it is focusable, otherwise the phone field if that one is, and
     * hides the keyboard through the chosen field; if neither is focusable, nothing happens.
     */
    private void hideKeyboard() {
        EditText editText = null;
        if (phoneEdit.isFocusable()) {
            editText = phoneEdit;
        }
        if (passwordEdit.isFocusable()) {
            editText = passwordEdit;
        }
        if (editText != null) {
            KeyboardUtils.hideSoftInput(editText);
        }
    }

    /**
     * Returns null; the no-argument createPresenter supplies the presenter.
     */
    @Override
    protected MvpPresenter createPresenter(MvpView view) {
        return null;
    }

    @Override
    public void initView() {
        // set content view
        setContentView(R.layout.biz_account_login);
        phoneEdit = (EditText) findViewById(R.id.biz_account_login_phone_et);
        passwordEdit = (EditText) findViewById(R.id.biz_account_login_pwd_et);
        submitButton = (Button) findViewById(R.id.biz_account_login_submit_btn);
        backText = (TextView) findViewById(R.id.biz_account_login_back_tv);
        forgetPwdText = (TextView) findViewById(R.id.biz_account_login_pwd_forgete_tv);
        // add listener
        submitButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        formLayout = (LinearLayout) findViewById(R.id.biz_account_login_layout);
        rootLayout = (LinearLayout) findViewById(R.id.biz_account_login_root_layout);
        // Taps on the form background go to onClick, which only hides the keyboard.
        formLayout.setOnClickListener(this);
        // navigation bar
        navBarView = (ZZNavBarView) (findViewById(R.id.biz_res_nav_bar_view));
        navBarView.setNavType((byte) 7)
             .setBackText(R.string.biz_resource_nav_bar_back_text);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            redirectUrl = intent.getStringExtra("key_and_activity_router_redirected_url");
            extras = intent.getExtras();
            // With no extra the color is -1; with a null intent bgColor stays 0. Either value is
            // still applied to rootLayout below.
            bgColor = intent.getIntExtra("biz_account_login_bg_int", -1);
        }
        rootLayout.setBackgroundColor(bgColor);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The watcher reports keyboard changes to onKeyboardChange, and then the keyboard is
        // opened on the phone field.
        new KeyboardWatcher(this).setOnKeyboardChangeListener(this);
        final EditText editText = phoneEdit;
        if (editText != null) {
            KeyboardUtils.showSoftInput(editText);
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Only a change from the last recorded state moves the form, while the state is recorded
        // on every event. For example, the events show, show, hide adjust the form twice.
        if (keyboardShown != isShow) {
            if (isShow) {
                // soft keyboard is show
                KeyboardLayoutHelper.adjustForKeyboard(formLayout, true, keyboardHeight);
            } else {
                // soft keyboard is hide
                KeyboardLayoutHelper.adjustForKeyboard(formLayout, false, keyboardHeight);
            }
        }
        keyboardShown = isShow;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.biz_account_login_submit_btn) {
            // validateInput also stores phone and password, so it must run before login reads
            // them.
            if (validateInput()) {
                hideKeyboard();
                ((LoginContract.Presenter) getPresenter()).login(phone, password);
            }
        } else if (id == R.id.biz_account_login_back_tv) {
            finish();
        } else if (id == R.id.biz_account_login_pwd_forgete_tv) {
            // The keyboard is hidden first, and the route to the reset page with REG_TYPE_FORGET,
            // TYPE_PHONE and bgColor is posted 100 ms later.
            hideKeyboard();
            // jump to reset pwd page after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountRouter.toAccountPage(LoginActivity.this,
                            AccountExtConstants.REG_TYPE_FORGET, AccountExtConstants.TYPE_PHONE, bgColor);
                }
            }, 100L);
        } else if (id == R.id.biz_account_login_layout) {
            // A tap on the form background only dismisses the keyboard.
            Logger.debug("click root layout");
            // click some place of root view
            hideKeyboard();
        }
    }

    // input validate
    private boolean validateInput() {
        // The account must pass the phone or email check, and the password must be 6 to 12
        // characters inclusive; each failure shows its own toast and returns false. For example, a
        // valid phone with "abc12" (length 5) gives the password toast, while "abc123" returns
        // true. An invalid account shows the user toast and skips the password check.
        phone = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        // input validate
        boolean isValid = false;
        int len = password.length();
        if (CharSequenceUtils.isPhoneNumber(phone) || CharSequenceUtils.isEmail(phone)) {
            if (CharSequenceUtils.isEmpty((CharSequence) password) || len < 6 || len > 12) {
                //if input is invalid
                ToastUtils.show(appContext, R.string.biz_account_login_password_toast, false);
            } else {
                isValid = true;
            }
        } else {
            ToastUtils.show(appContext, R.string.biz_account_login_user_toast, false);
        }
        return isValid;
    }

    /**
     * Returns the application context, not the activity.
     */
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCallback(String msg, boolean isLogin) {
        // A non-empty message is toasted with isLogin as the success flag. Only a successful login
        // sets RESULT_OK for the caller and closes the screen; otherwise the form stays open.
        if (!CharSequenceUtils.isEmpty((CharSequence) msg)) {
            ToastUtils.show(appContext, msg, isLogin);
        }
        if (isLogin) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
