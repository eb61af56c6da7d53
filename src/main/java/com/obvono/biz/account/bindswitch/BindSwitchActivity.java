/*
 * Drives a multi-step flow that replaces or unbinds the phone, email or WeChat login of the
 * current account. initData reads the intent extras and picks the bound channel, phone or email,
 * that verifies the old account. It fills every page from parallel per-type arrays. Each click
 * tags a presenter request with an api type, and onSubmitCallback uses that tag to move the
 * ViewFlipper and tick the step checkboxes. The WeChat branch authorises through WechatSDKReq,
 * logs in with WechatApiReq and then reuses the same callback. One CountTimerView is shared by
 * both send-code buttons, and a popup lets a user with two or more mobiles pick which one gets the
 * code.
 */
package com.obvono.biz.account.bindswitch;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import cn.sharesdk.wechat.friends.Wechat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.bind.BindUtils;
import com.obvono.biz.account.common.adapter.PhoneSelectAdapter;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.net.WechatApiReq;
import com.obvono.biz.account.common.net.WechatSDKReq;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.account.common.widget.BindCompleteView;
import com.obvono.biz.account.common.widget.CountTimerView;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.proxy.entity.User;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.layout.LayoutUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;
import com.obvono.lib.widget.listener.DrawableTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for replacing or unbinding a phone, email or wechat account. Step one verifies the current
 * account with a code. Step two (replace only) verifies the new phone or email, or runs wechat
 * authorisation. The last page shows the result. Presenter requests are tagged with an api type
 * that onSubmitCallback routes on: SWITCH_OLD_CODE old code sent, SWITCH_OLD_SUBMIT old code
 * checked, SWITCH_NEW_CODE new code sent, SWITCH_NEW_SUBMIT new account submitted, SWITCH_UNBIND
 * unbound.
 */
public class BindSwitchActivity extends ZZBaseActivity<BindSwitchContact.Presenter> implements BindSwitchContact.View, View.OnClickListener, AccountInnerConstants.Type<Void>, BindCompleteView.TypeClickListener, WechatSDKReq.WechatCompleteListener, WechatApiReq.WechatApiResp {

    protected ImageView bizAccountBindImg;
    protected TextView bizAccountBindTitleTv;
    protected LinearLayout bizAccountBindTopLayout;
    protected CheckBox bizAccountBindStepOne;
    protected CheckBox bizAccountBindStepTwo;
    protected CheckBox bizAccountBindStepThree;
    protected View bizAccountBindStepThreeDivider;
    protected LinearLayout bizAccountBindViewSwitcherOne;
    protected LinearLayout bizAccountBindViewSwitcherTwo;
    protected LinearLayout bizAccountBindViewSwitcherWechat;
    protected ViewFlipper bizAccountBindSwitchViewFlipper;
    protected BindCompleteView bizAccountBindViewSwitcherThree;
    protected TextView bizAccountBindSwitchOldUserTv;
    protected EditText bizAccountBindSwitchOldCodeEt;
    protected TextView bizAccountBindSwitchOldCodeBtn;
    protected TextView bizAccountBindSwitchTypeOldTv;
    protected TextView bizAccountBindSwitchOldSubmitBtn;
    protected TextView bizAccountBindSwitchNewTv;
    protected EditText bizAccountBindSwitchNewUserEt;
    protected EditText bizAccountBindSwitchNewCodeEt;
    protected TextView bizAccountBindSwitchNewCodeBtn;
    protected TextView bizAccountBindWechatInfoTv;
    protected Button bizAccountBindSwitchNewSubmitBtn;
    protected TextView bizAccountBindWechatSubmitBtn;
    protected ImageView bizAccountBindSwitchOldUserMoreImg;
    protected TextView bizAccountBindSwitchNewInfoTv;
    protected TextView bizAccountBindSwitchOldRemindTv;
    // data
    private boolean isBind;
    /**
     * Application context, set in onCreate and used for formatting strings and showing toasts.
     */
    private Context mContext;
    private String mAccountType;
    private String mActionType;
    private String mUnbindPhone;
    /**
     * types, typeTexts, topBgs, topImgs, stepSelectBgs and completeImgs are parallel arrays
     * indexed 0 phone, 1 email, 2 wechat; switchData finds mAccountType in types and reads the
     * same index from the others.
     */
    String[] types;
    String[] typeTexts;
    private BindSwitchContact.Presenter mPresenter;
    int[] topBgs;
    int[] topImgs;
    int[] stepSelectBgs;
    int[] completeImgs;
    /**
     * Success image for the result page, chosen by switchData and applied later by
     * setCompleteView.
     */
    private int completeImg;
    private String mCompleteName;
    /**
     * One timer instance serves both the old and the new send-code buttons, so while it runs for
     * one button a tap on the other sends no request.
     */
    private CountTimerView mCountTimerView;
    /**
     * mOldName is the account being replaced or unbound, filled by setName; mNewName is the
     * replacement, taken from the input box or, for WeChat, from the authorised nickname.
     */
    private String mOldName;
    private String mNewName;
    private String typeText;
    private PopupWindow popupWindow;
    /**
     * Tracks which way the arrow beside the old account has been rotated, so each open and close
     * turns it 180 degrees the opposite way.
     */
    private boolean isPopPhoneListOpen = false;
    private ListView listView;
    private List<String> mDatas;
    PhoneSelectAdapter adapter;
    /**
     * selectPhone is the raw number sent with phone code requests; selectHidePhone is its masked
     * form shown in the old-account field.
     */
    private String selectPhone;
    private String selectHidePhone;
    /**
     * Channel used to verify step one. It starts as the account type from the intent and
     * setSingleCheckType or switchCodeType may change it to "phone" or "email"; mCodeTypeText is
     * its display label.
     */
    private String mCodeType;
    private String mCodeTypeText;
    /**
     * Set from each SWITCH_OLD_CODE reply; onOldCheckCode refuses to submit until a code has been
     * sent successfully.
     */
    private boolean mOldCodeSucc;
    /**
     * Set from each SWITCH_NEW_CODE reply; onNewSubmit refuses to submit until the new code has
     * been sent successfully.
     */
    private boolean mNewCodeSucc;
    private String mOldCode;
    /**
     * True once step one has passed; onWechatComplete needs it and clears it so one authorisation
     * sends at most one login, and a failed login sets it again.
     */
    private boolean mOldCodeCheckSucc;
    /**
     * Cached login user, loaded lazily by setName.
     */
    User mUser;

    @Override
    public Void setAccountType(String pAccountType) {
        mAccountType = pAccountType;
        return null;
    }

    public void setActionType(String pActionType) {
        mActionType = pActionType;
    }

    public boolean isActionUnbindType() {
        return "unbind".equals(mActionType);
    }

    /**
     * mCodeType is assigned first because isPhoneType reads it to pick the label; for "phone" the
     * label is the phone string, and for anything else, including "wechat", it is the email
     * string.
     */
    public void setCodeType(String mCodeType) {
        this.mCodeType = mCodeType;
        this.mCodeTypeText = isPhoneType() ? getString(R.string.biz_account_phone_string) : getString(R.string.biz_account_email_string);
    }

    private boolean isCodePhoneType() {
        return "phone".equals(mCodeType);
    }

    public void setBind(boolean pIsBind) {
        isBind = pIsBind;
    }

    @Override
    protected BindSwitchContact.Presenter createPresenter() {
        return new BindSwitchPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView pZZMvpView) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate, so it is already set for any code the base
        // class runs from there.
        useWhiteStatusbar = false;
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binds the views of every flipper page at once, so later steps can fill pages that are
        // not yet displayed.
        setContentView(R.layout.biz_account_activity_bind_switch_phone_email);
        bizAccountBindImg = (ImageView) findViewById(R.id.biz_account_bind_img);
        bizAccountBindTitleTv = (TextView) findViewById(R.id.biz_account_bind_title_tv);
        bizAccountBindTopLayout = (LinearLayout) findViewById(R.id.biz_account_bind_top_layout);
        bizAccountBindStepOne = (CheckBox) findViewById(R.id.biz_account_bind_step_one);
        bizAccountBindStepTwo = (CheckBox) findViewById(R.id.biz_account_bind_step_two);
        bizAccountBindStepThree = (CheckBox) findViewById(R.id.biz_account_bind_step_three);
        bizAccountBindStepThreeDivider = findViewById(R.id.biz_account_bind_step_three_divider);
        // one
        bizAccountBindSwitchViewFlipper = (ViewFlipper) findViewById(R.id.biz_account_bind_switch_view_flipper);
        bizAccountBindSwitchOldUserTv = (TextView) findViewById(R.id.biz_account_bind_switch_old_user_et);
        bizAccountBindSwitchOldUserMoreImg = (ImageView) findViewById(R.id.biz_account_bind_switch_old_more_img);
        bizAccountBindSwitchOldCodeEt = (EditText) findViewById(R.id.biz_account_bind_switch_old_code_et);
        bizAccountBindSwitchOldCodeBtn = (TextView) findViewById(R.id.biz_account_bind_switch_old_code_btn);
        bizAccountBindSwitchTypeOldTv = (TextView) findViewById(R.id.biz_account_bind_switch_type_old_tv);
        bizAccountBindSwitchOldRemindTv = (TextView) findViewById(R.id.biz_account_bind_switch_old_remind_tv);
        bizAccountBindSwitchOldSubmitBtn = (TextView) findViewById(R.id.biz_account_bind_switch_old_submit_btn);
        bizAccountBindViewSwitcherOne = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_one);
        bizAccountBindSwitchOldCodeBtn.setOnClickListener(this);
        bizAccountBindSwitchOldSubmitBtn.setOnClickListener(this);
        bizAccountBindSwitchTypeOldTv.setOnClickListener(this);
        bizAccountBindSwitchOldRemindTv.setOnClickListener(this);
        bizAccountBindSwitchOldUserTv.setOnClickListener(this);
        // two
        bizAccountBindViewSwitcherTwo = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_two);
        bizAccountBindSwitchNewTv = (TextView) findViewById(R.id.biz_account_bind_switch_new_tv);
        bizAccountBindSwitchNewUserEt = (EditText) findViewById(R.id.biz_account_bind_switch_new_user_et);
        bizAccountBindSwitchNewCodeEt = (EditText) findViewById(R.id.biz_account_bind_switch_new_code_et);
        bizAccountBindSwitchNewCodeBtn = (TextView) findViewById(R.id.biz_account_bind_switch_new_code_btn);
        bizAccountBindSwitchNewInfoTv = (TextView) findViewById(R.id.biz_account_bind_switch_new_info_tv);
        bizAccountBindSwitchNewSubmitBtn = (Button) findViewById(R.id.biz_account_bind_switch_new_submit_btn);
        bizAccountBindSwitchNewCodeBtn.setOnClickListener(this);
        bizAccountBindSwitchNewSubmitBtn.setOnClickListener(this);
        // wechat
        bizAccountBindViewSwitcherWechat = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_wechat);
        bizAccountBindWechatSubmitBtn = (TextView) findViewById(R.id.biz_account_bind_wechat_submit_btn);
        bizAccountBindWechatInfoTv = (TextView) findViewById(R.id.biz_account_bind_wechat_info_tv);
        bizAccountBindWechatSubmitBtn.setOnClickListener(this);
        // complete
        bizAccountBindViewSwitcherThree = (BindCompleteView) findViewById(R.id.biz_account_bind_view_switcher_three);
        bizAccountBindViewSwitcherThree.setTypeClickListener(this);

        navBarView.initViewWithType((byte) 7);

        LayoutUtils.setTopLayoutHeight(mContext, bizAccountBindTopLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getIntentData must run first because every later step reads mAccountType and
        // mActionType. setSingleCheckType runs before switchData because setInputDataOne needs
        // mCodeType and mCodeTypeText, and setName fills mOldName for setInputDataTwo.
        getIntentData();
        AccountInnerConstants.checkAccountType(mAccountType);
        AccountInnerConstants.checkActionType(mActionType);
        setSingleCheckType();
        initAccountTypeData();
        switchData();
        boolean emailBind = ProxyFactory.getAccountManager().getEmailBind();
        boolean phoneBind = ProxyFactory.getAccountManager().getPhoneBind();
        // A WeChat account with neither phone nor email bound cannot receive a step-one code, so
        // the flow jumps straight to the WeChat page.
        if (isWechatAccountType() && !emailBind && !phoneBind) {
            onOldCheckSubmitComplete();
        }
        // When exactly one of email and phone is bound the switch-channel link is hidden, and the
        // remind text is pinned to the left instead.
        if (emailBind && !phoneBind) { // email
            setTipTextAlign();
        } else if (!emailBind && phoneBind) { // phone
            setTipTextAlign();
        }
        initSelectPhone();

        // 1 marks the result page as a replace and 2 as an unbind; onTypeClick receives these
        // values back.
        bizAccountBindViewSwitcherThree.setType("replace".equals(mActionType) ? 1 : 2);

        setNewCheckBtnListener();
        // This replaces the drawable that setCheckCodeBg put on the old send button with a solid
        // type colour. The new send button keeps the drawable until its input changes.
        setOldSendCodeBg(true);

        // 状态栏
        if (mAccountType.equals("phone")) {
            DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_account_bind_phone_start);
        } else if (mAccountType.equals("email")) {
            DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_account_bind_email_start);
        } else {
            DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_account_bind_wechat_start);
        }
    }

    private void setTipTextAlign() {
        if (bizAccountBindSwitchOldRemindTv != null) {
            // The cast requires the remind text to sit inside a RelativeLayout, and addRule
            // changes the existing params object in place.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bizAccountBindSwitchOldRemindTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
    }

    private void initSelectPhone() {
        // Defaults to the first mobile. With no mobiles selectPhone stays null, and phone code
        // requests then send null.
        List<String> mobileList = AccountUtils.getMobileList();
        if (CollectionsUtil.isNotEmpty(mobileList)) {
            selectPhone = mobileList.get(0);
            selectHidePhone = AccountUtils.getHideUser(selectPhone);
        }
    }

    private void setNewCheckBtnListener() {
        bizAccountBindSwitchNewUserEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Only recolours the button: 11 or more characters, for example an 11-digit
                // number, shows the type colour, and 10 or fewer shows the normal colour.
                // onNewSendCode still validates the text through BindUtils.
                int length = str.length();
                setSendCodeBg(length > 10); // 切换发送验证码按钮颜色
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // 点击右侧图标清空输入
        bizAccountBindSwitchNewUserEt.setOnTouchListener(new DrawableTouchListener(bizAccountBindSwitchNewUserEt, new DrawableTouchListener.OnTouchListener() {
            @Override
            public void onRightClick() {
                // A tap on the right-hand drawable clears the input and greys the send button,
                // because clearing bypasses the length check above.
                GrowingHelper.trackClick(bizAccountBindSwitchNewUserEt);
                bizAccountBindSwitchNewUserEt.setText("");
                setSendCodeBg(false);
            }
        }));
    }

    /**
     * Picks the type colour when enabled and the neutral colour otherwise; any account type other
     * than email or phone gets the WeChat colour.
     */
    private void setSendCodeBg(boolean isEnabled) {
        if (bizAccountBindSwitchNewCodeBtn != null) {
            int colorId;
            if (isEnabled) {
                if ("email".equals(mAccountType)) { // 邮箱
                    colorId = R.color.biz_account_bind_email_select;
                } else if ("phone".equals(mAccountType)) { // 手机号
                    colorId = R.color.biz_account_bind_phone_select;
                } else { // 微信
                    colorId = R.color.biz_account_bind_wechat_select;
                }
            } else {
                colorId = R.color.biz_account_bind_normal;
            }
            int color = ContextCompat.getColor(ProxyFactory.getContext(), colorId);
            bizAccountBindSwitchNewCodeBtn.setBackgroundColor(color);
        }
    }

    /**
     * Same colour choice as setSendCodeBg, applied to the step-one send button.
     */
    private void setOldSendCodeBg(boolean isEnabled) {
        if (bizAccountBindSwitchOldCodeBtn != null) {
            int colorId;
            if (isEnabled) {
                if ("email".equals(mAccountType)) { // 邮箱
                    colorId = R.color.biz_account_bind_email_select;
                } else if ("phone".equals(mAccountType)) { // 手机号
                    colorId = R.color.biz_account_bind_phone_select;
                } else { // 微信
                    colorId = R.color.biz_account_bind_wechat_select;
                }
            } else {
                colorId = R.color.biz_account_bind_normal;
            }
            int color = ContextCompat.getColor(ProxyFactory.getContext(), colorId);
            bizAccountBindSwitchOldCodeBtn.setBackgroundColor(color);
        }
    }

    private void initAccountTypeData() {
        types = new String[]{"phone", "email", "wechat"};
        typeTexts = new String[]{getString(R.string.biz_account_phone_string), getString(R.string.biz_account_email_string), getString(R.string.biz_account_wechat_string)}; // 手机号 邮箱 微信
        topBgs = new int[]{R.drawable.biz_account_bind_phone_bg, R.drawable.biz_account_bind_email_bg, R.drawable.biz_account_bind_wechat_bg};
        topImgs = new int[]{R.drawable.biz_account_tag_phone, R.drawable.biz_account_tag_email, R.drawable.biz_account_tag_wechat};
        stepSelectBgs = new int[]{R.drawable.biz_account_seelct_bind_phone, R.drawable.biz_account_seelct_bind_email, R.drawable.biz_account_seelct_bind_wechat};
        completeImgs = new int[]{R.drawable.biz_account_success_phone, R.drawable.biz_account_success_email, R.drawable.biz_account_success_wechat};
    }

    private void switchData() {
        // No index matches an unknown account type, so nothing on the pages is filled and
        // completeImg stays 0.
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            if (type.equals(mAccountType)) {
                String typeText = typeTexts[i];
                int topBg = topBgs[i];
                int topImg = topImgs[i];
                int stepSelectBg = stepSelectBgs[i];
                completeImg = completeImgs[i];

                this.typeText = typeText;
                setTopLayout(topBg, topImg);
                setStepView(stepSelectBg);
                setCheckCodeBg(stepSelectBg);
                setInputDataOne();
                setInputDataTwo();
            }
        }
    }

    /**
     * Gives both send-code buttons the same drawable as the step indicators.
     */
    private void setCheckCodeBg(int accountBg) {
        bizAccountBindSwitchOldCodeBtn.setBackgroundResource(accountBg);
        bizAccountBindSwitchNewCodeBtn.setBackgroundResource(accountBg);
    }

    private void setCompleteView() {
        // A replace names the new account and an unbind names the old one; WeChat nicknames are
        // shown as they are, while phones and emails are masked through getHideUser.
        mCompleteName = mActionType.equals("replace") ? mNewName : mOldName;
        String format = ResUtils.format(mContext, mActionType.equals("replace") ? R.string.biz_account_bind_switch_complete_succ : R.string.biz_account_bind_unbind_complete_succ, typeText,
                isWechatAccountType() ? mCompleteName : AccountUtils.getHideUser(mCompleteName));
        bizAccountBindViewSwitcherThree.setName(format);
        bizAccountBindViewSwitcherThree.setCompleteImage(completeImg);
        bizAccountBindViewSwitcherThree.setSubmit(ResUtils.format(mContext, R.string.biz_account_bind_bind_new, typeText));
    }

    private void setInputDataTwo() {
        // Reads mOldName, so setName must already have run.
        bizAccountBindSwitchNewTv.setText(ResUtils.format(mContext, R.string.biz_account_bind_old_name, typeText, mOldName));
        bizAccountBindSwitchNewUserEt.setHint(ResUtils.format(mContext, R.string.biz_account_bind_input_new, typeText));
        bizAccountBindSwitchNewInfoTv.setText(ResUtils.format(mContext, R.string.biz_account_bind_switch_new_login, typeText));
        bizAccountBindWechatSubmitBtn.setText(R.string.biz_account_confirm_switch);
        bizAccountBindWechatInfoTv.setText(ResUtils.format(mContext, R.string.biz_account_bind_switch_new_login, typeText));
    }

    private void setInputDataOne() {
        // The phone and email bind flags read here are not used by this method.
        String phone = ProxyFactory.getAccountManager().getPhone();
        String email = ProxyFactory.getAccountManager().getEmail();
        boolean phoneBind = ProxyFactory.getAccountManager().getPhoneBind();
        boolean emailBind = ProxyFactory.getAccountManager().getEmailBind();

        // Shows the account that will receive the step-one code, masked; a phone code type shows
        // the account phone, and any other shows the email.
        String userName = isCodePhoneType() ? phone : email;
        bizAccountBindSwitchOldUserTv.setText(AccountUtils.getHideUser(userName));
        // The link offers the other channel: with a phone label it offers email, and otherwise it
        // offers phone.
        int resId = mCodeTypeText.equals(getString(R.string.biz_account_phone_string)) ? R.string.biz_account_email_string : R.string.biz_account_phone_string;
        String newLoginCheckTxt = ResUtils.format(mContext, R.string.biz_account_bind_switch_check_phone_or_email, getString(resId));
        bizAccountBindSwitchTypeOldTv.setText(newLoginCheckTxt);

        // The drop-down arrow appears only for phone verification with at least two mobiles,
        // matching the condition in onClick that opens the popup.
        if (mCodeType.equals("email")) { // 邮箱
            bizAccountBindSwitchOldUserMoreImg.setVisibility(View.GONE);
        } else {
            if (isMobileSizeHigher2()) { // 手机号
                bizAccountBindSwitchOldUserMoreImg.setVisibility(View.VISIBLE);
                bizAccountBindSwitchOldUserMoreImg.setImageResource(R.drawable.biz_account_bind_check_more);
            } else {
                bizAccountBindSwitchOldUserMoreImg.setVisibility(View.GONE);
            }
        }
    }

    private void setSingleCheckType() {
        LogUtils.d("mCodeType: " + mCodeType);
        boolean phoneBind = ProxyFactory.getAccountManager().getPhoneBind();
        boolean emailBind = ProxyFactory.getAccountManager().getEmailBind();
        // With both phone and email bound the user may toggle channels. A WeChat account starts on
        // phone, and phone or email accounts keep their own type from getIntentData.
        if (phoneBind && emailBind) {
            bizAccountBindSwitchTypeOldTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) bizAccountBindSwitchTypeOldTv, View.VISIBLE);
            if (isWechatAccountType()) {
                setCodeType("phone");
            }
        } else {
            bizAccountBindSwitchTypeOldTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) bizAccountBindSwitchTypeOldTv, View.GONE);
            if (phoneBind) {
                setCodeType("phone");
            } else if (emailBind) {
                setCodeType("email");
            }
        }
        // setName runs last so mOldName reflects the final code type.
        setName();
    }

    private void switchCodeType() {
        // Any value other than "email", including "wechat", becomes "email".
        setCodeType(mCodeType.equals("email") ? "phone" : "email");
    }

    private void setStepView(int stepBg) {
        // Every step checkbox takes the account-type drawable. An unbind has only two steps, so
        // the third box and its divider are hidden.
        View[] steps = {bizAccountBindStepOne, bizAccountBindStepTwo, bizAccountBindStepThree};
        for (View stepView : steps) {
            if (stepView != null) {
                stepView.setBackgroundResource(stepBg);
            }
        }
        if (mActionType.equals("unbind")) {
            bizAccountBindStepThree.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) bizAccountBindStepThree, View.GONE);
            bizAccountBindStepThreeDivider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizAccountBindStepThreeDivider, View.GONE);
        } else {
            bizAccountBindStepThree.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) bizAccountBindStepThree, View.VISIBLE);
            bizAccountBindStepThreeDivider.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizAccountBindStepThreeDivider, View.VISIBLE);
        }
    }

    private void setTopLayout(int topBg, int topImage) {
        bizAccountBindTopLayout.setBackgroundResource(topBg);
        bizAccountBindImg.setImageResource(topImage);
        // The title reads as a switch for "replace" and as an unbind for any other action.
        String string = mActionType.equals("replace") ? ResUtils.format(mContext, R.string.biz_account_bind_switch_xxx, typeText) : ResUtils.format(mContext, R.string.biz_account_bind_unbind_xxx, typeText);
        bizAccountBindTitleTv.setText(string);
    }

    /**
     * With no intent every field stays unset and the method returns before the presenter is
     * cached.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String accountType = intent.getStringExtra("account_type_str");
        String accountActionType = intent.getStringExtra("account_action_type_str");
        String unbindPhone = intent.getStringExtra("account_unbind_phone_str");
        AccountInnerConstants.checkAccountType(accountType);
        AccountInnerConstants.checkActionType(accountActionType);
        setAccountType(accountType);
        // The code type starts equal to the account type; setSingleCheckType may override it from
        // the bind flags.
        setCodeType(accountType);
        setActionType(accountActionType);
        setBind(isBind);
        mUnbindPhone = unbindPhone;
        // The presenter is cached here, so every request method relies on getIntentData having
        // run.
        mPresenter = getPresenter();
    }

    private void setName() {
        // Loads the user once. With no login info or user it returns early and leaves mOldName
        // unchanged.
        if (mUser == null) {
            LoginInfo loginInfo = ProxyFactory.getProxy().getAccountManager().getLoginInfo();
            if (loginInfo == null) {
                return;
            }
            User user = loginInfo.user;
            if (user == null) {
                return;
            }
            mUser = user;
        }

        switch (mAccountType) {
            case "phone":
                // When unbinding a phone, the number passed in the intent is the one named;
                // otherwise it is the account phone.
                mOldName = isActionUnbindType() ? mUnbindPhone : ProxyFactory.getAccountManager().getPhone();
                break;
            case "wechat":
                // A null nickname or email keeps the previous mOldName.
                String name = mUser.nickname3th;
                if (name != null) {
                    mOldName = name;
                }
                break;
            case "email":
                String email = mUser.email;
                if (email != null) {
                    mOldName = email;
                }
                break;
        }
    }

    private boolean isPhoneType() {
        return "phone".equals(mCodeType);
    }

    private boolean isWechatAccountType() {
        return "wechat".equals(mAccountType);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        // The popup opens only when verifying by phone with two or more mobiles; otherwise a tap
        // does nothing.
        if (vId == R.id.biz_account_bind_switch_old_user_et) {
            LogUtils.d("多个手机号显示");
            List<String> mobileList = AccountUtils.getMobileList();
            if (isMobileSizeHigher2() && isPhoneType()) {
                showPopWindow(mobileList);
            }
        } else if (vId == R.id.biz_account_bind_switch_old_code_btn) { // send
            startSendCountCode();
        } else if (vId == R.id.biz_account_bind_switch_old_submit_btn) { // next
            // Stores the typed code for the WeChat login step, then validates and submits it.
            mOldCode = getOldCode();
            onOldCheckCode();
        } else if (vId == R.id.biz_account_bind_switch_type_old_tv) {
            // After toggling channels the name and the step-one texts are rebuilt for the new code
            // type.
            switchCodeType();
            setName();
            setInputDataOne();
        } else if (vId == R.id.biz_account_bind_switch_old_remind_tv) {
            // no implements
        } else if (vId == R.id.biz_account_bind_wechat_submit_btn) {
            // Starts WeChat authorisation; the result arrives in onWechatComplete.
            new WechatSDKReq(mContext).setWechatCompleteListener(BindSwitchActivity.this).authorize(new Wechat());

        } else if (vId == R.id.biz_account_bind_switch_new_code_btn) {
            onNewSendCode();
        } else if (vId == R.id.biz_account_bind_switch_new_submit_btn) {
            onNewSubmit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * True only for a non-null list with two or more numbers.
     */
    private boolean isMobileSizeHigher2() {
        List<String> mobileList = AccountUtils.getMobileList();
        return CollectionsUtil.isNotEmpty(mobileList) && mobileList.size() >= 2;
    }

    private void startSendCountCode() {
        // Creates the shared timer on first use with a count of 60.
        if (mCountTimerView == null) {
            mCountTimerView = CountTimerView.newInstance(60);
        }
        // While the timer is running, a repeated tap sends no second request.
        if (!mCountTimerView.isRun()) {
            mPresenter
                    .setApiType(AccountInnerConstants.SWITCH_OLD_CODE)
                    .onOldSendCheck(mAccountType, mActionType, mCodeType, isPhoneType() ? selectPhone : null);
        }
        // countTimerStart itself skips a running timer, so this line has effect only on the tap
        // that sent the request.
        countTimerStart(bizAccountBindSwitchOldCodeBtn);
    }

    private String getOldCode() {
        // Returns "" when the view is missing or the text is empty, never null.
        if (bizAccountBindSwitchOldCodeEt == null) {
            return "";
        }
        String oldCodeStr = bizAccountBindSwitchOldCodeEt.getText().toString();
        if (!TextUtils.isEmpty(oldCodeStr)) {
            return oldCodeStr;
        }
        return "";
    }

    private void onOldCheckCode() { // next
        // checkNull runs before the sent-code check, so it is evaluated even when no code was
        // sent; if no code has been sent, the send-first toast wins.
        final String codeStr = bizAccountBindSwitchOldCodeEt.getText().toString();
        boolean isError = TextUtils.checkNull(mContext, codeStr, R.string.biz_account_toast_check_code);
        if (!mOldCodeSucc) {
            ToastUtils.showToast(mContext, R.string.biz_account_toast_check_code_first, false);
            return;
        }
        if (isError) {
            return;
        }
        LogUtils.d("old check phone: " + selectPhone);
        // A replace checks the old code with the server; an unbind asks for confirmation first.
        if (mActionType.equals("replace")) {
            mPresenter
                    .setApiType(AccountInnerConstants.SWITCH_OLD_SUBMIT)
                    .onOldCheckCode(codeStr, mCodeType, isPhoneType() ? selectPhone : null);
        } else { // 解绑时判断 - 调用解绑API
            // codeStr is final so the dialog callback sends the same code that was validated here.
            String format = ResUtils.format(mContext, R.string.biz_account_unbind_confirm_info, typeText);
            ZZAlertDialog dialog = ZZAlertDialog.newInstance(getString(R.string.biz_account_unbind_confirm), format, 0, getString(R.string.biz_account_confirm), getString(R.string.biz_account_cancel), new ZZAlertDialog.Callback() {
                @Override
                public void onAlertDialogButtonClick(String buttonText, int type, Object object) {
                    // Only button type BUTTON_CONFIRM sends the unbind request. Any other button
                    // just closes the dialog.
                    if (type == ZZAlertDialog.BUTTON_CONFIRM) {
                        mPresenter
                                .setApiType(AccountInnerConstants.SWITCH_UNBIND)
                                .onUnBind(mAccountType, mCodeType, codeStr, isPhoneType() ? selectPhone : null, mUnbindPhone);
                    }
                }
            });
            // The dialog is not shown while the activity is finishing; state loss is allowed so
            // showing after onSaveInstanceState does not throw.
            if (!isFinishing()) {
                dialog.showAllowingStateLoss(getSupportFragmentManager(), "ZZAlertDialog_Delete_coupon");
            }
        }
    }

    private void onNewSendCode() {
        // mNewName is captured at send time and names the new account on the result page after a
        // replace.
        mNewName = getNewUserText();
        LogUtils.d("mNewName: " + mNewName);
        boolean userRight = BindUtils.checkUserName(mContext, mAccountType, mNewName);
        if (userRight) {
            if (mCountTimerView == null) {
                mCountTimerView = CountTimerView.newInstance(60);
            }
            // A timer still running from step one blocks this request; a successful
            // SWITCH_OLD_SUBMIT calls countTimerCancel before this page is reached.
            if (!mCountTimerView.isRun()) {
                mPresenter
                        .setApiType(AccountInnerConstants.SWITCH_NEW_CODE)
                        .onNewSendNewCheck(mAccountType, mNewName);
            }
            countTimerStart(bizAccountBindSwitchNewCodeBtn);
        }
    }

    private String getNewUserText() {
        return bizAccountBindSwitchNewUserEt.getText().toString();
    }

    private void onNewSubmit() {
        // Requires a successful SWITCH_NEW_CODE reply first.
        if (!mNewCodeSucc) {
            ToastUtils.showToast(mContext, R.string.biz_account_check_get_toast, false);
            return;
        }

        // The user name is checked again because it may have been edited after the code was sent.
        // The presenter call does not pass it.
        boolean userLogin = BindUtils.checkUserName(mContext, mAccountType, getNewUserText());
        if (userLogin) {
            String newCodeStr = getNewCode();
            boolean isNewCodeRight = TextUtils.checkError(mContext, newCodeStr, getString(R.string.biz_account_check_input));
            if (isNewCodeRight) {
                mPresenter
                        .setApiType(AccountInnerConstants.SWITCH_NEW_SUBMIT)
                        .onNewSubmit(newCodeStr, mUnbindPhone);
            }
        }
    }

    private String getNewCode() {
        return bizAccountBindSwitchNewCodeEt.getText().toString();
    }

    @Override
    public void onSubmitCallback(String msg, boolean isSuccess, int apiType) {
        // A non-empty server message is always shown first, for success and failure alike.
        LogUtils.d("apiType: " + apiType);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(mContext, msg, isSuccess);
        }
        if (isSuccess) {
            // Page changes happen only on success. A failed submit leaves the user on the same
            // page to retry.
            switch (apiType) {
                case AccountInnerConstants.SWITCH_OLD_SUBMIT:
                    onOldCheckSubmitComplete();
                    countTimerCancel();
                    break;
                case AccountInnerConstants.SWITCH_NEW_SUBMIT:
                    // replace new phone or email
                    bizAccountBindStepThree.setChecked(true);
                    if (mAccountType.equals("wechat")) {
                        bizAccountBindSwitchViewFlipper.showPrevious();
                    } else {
                        bizAccountBindSwitchViewFlipper.showNext();
                    }
                    setCompleteView();
                    countTimerCancel();
                    break;
                case AccountInnerConstants.SWITCH_UNBIND:
                    // SWITCH_UNBIND is the unbind result. It jumps to the result page and clears
                    // the local bind flag for this account type.
                    bizAccountBindStepTwo.setChecked(true);
                    bizAccountBindSwitchViewFlipper.setDisplayedChild(2);
                    setCompleteView();
                    if (mActionType.equals("unbind")) {
                        updateBindStatus(mAccountType);
                    }
                    break;
            }
        }
        // Code-send replies update their flags whether they succeeded or not. For example, a
        // failed SWITCH_OLD_CODE sets mOldCodeSucc false, so step one stays blocked.
        switch (apiType) {
            case AccountInnerConstants.SWITCH_OLD_CODE:
                mOldCodeSucc = isSuccess;
                showCheckCodeToast(isSuccess, msg);
                break;
            case AccountInnerConstants.SWITCH_NEW_CODE:
                mNewCodeSucc = isSuccess;
                showCheckCodeToast(isSuccess, msg);
                break;
        }
    }

    private void showCheckCodeToast(boolean isSuccess, String msg) {
        // On success the generic sent toast always appears, possibly after a server message.
        Context proxyFactory = ProxyFactory.getContext();
        if (isSuccess) {
            ToastUtils.showToast(proxyFactory, proxyFactory.getString(R.string.biz_account_bindphone_sendcode_success), isSuccess);
        } else { // 如果获取验证码失败就把验证码按钮置回可点击状态
            LogUtils.d("error cancel ");
            // On failure the generic fail toast appears only when msg was empty, since
            // onSubmitCallback already showed a non-empty one.
            countTimerCancelAndSetText();
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(proxyFactory, proxyFactory.getString(R.string.biz_account_bindphone_sendcode_fail), isSuccess);
            }
        }
    }

    private void onOldCheckSubmitComplete() {
        // Any non-empty value lets onWechatComplete pass its empty check, and this value is sent
        // as the old code in the WeChat login.
        mOldCode = "dafda"; // 微信第一步时使用
        // Opens the gate that lets a WeChat authorisation send a login.
        mOldCodeCheckSucc = true;
        bizAccountBindStepTwo.setChecked(true);
        if (mAccountType.equals("wechat")) {
            // Child 3 is the wechat page. When SWITCH_NEW_SUBMIT succeeds for wechat, showPrevious
            // moves from here to child 2, the same result page that SWITCH_UNBIND shows with
            // setDisplayedChild(2). Reordering the flipper's children breaks both paths.
            bizAccountBindSwitchViewFlipper.setDisplayedChild(3);
        } else {
            // Other types move from the step-one page to the next child, the new phone or email
            // page.
            bizAccountBindSwitchViewFlipper.showNext();
        }
    }

    private void updateBindStatus(String pAccountType) {
        // Clears only the local bind flag for the type; unknown types change nothing.
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
        switch (pAccountType) {
            case "phone":
                accountManager.updatePhoneBind(false);
                break;
            case "email":
                accountManager.updateEmailBind(false);
                break;
            case "wechat":
                accountManager.updateWechatBind(false);
                break;
        }
    }

    private void countTimerStart(TextView pCodeBtnView) {
        // setTextView rebinds the shared timer to whichever button started it.
        if (mCountTimerView != null && !mCountTimerView.isRun()) {
            mCountTimerView.setTextView(pCodeBtnView).start();
        }
    }

    private void countTimerCancelAndSetText() {
        // Stops only a running timer so the failed button becomes usable again.
        if (mCountTimerView != null && mCountTimerView.isRun()) {
            mCountTimerView.cancel();
        }
    }

    private void countTimerCancel() {
        // Calls onFinish directly rather than cancel.
        if (mCountTimerView != null) {
            mCountTimerView.onFinish();
        }
    }

    private void showPopWindow(List<String> pMobileList) {
        // The popup is built once and reused; each opening reloads the current mobile list.
        if (popupWindow == null) {
            createPhonePopWindows();
        }
        addData(pMobileList);

        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(bizAccountBindSwitchOldUserTv, 0, 0);
            VdsAgent.showAsDropDown(popupWindow, bizAccountBindSwitchOldUserTv, 0, 0);
            // Rotates the arrow according to the tracked direction, not the popup's actual state.
            if (!isPopPhoneListOpen) {
                onPopPhoneListOpenAnim();
            } else {
                onPopPhoneListCloseAnim();
            }
        }
    }

    private void onPopPhoneListOpenAnim() { // open
        // Rotation is relative, so open and close must alternate to bring the arrow back to its
        // start.
        isPopPhoneListOpen = true;
        bizAccountBindSwitchOldUserMoreImg.animate().rotationBy(180).start();
    }

    private void onPopPhoneListCloseAnim() { // close
        isPopPhoneListOpen = false;
        bizAccountBindSwitchOldUserMoreImg.animate().rotationBy(-180).start();
    }

    private void addData(List<String> mobileList) {
        // An empty or null list leaves the previous adapter data in place.
        if (adapter != null && CollectionsUtil.isNotEmpty(mobileList)) {
            adapter.updateData(mobileList);
            adapter.setSelectPhone(selectPhone);
        }
    }

    private void updateCheckPhone(String phone) {
        if (bizAccountBindSwitchOldUserTv != null) {
            bizAccountBindSwitchOldUserTv.setText(phone);
        }
    }

    public void createPhonePopWindows() {
        // onItemClick reads the chosen number from mDatas, the list handed to the adapter.
        mDatas = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.biz_account_bind_check_list_view, null);
        adapter = new PhoneSelectAdapter(ProxyFactory.getContext(), selectPhone, mDatas);
        listView = (ListView) view.findViewById(R.id.biz_account_phone_bind_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The selection updates both the raw number sent with requests and the masked text
                // shown.
                String phone = mDatas.get(position);
                selectPhone = phone;
                selectHidePhone = AccountUtils.getHideUser(phone);
                LogUtils.d("selectPhone: " + selectPhone);
                updateCheckPhone(selectHidePhone);

                // dismiss fires onDismiss, which already runs the close animation and clears
                // isPopPhoneListOpen, so the check below is then false and the arrow turns back
                // once.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if (isPopPhoneListOpen) {
                        onPopPhoneListCloseAnim();
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside touchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.d("popupWindow");
                // Every dismissal, including a touch outside, turns the arrow back and resets the
                // open flag.
                onPopPhoneListCloseAnim();
            }
        });
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Ends the countdown so it stops updating the button once the screen is gone.
        countTimerCancel();
        super.onDestroy();
    }

    @Override
    public void onWechatComplete(HashMap<String, Object> userInfo, boolean success) {
        // Proceeds only on successful authorisation with user data, after step one has passed.
        if (userInfo != null && !userInfo.isEmpty() && success) { // 微信授权成功
            if (!TextUtils.isEmpty(mOldCode) && mOldCodeCheckSucc) { // 验证码成功且通过第一步验证
                // Cleared before the request so a second authorisation cannot send another login
                // while this one is pending.
                mOldCodeCheckSucc = false;
                // The complete page names the new WeChat account by its nickname.
                mNewName = (String) userInfo.get("nickname");
                // The authorised user data goes to the switch login together with the old code;
                // the reply arrives in onWechatApiCompleted.
                new WechatApiReq(this)
                        .setOldCode(mOldCode)
                        .setWechatType(AccountInnerConstants.TYPE_WECHAT_SWITCH)
                        .setParams(userInfo)
                        .wechatLogin();
            }
        }
    }

    @Override
    public void onWechatApiCompleted(boolean success, String msg) {
        // A failed login reopens the gate so the user can authorise again.
        if (!success) {
            mOldCodeCheckSucc = true;
        }
        // Handled like the SWITCH_NEW_SUBMIT reply, which moves from the wechat page to the
        // complete page.
        onSubmitCallback(msg, success, AccountInnerConstants.SWITCH_NEW_SUBMIT);
    }

    @Override
    public void onTypeClick(int type) {
        LogUtils.d("bind switch complete: " + type);
        switch (type) {
            case 0:
                ZZUIBusDispatcher.gotoBindActivity(mAccountType, false);  // 绑定页面
                delayFinish();
                break;
            case 1:
                // A repeated replace passes an empty unbind phone, and a repeated unbind passes
                // the same phone again.
                AccountDispatcher.gotoBindSwitchActivity(mAccountType, "", type);
                delayFinish();
                break;
            case 2:
                AccountDispatcher.gotoBindSwitchActivity(mAccountType, mUnbindPhone, type);
                delayFinish();
                break;
        }
    }

    /**
     * Finishes 100 milliseconds after the next screen is requested rather than at once.
     */
    private void delayFinish() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }
}
