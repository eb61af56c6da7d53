/*
 * Shows a centered dialog for binding a phone number with a check code, plus a password when the
 * account has neither a phone nor an email. The check button requests the code through GetCheckReq
 * and runs a countdown on the button itself. The submit button validates the fields and hands them
 * to BindPhonePresenter. The presenter reports through onCallback, which closes the dialog or
 * shows a toast, and GetCheckReq reports through onCheckCompleted. initView binds the view fields,
 * so it must run before setListener and initData use them.
 */
package com.obvono.biz.account.loginbind;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.net.GetCheckReq;
import com.obvono.biz.account.common.widget.CountTimerView;
import com.obvono.lib.mvp.view.ZZBaseMvpDialogFragment;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.proxy.entity.User;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class BindPhoneDialogFragment extends ZZBaseMvpDialogFragment<BindPhoneContact.Presenter> implements BindPhoneContact.View, View.OnClickListener, GetCheckReq.GetCheckResponse {

    protected View rootView;
    protected ImageView bizAccountViewBindPhoneImg;
    protected TextView bizAccountViewBindPhoneTitleTv;
    protected EditText bizAccountViewBindPhonePhoneEt;
    protected EditText bizAccountViewBindPhoneCheckEt;
    protected TextView bizAccountViewBindPhoneCheckBtn;
    protected TextView bizAccountViewBindPhoneSubmitBtn;
    protected EditText bizAccountViewBindPhonePwdEt;
    private CountTimerView mCountTimerView;

    /**
     * Factory that attaches the presenter; use it instead of the bare constructor.
     */
    public static BindPhoneDialogFragment newInstance() {
        BindPhoneDialogFragment instance = new BindPhoneDialogFragment();
        instance.setPresenter(new BindPhonePresenter());
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment rebuilt by the system goes through the no-argument constructor rather than
        // newInstance, so the presenter is set again here before the base class builds the dialog.
        if (getPresenter() == null) {
            setPresenter(new BindPhonePresenter());
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected int getDialogWith() {
        // The width is the screen width minus 70dp; for example, when 70dp is 210px on a
        // 1080px-wide screen, the dialog is 870px wide.
        int dp70 = DevicesUtils.dip2px(getContainerActivity(), 70);
        int screenWidth = DevicesUtils.getScreenResolution(getContainerActivity()).widthPixels;
        return screenWidth - dp70;
    }

    @Override
    protected int getDialogHeight() {
        return 0;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.ZZAlertDialogRoundCircleStyle;
    }

    private void setGravity(Dialog dialog) {
        // Centers the window and lets it wrap its content in both directions.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    @Override
    public void initView(Dialog dialog) {
        dialog.setContentView(R.layout.biz_account_view_bind_phone_dialog);
        setGravity(dialog);
        setCancelable(true);
        bizAccountViewBindPhoneImg = dialog.findViewById(R.id.biz_account_view_bind_phone_img);
        bizAccountViewBindPhoneTitleTv = dialog.findViewById(R.id.biz_account_view_bind_phone_title_tv);
        bizAccountViewBindPhonePhoneEt = dialog.findViewById(R.id.biz_account_view_bind_phone_phone_et);
        bizAccountViewBindPhoneCheckEt = dialog.findViewById(R.id.biz_account_view_bind_phone_check_et);
        bizAccountViewBindPhoneCheckBtn = dialog.findViewById(R.id.biz_account_view_bind_phone_check_btn);
        bizAccountViewBindPhoneSubmitBtn = dialog.findViewById(R.id.biz_account_view_bind_phone_submit_btn);
        bizAccountViewBindPhonePwdEt = dialog.findViewById(R.id.biz_account_view_bind_phone_pwd_et);
    }

    @Override
    public void setListener() {
        super.setListener();
        bizAccountViewBindPhoneCheckBtn.setOnClickListener(this);
        bizAccountViewBindPhoneSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The password field is shown only under the same condition that makes onSubmitBind
        // require a password.
        if (needInputPassword()) {
            bizAccountViewBindPhonePwdEt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizAccountViewBindPhonePwdEt, View.VISIBLE);
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_account_view_bind_phone_check_btn) {
            onSendCode();

        } else if (id == R.id.biz_account_view_bind_phone_submit_btn) {
            onSubmitBind();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSubmitBind() {
        String phone = getPhone();
        // checkNull returns true for an empty value, so a true result stops submission at the
        // first empty field.
        boolean canSubmitPhone = TextUtils.checkNull(getContainerActivity(), phone, R.string.biz_account_login_phone_toast);
        if (canSubmitPhone) return;

        String code = getCode();
        boolean canSubmitCode = TextUtils.checkNull(getContainerActivity(), code, R.string.biz_account_toast_check_code);
        if (canSubmitCode) return;

        // Stays null when no password is required, so the presenter sends no pwd field.
        String password = null;
        if (needInputPassword()) {
            password = getPassword();
            boolean canSubmitPwd = TextUtils.checkNull(getContainerActivity(), password, R.string.biz_account_toast_check_pwd);
            if (canSubmitPwd) return;
        }

        if (!canSubmitPhone && !canSubmitCode) {
            getPresenter().onBindSubmit(phone, code, password);
        }
    }


    private void onSendCode() {
        String phone = getPhone();
        // Here the checkNull result is negated, so a non-empty phone is needed before a code is
        // requested.
        boolean canSubmit = !TextUtils.checkNull(getContainerActivity(), phone, R.string.biz_account_login_phone_toast);
        if (canSubmit) {
            // A timer is created on every tap. The request is sent only if the timer does not
            // report running, and the countdown starts on the check button in either case.
            mCountTimerView = CountTimerView.newInstance(60);
            boolean isRun = mCountTimerView.isRun();
            if (!isRun) {
                new GetCheckReq(this)
                        .setAccountType("phone")
                        .onSendCheck(phone);
            }
            mCountTimerView.setTextView(bizAccountViewBindPhoneCheckBtn)
                    .setTickResId(R.string.biz_account_email_count_down_timer2)
                    .start();
        }
    }

    private boolean needInputPassword() {
        LoginInfo loginInfo = ProxyFactory.getProxy().getAccountManager().getLoginInfo();
        User user = ProxyFactory.getProxy().getAccountManager().getUser();
        // True only when both the login info and the user exist and the user has neither a mobile
        // number nor an email.
        return loginInfo != null && user != null && StringUtils.isEmpty(user.mobile) && StringUtils.isEmpty(user.email);
    }

    private String getPassword() {
        return bizAccountViewBindPhonePwdEt.getText().toString();
    }

    private String getPhone() {
        return bizAccountViewBindPhonePhoneEt.getText().toString();
    }

    private String getCode() {
        return bizAccountViewBindPhoneCheckEt.getText().toString();
    }

    @Override
    public void onCallback(String msg, boolean success) {
        // On success the dialog closes even if the host has saved its state; on failure a toast
        // shows the server message or a fallback text.
        if (success) {
            dismissAllowingStateLoss();
        } else {
            if (TextUtils.isEmpty(msg)) {
                msg = getContainerActivity().getString(R.string.biz_account_bindphone_bind_fail);
            }
            ToastUtils.showToast(getContainerActivity(), msg, success);
        }
    }

    public void showDialog(FragmentManager fm) {
        // The class name serves as the fragment tag, and state loss is allowed, so this call can
        // be made after the host has saved its state.
        showAllowingStateLoss(fm, getClass().getName());
    }

    @Override
    public void onDestroyView() {
        // Ends any countdown so it stops driving the button once the view is gone.
        if (mCountTimerView != null) {
            mCountTimerView.onFinish();
        }
        super.onDestroyView();
    }

    @Override
    public void onCheckCompleted(boolean success, String msg) {
        // On success the server message is replaced by a fixed text. On failure the countdown from
        // onSendCode is ended and the server message, or a fallback, is shown.
        if (success) {
            msg = getContainerActivity().getString(R.string.biz_account_bindphone_sendcode_success);
            ToastUtils.showToast(getContainerActivity(), msg, true);

        } else {
            if (TextUtils.isEmpty(msg)) {
                msg = getContainerActivity().getString(R.string.biz_account_bindphone_sendcode_fail);
            }
            if (mCountTimerView != null) {
                mCountTimerView.onFinish();
            }
            ToastUtils.showToast(getContainerActivity(), msg, success);
        }
    }
}
