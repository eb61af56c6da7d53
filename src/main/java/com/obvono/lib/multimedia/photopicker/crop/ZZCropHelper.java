/*
 * Builds uCrop crop requests and reads their results. startCropActivity turns a CropConfig into
 * uCrop ratio, size and option settings, writes the output to a new file in the "file_upload"
 * cache directory, points the intent at ZZCropActivity and starts it with UCrop.REQUEST_CROP.
 * onActivityResult maps the returned intent to the output file path, or to null.
 */
package com.obvono.lib.multimedia.photopicker.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;

import java.io.File;

public class ZZCropHelper {
    public static void startCropActivity(Activity activity, Fragment fragment, File comPressedImg, CropConfig config) {
        // The file name is made from the current milliseconds, so successive crops do not
        // overwrite each other's output.
        Uri destinationUri = getDestinationUri(activity);
        UCrop uCrop = UCrop.of(Uri.fromFile(comPressedImg), destinationUri);

        /**
         * 设置宽高比
         */
        uCrop.withAspectRatio(config.aspectRatioX, config.aspectRatioY);

        /**
         * 设置最大的宽和高
         */
        uCrop.withMaxResultSize(config.maxWidth, config.maxHeight);

        /**
         * 设置剪裁的参数
         */
        UCrop.Options options = new UCrop.Options();

        /**
         * 设置生成压缩的图片的格式
         */
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        /**
         * 设置手势
         */
        options.setAllowedGestures(1, 0, 0);

        /**
         * 设置压缩的质量
         */
        options.setCompressionQuality(config.quality);

        /**
         * 设置是否为圆形
         */
        options.setCircleDimmedLayer(config.isOval);

        /**
         * 设置网格线是否显示
         */
        options.setShowCropGrid(config.showGridLine);

        /**
         * 设置底部操作控制条是否显示
         */
        options.setHideBottomControls(config.hideBottomControls);

        /**
         * 设置裁剪框的轮廓线是否显示
         */
        options.setShowCropFrame(config.showOutLine);

        /**
         * 设置ActionBar的颜色
         */
        options.setToolbarColor(config.toolbarColor);

        /**
         * 设置状态栏的颜色
         */
        options.setStatusBarColor(config.statusBarColor);

        uCrop.withOptions(options);

        // The intent from uCrop carries the source, destination and options as extras; setClass
        // only changes the target, and ZZCropActivity extends UCropActivity, so it reads them the
        // same way.
        Intent intent = uCrop.getIntent(activity);
        //修改上下界面，在ZZCropActivity中处理
        intent.setClass(activity, ZZCropActivity.class);

        // When a fragment is given, the result is delivered to that fragment's onActivityResult
        // instead of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, UCrop.REQUEST_CROP);
        } else {
            activity.startActivityForResult(intent, UCrop.REQUEST_CROP);
        }
    }

    /**
     * 获取保存路径
     *
     * @param context
     * @return
     */
    public static Uri getDestinationUri(Context context) {
        File dir = SDcardUtils.getCachePath(context, "file_upload");
        // A millisecond value of 123456 gives "imagecrop_123456", with no file extension.
        String fileName = String.format("imagecrop_%d", System.currentTimeMillis());
        final Uri uri = Uri.fromFile(dir).buildUpon().appendPath(fileName).build();

        if (LogUtils.DEBUG) {
            LogUtils.d("uri:" + uri.toString());
        }
        return uri;
    }

    /**
     * 处理回调,返回保存之后的路径
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public static String onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks must pass, so results with other request codes, cancellations and missing
        // output Uris all give null, and callers can pass every result through.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (LogUtils.DEBUG) {
                LogUtils.d("resultUri:" + (resultUri != null ? resultUri.toString() : null));
            }

            if (resultUri != null) {
                return resultUri.getPath();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);

            if (cropError != null) {
                cropError.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 裁剪参数
     */
    public static class CropConfig {
        /**
         * 宽高
         */
        public int aspectRatioX = 1;
        /**
         * With the defaults of 1 and 1 the crop frame is square.
         */
        public int aspectRatioY = 1;

        /**
         * 最大宽高
         */
        public int maxWidth = 1080;
        /**
         * Together with maxWidth this is passed to withMaxResultSize, which caps the size of the
         * cropped output.
         */
        public int maxHeight = 1920;

        /**
         * 是否为圆形
         */
        public boolean isOval = false;

        /**
         * 设置压缩的质量
         */
        public int quality = 80;

        /**
         * 设置底部操作控制条是否显示
         */
        public boolean hideBottomControls = true;

        /**
         * 设置网格线是否显示
         */
        public boolean showGridLine = false;

        /**
         * 设置裁剪框的轮廓线是否显示
         */
        public boolean showOutLine = false;

        /**
         * ActionBar颜色
         */
        public int toolbarColor = Color.GRAY;

        /**
         * 状态栏颜色
         */
        public int statusBarColor = Color.BLACK;

        /**
         * 传入参数
         */
        public int tag;

        /**
         * Sets both parts of the ratio, which go straight to withAspectRatio; for example, 16 and
         * 9 give a wide frame.
         */
        public void setAspectRation(int x, int y) {
            aspectRatioX = x;
            aspectRatioY = y;
        }

        /**
         * 设置最大的宽和高
         *
         * @param width
         * @param height
         */
        public void setMaxSize(int width, int height) {
            // The parameters come in width, height order, even though height is assigned first.
            maxHeight = height;
            maxWidth = width;
        }
    }
}
