/*
 * Runs the WeChat binding screen. Tapping the submit button starts WeChat authorization through
 * WechatSDKReq, and onWechatComplete passes the returned user info to the presenter with the bind
 * type before calling wechatLogin. The presenter reports back through onCallback or
 * onAccountCallback. On success, either one shows a toast and switches to the completion view,
 * which also marks WeChat as bound in the AccountManager. When the launching intent says the
 * account is already bound, initData goes straight to that completion view. initData relies on the
 * widgets that initView looks up.
 */
package com.obvono.biz.account.bindwx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.sharesdk.wechat.friends.Wechat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.net.WechatSDKReq;
import com.obvono.biz.account.common.widget.BindCompleteView;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.layout.LayoutUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.HashMap;

public class BindWechatActivity extends ZZBaseActivity<BindWechatContact.Presenter> implements View.OnClickListener, BindWechatContact.View, WechatSDKReq.WechatCompleteListener, BindCompleteView.TypeClickListener {

    /**
     * Application context, used for toasts, string formatting, layout sizing and the WechatSDKReq.
     */
    private Context mContext;
    /**
     * Comes from the "account_bind_bool" intent extra, and decides whether initData shows the
     * completion view or the bind prompt.
     */
    private boolean isBind;
    protected ImageView bizAccountBindImg;
    protected TextView bizAccountBindTitleTv;
    protected LinearLayout bizAccountBindTopLayout;
    protected CheckBox bizAccountBindStepOne;
    protected CheckBox bizAccountBindStepTwo;
    protected ViewSwitcher bizAccountBindViewSwitcher;
    protected BindCompleteView bizAccountBindViewSwitcherNext;
    protected TextView bizAccountBindWechatSubmitBtn;
    protected TextView bizAccountBindWechatInfoTv;
    protected LinearLayout bizAccountBindViewSwitcherWechat;
    /**
     * Nickname delivered by a successful onAccountCallback; while it is empty, getWechatName falls
     * back to the account manager's third-party nickname.
     */
    private String wechatName;

    public void setBind(boolean bind) {
        isBind = bind;
    }

    @Override
    protected BindWechatContact.Presenter createPresenter() {
        return new BindWechaPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView v) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both assignments happen before super.onCreate, so the values are already in place when
        // the base class's onCreate runs.
        useWhiteStatusbar = false;
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_bind_wechat);
        bizAccountBindImg = (ImageView) findViewById(R.id.biz_account_bind_img);
        bizAccountBindTitleTv = (TextView) findViewById(R.id.biz_account_bind_title_tv);
        bizAccountBindTopLayout = (LinearLayout) findViewById(R.id.biz_account_bind_top_layout);
        bizAccountBindStepOne = (CheckBox) findViewById(R.id.biz_account_bind_step_one);
        bizAccountBindStepTwo = (CheckBox) findViewById(R.id.biz_account_bind_step_two);
        bizAccountBindViewSwitcher = (ViewSwitcher) findViewById(R.id.biz_account_bind_view_switcher);
        bizAccountBindViewSwitcherNext = (BindCompleteView) findViewById(R.id.biz_account_bind_view_switcher_next);
        // The completion view starts as type 2; showCompleteView switches it to type 3 once
        // binding succeeds.
        bizAccountBindViewSwitcherNext.setType(2);
        bizAccountBindViewSwitcherNext.setTypeClickListener(this);
        bizAccountBindWechatSubmitBtn = (TextView) findViewById(R.id.biz_account_bind_wechat_submit_btn);
        bizAccountBindWechatInfoTv = (TextView) findViewById(R.id.biz_account_bind_wechat_info_tv);
        bizAccountBindViewSwitcherWechat = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_wechat);
        bizAccountBindWechatSubmitBtn.setOnClickListener(this);
        navBarView.initViewWithType((byte) 7);
        LayoutUtils.setTopLayoutHeight(mContext, bizAccountBindTopLayout);
    }

    @Override
    public void initData(Bundle savedIanstanceState) {
        getIntentData();
        setTopImg();
        if (isBind) {
            showCompleteView();
        } else {
            setDataText();
        }
        DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.biz_account_bind_wechat_start);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so the screen shows the bind prompt.
            setBind(intent.getBooleanExtra("account_bind_bool", false));
        }
    }

    private void setDataText() {
        bizAccountBindWechatSubmitBtn.setText(R.string.biz_account_wechat_bind);
        bizAccountBindWechatInfoTv.setText(R.string.biz_account_bind_wechat_msg);
    }

    private void setTopImg() {
        bizAccountBindTopLayout.setBackgroundResource(R.drawable.biz_account_bind_wechat_bg);
        bizAccountBindImg.setImageResource(R.drawable.biz_account_tag_wechat);
        bizAccountBindTitleTv.setText(getString(R.string.biz_account_wechat_bind));
    }

    private void setBindStatus() {
        if (isBind) {
            showNextView();
        }
    }


    @Override
    public void onCallback(boolean succResultStatus, String succResultMsg, String sucCallback) {
        if (!TextUtils.isEmpty(succResultMsg)) {
            ToastUtils.showToast(mContext, succResultMsg, succResultStatus);
        } else if (succResultStatus) {
            ToastUtils.showToast(mContext, ResUtils.getString(ProxyFactory.getContext(), R.string.biz_account_bind_succ), true);
        }
        if (succResultStatus) {
            showCompleteView();
        }
    }

    @Override
    public void onAccountCallback(boolean succResultStatus, String succResultMsg, String wechatName) {
        if (!TextUtils.isEmpty(succResultMsg)) {
            ToastUtils.showToast(mContext, succResultMsg, succResultStatus);
        } else if (succResultStatus) {
            ToastUtils.showToast(mContext, ResUtils.getString(ProxyFactory.getContext(), R.string.biz_account_bind_succ), true);
        }
        if (succResultStatus) {
            this.wechatName = wechatName;
            showCompleteView();
        }
    }

    /**
     * Marks step two done, moves the switcher off the WeChat panel, and fills the completion view
     * with a title (bind type plus name), an info line and the button text. It then records the
     * WeChat bind in the AccountManager. This last step also runs when the screen opens already
     * bound.
     */
    private void showCompleteView() {
        bizAccountBindStepTwo.setChecked(true);
        showNextView();
        bizAccountBindViewSwitcherNext.setType(3);
        bizAccountBindViewSwitcherNext.setCompleteImage(R.drawable.biz_account_success_wechat);
        String bindType = getString(R.string.biz_account_wechat_string);
        String name = ResUtils.format(mContext, R.string.biz_account_bind_complete_title, getString(R.string.biz_account_wechat_string), getWechatName());
        bizAccountBindViewSwitcherNext.setName(name);
        String info = ResUtils.format(mContext, R.string.biz_account_bind_complete_info, bindType);
        bizAccountBindViewSwitcherNext.setInfo(info);
        bizAccountBindViewSwitcherNext.setSubmit(getString(R.string.biz_account_bind_bind_complete));
        updateWechatBindStatus();
    }

    /**
     * Prefers the name from onAccountCallback; otherwise it asks the account manager for its
     * third-party nickname.
     */
    private String getWechatName() {
        if (!TextUtils.isEmpty(this.wechatName)) {
            return this.wechatName;
        }
        return ProxyFactory.getProxy().getAccountManager().getNickname3th();
    }

    private void updateWechatBindStatus() {
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
        if (accountManager != null) {
            accountManager.updateWechatBind(true);
        }
    }

    /**
     * Steps back only while the WeChat panel is showing. Without this check a second call would
     * flip the two-child switcher back to that panel.
     */
    private void showNextView() {
        if (bizAccountBindViewSwitcher.getCurrentView() == bizAccountBindViewSwitcherWechat) {
            bizAccountBindViewSwitcher.showPrevious();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the analytics helpers before and after the branch.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_account_bind_wechat_submit_btn) {
            // Each tap creates a new request with this activity as its listener; the authorization
            // result arrives in onWechatComplete.
            new WechatSDKReq(mContext).setWechatCompleteListener(this).authorize(new Wechat());
        } else if (id == R.id.biz_account_bind_complete_btn) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onWechatComplete(HashMap<String, Object> weChatUserInfo, boolean succ) {
        if (weChatUserInfo == null) {
            return;
        }
        if (succ) {
            // The outcome is reported by onCallback or onAccountCallback once the presenter's
            // wechatLogin call has produced a result.
            getPresenter().setWechatType(AccountInnerConstants.TYPE_WECHAT_BIND).setParams(weChatUserInfo)
                    .wechatLogin();
        }
    }


    @Override
    public void onTypeClick(int type) {
        LogUtils.d("bind wechat complete: " + type);
        switch (type) {
            case 0:
                finish();
                break;
            case 1:
            case 2:
                AccountDispatcher.gotoBindSwitchActivity("wechat", "", type);
                break;
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle saveInstanceState) {

    }

    @Override
    public void onLoginSuccCallback(String accountType, boolean fastmode) {

    }
}
