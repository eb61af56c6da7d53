/*
 * Lets the user link a third-party login to an existing account by entering a mobile number or
 * email and a password. The screen reads the third-party token and a background colour from the
 * launching intent. It also slides the third-party layout when the soft keyboard opens or closes.
 * On submit the input is checked locally and then passed with the token to the presenter's bind
 * call. The presenter reports back through onSubmitCallback: success returns RESULT_OK and closes
 * the screen, and failure shows a toast.
 */
package com.obvono.biz.account.logingroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.helper.KeyboardLayoutHelper;
import com.obvono.biz.account.common.router.AccountRouter;
import com.obvono.biz.account.logingroup.presenter.BindThirdContract;
import com.obvono.biz.account.logingroup.presenter.BindThirdPresenter;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.view.navbar.ZZNavBarView;
import com.obvono.lib.common.keyboard.KeyboardChangeWatcher;
import com.obvono.lib.common.keyboard.KeyboardUtils;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.common.util.StringUtils;
import com.obvono.lib.common.util.ToastUtils;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;

public class BindThirdActivity extends ZZBaseActivity implements View.OnClickListener,
        BindThirdContract.View, KeyboardChangeWatcher.OnKeyboardChangeListener {

    protected EditText accountEdit;
    protected EditText passwordEdit;
    protected TextView submitButton;
    protected TextView backView;
    protected TextView forgetPasswordView;
    protected LinearLayout thirdLayout;
    protected FrameLayout rootLayout;
    /**
     * Application context captured in onCreate; every toast in this screen is shown through it.
     */
    private Context context;
    /**
     * 输入的登录名称
     */
    private String loginName;
    /**
     * 输入的密码
     */
    private String password;
    /**
     * 从第三方登录后带过来的token
     */
    private String thirdToken;
    /**
     * 传入的背景色
     */
    private int backgroundColor;
    /**
     * 软键盘是否显示
     */
    private boolean keyboardVisible;

    /**
     * Delegates to createBindPresenter so a subclass can supply its own presenter; submitBind
     * casts getPresenter() to BindThirdContract.Presenter, so any replacement must implement that
     * interface.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createBindPresenter();
    }

    protected BindThirdContract.Presenter createBindPresenter() {
        return new BindThirdPresenter();
    }

    /**
     * The overload that takes a view supplies nothing here; the no-argument createPresenter is the
     * one that returns the presenter.
     */
    @Override
    protected MvpPresenter createPresenter(MvpView view) {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        context = this.getApplicationContext();
        super.onCreate(bundle);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_login_activity_bind_old);
        accountEdit = (EditText) findViewById(R.id.biz_login_bind_name_et);
        passwordEdit = (EditText) findViewById(R.id.biz_login_bind_pwd_et);
        submitButton = (TextView) findViewById(R.id.biz_login_bind_submit_btn);
        backView = (TextView) findViewById(R.id.biz_login_bind_back_tv);
        forgetPasswordView = (TextView) findViewById(R.id.biz_login_bind_pwd_forget_tv);
        submitButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        navBarView.setNavStyle((byte) 7).setTitleRes(R.string.biz_resource_nav_bar_back_text);
        thirdLayout = (LinearLayout) findViewById(R.id.biz_login_bind_third_layout);
        // Tapping the third-party layout counts as tapping outside the fields and hides the
        // keyboard.
        thirdLayout.setOnClickListener(this);
        rootLayout = (FrameLayout) findViewById(R.id.biz_login_bind_third_root_layout);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        readIntentArgs();
        // Needs rootLayout, which initView finds. If the extra is absent the colour is white; with
        // no intent at all the field stays 0, a fully transparent colour.
        rootLayout.setBackgroundColor(backgroundColor);
    }

    private void readIntentArgs() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String token = intent.getStringExtra("biz_account_login_third_tag_token_str");
            // Without the extra, thirdToken stays null and is passed to bind as null.
            if (token != null) {
                thirdToken = token;
            }
            backgroundColor = intent.getIntExtra("biz_account_login_bg_int", android.graphics.Color.WHITE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Registers this activity for keyboard show/hide events, which arrive in onKeyboardChange.
        new KeyboardChangeWatcher(this).setOnKeyboardChangeListener(this);
        if (accountEdit != null) {
            // Opens the keyboard on the account field so the user can type straight away.
            KeyboardUtils.showKeyboard(accountEdit);
        }
    }

    @Override
    public void onKeyboardChange(boolean visible, int height) {
        // Adjusts the layout only when visibility actually flips. For example, (true, 800)
        // followed by (true, 820) adjusts once, not twice.
        if (keyboardVisible != visible) {
            KeyboardLayoutHelper.adjustLayout(thirdLayout, visible, height);
        }
        keyboardVisible = visible;
    }

    @Override
    public void onRestoreRequireInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onZZRestoreInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(@Nullable Bundle outState) {

    }

    @Override
    public void onSaveRequireInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.biz_login_bind_submit_btn) {
            submitBind();
        } else if (id == R.id.biz_login_bind_back_tv) {
            finish();
        } else if (id == R.id.biz_login_bind_pwd_forget_tv) {
            // Opens the register page in forget-password mode for phone accounts and passes
            // backgroundColor so that page uses the same colour.
            AccountRouter.openRegisterPage(this, AccountExtConstants.REG_TYPE_FORGET, AccountExtConstants.TYPE_PHONE, backgroundColor);
        } else if (id == R.id.biz_login_bind_third_layout) {
            hideKeyboard();
        }
    }

    private void submitBind() {
        // validateInput also stores the typed text in loginName and password, and those values are
        // what bind receives.
        if (validateInput()) {
            hideKeyboard();
            ((BindThirdContract.Presenter) getPresenter()).bind(loginName, password, thirdToken);
        }
    }

    /**
     * 检测输入的合法性
     */
    private boolean validateInput() {
        // The first failing check shows its toast and returns false. A login name that is neither
        // a mobile number nor an email fails first. Then the password must be non-empty and 6 to
        // 12 characters long, inclusive: "abc12" (5) fails, and "abc123" (6) passes.
        loginName = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();
        int passwordLength = password.length();
        if (!CharSequenceUtils.isMobile(loginName) && !CharSequenceUtils.isEmail(loginName)) {
            ToastUtils.show(context, R.string.biz_account_login_user_toast, false);
        } else if (CharSequenceUtils.isEmpty((CharSequence) password) || passwordLength < 6 || passwordLength > 12) {
            ToastUtils.show(context, R.string.biz_account_login_password_toast, false);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Closing by any route, whether back, successful bind or system finish, dismisses the
        // keyboard first.
        hideKeyboard();
        super.finish();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // isFocusable tells whether a view can take focus, not whether it has it. When both fields
        // are focusable, passwordEdit wins because it is checked last.
        EditText view = null;
        if (accountEdit.isFocusable()) {
            view = accountEdit;
        }
        if (passwordEdit.isFocusable()) {
            view = passwordEdit;
        }
        if (view != null) {
            KeyboardUtils.hideKeyboard(view);
        }
    }

    @Override
    public void onSubmitCallback(String msg, boolean success) {
        // On failure the presenter's message is shown if non-empty, otherwise a generic
        // bind-failed string.
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else if (StringUtils.isNotEmpty(msg)) {
            ToastUtils.show(context, msg, success);
        } else {
            ToastUtils.show(context, R.string.biz_account_bind_bind_fail, success);
        }
    }
}
