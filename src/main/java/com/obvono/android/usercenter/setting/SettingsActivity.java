/*
 * Shows the settings list and carries out what each row stands for, plus the logout button below
 * it. initData asks the presenter for the SETTINGS rows and hands them to a ZZBaseAdapter; a row
 * click is sent to onSettingItemClick, which picks the action by the row's settingsCellType. The
 * activity passes itself as the callback to the cache-clear task, the share request, the logout
 * request and the cancellation request, and their results come back through the interface methods
 * here. Both logout and account cancellation end in onLogoutCompleted, which runs the same local
 * sign-out and navigation.
 */
package com.obvono.android.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.usercenter.ZZAccountGetShareReq;
import com.obvono.android.usercenter.common.entity.MeUnread;
import com.obvono.android.usercenter.common.entity.SettingsEnumType;
import com.obvono.android.usercenter.common.entity.UserCenterEnumType;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.android.usercenter.common.viewholder.SettingsItemGroup;
import com.obvono.android.usercenter.feedback.FeedBackActivity;
import com.obvono.android.usercenter.usercenter.UserCenterContact;
import com.obvono.android.usercenter.usercenter.UserCenterPresenter;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.ZZCookieManager;
import com.obvono.biz.resource.net.CancellationReq;
import com.obvono.biz.resource.net.LogoutReq;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.sdk.bus.entity.LogoutCompletedPreEvent;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */

public class SettingsActivity extends ZZBaseActivity<UserCenterContact.Presenter> implements ZZItemClickListener, LogoutReq.LogoutResp, CleanImageDiskCacheTask.ClearCallback,ZZAccountGetShareReq.GetShareCallback,View.OnClickListener, CancellationReq.CancellationResp {

    protected RecyclerView mRecyclerView;
    protected TextView mSubmitBtn;
    /**
     * Holds the most recently started clear task; each CLEAR_CACHE click replaces it with a new
     * instance.
     */
    private CleanImageDiskCacheTask cleanimagediskcachetask;
    private ZZBaseAdapter<UserCenterItemModel> recyclerAdapter;
    /**
     * Holds the latest share-info request; its result arrives in onCallbackData.
     */
    private ZZAccountGetShareReq zzAccountGetShareReq;

    @Override
    protected UserCenterContact.Presenter createPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    public void initView() {
        setContentView(R.layout.app_activity_settings);
        mRecyclerView = (RecyclerView) findViewById(R.id.app_settings_container_rv);
        navBarView.initViewWithType((byte) 2).setBgColor(R.color.bg_white).setBottomDividerShowStatus(false).title(R.string.app_ucenter_settings);
        mSubmitBtn = (TextView) findViewById(R.id.app_settings_submit_btn);
    }

    @Override
    public void setListener() {
        super.setListener();
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Row order and cell types come from the presenter, so what each click does depends on
        // that list.
        List<UserCenterItemModel> dataList = getPresenter().prepareItemCellData(UserCenterEnumType.SETTINGS);
        initRecyclerAdapter(dataList);
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    private void initRecyclerAdapter(List<UserCenterItemModel> dataList) {
        recyclerAdapter = new ZZBaseAdapter<>(this, null, dataList, SettingsItemGroup.defaultGroup());
        mRecyclerView.setLayoutManager(recyclerAdapter.getLayoutManager());
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreRequireInstanceState(Bundle savedInstanceState) {
        super.onRestoreRequireInstanceState(savedInstanceState);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onSaveRequireInstanceState(Bundle outState) {
        super.onSaveRequireInstanceState(outState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onItemClickListener(int sectionNum, int position, int id, View view) {
        // The row model is looked up by sectionNum, and position is passed along with the view.
        UserCenterItemModel itemModel = recyclerAdapter.getItem(sectionNum);
        onSettingItemClick(itemModel, view, position);
    }

    private void onSettingItemClick(UserCenterItemModel umenItemModel, View view, int position) {
        if (umenItemModel.settingsCellType == SettingsEnumType.FEEDBACK) {
            startActivity(new Intent(this, FeedBackActivity.class));
        }else if (umenItemModel.settingsCellType == SettingsEnumType.CLEAR_CACHE) {
            // This activity is both a ZZBaseActivity and a ClearCallback, so the task can show
            // loading here and call onClearComplete when it is done.
            cleanimagediskcachetask = new CleanImageDiskCacheTask(this);
            cleanimagediskcachetask.execute();
        } else if (umenItemModel.settingsCellType == SettingsEnumType.PROTOCOL) {
            ActivityRoute route = ZZUIBus.getRoute("activity://biz_wap/wap");
            // If no route is registered for this path, the click does nothing.
            if (route != null) {
                route.withParams("title", "用户协议");
                route.withParams("autoShowTitle", "用户协议");
                route.withParams("url", BaseAPI.getWapUrl("/agreement"));
                route.open();
            }
        } else if(umenItemModel.settingsCellType==SettingsEnumType.RECOMMEND_FRINED){
            // The request reports back through onCallbackData, which opens the share screen.
            zzAccountGetShareReq=new ZZAccountGetShareReq(this);
            zzAccountGetShareReq.sendReq();
        } else if(umenItemModel.settingsCellType==SettingsEnumType.ABOUNT_US){
            ZZUIBusDispatcher.gotoAboutUs(false);
        }else if(umenItemModel.settingsCellType==SettingsEnumType.CANCELLATION){
            showCancellationDialog();
        }else if(umenItemModel.settingsCellType==SettingsEnumType.SAFE){
            ZZUIBusDispatcher.gotoAccountSafe();
        }else if(umenItemModel.settingsCellType==SettingsEnumType.AVATAR){
            ZZUIBusDispatcher.gotoMyProfile();
        }

    }

    /**
     * 还未设置密码
     */
    private void noPwdShowDialog(final String deviceToken) {
        ZZAlertDialog zzAlertDialog = ZZAlertDialog.newInstance("设置登录密码",
                "设置密码后，您的账号会更加安全","立即设置", "以后再说", new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int which, Object data) {
                        // BUTTON_CONFIRM opens password setup of type SET_PWD_TYPE_LOGOUT_SET_PWD.
                        // Any other button logs out with the given device token.
                        if (which == ZZAlertDialog.BUTTON_CONFIRM) {
                            AccountDispatcher.openLogiPwdSetActivity(SettingsActivity.this, AccountInnerConstants.SET_PWD_TYPE_LOGOUT_SET_PWD);
                        } else {
                            showLoading();
                            LogoutReq logoutReq = new LogoutReq(SettingsActivity.this);
                            logoutReq.logout(deviceToken);
                        }
                    }
                });

        // The dialog is shown only while the activity is not finishing, so a click that arrives as
        // the screen closes shows nothing.
        if (!isFinishing()) {
            zzAlertDialog.showDialog(SettingsActivity.this, "set_pwd_dialog");
        }
    }

    private void showCancellationDialog(){
        ZZAlertDialog zzAlertDialog = ZZAlertDialog.newInstance("注销",
                "确定是否注销当前账号？","确定", "取消", new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int which, Object data) {
                        // Only the confirm button acts; any other button just closes the dialog
                        // without a request.
                        if (which == ZZAlertDialog.BUTTON_CONFIRM) {
                            showLoading();
                            sendCancellationReq();
                        }
                    }
                });

        if (!isFinishing()) {
            zzAlertDialog.showDialog(SettingsActivity.this, "show_cancellation_dialog");
        }
    }

    private void sendCancellationReq() {
        // The push device token goes with the cancellation request, as it does with the logout
        // request.
        String deviceToken = PushConfig.getPushDeviceToken(ProxyFactory.getContext());
        // 通知服务器注销账号
        CancellationReq cancellationReq = new CancellationReq(this);
        cancellationReq.cancellation(deviceToken);
    }

    /**
     * Signs out locally in a fixed order: account manager logout, cookie sync, a
     * LogoutCompletedPreEvent for subscribers, then navigation to the main screen and then to the
     * login group. Navigation comes last, after the account state, cookies and event already
     * reflect the sign-out.
     */
    private void logout() {
        ProxyFactory.getProxy().getAccountManager().logout();
        ZZCookieManager.synLoginCookies();
        EventBus.getDefault().post(new LogoutCompletedPreEvent());
        ZZUIBusDispatcher.gotoMain();
        ZZUIBusDispatcher.gotoLoginGroupV2();
    }

    @Override
    public void onLogoutCompleted(boolean logoutOk, String msg) {
        dismissLoading();
        logout();
    }

    @Override
    public void onClearComplete() {
        // Clears the tip text of the first CLEAR_CACHE row and refreshes the list; an empty or
        // null list skips the refresh.
        List<UserCenterItemModel> dataList = recyclerAdapter.getDataList();
        if(CollectionsUtil.isNotEmpty(dataList)){
            for (UserCenterItemModel userCenterItemModel : dataList) {
                if (userCenterItemModel.settingsCellType==SettingsEnumType.CLEAR_CACHE){
                    userCenterItemModel.itemTipName="";
                    break;
                }
            }
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCallbackData(final MeUnread unread, ShareContentWrapper shareContentWrapper) {
        // A null share payload does nothing; otherwise the share screen opens, tagged with this
        // activity's uuid.
        if (shareContentWrapper != null){
            ZZUIBusDispatcher.gotoShareActivity(this, shareContentWrapper,getUuid());
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The submit button is the logout action. An account without a password is first asked
        // to set one (noPwdShowDialog); otherwise the request goes at once, and onLogoutCompleted
        // finishes the sign-out.
        if(v==mSubmitBtn){
            String deviceToken = PushConfig.getPushDeviceToken(ProxyFactory.getContext());
            LoginInfo loginInfo = ProxyFactory.getAccountManager().getLoginInfo();
            if (loginInfo != null && loginInfo.isEmptyPassword) {
                noPwdShowDialog(deviceToken);
            } else {
                LogoutReq logoutReq = new LogoutReq(SettingsActivity.this);
                logoutReq.logout(deviceToken);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCancellationCompleted(boolean register_ok, String tip) {
        //注销完成后的处理与退出登录相同
        onLogoutCompleted(register_ok,tip);
    }
}
