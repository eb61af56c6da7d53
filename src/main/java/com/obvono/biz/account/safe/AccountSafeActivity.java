/*
 * Shows the account-safety screen with four setting rows (login password change, email, WeChat and
 * phone binding) and keeps their text and colour in step with the user's binding state. Each
 * onStart sends a fresh user-info query. bindProfileInfo copies the three bound flags from a
 * received profile into fields and redraws every row from them. Clicks read those same flags to
 * open the matching bind screen, or the unbind screen for a phone entry. A success reported
 * through onCallback sets RESULT_OK, posts a HybridEvent and closes the screen.
 */
package com.obvono.biz.account.safe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.net.GetUserInfoReq;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.account.myprofile.common.MyProfileInfo;
import com.obvono.biz.account.widget.ZZSettingItemView;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountSafeActivity extends ZZBaseActivity<AccountSafeContact.Presenter>
        implements AccountSafeContact.View, View.OnClickListener, GetUserInfoReq.UserInfoListener {
    /**
     * 修改登录密码
     */
    private ZZSettingItemView mPwdModifyItemView;
    /**
     * 邮箱绑定
     */
    private ZZSettingItemView mEmailBindItemView;
    /**
     * 微信绑定
     */
    private ZZSettingItemView mWechatBindItemView;
    /**
     * 手机号绑定
     */
    private ZZSettingItemView mPhoneBindItemView;
    /**
     * Application context taken in onCreate; it is used only for the toasts shown by onCallback.
     */
    private Context mContext;
    /**
     * All three flags stay false until bindProfileInfo receives a profile, so a click made before
     * then passes false to the bind screen.
     */
    private boolean mWechatbinded;
    private boolean mEmailbinded;
    private boolean mMobilebined;

    /**
     * A new request object is built on every onStart, so coming back to this screen (for example
     * from a bind screen) queries the user info again.
     */
    private GetUserInfoReq mUserInfoReq;

    @Override
    protected AccountSafeContact.Presenter createPresenter() {
        return new AccountSafePresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        // This activity has no fragment presenter, so it returns null here.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        mUserInfoReq = new GetUserInfoReq(this);
        mUserInfoReq.queryUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_safe);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        navBarView.initViewWithType((byte) 2)
                .setBottomDividerShowStatus(false)
                .setBgColor(R.color.bg_white)
                .title(R.string.biz_account_safe_title);
        mPwdModifyItemView = (ZZSettingItemView) findViewById(R.id.biz_account_safe_pwd_modify_item_view);
        mEmailBindItemView = (ZZSettingItemView) findViewById(R.id.biz_account_safe_email_bind_item_view);
        mWechatBindItemView = (ZZSettingItemView) findViewById(R.id.biz_account_safe_wechat_bind_item_view);
        mPhoneBindItemView = (ZZSettingItemView) findViewById(R.id.biz_account_safe_phone_bind_item_view);
        mPwdModifyItemView.setRightRrrowGray();
        mEmailBindItemView.setRightRrrowGray();
        mWechatBindItemView.setRightRrrowGray();
        mPhoneBindItemView.setRightRrrowGray();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getIntent();
        // Shows or hides the password row from the account manager before any profile arrives;
        // bindProfileInfo applies the same rule again after a refresh.
        setPwdModifyVisiable();
    }

    @Override
    public void setListener() {
        super.setListener();
        mPwdModifyItemView.setOnClickListener(this);
        mEmailBindItemView.setOnClickListener(this);
        mWechatBindItemView.setOnClickListener(this);
        mPhoneBindItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The GrowingIO hook runs first and the Sensors hook runs last, so both record every
        // click, whichever branch runs in between.
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        // The phone-unbind check runs before the row-id dispatch. When it passes, getUnBindPhone
        // looks up a number by the same index, and the row branches below are skipped.
        if (isCheckPhoneType(viewId)) {
            //已绑定的手机号
            ZZUIBusDispatcher.gotoUnBindActivity("phone", getUnBindPhone(viewId), true);
        } else {
            if (viewId == R.id.biz_account_safe_pwd_modify_item_view) {
                // The password row opens the register flow in password-modify mode with the phone
                // account type.
                AccountDispatcher.openRegisterActivity(this, AccountExtConstants.REG_TYPE_PWD_MODIFY, AccountExtConstants.TYPE_PHONE, 0);
            } else if (viewId == R.id.biz_account_safe_email_bind_item_view) {
                // Each bind screen gets the last known bound flag for its channel, as set by
                // bindProfileInfo.
                ZZUIBusDispatcher.gotoBindActivity("email", mEmailbinded);
            } else if (viewId == R.id.biz_account_safe_wechat_bind_item_view) {
                ZZUIBusDispatcher.gotoBindActivity("wechat", mWechatbinded);
            } else if (viewId == R.id.biz_account_safe_phone_bind_item_view) {
                ZZUIBusDispatcher.gotoBindActivity("phone", mMobilebined);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCallback(String msg, boolean succeed) {
        // An empty message shows no toast, but a success is still handled below.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(mContext, msg, succeed);
        }
        //如果是修改成功，修改完成后，关闭修改密码页面
        if (succeed) {
            setResult(RESULT_OK);
            HybridEvent event = new HybridEvent();
            event.modifyAccountSafe = true;
            EventBus.getDefault().post(event);
            //关闭当前界面
            finish();
        }
    }

    @Override
    public void bindProfileInfo(MyProfileInfo info) {
        // A null profile is ignored, and the rows keep whatever state they last showed.
        if (info != null) {
            LogUtils.w("刷新数据");
            mWechatbinded = info.wechatbinded;
            mEmailbinded = info.emailbinded;
            mMobilebined = info.mobilebined;
            AccountManager accountManager = ProxyFactory.getAccountManager();
            // The email comes from the account manager, while the bound flags and the phone
            // numbers come from the received profile.
            String email = accountManager.getEmail();
            accountManager.getNickname3th();
            List<String> mobileList = info.mobileList;
            setPwdModifyVisiable();
            setEmailUI(email);
            setWechatUI();
            setPhoneUI(mobileList);
        }
    }

    /**
     * 如果仅用微信登录，则隐藏修改密码选项
     */
    private void setPwdModifyVisiable() {
        boolean onlyWeChatLogin = ProxyFactory.getAccountManager().isOnlyWechatLogin();
        // The password row is hidden when the account signs in only with WeChat and visible
        // otherwise.
        TextUtils.setVisibility(mPwdModifyItemView, !onlyWeChatLogin);
    }

    private void setEmailUI(String email) {
        // Bound: grey text showing the address masked by getHideUser. Unbound: green text with the
        // "click to bind" string.
        setTextColor(mEmailBindItemView.getNameTv(), mEmailbinded);
        TextUtils.setText(mEmailBindItemView.getNameTv(), mEmailbinded ? AccountUtils.getHideUser(email) : ResUtils.getString(ProxyFactory.getContext(), R.string.biz_account_safe_click_bind));
    }

    private void setWechatUI() {
        setTextColor(mWechatBindItemView.getNameTv(), mWechatbinded);
        // When WeChat is bound, the row shows a fixed "already bound" string, not an account name.
        TextUtils.setText(mWechatBindItemView.getNameTv(), ResUtils.getString(ProxyFactory.getContext(), mWechatbinded ? R.string.biz_account_safe_wechat_already_bind : R.string.biz_account_safe_click_bind));
    }

    private void setPhoneUI(List<String> mobileList) {
        LogUtils.d("mMobilebined: " + mMobilebined);
        // Only the first number in the profile's list is shown on the row.
        String phone = CollectionsUtil.getItem(mobileList, 0);
        setTextColor(mPhoneBindItemView.getNameTv(), mMobilebined);
        TextUtils.setText(mPhoneBindItemView.getNameTv(), mMobilebined ? AccountUtils.getHideUser(phone) : ResUtils.getString(ProxyFactory.getContext(), R.string.biz_account_safe_click_bind));
    }

    private void setTextColor(TextView textView, boolean binded) {
        // A null text view is skipped. Otherwise bound rows get the grey colour and unbound rows
        // the green one, resolved through ContextCompat.
        if (textView != null) {
            int colorRes = (binded ? R.color.biz_account_text_gray_color : R.color.biz_account_green);
            int color = ContextCompat.getColor(ProxyFactory.getContext(), colorRes);
            textView.setTextColor(color);
        }
    }

    /**
     * Compares the clicked view id against the size of the stored mobile list. With two stored
     * numbers, only ids 0 and 1 return true; an empty or missing list always gives false.
     */
    private boolean isCheckPhoneType(int viewId) {
        boolean check = false;
        List<String> mobileList = AccountUtils.getMobileList();
        if (CollectionsUtil.isNotEmpty(mobileList)) {
            int size = mobileList.size();
            if (viewId >= 0 && viewId < size) {
                check = true;
            }
        }
        return check;
    }

    /**
     * Uses the same bounds as isCheckPhoneType and returns the number at that index, or null when
     * the list is empty or the id is out of range.
     */
    private String getUnBindPhone(int viewId) {
        String phone = null;
        List<String> mobileList = AccountUtils.getMobileList();
        if (CollectionsUtil.isNotEmpty(mobileList)) {
            int size = mobileList.size();
            if (viewId >= 0 && viewId < size) {
                phone = mobileList.get(viewId);
            }
        }
        return phone;
    }
}
