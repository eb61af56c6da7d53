/*
 * Builds a share image from a capture of an activity's window plus a QR code encoded from a URL.
 * createScreenshot captures the window right away and then starts an asynchronous QR encode, whose
 * delegate methods arrive later. Each path marks itself complete and calls loadCallback.
 * loadCallback does nothing until both parts are complete. It then asks the ScreenshotView for the
 * combined image only if both parts succeeded, and releases the view's bitmaps in either case. The
 * flags are only ever set to true, so an instance serves a single capture.
 */
package com.obvono.android.lib_share.screenshot.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvono.android.lib_share.R;
import com.obvono.android.lib_share.entity.BoxShareImg;
import com.obvono.android.lib_share.screenshot.ScreenshotView;
import com.obvono.android.lib_share.screenshot.entity.ScreenshotShareImg;
import com.obvono.android.lib_share.utils.CreateQRCodeTask;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * ・描述：分享截屏工具类
 */
public class ScreenshotUtils implements CreateQRCodeTask.ZZQRCodeEncoderDelegate {
    /*二维码边长*/
    private int mQrCodeSize;
    /*生成二维码背景颜色*/
    private int mQrCodeBgColor;
    /*创建二维码任务*/
    private CreateQRCodeTask mCreateQRCodeTask;
    private ScreenshotView mScreenshotView;
    private LoadCallback mLoadCallback;
    /**
     * The success flags record that a part produced a usable bitmap, while the complete flags
     * (below) record that the part finished at all, so a failure still counts as finished.
     */
    private boolean mIsQrCodeSuccess;
    private boolean mActivityViewLoadSuccess;
    private boolean mIsQrCodeComplete;
    private boolean mActivityViewLoadComplete;
    private String mQrUrl;

    public ScreenshotUtils(LoadCallback callback) {
        mLoadCallback = callback;
        // QR side length in pixels, taken from a dimension resource through the library-wide
        // context.
        mQrCodeSize = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.lib_share_screenshot_share_qrcode_size);
        mQrCodeBgColor = ContextCompat.getColor(ProxyFactory.getContext(), R.color.lib_share_screenshot_qrcode_bg);
    }

    /**
     * A null activity does nothing, and no callback ever fires.
     */
    public void createScreenshot(String url, Activity activity) {
        mQrUrl = url;
        if (activity != null) {
            mScreenshotView = new ScreenshotView(activity);
            Bitmap activityViewBitmap = createActivityBitmap(activity);
            // The capture is marked complete before checking the bitmap, so a failed capture still
            // lets loadCallback release the view's bitmaps once the QR part ends.
            mActivityViewLoadComplete = true;
            if (activityViewBitmap != null && !activityViewBitmap.isRecycled()) {
                mScreenshotView.setActivityViewBitmap(activityViewBitmap);
                mActivityViewLoadSuccess = true;
                // This call normally returns without acting, because the QR flag is still false;
                // the QR delegate later re-runs the check.
                loadCallback();
            } else {
                loadCallback();
            }
            // The encode starts only after the capture flag is set, so the delegate callbacks find
            // that flag already true.
            createQRCode(mQrCodeSize, url);
        }
    }


    /* 创建二维码 */
    private void createQRCode(int QRCodeSize, String url) {
        // With a zero size or an empty URL no task starts, so the QR flag stays false and
        // loadCallback never passes its completion check.
        if (QRCodeSize > 0 && !TextUtils.isEmpty(url)) {
            mCreateQRCodeTask = new CreateQRCodeTask(QRCodeSize, url, mQrCodeBgColor, this);
            mCreateQRCodeTask.execute();
        }
    }

    @Override
    public void onEncodeQRCodeSuccess(Bitmap bitmap) {
        // The part is marked complete first, so a null or recycled bitmap is handled as a finished
        // failure.
        mIsQrCodeComplete = true;
        if (bitmap != null && !bitmap.isRecycled()) {
            mScreenshotView.setQrCodeImgBitmap(bitmap);
            mIsQrCodeSuccess = true;
        }
        loadCallback();
    }

    @Override
    public void onEncodeQRCodeFailure() {
        mIsQrCodeComplete = true;
        loadCallback();
    }

    private void loadCallback() {
        // Both parts must have finished, in whichever order, before anything is built or released.
        if (mIsQrCodeComplete && mActivityViewLoadComplete) {
            if (mScreenshotView != null) {
                if (mIsQrCodeSuccess && mActivityViewLoadSuccess) {
                    // The combined image is built only when both bitmaps were set on the view.
                    ScreenshotShareImg screenshotShareImg = mScreenshotView.createShareFile();
                    if (mLoadCallback != null) {
                        mLoadCallback.loadQrCodeAndActivityViewSucc(screenshotShareImg, mQrUrl);
                    }
                }
                // Runs on success and failure alike, after createShareFile, so the source bitmaps
                // are freed once the combined image exists.
                mScreenshotView.onRecycleBitmap();
            }
        }
    }

    /**
     * Crops the decor view's drawing cache to the display size minus the status bar. For example,
     * with a 1080x1920 display, a 1080x2000 cache and a 72 px status bar, it returns 1080x1848
     * taken from y=72.
     */
    private Bitmap createActivityBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            Bitmap source = view.getDrawingCache();
            if (source != null && !source.isRecycled()) {
                int statusBarHeight = getStatusbarHeight(activity);
                // Clamping to the cache size keeps the crop rectangle inside the source bitmap.
                width = Math.min(width, source.getWidth());
                height = Math.min(height, source.getHeight());
                Bitmap result = Bitmap.createBitmap(source, 0, statusBarHeight, width, height - statusBarHeight);
                // The cache is torn down after the crop has been taken from it.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
                return result;
            } else {
                view.destroyDrawingCache();
            }
        }
        return null;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusbarHeight(Activity activity) {
        Rect frame = new Rect();
        // The top of the visible display frame is used as the status bar height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public interface LoadCallback {
        void loadQrCodeAndActivityViewSucc(BoxShareImg outShareImg, String url);
    }
}
