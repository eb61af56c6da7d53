/*
 * Sends a title, summary, image and link through ShareSDK to a WeChat platform, either as a web
 * page or as a mini program card, and handles the outcome. share fills Platform.ShareParams.
 * shareToWx then attaches a PlatformActionListener before it calls Platform.share. A successful
 * share runs the follow-up requests in handleShareSuccess. Every outcome clears the loading view
 * on the main thread and then informs the ShareListener. initSDK sets the static dispatcher that
 * every instance uses for redirect pages, and no redirect happens until it has been called.
 */
package com.obvono.android.lib_share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.loopshare.LoopShareResultListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.obvono.android.lib_share.dispatcher.ZZShareDispatcher;
import com.obvono.android.lib_share.event.ShareEvent;
import com.obvono.android.lib_share.utils.ShareStatisticsReq;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShareHelper {

    private static final String WECHAT_USER_NAME = "YOUR_WECHAT_MINI_PROGRAM_ID";
    /**
     * The activity is held weakly, so a slow share callback does not keep it alive. context is the
     * application context, used for resources and toasts after the activity may be gone.
     */
    private final WeakReference<Activity> weakActivity;
    private final Context context;
    private ShareListener mShareListener;

    /**
     * Static, so it is shared by all helpers. It is null until initSDK runs, and
     * handleShareSuccess then skips the redirect.
     */
    private static ZZShareDispatcher dispatcher;


    public interface ShareListener {

        void onShareCancel();

        void onShareSucc();

        void onShareError();
    }

    /**
     * Only logs loop share results and errors.
     */
    private static LoopShareResultListener mLoopShareResultListener = new LoopShareResultListener() {

        @Override
        public void onResult(Object obj) {
            LogUtils.e(obj.toString());
        }

        @Override
        public void onError(Throwable t) {
            LogUtils.e(t.toString());
        }
    };

    public ShareHelper(Activity activity) {
        weakActivity = new WeakReference<>(activity);
        context = activity.getApplicationContext();
    }

    /**
     * Used only when no ShareListener is set. It posts the success event for the target and then
     * closes the activity itself.
     */
    private void onShareSuccess(long target) {
        ShareEvent.postShareSucc(target);
        Activity activity = weakActivity.get();
        if (activity != null) {
            activity.finish();
        }
    }

    public void dissmissLoading() {
        Activity activity = weakActivity.get();
        if (activity != null) {
            // Only ShareActivity has a loading view. With any other activity this does nothing.
            if (activity instanceof ShareActivity) {
                ShareActivity shareActivity = (ShareActivity) activity;
                if (shareActivity != null)
                    shareActivity.dissmissLoading();
            }
        }
    }

    /**
     * Meant to run once before any share. Until it does, redirect pages after a successful share
     * are skipped.
     */
    public static void initSDK(Context context, ZZShareDispatcher dispatcher1) {
        ShareSDK.prepareLoopShare(mLoopShareResultListener);
        dispatcher = dispatcher1;
    }

    // 分享图片
    public void shareImgToWxFriend(int resource) {
        // Decodes the drawable resource into a Bitmap and shares it as an image to WeChat friends.
        // No action listener is attached here, so this method triggers no ShareListener callback.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);// 微信分享类型

        Bitmap localBitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        shareParams.setImageData(localBitmap);
        wechat.share(shareParams);// 通过微信分享图片
    }

    //分享：微信好友或者微信朋友圈
    public void share(final String title, final String summary, final String imageUrl, final String url, final String shareType, final long target, final boolean isWechatSession, String wechatMiniProgramPath, final String redirectUrl, final String callbackUrl) {
        // shareType is a ShareSDK platform name, for example Wechat.NAME or WechatMoments.NAME as
        // passed by ShareActivity.
        Platform wechat = ShareSDK.getPlatform(shareType);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(summary);
        shareParams.setImageUrl(imageUrl);
        shareParams.setUrl(url);
        shareParams.setWxUserName(WECHAT_USER_NAME);
        // An empty or null path falls back to the default page "pages/newindex".
        shareParams.setWxPath(StringUtils.isNotEmpty(wechatMiniProgramPath) ? wechatMiniProgramPath : "pages/newindex");
        if (isWechatSession) {
            // 小程序分享类型
            shareParams.setShareType(11);
        } else {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);// 微信分享类型
        }

        shareToWx(wechat, shareParams, target, url, redirectUrl, callbackUrl);
    }

    private void shareToWx(Platform wechat, Platform.ShareParams shareParams, final long target, final String url, final String redirectUrl, final String callbackUrl) {
        // A Handler built without a Looper binds to the calling thread's looper. Called from a
        // click, the posted Runnables therefore run on the main thread, whatever thread the
        // platform callbacks arrive on.
        final Handler mainThreadHandler = new Handler();
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dissmissLoading();
                        ToastUtils.showToast(context, R.string.lib_share_error, false);
                    }
                });

                if (LogUtils.DEBUG) {
                    LogUtils.e("=============> >>>>>>wx share user onShareError");
                }
                // Unlike the loading dismissal, the listener is called directly on the callback
                // thread and is not posted.
                if (mShareListener != null) {
                    mShareListener.onShareError();
                }
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                if (LogUtils.DEBUG) {
                    LogUtils.i("=============> >>>>>>wx share user complete");
                }

                // Runs on the callback thread, before any UI update has been posted.
                handleShareSuccess(url, redirectUrl, callbackUrl);
                if (mShareListener != null) {
                    // With a listener, the listener decides how to close. Without one,
                    // onShareSuccess posts the event and finishes the activity, but only for a
                    // nonzero target.
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dissmissLoading();
                            if (mShareListener != null) {
                                mShareListener.onShareSucc();
                            }
                        }
                    });
                } else {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dissmissLoading();
                            if (target != 0) {
                                onShareSuccess(target);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

                // Posted to the main thread as in onError.
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dissmissLoading();
                    }
                });
                if (mShareListener != null) {
                    mShareListener.onShareCancel();
                }
                if (LogUtils.DEBUG) {
                    LogUtils.i("=============> >>>>>>wx share user cancel");
                }
            }
        });
        wechat.share(shareParams);// 通过微信分享
    }

    public void setShareListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    /**
     * Three independent follow-ups, each skipped when its string is empty. The redirect page is
     * opened through the dispatcher. The callback URL gets a GET request with no login and no
     * response handling. The shared url is sent to share statistics.
     */
    private void handleShareSuccess(String url, String redirectUrl, String callbackUrl) {
        if (StringUtils.isNotEmpty(redirectUrl) && dispatcher != null) {//小程序微信分享成功后而进行的动作
            dispatcher.gotoWapPage(null, redirectUrl);
        }

        if (StringUtils.isNotEmpty(callbackUrl)) {//小程序微信分享成功后向服务端发送一个请求
            ZZNet<String> zHttpRequest = new ZZNet.Builder<String>()
                    .url(callbackUrl)
                    .requestType(ZZNetRequestType.HttpGet)
                    .needLogin(false)
                    .callback(null).build();
            zHttpRequest.sendRequest();
        }

        if (StringUtils.isNotEmpty(url)) {
            ShareStatisticsReq.sendRequest(url);
        }
    }
}
