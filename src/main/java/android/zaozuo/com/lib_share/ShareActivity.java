/*
 * Shows a sharing panel with three targets (WeChat friends, WeChat Moments and Sina Weibo) for
 * content passed in by the caller. onCreate reads a parcelled ShareContentWrapper and a long
 * target id from the launching Intent. A WeChat tap dims the panel behind a loading view and hands
 * the wechat content's title, description, image link and link, plus the platform name and target,
 * to ShareResultReporter. The Weibo tap forwards the weibo description, image link and target to
 * WeiboShareActivity and closes this panel. loadingPending links the WeChat branches to onStart,
 * so the loading state is cleared the next time the activity starts, and a background tap closes
 * the panel only while no loading is shown.
 */
package android.zaozuo.com.lib_share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.zaozuo.com.lib_share.entity.ShareContent;
import android.zaozuo.com.lib_share.entity.ShareContentWrapper;
import android.zaozuo.com.lib_share.helper.ShareResultReporter;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obvono.lib.common.log.Logger;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

/**
 * Description: 分享界面，选择分享到微信好友、朋友圈或新浪微博
 */
public class ShareActivity extends FragmentActivity implements View.OnClickListener {
    public static final String SHARED_PREFS_KEY_ABOUT_SHARE_JSON = "about_share_json";
    /**
     * Intent extra key under which callers must put a Parcelable ShareContentWrapper.
     */
    public static final String EXTRA_SHARE_CONTENT_WRAPPER       = "extra_share_content_wrapper";
    /**
     * Intent extra key for a long target id; it is passed on unchanged to the reporter and to
     * WeiboShareActivity.
     */
    public static final String EXTRA_SHARE_TARGET                = "extra_share_target";
    protected LinearLayout     wechatFriendLayout;
    protected LinearLayout     wechatCircleLayout;
    protected LinearLayout     weiboLayout;
    protected RelativeLayout   containerLayout;
    protected RelativeLayout   rootLayout;
    protected ZZLoadingView    loadingView;
    protected LinearLayout     shareLayout;

    private ShareResultReporter shareSender;
    private ShareContentWrapper contentWrapper; // 分享的内容
    /**
     * Stays 0 when the launching Intent has no EXTRA_SHARE_TARGET.
     */
    private long                shareTarget;    // 分享的目标对象
    /**
     * Set true when a WeChat share starts and reset in onStart, which also hides the loading view
     * at that point.
     */
    private boolean             loadingPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_share_activity_share);
        overridePendingTransition(R.anim.fade_in, 0);

        // initViews must run before bindClickListeners, because listeners are attached to the
        // views it looks up.
        initViews();
        bindClickListeners();
        readIntentExtras();
        shareSender = new ShareResultReporter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A WeChat share that has begun leaves the loading view up; the next onStart (for example
        // on coming back to this screen) restores the panel.
        if (loadingPending) {
            loadingPending = false;
            dissmissLoading();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses the fade-out animation, matching the fade-in
        // set in onCreate.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            shareTarget = intent.getLongExtra(EXTRA_SHARE_TARGET, 0);
            // 直接使用Intent传递的数据
            ShareContentWrapper contentWrapper = intent.getParcelableExtra(EXTRA_SHARE_CONTENT_WRAPPER);
            // If the extra is missing, contentWrapper stays null, and every share tap then only
            // shows the "no data" toast.
            if (contentWrapper != null) {
                this.contentWrapper = contentWrapper;
            }
        }
    }

    public void showLoading() {
        // Half alpha dims the panel while the loading view is shown; dissmissLoading restores it
        // to 1.
        shareLayout.setAlpha(0.5f);
        loadingView.show();
    }

    public void dissmissLoading() {
        loadingView.hide();
        shareLayout.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        // Also stops outside taps from closing the panel while no content exists, because this
        // return comes before the background branch.
        if (contentWrapper == null) {
            Logger.debug("share content is null");
            Toast.makeText(this, R.string.biz_show_share_nodata, Toast.LENGTH_LONG).show();
            return;
        }

        final ShareContentWrapper wrapper = contentWrapper;
        final int id = v.getId();
        if (id == R.id.bizshow_share_detail_wechat_friend_layout) { // 分享到微信好友
            final ShareContent wetchatCData = wrapper.wechat;
            // With no wechat content the tap does nothing, and neither loading view nor flag is
            // set.
            if (wetchatCData != null) {
                final String shareImageURL = wetchatCData.imageLink;
                final String shareURL = wetchatCData.link;
                final String shareTitle = wetchatCData.title;
                final String shareText = wetchatCData.description;
                showLoading();
                // Set after showLoading so that onStart clears both the loading view and the
                // alpha.
                loadingPending = true;
                shareSender.share(
                        shareTitle,
                        shareText,
                        shareImageURL,
                        shareURL,
                        Wechat.NAME,
                        this.shareTarget);
            }
        } else if (id == R.id.bizshow_share_detail_wechat_cirlce_layout) { // 分享到微信朋友圈
            final ShareContent wetchatCData = wrapper.wechat;
            if (wetchatCData != null) {
                final String shareImageURL = wetchatCData.imageLink;
                final String shareURL = wetchatCData.link;
                final String shareTitle = wetchatCData.title;
                final String shareText = wetchatCData.description;
                showLoading();
                loadingPending = true;
                shareSender.share(
                        shareTitle,
                        shareText,
                        shareImageURL,
                        shareURL,
                        WechatMoments.NAME,
                        this.shareTarget);
            }
        } else if (id == R.id.bizshow_share_detail_weibo_layout) { // 分享到新浪微博
            // The container is hidden before checking the weibo content, so it is hidden even when
            // that content is null.
            containerLayout.setVisibility(View.INVISIBLE);
            final ShareContent weiboCData = wrapper.weibo;
            if (weiboCData != null) {
                final String shareImageURL = weiboCData.imageLink;
                final String shareText = weiboCData.description;

                // Only description and image link are forwarded; the weibo title and link are not
                // used on that screen.
                Intent intent = new Intent(ShareActivity.this, WeiboShareActivity.class);
                intent.putExtra(WeiboShareActivity.SHARE_TXT, shareText);
                intent.putExtra(WeiboShareActivity.SHARE_IMG, shareImageURL);
                intent.putExtra(WeiboShareActivity.SHARE_TARGET, this.shareTarget);
                startActivity(intent);
                // Finishing here means leaving WeiboShareActivity returns to the caller, not to
                // this panel.
                finish();
            }
        } else if (id == R.id.lib_share_activity) { // 点击活动区域外部
            // Ignores background taps while the loading view is visible, so a pending WeChat share
            // can't be dismissed this way.
            if (loadingView.getVisibility() == View.GONE || loadingView.getVisibility() == View.INVISIBLE) {
                finish();
            }
        }
    }

    private void initViews() {
        wechatFriendLayout = (LinearLayout) this.findViewById(R.id.bizshow_share_detail_wechat_friend_layout);
        wechatCircleLayout = (LinearLayout) this.findViewById(R.id.bizshow_share_detail_wechat_cirlce_layout);
        weiboLayout = (LinearLayout) this.findViewById(R.id.bizshow_share_detail_weibo_layout);
        shareLayout = (LinearLayout) this.findViewById(R.id.biz_show_share_container);
        loadingView = (ZZLoadingView) this.findViewById(R.id.biz_show_share_loading);
        containerLayout = (RelativeLayout) this.findViewById(R.id.lib_share_activity_container);
        rootLayout = (RelativeLayout) this.findViewById(R.id.lib_share_activity);
    }

    private void bindClickListeners() {
        wechatFriendLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        // The container's id matches no branch in onClick, so taps inside the panel do nothing and
        // do not act as background taps.
        containerLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }
}
