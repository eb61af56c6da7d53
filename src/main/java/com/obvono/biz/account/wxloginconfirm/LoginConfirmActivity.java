/*
 * Confirms a third-party login. The screen offers to bind the login to an existing account or to
 * create a new one from its token tag. initView finds the views and wires the clicks, and initData
 * then reads the token tag, icon URL and nickname from the intent and shows the icon and nickname.
 * initData uses views that initView looks up, so initView has to run first. The create action goes
 * through the presenter, which answers through onWechatCreateCallback: it shows any message as a
 * toast and, only on success, moves to the login group and closes this screen.
 */
package com.obvono.biz.account.wxloginconfirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class LoginConfirmActivity extends ZZBaseActivity<LoginConfirmContact.Presenter>
        implements LoginConfirmContact.View, View.OnClickListener {


    protected LinearLayout mRootLayout;
    protected TextView bizLoginConfirmBtn;
    protected TextView bizLoginConfirmCreateTv;
    protected ImageView iconImg;


    private String mTokenTag;
    private String mIconUrl;
    private String mNickanme;
    private int mLoginBgColor;
    //添加昵称控件
    private TextView nicknameTv;

    /**
     * Assigned before super.onCreate so it is already set for anything the base class runs from
     * onCreate; it is used only for the toast in onWechatCreateCallback.
     */
    private Context mContext;

    @Override
    protected LoginConfirmContact.Presenter createPresenter() {
        return new LoginConfirmPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        // This screen uses no fragment presenter, so null is returned.
        return null;
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_login_confirm);
        bizLoginConfirmBtn = (TextView) findViewById(R.id.biz_login_confirm_btn);
        iconImg = (ImageView) findViewById(R.id.biz_login_confirm_icon_img);
        bizLoginConfirmCreateTv = (TextView) findViewById(R.id.biz_login_confirm_create_tv);
        //初始化昵称控件
        nicknameTv = (TextView) findViewById(R.id.biz_login_wechat_nickname_tv);

        bizLoginConfirmBtn.setOnClickListener(this);
        bizLoginConfirmCreateTv.setOnClickListener(this);

        mRootLayout = (LinearLayout) findViewById(R.id.biz_login_confirm_root_layout);

        navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        // The nav bar gets no bottom divider and an empty title; bringToFront raises it above its
        // sibling views so the layout content does not cover it.
        navBarView.initViewWithType((byte) 2)
                .setBottomDividerShowStatus(false)
                .title("");
        navBarView.bringToFront();
    }

    @Override
    public void initData(Bundle extras) {
        getIntentData();
        // The icon is loaded square, at the pixel size of the dimension resource.
        int iconSize = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_account_login_confirm_icon_size);
        ZZImageloader.loadImageWithImageViewSize(LoginConfirmActivity.this,
                null, mIconUrl, iconImg, iconSize, iconSize);
        // If the nickname extra was missing, this is still null and the text view shows nothing.
        nicknameTv.setText(mNickanme);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Each string extra overwrites its field only when present, so a missing extra leaves the
        // field null; the int extra defaults to -1.
        if (intent != null) {
            String tag = intent.getStringExtra("biz_account_login_third_tag_token_str");
            if (tag != null) {
                mTokenTag = tag;
            }
            String iconUrl = intent.getStringExtra("biz_account_login_third_icon_url_str");
            if (iconUrl != null) {
                mIconUrl = iconUrl;
            }

            String nickname = intent.getStringExtra("biz_account_login_third_nickname_str");
            if (nickname != null) {
                mNickanme = nickname;
            }

            mLoginBgColor = intent.getIntExtra("biz_account_login_bg_int", -1);
        }
    }

    @Override
    public void onClick(View v) {
        // The two analytics calls run for every clicked view, including ids that neither branch
        // handles.
        VdsAgent.onClick(this, v);
        int id = v.getId();

        if (id == R.id.biz_login_confirm_btn) {
            //登录绑定
            AccountDispatcher.openLoginRegisterNewActivity(LoginConfirmActivity.this, false, true, mTokenTag, null);

        } else if (id == R.id.biz_login_confirm_create_tv) {
            //微信创建用户
            getPresenter().onThirdCreate(mTokenTag);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onWechatCreateCallback(String tipMsg, boolean isSuccess) {
        // A null or empty message gives no toast; the success flag is passed on to the toast.
        if (!TextUtils.isEmpty(tipMsg)) {
            ToastUtils.showToast(mContext, tipMsg, isSuccess);
        }

        if (isSuccess) {
            // On failure the screen stays open, so the user can try either action again.
            ZZUIBusDispatcher.gotoLoginGroup();
            finish();
        }
    }

}
