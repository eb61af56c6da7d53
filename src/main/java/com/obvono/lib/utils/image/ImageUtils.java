/*
 * Sizes views to the screen width and prepares photos for upload. The layout helpers read the
 * screen width from DevicesUtils, derive a width and height from a ratio, a column count or a
 * margin, and write them into the view's existing LayoutParams. compressImage reads the EXIF
 * rotation and pixel bounds, then copies, rotates or downsamples the source so its upright width
 * is about 1080 pixels, writing a JPEG into the file_upload cache directory. Results are keyed by
 * an MD5 of the source path, so a second call for the same path returns the earlier file without
 * decoding.
 */
package com.obvono.lib.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.fragment.app.Fragment;

import com.obvono.lib.utils.encry.MD5Utils;
import com.obvono.lib.utils.io.FileUtils;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 定义一些通用的图片大小设置尺寸
 */
public class ImageUtils {

    // 图片要压缩至的宽度
    // 如果图片的宽度大于1080像素就压缩至1080像素
    private static final int IMAGE_WIDTH = 1080;


    // 全屏铺满的对应View需要设置的LayoutParams, 按比例设置View的高宽
    // 返回LayoutParams可以设置给View 也可以自行修改
    public static LayoutParams setFullScreenImageScale(Activity activity, View targetView, int width, int height) {
        // Height keeps the source aspect ratio at full screen width; e.g. a 400x300 image on a
        // 1080-pixel screen gives 1080*300/400 = 810. A zero width falls back to a square instead
        // of dividing by zero.
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        LayoutParams lp = targetView.getLayoutParams();
        int newHeight = 0;
        if (width == 0) {
            newHeight = deviceWidth;
        } else {
            newHeight = deviceWidth * height / width;
        }

        // When the view has no LayoutParams nothing is set and null is returned; otherwise the
        // view's own object is changed in place.
        if (null != lp) {
            lp.width = deviceWidth;
            lp.height = newHeight;
        }
        return lp;
    }

    // 全屏铺满的对应View需要设置的LayoutParams, 左右边距各为dimensionId对应的尺寸
    // 按比例设置View的高宽
    // 返回LayoutParams可以设置给View 也可以自行修改
    public static LayoutParams setFullScreenImageScale(Activity activity, View targetView, int width, int height, int dimensionId) {
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        LayoutParams lp = targetView.getLayoutParams();
        int newWidth = 0;
        int newHeight = 0;
        // The offset is removed once per side: with a 1080 screen and a 24px offset the width is
        // 1032, and a 400x300 source then gets 1032*300/400 = 774.
        int dimen = activity.getResources().getDimensionPixelOffset(dimensionId);
        newWidth = deviceWidth - 2 * dimen;
        if (width == 0) {
            newHeight = newWidth;
        } else {
            newHeight = newWidth * height / width;
        }

        if (null != lp) {
            lp.width = newWidth;
            lp.height = newHeight;
        }
        return lp;
    }

    // 每行显示column张的设置
    public static LayoutParams setColumnImageScale(Activity activity, View targetView, int border, int column) {
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        LayoutParams lp = targetView.getLayoutParams();
        // border is the total horizontal space to remove, not a per-side amount; e.g. (1080 - 30)
        // / 3 = 350, square. Integer division drops the remainder, and a column of 0 throws
        // ArithmeticException.
        int newWidth = (deviceWidth - border) / column;
        if (null != lp) {
            lp.width = newWidth;
            lp.height = newWidth;
        }
        return lp;
    }


    // 每行显示column张的设置, 并且无边距
    public static LayoutParams setColumnImageScaleNoMargin(Activity activity, Fragment fragment, View targetView, int column) {
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        LayoutParams lp = targetView.getLayoutParams();
        // Cells are square and leftover pixels from integer division stay unused, e.g. 1080 / 7 =
        // 154 leaves 2 pixels.
        int newWidth = deviceWidth / column;
        if (null != lp) {
            lp.width = newWidth;
            lp.height = newWidth;
        }
        return lp;
    }

    // 每行显示column张的设置, 并且无边距
    public static LayoutParams setColumnImageScaleNoMarginScale(Activity activity, Fragment fragment, View targetView, int column, float scale) {
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        LayoutParams lp = targetView.getLayoutParams();
        int newWidth = deviceWidth / column;
        // scale is width divided by height, as getScale returns, so a 360-wide cell with scale 1.5
        // is 240 high; the cast truncates.
        int newHeight = (int) (newWidth / scale);
        if (null != lp) {
            lp.width = newWidth;
            lp.height = newHeight;
        }
        return lp;
    }

    // 每行显示column张的设置, 并且设置左右边距
    public static LayoutParams setColumnImageScaleMargin(Activity activity, Fragment fragment, View targetView, int column, int border) {
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        LayoutParams lp = targetView.getLayoutParams();
        int newWidth = (deviceWidth - border) / column;
        if (null != lp) {
            lp.width = newWidth;
            lp.height = newWidth;
        }
        return lp;
    }

    // 每行显示column张的设置, 并且设置左右边距
    public static LayoutParams setColumnImageScaleMargin(
            Activity activity,
            Fragment fragment,
            View targetView,
            int column,
            int border,
            float scale) {
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        LayoutParams lp = targetView.getLayoutParams();
        // Combines the margin rule with the aspect rule: (1080 - 30) / 3 = 350 wide, and with
        // scale 1.4 the height is 250.
        int newWidth = (deviceWidth - border) / column;
        int newHeight = (int) (newWidth / scale);
        if (null != lp) {
            lp.width = newWidth;
            lp.height = newHeight;
        }
        return lp;
    }

    // 每行显示spanCount张的设置, 并且设置左右边距
    public static LayoutParams setSpanImageScale(Activity activity, View targetView, int width, int height, int spanCount) {
        int deviceWidth = DevicesUtils.getScreenResolution(activity).widthPixels;

        // 去除所有的border
        int border = DisplayUtils.dp2px(activity.getApplicationContext(), 15f);
        // A 15dp gap is removed once per span, so n spans lose n gaps; if dp2px yields 45, three
        // spans on 1080 pixels leave 945, giving 315-wide cells.
        deviceWidth = deviceWidth - spanCount * border;
        LayoutParams lp = targetView.getLayoutParams();
        int newWidth = (deviceWidth) / spanCount;
        int newHeight = 0;
        if (width == 0) {
            newHeight = newWidth;
        } else {
            // Same ratio rule as setFullScreenImageScale applied to the cell width: 315*300/400 =
            // 236 after truncation.
            newHeight = newWidth * height / width;
        }
        if (null != lp) {
            lp.width = newWidth;
            lp.height = newHeight;
        }
        return lp;
    }

    /**
     * Writes fixed pixel sizes without reading the screen; the MATCH_PARENT and WRAP_CONTENT
     * constants pass through unchanged.
     */
    public static LayoutParams setCustomImageScale(View targetView, int width, int height) {
        LayoutParams lp = targetView.getLayoutParams();
        if (null != lp) {
            lp.width = width;
            lp.height = height;
        }
        return lp;
    }

    /**
     * 图片压缩, 如果图片存在, 则按本工具固定方法进行压缩, 返回压缩到1080宽的文件
     */
    public static File compressImage(Context context, File oriFile) {
        if (!oriFile.exists()) {// 图片不存在 返回null
            if (LogUtils.DEBUG) {
                LogUtils.w("文件不存在:" + oriFile.getAbsolutePath());
            }
            return null;
        }

        // 图片存在, 查找配置目录查看是否已经存在缩略图
        File fileDirectory = SDcardUtils.getCachePath(context, "file_upload");
        // The cache name depends only on the absolute path, so a later call for the same path
        // returns this file without looking at the source again.
        File thumbFile = new File(fileDirectory, MD5Utils.md5(String.format("%s_thumb", oriFile.getAbsolutePath())));
        if (thumbFile.exists()) {
            if (LogUtils.DEBUG) {
                LogUtils.d("缩略文件已经存在, 不重新生成", thumbFile.getAbsolutePath());
            }
            return thumbFile;
        }

        // 图片存在, 文件不存在, 需要重新生成缩略图再返回路径
        // 判断图片的大小是否大于1080, 根据照片旋转的角度, 获取长度
        String oriFilePath = oriFile.getAbsolutePath();
        String thumbFilePath = thumbFile.getAbsolutePath();
        // Sizes come from the stored pixel layout, so for 90 or 270 degree photos they are swapped
        // to get the upright width compared with IMAGE_WIDTH; 180 keeps the order.
        int degree = getImageSpinAngle(oriFilePath);
        int[] size = getImageSize(oriFilePath);
        int width;
        int height;
        if (degree == 90 || degree == 270) {
            // 旋转过应该交换长宽
            width = size[1];
            height = size[0];
        } else {
            // 没有旋转, 长宽正常
            width = size[0];
            height = size[1];
        }

        // 长度<=1080 根据照片是否需要旋转进行处理
        // 长度>1080 先进行缩放, 将长度压缩至1080
        // 对于已经压缩过的文件, 重复压缩至1080时, 出现可能小于1080的情况, 这种超出1.2倍缩放即再次进行缩放

        Bitmap resultBitmap = null;
        // Only the upright width is tested; height is not, so a 1000x5000 image is passed on
        // unscaled.
        if (width <= IMAGE_WIDTH) {
            // 图片小于等于指定尺寸
            if (degree == 0) {
                // 不需要旋转的图片, 文件复制
                if (!FileUtils.copyFile(oriFilePath, thumbFilePath)) {
                    thumbFile.delete();
                }
                if (LogUtils.DEBUG) {
                    LogUtils.d("图片源文件符合预期，拷贝源文件到目标文件", thumbFilePath);
                }
                return thumbFile;
            } else {
                // 需要旋转的图片, 旋转后保存
                Bitmap bitmap = BitmapFactory.decodeFile(oriFilePath);
                if (null != bitmap && !bitmap.isRecycled()) {
                    // 0.0f tells rotatingAndScaleImage to rotate only; it recycles the decoded
                    // bitmap when it makes a new one, and saveImage recycles the result.
                    resultBitmap = rotatingAndScaleImage(degree, bitmap, 0.0f);
                    if (null != resultBitmap && !resultBitmap.isRecycled()) {
                        saveImage(thumbFilePath, resultBitmap);
                        if (LogUtils.DEBUG) {
                            LogUtils.d("图片宽高符合预期，只旋转图片", thumbFilePath);
                        }
                        return thumbFile;
                    }
                }
            }

        } else {
            // 图片大于限定长度
            // 先进行第一次等比缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The decoder rounds inSampleSize down to a power of two, so a 4000-wide source gives
            // 4000 / 1080 = 3, decoded with 2 to about 2000 wide; widths up to 2159 give 1, a
            // full-size decode.
            options.inSampleSize = width / IMAGE_WIDTH;
            Bitmap bitmap = BitmapFactory.decodeFile(oriFilePath, options);

            // 原始宽高, 用于日志输出
            int oriWidth = width;
            int oriHeight = height;

            if (null != bitmap && !bitmap.isRecycled()) {

                // Re-read from the decoded bitmap because power-of-two sampling rarely lands on
                // 1080.
                if (degree == 90 || degree == 270) {
                    // 旋转过应该交换长宽
                    width = bitmap.getHeight();
                    height = bitmap.getWidth();
                } else {
                    // 没有旋转, 长宽正常
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }

                if (LogUtils.DEBUG) {
                    LogUtils.d(String.format("第一次压缩图片，原宽：%s，原高：%s", oriWidth, oriHeight), oriFilePath);
                    LogUtils.d(String.format("第一次压缩图片，现宽：%s，现高：%s", width, height), oriFilePath);
                }

                // 判断图片缩放后是否大于1080的1.2倍, 如果大于,再次缩放至1080
                if (width < IMAGE_WIDTH * 1.2) {
                    // 缩放后的图片在1.2倍以内, 只做旋转处理
                    if (LogUtils.DEBUG) {
                        LogUtils.d("缩放后图片在最大宽度的1.2倍以内，不执行再次缩放", thumbFilePath);
                    }
                    // Widths from 1080 up to 1295 are kept as decoded, e.g. a 2400-wide source
                    // samples by 2 to 1200 and is saved at that size.
                    resultBitmap = bitmap;
                    if (degree == 0) {
                        saveImage(thumbFilePath, resultBitmap);
                        return thumbFile;
                    } else {
                        resultBitmap = rotatingAndScaleImage(degree, bitmap, 0.0f);
                        if (null != resultBitmap && !resultBitmap.isRecycled()) {
                            saveImage(thumbFilePath, resultBitmap);
                            return thumbFile;
                        }
                    }
                } else {
                    // 缩放后的图片大于1.2倍, 需要再做一次等比缩放
                    float scale = (float) IMAGE_WIDTH / width;
                    resultBitmap = rotatingAndScaleImage(degree, bitmap, scale);
                    if (null != resultBitmap && !resultBitmap.isRecycled()) {
                        saveImage(thumbFilePath, resultBitmap);
                        return thumbFile;
                    }
                }
            }
        }
        // Reached only when decoding or rotation gave no usable bitmap.
        return null;
    }

    //获取图片宽高
    public static int[] getImageSize(String path) {
        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
        // without allocating pixels, so the recycle branch normally has nothing to free.
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return size;
    }

    //用于读取图片的拍照旋转角度
    private static int getImageSpinAngle(String path) {
        // Only the three pure rotation orientations map to an angle; normal, missing, mirrored or
        // transposed tags, and any read error, give 0, so such images are handled as upright.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                //选择角度
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private static Bitmap rotatingAndScaleImage(int angle, Bitmap bitmap, float scale) {
        // 旋转图片
        Matrix matrix = new Matrix();
        // A scale of 0, or of 1 and above, leaves the size unchanged, so this method can only
        // shrink; scaling is posted before rotation.
        if (scale > 0.0f && scale < 1.0f) {
            matrix.postScale(scale, scale);
        }

        if (angle > 0) {
            matrix.postRotate(angle);
        }

        // Filtering smooths the resampled pixels. createBitmap may hand back the source itself
        // when the matrix is identity, which is why the source is recycled only when a new bitmap
        // came back.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (resultBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (LogUtils.DEBUG) {
            LogUtils.d(String.format("旋转%s度图片", angle));
        }
        return resultBitmap;
    }

    public static File saveImage(String dstPath, Bitmap bitmap) {
        // Quality 85 JPEG is the default that compressImage uses.
        return saveImage(dstPath, bitmap, 85);
    }

    //保存文件
    public static File saveImage(String dstPath, Bitmap bitmap, int qualities) {
        // Output is JPEG whatever the destination's extension, and an existing file is
        // overwritten.
        File imageFile = new File(dstPath);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(imageFile);
            // A false result from compress, or any exception here or while closing, deletes the
            // output file, yet imageFile is returned either way, so its existence shows whether
            // the write succeeded.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, qualities, fos)) {
                imageFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                imageFile.delete();
            }
        }


        if (LogUtils.DEBUG) {
            long length = imageFile.length();
            LogUtils.d("压缩图片完成:", "w:" + bitmap.getWidth(), "h:" + bitmap.getHeight(), "size:" + FileUtils.convertToKb(length) + "kb");
        }
        // The bitmap is recycled after writing, so callers hand over ownership and must not draw
        // or reuse it afterwards; the log above reads its size first, which is why recycling comes
        // last.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return imageFile;
    }

    /**
     * Returns width over height, e.g. 400x300 gives about 1.33, fitting the scale parameters
     * above; a zero side gives 1.0 so a square is used instead of dividing by zero.
     */
    public static float getScale(int width, int height) {
        if (height == 0 || width == 0) {
            return 1.0f;
        } else {
            return (float) width / height;
        }
    }
}
