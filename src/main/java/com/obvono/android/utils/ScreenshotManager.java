/*
 * Watches for new screenshots and turns each one into a share poster for the screen currently in
 * front. The detector built in the constructor reports a file path, and a path that differs from
 * the last one starts createScreenshotPhoto. That method maps the current activity and the busurl
 * set through setTopBusurl to a share link and hands both to ScreenshotUtils. When ScreenshotUtils
 * calls back through loadQrCodeAndActivityViewSucc with a non-null image, showScreenshotDialog
 * opens the share fragment on whatever activity is alive at that moment. enableObserver and
 * disableObserver only forward to the detector, so detection runs between those two calls.
 */
package com.obvono.android.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvono.android.lib_share.entity.BoxShareImg;
import com.obvono.android.lib_share.screenshot.ScreenshotShareFragment;
import com.obvono.android.lib_share.screenshot.listener.OnScreenshotDetectorListener;
import com.obvono.android.lib_share.screenshot.listener.ScreenshotDetector;
import com.obvono.android.lib_share.screenshot.utils.ScreenshotUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;

public class ScreenshotManager implements ScreenshotUtils.LoadCallback {

    /**
     * Compared against each newly reported path, so the same file reported twice yields a single
     * poster.
     */
    private String mPeriousPath = ""; //上一个监听到的截图地址
    private final ScreenshotDetector mScreenshotDetector; //截图监听
    private ScreenshotUtils mScreenshotUtils;
    /**
     * Route of the top screen, read by createScreenShotUrl to choose the link; if it is not set
     * through setTopBusurl before a screenshot arrives, the link stays null.
     */
    private String topBusurl;

    public void setTopBusurl(String topBusurl) {
        this.topBusurl = topBusurl;
    }

    public ScreenshotManager(){
        mScreenshotDetector = new ScreenshotDetector(new OnScreenshotDetectorListener() {
            @Override
            public void onScreenshotDetector(final String path) {
                // Example: reports of a.png and then a.png again create one poster; the path is
                // stored after the check either way.
                if(mPeriousPath != null && !mPeriousPath.equals(path)) {//与上一次截图地址不同时才生成
                    createScreenshotPhoto();
                }
                mPeriousPath = path;
            }
        });
    }

    /**
     * 开启截屏监听
     */
    public void enableObserver() {
        if (mScreenshotDetector != null) {
            mScreenshotDetector.enableObserver();
        }
    }

    /**
     * 关闭截屏监听
     */
    public void disableObserver() {
        if (mScreenshotDetector != null) {
            mScreenshotDetector.disableObserver();
        }
    }

    /**
     * 创建海报view
     */
    private void createScreenshotPhoto() {
        // The activity is looked up when the screenshot is detected, not captured earlier, so the
        // poster follows the screen in front now.
        Activity aliveActivity = AppManager.getAppManager().getCurrentAliveActivity();
        if (aliveActivity != null) {
            if(LogUtils.DEBUG) {
                LogUtils.d("aliveActivity: " + aliveActivity.getClass().getName() + "; topBusurl: " + topBusurl);
            }
            String createUrl = createScreenShotUrl(aliveActivity, topBusurl);
            // A new ScreenshotUtils is made for each screenshot, with this manager as its
            // callback.
            mScreenshotUtils = new ScreenshotUtils(this);
            mScreenshotUtils.createScreenshot(createUrl, aliveActivity);
        }

    }

    @Override
    public void loadQrCodeAndActivityViewSucc(BoxShareImg boxShareImg, String qrCodeUrl) {
        if(boxShareImg != null) {
            showScreenshotDialog(boxShareImg,qrCodeUrl);
        }
    }

    /**
     * 根据top的busurl，构建海报的跳转链接
     */
    private String createScreenShotUrl(Activity aliveActivity, String busurl) {
        // Returns null when the activity, its intent or busurl is null. Box and goods routes build
        // the link from an id extra, the wap route reuses the page's own url extra, and filter or
        // any unknown route falls back to the minisite page; e.g. goods_new with show_goods_id
        // "42" gives BaseAPI.getItemUrl("42").
        String shareUrl = null;
        if(aliveActivity != null) {
            Intent intent = aliveActivity.getIntent();
            if(intent != null && busurl != null) {
                if(busurl.equals("activity://biz_show/box_detail")) {
                    shareUrl = BaseAPI.getWapUrl("/box/html/"+intent.getStringExtra("box_detail_boxid"));
                }else if(busurl.equals("activity://biz_show/goods_detail") || busurl.equals("activity://biz_show/goods_new")) {
                    shareUrl = BaseAPI.getItemUrl(intent.getStringExtra("show_goods_id"));
                }else if(busurl.equals("activity://biz_show/filter")) {
                    shareUrl = BaseAPI.getWapHost() + "/e/app/minisite";
                }else if(busurl.equals("activity://biz_show/filter_second")) {
                    shareUrl = BaseAPI.getWapHost() + "/goods/item?&type=item";
                }else if(busurl.equals("activity://biz_wap/wap")){
                    shareUrl = intent.getStringExtra("url");
                }else {
                    shareUrl = BaseAPI.getWapHost() + "/e/app/minisite";
                }
            }
        }
        return shareUrl;
    }

    /**
     * 截屏-展示Dialog
     */
    public void showScreenshotDialog(BoxShareImg boxShareImg, String qrCodeUrl) {
        // Only a FragmentActivity has a support FragmentManager, so any other kind of activity
        // gets no dialog.
        Activity aliveActivity = AppManager.getAppManager().getCurrentAliveActivity();
        if (aliveActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) aliveActivity;
            if (activity!= null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                ScreenshotShareFragment.newInstance(boxShareImg, qrCodeUrl).showDialog(fragmentManager);
            }
        }
    }
}
