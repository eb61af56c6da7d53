/*
 * Bottom-anchored, full-width dialog where a user enters a name, phone and verification code to
 * sign up for an event. The phone field decides whether the code row is shown: it is hidden when
 * the number equals the logged-in account's phone. Send-code checks the length and hands off to
 * the presenter, which drives the button countdown through onSetValidCodeBtn; confirm validates
 * the fields and calls joinActivity. On success it posts an ApplyActivityEvent carrying the result
 * and dismisses, and onDestroy posts a close event carrying target. eventId and target survive
 * recreation through the save and restore callbacks.
 */
package com.obvono.biz.show.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.lib.mvp.view.ZZBaseMvpDialogFragment;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.User;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动报名
 */
public class ApplyActivityFragment extends ZZBaseMvpDialogFragment<ApplyActivityContact.Presenter>
        implements ApplyActivityContact.View, View.OnClickListener {

    protected View rootView;
    private String eventId;//活动的id
    /**
     * Opaque value that is never read here except to echo it back in every ApplyActivityEvent this
     * dialog posts.
     */
    private long target;
    /**
     * Countdown format string loaded in initData; onSetValidCodeBtn ignores ticks until it is set.
     */
    private String valideCodeTimerStr;

    //姓名
    protected EditText bizShowApplyActivityEtName;
    //手机号
    protected EditText bizShowApplyActivityEtPhone;
    //验证码
    protected EditText bizShowApplyActivityEtCode;
    //确定按钮
    protected TextView bizShowApplyActivityTvConfirm;
    //发送验证码
    protected TextView bizShowApplyActivityTvSendcode;
    //验证码容器
    protected LinearLayout bizShowApplyActivityLlCode;
    //加载动画
    protected ZZLoadingView bizShowApplyActivityLoadingview;

    /**
     * Both values are set straight on the fields. Both are saved and restored in the state
     * callbacks.
     */
    public static ApplyActivityFragment newInstance(final String eventId, final long target) {
        final ApplyActivityFragment f = new ApplyActivityFragment();
        f.eventId = eventId;
        f.target = target;
        return f;
    }


    @Override
    protected int getDialogWith() {
        // The dialog spans the full screen width in pixels.
        return DevicesUtils.getScreenResolution(getContainerActivity()).widthPixels;
    }

    @Override
    protected int getDialogHeight() {
        return 0;
    }

    @Override
    protected void setWindowParams(Window window) {
        super.setWindowParams(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            // Anchors the dialog to the bottom edge; the null check skips this when the window has
            // no attributes.
            lp.gravity = Gravity.BOTTOM;
        }
    }

    @Override
    protected int getDialogStyle() {
        return R.style.Biz_Show_DialogStyle;
    }

    @Override
    public void initView(Dialog dialog) {
        // setListener and initData use these view fields without null checks, so they depend on
        // initView having filled them first.
        dialog.setContentView(R.layout.biz_show_apply_activity);
        bizShowApplyActivityEtName = (EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_name);
        bizShowApplyActivityEtPhone = (EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_phone);
        bizShowApplyActivityEtCode = (EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_code);
        bizShowApplyActivityTvConfirm = (TextView) dialog.findViewById(R.id.biz_show_apply_activity_tv_confirm);
        bizShowApplyActivityTvSendcode = (TextView) dialog.findViewById(R.id.biz_show_apply_activity_tv_sendcode);
        bizShowApplyActivityLlCode = (LinearLayout) dialog.findViewById(R.id.biz_show_apply_activity_ll_code);
        bizShowApplyActivityLoadingview = (ZZLoadingView) dialog.findViewById(R.id.biz_show_apply_activity_loadingview);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both buttons route to this class's onClick, which branches on the view id.
        bizShowApplyActivityTvSendcode.setOnClickListener(this);
        bizShowApplyActivityTvConfirm.setOnClickListener(this);
        bizShowApplyActivityEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is re-decided only at exactly 11 characters. Typing the account's
                // number hides the code row on the 11th digit, and deleting a digit leaves it
                // hidden until a full 11-digit number is entered again.
                if (s.length() == 11) {
                    String phone = ProxyFactory.getProxy().getAccountManager().getPhone();
                    String editPhone = bizShowApplyActivityEtPhone.getText().toString();
                    if (!TextUtils.isEmpty(phone) && phone.equals(editPhone)) {
                        bizShowApplyActivityLlCode.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(bizShowApplyActivityLlCode, View.GONE);
                    } else {
                        bizShowApplyActivityLlCode.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(bizShowApplyActivityLlCode, View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        User user = ProxyFactory.getProxy().getAccountManager().getUser();
        // The initial state comes from the user's stored mobile. Later edits are compared against
        // getPhone() instead.
        if(user != null && !TextUtils.isEmpty(user.mobile)) {
            bizShowApplyActivityLlCode.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizShowApplyActivityLlCode, View.GONE);
        } else {
            bizShowApplyActivityLlCode.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowApplyActivityLlCode, View.VISIBLE);
        }
        if (user != null) {
            bizShowApplyActivityEtName.setText(user.nickName);
            // If the text watcher is already attached, this setText also runs it, re-deciding the
            // code row for an 11-character number.
            bizShowApplyActivityEtPhone.setText(user.mobile);
            if(!TextUtils.isEmpty(user.nickName))
            {
                // Moves the cursor to the end of the prefilled text.
                bizShowApplyActivityEtName.setSelection(user.nickName.length());
            }
            if(!TextUtils.isEmpty(user.mobile))
            {
                bizShowApplyActivityEtPhone.setSelection(user.mobile.length());
            }
        }
        // The presenter's parameter builders refuse requests while the event id is empty, so this
        // must be set before either button is used.
        getPresenter().setEventId(eventId);
        Context context = ProxyFactory.getProxy().getContext();
        valideCodeTimerStr = context.getString(R.string.biz_show_activity_validcode_timer);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same keys that onZZSaveInstanceState writes.
        this.eventId = savedInstanceState.getString("eventId");
        this.target = savedInstanceState.getLong("target");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putString("eventId", eventId);
        outState.putLong("target", target);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_show_apply_activity_tv_sendcode) {
            getValidCode();
        } else if (id == R.id.biz_show_apply_activity_tv_confirm) {
            joinActivity();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoading() {
        if (bizShowApplyActivityLoadingview != null) {
            bizShowApplyActivityLoadingview.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (bizShowApplyActivityLoadingview != null) {
            bizShowApplyActivityLoadingview.dismiss();
        }
    }

    private void getValidCode() {
        String phone = bizShowApplyActivityEtPhone.getText().toString();
        // Only the length is checked here, whereas joinActivity uses TextUtils.isPhone, so a
        // number that passes here can still be rejected at confirm.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Context context = AppContextUtil.getContext();
            ToastUtils.showToast(context, R.string.biz_show_activity_phone_notvalid, false);
            return;
        }
        // Disabled until the countdown reaches zero or the presenter stops the timer, both of
        // which arrive as onSetValidCodeBtn(0).
        bizShowApplyActivityTvSendcode.setEnabled(false);
        getPresenter().getValidCode(phone);
    }

    @Override
    public void onSetValidCodeBtn(int totalCount) {
        // Ticks that arrive before initData has loaded the format string, or without the button,
        // are dropped.
        if (valideCodeTimerStr == null || bizShowApplyActivityTvSendcode == null) {
            return;
        }
        // For example, the presenter's counter goes 59, 58, … each second with the button disabled
        // and formatted; at 0 the plain label returns and the button is enabled again.
        if (totalCount <= 0) {
            bizShowApplyActivityTvSendcode.setText(ProxyFactory.getProxy().getContext().getString(R.string.biz_show_activity_sendcode));
            bizShowApplyActivityTvSendcode.setEnabled(true);
        } else {
            bizShowApplyActivityTvSendcode.setText(String.format(valideCodeTimerStr, totalCount));
            bizShowApplyActivityTvSendcode.setEnabled(false);
        }
    }

    @Override
    public void onGetValidCodeCompleted(boolean success, String msg) {
        final Context context = ProxyFactory.getProxy().getContext();
        if (success) {
            ToastUtils.showToast(context, R.string.biz_show_activity_sendcode_success, true);
        } else {
            // An empty server message falls back to the generic failure text.
            msg = TextUtils.isEmpty(msg) ? context.getString(R.string.biz_show_activity_sendcode_fail) : msg;
            ToastUtils.showToast(context, msg, false);
        }
    }

    private void joinActivity() {
        final Context context = ProxyFactory.getProxy().getContext();

        String name = bizShowApplyActivityEtName.getEditableText().toString();
        if (StringUtils.isBlank(name)) {
            ToastUtils.showToast(context, R.string.biz_show_activity_name_notvalid, false);
            return;
        }
        String phone = bizShowApplyActivityEtPhone.getText().toString();
        if (!com.obvono.lib.utils.text.TextUtils.isPhone(phone)) {
            ToastUtils.showToast(context, R.string.biz_show_activity_phone_notvalid, false);
            return;
        }
        // code stays null when the typed phone equals the account's phone, and the presenter then
        // omits the code parameter.
        String code = null;
        String phone1 = ProxyFactory.getProxy().getAccountManager().getPhone();
        String editPhone = bizShowApplyActivityEtPhone.getText().toString();
        // Same rule as the text watcher: a code is required only when there is no account phone or
        // the typed number differs from it.
        if (TextUtils.isEmpty(phone1) || !phone1.equals(editPhone)) {
            code = bizShowApplyActivityEtCode.getText().toString();
            if (StringUtils.isBlank(code)) {
                ToastUtils.showToast(context, R.string.biz_show_activity_code_notvalid, false);
                return;
            }
        }
        getPresenter().joinActivity(name, phone, code);
    }

    @Override
    public void onJoinActivityCompleted(boolean success, String msg) {
        final Context context = ProxyFactory.getProxy().getContext();
        if (success) {
            ToastUtils.showToast(context, R.string.biz_show_activity_join_success, true);
            // The success event carries target, true and eventId. dismissAllowingStateLoss still
            // dismisses when the state has already been saved.
            ApplyActivityEvent applyActivityEvent = new ApplyActivityEvent(this.target, true, this.eventId);
            EventBus.getDefault().post(applyActivityEvent);
            dismissAllowingStateLoss();
        } else {
            msg = TextUtils.isEmpty(msg) ? context.getString(R.string.biz_show_activity_join_fail) : msg;
            ToastUtils.showToast(context, msg, false);
        }
    }

    @Override
    public void onDestroy() {
        // This event is posted on every destroy, including after a successful join, so subscribers
        // then see the result event first and this close event later.
        ApplyActivityEvent applyActivityEvent = new ApplyActivityEvent(this.target, true);
        EventBus.getDefault().post(applyActivityEvent);
        super.onDestroy();

    }
}
