/*
 * Share screen that lets the user send the content from the launching intent to a WeChat friend or
 * to WeChat moments. Sending is delegated to ShareHelper, and the screen closes when the helper
 * reports the result. onCreate finds the views, attaches listeners, reads the intent and only then
 * creates the helper with this activity as its listener. While a share is in progress, a loading
 * view dims the buttons and stops a background tap from closing the screen. isShowWechat records
 * that the app left for WeChat, so that onStart can clear the loading view on return. Clicks are
 * also reported to analytics.
 */
package com.obvono.android.lib_share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.ShareContent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.widget.factory.SenorShareModel;
import com.obvono.lib.widget.factory.ZZSenorFactory;
import com.obvono.lib.widget.loadingview.ZZLoadingView;


public class ShareActivity extends FragmentActivity implements View.OnClickListener, ShareHelper.ShareListener {

    //微信好友
    protected LinearLayout bizshowShareDetailWechatFriendLayout;
    //微信朋友圈
    protected LinearLayout bizshowShareDetailWechatCirlceLayout;
    //微信容器
    protected LinearLayout biz_show_share_container;
    protected ZZLoadingView biz_show_share_loading;

    protected RelativeLayout libShareActivityContainer;
    protected RelativeLayout libShareActivity;
    private ShareHelper mWxShareHandler;
    private ShareContentWrapper mShareContentWrapper;


    private static final int SHARE_TYPE_WEIBO = 1001;
    private static final int SHARE_TYPE_WECHAT_FRIEND = 1002;
    private static final int SHARE_TYPE_WECHAT_MONENT = 1003;

    /**
     * Intent keys: a long target id, the ShareContentWrapper to share, and an optional
     * SenorShareModel used for share analytics.
     */
    public static final String EXTRA_SHARE_TARGET = "extra_share_target";
    public static final String EXTRA_SHARE_CONTENT_WRAPPER = "extra_share_content_wrapper";
    public static final String EXTRA_SHARE_CONTENT_SENOR_DATA = "extra_share_content_senor_data";
    /**
     * Last chosen share destination, set only by the WeChat buttons in onClick. It stays 0 until
     * then, and the analytics block at the end of onClick is skipped while it is 0.
     */
    private int shareType;
    /**
     * Passed through to ShareHelper. It defaults to 0 when the extra is absent.
     */
    private long target;
    private boolean isShowWechat = false;
    private SenorShareModel mSenorShareModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_share_activity_share);
        // Fades in on open. finish applies the matching fade out, so every close path animates the
        // same way.
        overridePendingTransition(R.anim.lib_share_fade_in, 0);
        initView();
        setListener();
        getIntentData();
        mWxShareHandler = new ShareHelper(this);
        mWxShareHandler.setShareListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user comes back from WeChat. The flag lets it clear the
        // loading view exactly once per share without touching a normal first start.
        if (isShowWechat) {
            isShowWechat = false;
            dissmissLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("分享页面");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.lib_share_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the wrapper extra is missing, mShareContentWrapper stays null and every click
            // ends at the no-data toast.
            target = intent.getLongExtra(EXTRA_SHARE_TARGET, 0);
            ShareContentWrapper shareContentWrapper = intent.getParcelableExtra(EXTRA_SHARE_CONTENT_WRAPPER);
            mSenorShareModel = intent.getParcelableExtra(EXTRA_SHARE_CONTENT_SENOR_DATA);
            if (shareContentWrapper != null) {
                mShareContentWrapper = shareContentWrapper;
            }
        }
    }

    public void showLoading() {
        // Half alpha shows the buttons as busy while the loading view is visible. dissmissLoading
        // restores full alpha.
        biz_show_share_container.setAlpha(0.5f);
        biz_show_share_loading.show();
    }

    public void dissmissLoading() {
        biz_show_share_loading.dismiss();
        biz_show_share_container.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        // The analytics hooks wrap the whole handler. trackViewOnClick is called before each early
        // return, so every exit path reports the click.
        VdsAgent.onClick(this, v);
        if (mShareContentWrapper == null) {
            //分享内容为空
            LogUtils.d("share content is null");
            Toast toast = Toast.makeText(this, R.string.lib_share_nodata, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // Both WeChat buttons share the wechat part of the wrapper. If that part is null, the
        // click does nothing beyond analytics.
        if (id == R.id.bizshow_share_detail_wechat_friend_layout || id == R.id.bizshow_share_detail_wechat_cirlce_layout) {
            ShareContent shareContent = mShareContentWrapper.wechat;
            if (shareContent == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //小程序微信的分享回调url
            String shareRedirectUrl = null;
            String shareCallbackUrl = null;
            if (mShareContentWrapper != null) {
                shareRedirectUrl = mShareContentWrapper.getShareRedirectUrl();
                shareCallbackUrl = mShareContentWrapper.getShareCallbackUrl();
            }
            // This local String holds the ShareSDK platform name and hides the int field of the
            // same name. The field is set through this.shareType.
            String shareType = null;
            if (id == R.id.bizshow_share_detail_wechat_friend_layout) {
                //好友
                shareType = Wechat.NAME;
                this.shareType = SHARE_TYPE_WECHAT_FRIEND;
            } else if (id == R.id.bizshow_share_detail_wechat_cirlce_layout) {
                //朋友圈
                shareType = WechatMoments.NAME;
                this.shareType = SHARE_TYPE_WECHAT_MONENT;
            }
            String imageUrl = shareContent.imageLink;
            String url = shareContent.link;
            String text = shareContent.title;
            String summary = shareContent.description;
            // A mini program card is sent only to friends and only when the content has a mini
            // program path. Moments always get a web page link.
            boolean isMiniProgram = this.shareType == SHARE_TYPE_WECHAT_FRIEND && shareContent.wechatMiniProgramPath != null;
            showLoading();
            // Set after showLoading so that onStart, on return from WeChat, can undo the dimming.
            isShowWechat = true;
            mWxShareHandler.share(text, summary, imageUrl, url, shareType, target, isMiniProgram, shareContent.wechatMiniProgramPath, shareRedirectUrl, shareCallbackUrl);
        } else if (id == R.id.lib_share_activity) {
            // A background tap closes the screen only while the loading view is hidden, so the
            // user cannot dismiss it mid-share.
            if (biz_show_share_loading.getVisibility() == View.GONE ||
                    biz_show_share_loading.getVisibility() == View.INVISIBLE) {
                finish();
            }
        }
        String shareMethod = null;
        // After the if-chain this refers to the int field again. Once a WeChat target has been
        // chosen, this block runs for every later click, including background taps.
        if (shareType != 0) {
            if (shareType == SHARE_TYPE_WEIBO) {
                shareMethod = "微博";
            } else if (shareType == SHARE_TYPE_WECHAT_FRIEND) {
                shareMethod = "微信好友";
            } else if (shareType == SHARE_TYPE_WECHAT_MONENT) {
                shareMethod = "微信朋友圈";
            }
            if (null != mSenorShareModel) {
                // Stores the chosen method in the model before it is sent, so the share event
                // carries it.
                mSenorShareModel.shareMethod = shareMethod;
                ZZSenorFactory.newReformer().trackShareClickFactory(this, ZZSenorFactory.TYPE_detail_app_share_method, mSenorShareModel.itemName + "-商品详情页面", shareMethod + "分享按钮");
                ZZSenorFactory.newReformer().trackShareFactory(this, mSenorShareModel);//发送分享神策
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //初始化
    private void initView() {
        bizshowShareDetailWechatFriendLayout = (LinearLayout) findViewById(R.id.bizshow_share_detail_wechat_friend_layout);
        bizshowShareDetailWechatCirlceLayout = (LinearLayout) findViewById(R.id.bizshow_share_detail_wechat_cirlce_layout);
        biz_show_share_container = (LinearLayout) findViewById(R.id.biz_show_share_container);
        biz_show_share_loading = (ZZLoadingView) findViewById(R.id.biz_show_share_loading);
        libShareActivityContainer = (RelativeLayout) findViewById(R.id.lib_share_activity_container);
        libShareActivity = (RelativeLayout) findViewById(R.id.lib_share_activity);
    }

    //添加点击事件
    private void setListener() {
        bizshowShareDetailWechatFriendLayout.setOnClickListener(this);
        bizshowShareDetailWechatCirlceLayout.setOnClickListener(this);
        libShareActivityContainer.setOnClickListener(this);
        libShareActivity.setOnClickListener(this);
    }


    @Override
    public void onShareCancel() {
        // All three result callbacks check isFinishing, so a result that arrives after the screen
        // has started closing does not call finish again.
        if (!isFinishing()) {
            hideKeyboard();
            finish();
        }
    }

    @Override
    public void onShareSucc() {
        if (!isFinishing()) {
            finish();
        }
    }


    @Override
    public void onShareError() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * The keyboard can only be hidden through a focused view, so nothing happens when no view has
     * focus.
     */
    public void hideKeyboard() {
        View localView = this.getCurrentFocus();
        if (localView != null) {
            InputMethodUtils.hideKeyboard(localView);
        }
    }
}
