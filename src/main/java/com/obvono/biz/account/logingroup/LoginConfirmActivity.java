/*
 * Confirmation screen shown after a third-party login, where the user either links the login to an
 * existing account or creates a new one. It reads the third-party token and a background colour
 * from the intent. Confirm opens the bind screen for a result with request code 20001. When that
 * screen returns RESULT_OK, this one also returns RESULT_OK and finishes. Create passes the token
 * to the presenter's createAccount, whose outcome arrives in onSubmitCallback.
 */
package com.obvono.biz.account.logingroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.account.R;
import com.obvono.biz.account.logingroup.presenter.LoginConfirmContract;
import com.obvono.biz.account.logingroup.presenter.LoginConfirmPresenter;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.view.navbar.ZZNavBarView;
import com.obvono.lib.bus.router.BusRouter;
import com.obvono.lib.bus.router.builder.ActivityRouteBuilder;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.common.util.ToastUtils;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;

/**
 * 登录确认页
 */
public class LoginConfirmActivity extends ZZBaseActivity implements View.OnClickListener, LoginConfirmContract.View {

    protected TextView confirmButton;
    protected TextView createAccountView;
    protected TextView backView;
    protected LinearLayout rootLayout;
    /**
     * 从第三方登录后带过来的token
     */
    private String thirdToken;
    private Context context;
    private int backgroundColor;

    @Override
    protected MvpPresenter createPresenter() {
        // Subclass hook for the presenter; onClick casts getPresenter() to
        // LoginConfirmContract.Presenter, so a replacement must implement it.
        return createConfirmPresenter();
    }

    protected LoginConfirmContract.Presenter createConfirmPresenter() {
        return new LoginConfirmPresenter();
    }

    @Override
    protected MvpPresenter createPresenter(MvpView view) {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Application context used for all toasts here.
        context = this.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_login_activity_login_confirm);
        confirmButton = (TextView) findViewById(R.id.biz_login_confirm_btn);
        createAccountView = (TextView) findViewById(R.id.biz_login_confirm_create_tv);
        backView = (TextView) findViewById(R.id.biz_login_confirm_back_tv);
        confirmButton.setOnClickListener(this);
        createAccountView.setOnClickListener(this);
        backView.setOnClickListener(this);
        rootLayout = (LinearLayout) findViewById(R.id.biz_login_confirm_root_layout);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        navBarView.setNavStyle((byte) 7).setTitleRes(R.string.biz_resource_nav_bar_back_text);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        readIntentArgs();
        // rootLayout must already be found by initView. The colour defaults to white when the
        // extra is absent.
        rootLayout.setBackgroundColor(backgroundColor);
    }

    private void readIntentArgs() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String token = intent.getStringExtra("biz_account_login_third_tag_token_str");
            if (token != null) {
                thirdToken = token;
            }
            // This key and the token key are the same ones navigateToBind writes, so the bind
            // screen reads the values the same way.
            backgroundColor = intent.getIntExtra("biz_account_login_bg_int", Color.WHITE);
        }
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
        if (id == R.id.biz_login_confirm_btn) {
            // Linking to an existing account happens on a separate screen; this screen only waits
            // for its result.
            navigateToBind();
        } else if (id == R.id.biz_login_confirm_create_tv) {
            ((LoginConfirmContract.Presenter) getPresenter()).createAccount(thirdToken);
        } else if (id == R.id.biz_login_confirm_back_tv) {
            finish();
        }
    }

    private void navigateToBind() {
        // The token and colour are forwarded so the bind screen can call bind and match the
        // background. The builder collects all settings, and navigate, called last, launches the
        // screen with request code 20001.
        ActivityRouteBuilder bindRouter = (ActivityRouteBuilder) BusRouter.build("activity://biz_account/login_bind");
        bindRouter.withString("biz_account_login_third_tag_token_str", thirdToken);
        bindRouter.forResult(this, 20001);
        bindRouter.withInt("biz_account_login_bg_int", backgroundColor);
        bindRouter.navigate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 20001 closes this screen. A cancelled or failed bind leaves
        // it open so the user can choose again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20001:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSubmitCallback(String msg, boolean success) {
        // Any non-empty message is shown for both success and failure, and only success then
        // closes the screen with RESULT_OK.
        if (!CharSequenceUtils.isEmpty((CharSequence) msg)) {
            ToastUtils.show(context, msg, success);
        }
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
