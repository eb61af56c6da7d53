package com.obvono.lib.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvono.lib.imageloader.common.ZZRequestListener;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class ZZImageloader {

    private static final String SCHEME_HTTP = "http://";
    private static final String SCHEME_HTTPS = "https://";
    /**
     * The host comes from the "obvono.api.base" system property, falling back to the built-in
     * default. It always ends in "/", so relative paths can be appended directly.
     */
    public static final String IMG_PREFIX = System.getProperty("obvono.api.base", "http://img.imagehost.example") + "/";
    public static final String IMG_PREFIX_HTTPS = IMG_PREFIX;

    /**
     * The placeholders are filled in this order: relative path, scaled width, scaled height,
     * format name, integer quality. This template is used for non-square views.
     */
    private static final String OSS_RESIZE_FIT = IMG_PREFIX + "%s?x-oss-process=image/resize,w_%s,h_%s,m_lfit/format,%s/quality,Q_%d";
    /**
     * Same placeholder order as OSS_RESIZE_FIT. getImageUrl picks this fill-and-crop template only
     * when the requested width equals the height.
     */
    private static final String OSS_RESIZE_FILL = IMG_PREFIX + "%s?x-oss-process=image/resize,w_%s,h_%s,m_fill/format,%s/quality,Q_%d";

    /**
     * 通用图片质量 普通图片大小都使用这个
     */
    public static int normalImageQuality;
    /**
     * 大图的图片质量
     */
    public static int bigImageQuality;

    /**
     * sku尺码表的图片质量
     */
    public static int skuSizeImageQuality;

    /**
     * 图片比例
     */
    private static float imageRatio;

    /**
     * 图片格式
     */
    private static String imageFormat;

    /**
     * These SP keys persist the five tunables, so setImageParams values survive restarts and are
     * read back by initImageParams.
     */
    private static final String imageFormatKey = "ZZImageLoader_imageFormat";
    private static final String normalImageQualityKey = "ZZImageLoader_normalImageQuality";
    private static final String bigImageQualityKey = "ZZImageLoader_bigImageQuality";
    private static final String skuSizeImageQualityKey = "ZZImageLoader_skuSizeImageQuality";
    private static final String imageRatioKey = "ZZImageLoader_imageRatio";

    public static final String IMAGE_FORMAT_WEBP = "webp";
    public static final String IMAGE_FORMAT_JPG = "jpg";
    public static final String IMAGE_FORMAT_PNG = "png";
    public static final String IMAGE_FORMAT_GIF = "gif";

    /**
     * Optional global hook, null by default. When set, it is told the ImageView and final url each
     * time a request is built for a non-null view.
     */
    public static ZZImageloaderInterceptor interceptor;

    /**
     * Defaults used when nothing is saved yet: quality 85 for normal and big images, 90 for sku
     * size images, ratio 1, and webp.
     */
    private static void initImageParams(Context context) {
        SP sp = SP.getInstance(context);
        ZZImageloader.normalImageQuality = sp.getInt(normalImageQualityKey, 85);
        ZZImageloader.bigImageQuality = sp.getInt(bigImageQualityKey, 85);
        ZZImageloader.skuSizeImageQuality = sp.getInt(skuSizeImageQualityKey, 90);
        ZZImageloader.imageRatio = sp.getFloat(imageRatioKey, 1f);
        ZZImageloader.imageFormat = sp.getString(imageFormatKey, IMAGE_FORMAT_WEBP);
    }

    public static void loadGif(final ImageView iv, Context context, String url, int vw, int vh) {
        // The url is rewritten at quality 100 and gif format, and the same vw x vh size is then
        // used for the Glide override.
        url = getImageUrl(url, vw, vh, 100, IMAGE_FORMAT_GIF);
        RequestOptions fitCenter = new RequestOptions().override(vw, vh).fitCenter();
        GlideApp.with(context).load(url).priority(Priority.IMMEDIATE).override(vw, vh).apply(fitCenter).into(iv);
    }

    /**
     * Blocks the calling thread for up to 60 seconds while the original-size file downloads. It
     * returns null on timeout or any other exception. The url is passed to Glide unchanged.
     */
    public static File synDownloadImage(Context context, String url) {
        FutureTarget<File> fileFuture = GlideApp.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        File file = null;
        try {
            file = fileFuture.get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Blocks until the bitmap decodes at vw x vh and returns null on interruption or load failure.
     * The url is first rewritten as webp at quality 100.
     */
    public static Bitmap getBitmap(Context context, String url, int vw, int vh) {
        url = getImageUrl(url, vw, vh, 100, IMAGE_FORMAT_WEBP);
        try {
            return GlideApp.with(context).asBitmap().load(url).priority(Priority.IMMEDIATE).into(vw, vh).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 加载原图显示为 bitmap
     *
     * @param context
     * @param url
     * @param vw
     * @param vh
     * @param target
     */
    public static void getBitmap(Context context, String url, int vw, int vh, ZZSimpleTarget target) {
        // Unlike the blocking overload, this one uses bigImageQuality and center-crops to vw x vh.
        // The result reaches the target asynchronously.
        url = getImageUrl(url, vw, vh, ZZImageloader.bigImageQuality, IMAGE_FORMAT_WEBP);
        GlideApp.with(context).asBitmap().load(url).override(vw, vh).centerCrop().priority(Priority.IMMEDIATE).into(target);
    }

    /**
     * eg.获取图片到缓存  以后可以手动触发缓存
     *
     * @param activity
     * @param fragment
     * @param url
     * @param vw  目标ImageView的宽度
     * @param vh  目标ImageView的高度
     * @param target
     */
    public static void loadCacheTargetBitmapViewSize(Activity activity, Fragment fragment, String url, int vw, int vh, Target target) {
        // Asks for png at quality 100 and keeps the bitmap in memory and on disk. The interceptor
        // is skipped because no ImageView is given. Nothing loads if the lifecycle check or the
        // size check fails, since the builder is then null.
        RequestBuilder<Bitmap> requestBuilder = loadNetImageWithImageViewSize(activity, fragment, getImageUrl(url, vw, vh, 100, IMAGE_FORMAT_PNG), null, vw, vh, true, true, null, null, 0, DiskCacheStrategy.ALL, false);
        if (requestBuilder != null && target != null) {
            requestBuilder.priority(Priority.IMMEDIATE);
            requestBuilder.into(target);
        }
    }

    /**
     * eg.获取图片到缓存  以后可以手动触发缓存
     *
     * @param activity
     * @param url
     * @param vw
     * @param vh
     */
    public static void loadCacheTargetBitmapViewSize(Activity activity, String url, int vw, int vh, Target target) {
        // Same as the fragment overload, except it uses no fragment and requests webp at
        // normalImageQuality instead of png at 100.
        RequestBuilder<Bitmap> requestBuilder = loadNetImageWithImageViewSize(activity, null, getImageUrl(url, vw, vh, normalImageQuality, IMAGE_FORMAT_WEBP), null, vw, vh, true, true, null, null, 0, DiskCacheStrategy.ALL, false);
        if (requestBuilder != null && target != null) {
            requestBuilder.priority(Priority.IMMEDIATE);
            requestBuilder.into(target);
        }
    }

    public static void loadImageWithImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh) {
        loadImageWithImageViewSize(activity, fragment, url, iv, vw, vh, false, null, null, 0);
    }

    public static void loadImageWithImageViewSizeNotDidLoad(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh) {
        // The trailing true sets skipDidLoadImage, so the interceptor is not called for this view.
        loadImageWithImageViewSize(activity, fragment, url, iv, vw, vh, false, null, null, 0, DiskCacheStrategy.ALL, true);
    }

    public static void loadImageWithImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, DiskCacheStrategy strategy) {
        loadImageWithImageViewSize(activity, fragment, url, iv, vw, vh, false, null, null, 0, strategy, false);
    }

    //加载图片并显示占位图
    public static void loadImageWithPlaceHolderImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, int placeHolderResId) {
        // Passing true here means the whole image is fitted into the view instead of
        // center-cropped, and the placeholder also serves as the error image.
        loadImageWithImageViewSize(activity, fragment, url, iv, vw, vh, true, null, null, placeHolderResId);
    }

    //加载图片并获得回调
    public static void loadImageWithImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, ZZRequestListener listener) {
        loadImageWithImageViewSize(activity, fragment, url, iv, vw, vh, false, null, listener, 0);
    }

    /**
     * eg.加载图片到 view (ImageView)
     *
     * @param activity
     * @param fragment
     * @param url       图片 url
     * @param iv        设置imageView 显示图片
     * @param vw        目标 imageView 的宽度
     * @param vh        目标 imageView的高度
     * @param fitCenter true:显示完整图片  false:填充目标控件 已实现  只是中心剪切
     * @param target    需要加载到缓存时 也可以不设置view 直接设置target
     * @param listener  图片加载时的回调
     */
    public static void loadImageWithImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, boolean fitCenter, Target target, RequestListener listener, int placeHolderResId) {
        loadImageWithImageViewSize(activity, fragment, url, iv, vw, vh, fitCenter, target, listener, placeHolderResId, DiskCacheStrategy.ALL, false);
    }

    /**
     * eg.加载图片到 view (ImageView)
     *
     * @param activity
     * @param fragment
     * @param url              图片 url
     * @param iv               设置imageView 显示图片
     * @param vw               目标 imageView 的宽度
     * @param vh               目标 imageView的高度
     * @param fitCenter        true:显示完整图片  false:填充目标控件 已实现  只是中心剪切
     * @param target           需要加载到缓存时 也可以不设置view 直接设置target
     * @param listener         图片加载时的回调
     * @param diskCacheStrategy 加载磁盘缓存的策略
     */
    public static void loadImageWithImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, boolean fitCenter, Target target, RequestListener listener, int placeHolderResId, DiskCacheStrategy diskCacheStrategy, boolean skipDidLoadImage) {
        // An empty url never reaches Glide. The view shows the placeholder, or is cleared when the
        // id is 0 or less, and the listener gets a failure flagged as the first resource.
        if (TextUtils.isEmpty(url)) {
            //显示占位图
            if (placeHolderResId > 0) {
                iv.setImageResource(placeHolderResId);
            } else {
                iv.setImageBitmap(null);
            }
            if (listener != null) {
                listener.onLoadFailed(new GlideException("url为空不合法"), null, target, true);
            }
            return;
        }
        // Relative paths and full http(s) urls take this branch. getImageUrl leaves full urls
        // unchanged, and the request keeps its memory cache.
        if (!url.startsWith("/")) {//处理项目中一些http开头的url加载
            RequestBuilder<Bitmap> requestBuilder = loadNetImageWithImageViewSize(activity, fragment, getImageUrl(url, vw, vh, ZZImageloader.normalImageQuality), iv, vw, vh, true, fitCenter, target, listener, placeHolderResId, diskCacheStrategy, skipDidLoadImage);
            buildIntoImg(iv, requestBuilder, target);
        } else {
            if (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS)) {//网络图片
                RequestBuilder<Bitmap> requestBuilder = loadNetImageWithImageViewSize(activity, fragment, url, iv, vw, vh, true, fitCenter, target, listener, placeHolderResId, diskCacheStrategy, skipDidLoadImage);
                buildIntoImg(iv, requestBuilder, target);
            } else {//加载 本地图片
                // Local files always skip the disk cache and are loaded through
                // loadLocalImageWithImageViewSize, which takes no placeholder or target.
                RequestBuilder<Bitmap> requestBuilder = loadLocalImageWithImageViewSize(activity, fragment, url, iv, vw, vh, true, listener);
                buildIntoImg(iv, requestBuilder);
            }
        }
    }

    private static void buildIntoImg(ImageView iv, RequestBuilder<Bitmap> requestBuilder) {
        if (requestBuilder != null && iv != null) {
            requestBuilder.into(iv);
        }
    }

    /**
     * When both are given, the target wins and the ImageView is not loaded directly.
     */
    private static void buildIntoImg(ImageView iv, RequestBuilder<Bitmap> requestBuilder, Target target) {
        if (requestBuilder != null) {
            if (target != null) {
                requestBuilder.into(target);
            } else if (iv != null) {
                requestBuilder.into(iv);
            }
        }
    }


    /**
     * Memory caching is turned off for these requests, while the disk cache stays on with
     * DiskCacheStrategy.ALL. Fit-center is off, there is no placeholder and no target.
     */
    public static void loadImageWithImageViewSizeNoCacheInMemery(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh) {
        loadImageWithImageViewSizeNoCacheInMemery(activity, fragment, url, iv, vw, vh, false, null, 0);
    }

    public static void loadImageWithImageViewSizeNoCacheInMemery(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, RequestListener requestListener) {
        loadImageWithImageViewSizeNoCacheInMemery(activity, fragment, url, iv, vw, vh, false, requestListener, 0);
    }

    /**
     * 加载图片到 view (ImageView) 不缓存到 内存中
     *
     * @param iv
     * @param url       图片 url
     * @param vw        目标 imageView 的宽度
     * @param vh        目标 imageView的高度
     * @param requestListener Glide's image load resource ready callback or failed callback
     */
    private static void loadImageWithImageViewSizeNoCacheInMemery(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, boolean fitCenter, RequestListener requestListener, int placeHolderResId) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageBitmap(null);
            if (requestListener != null) {
                requestListener.onLoadFailed(new GlideException("url为空不合法"), null, null, true);
            }
            return;
        }
        if (!url.startsWith("/")) {//处理项目中一些http开头的url加载
            RequestBuilder<Bitmap> requestBuilder = loadNetImageWithImageViewSize(activity, fragment, getImageUrl(url, vw, vh, ZZImageloader.normalImageQuality), iv, vw, vh, false, fitCenter, null, requestListener, placeHolderResId, DiskCacheStrategy.ALL, false);
            buildIntoImg(iv, requestBuilder);
        } else {
            if (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS)) {//网络图片
                RequestBuilder<Bitmap> requestBuilder = loadNetImageWithImageViewSize(activity, fragment, url, iv, vw, vh, false, fitCenter, null, requestListener, placeHolderResId, DiskCacheStrategy.ALL, false);
                buildIntoImg(iv, requestBuilder);
            } else {//加载 本地图片
                RequestBuilder<Bitmap> requestBuilder = loadLocalImageWithImageViewSize(activity, fragment, url, iv, vw, vh, false, requestListener);
                buildIntoImg(iv, requestBuilder);
            }
        }
    }

    /**
     * 如果已知图片宽高,则调用这个获取url地址 防止 图片质量格式配置不统一
     *
     * @param url
     * @param vw
     * @param vh
     * @param quality
     * @return
     */
    public static String getImageUrl(String url, int vw, int vh, int quality) {
        String imageUrl = getImageUrl(url, vw, vh, quality, imageFormat);
        return imageUrl;
    }


    /**
     * Worked example with imageRatio 1.5. A 200x200 view gives 300x300 and the fill template,
     * while 200x100 gives 300x150 and the fit template. The int casts truncate, so 201 at ratio
     * 0.75 becomes 150.
     */
    public static String getImageUrl(String url, int vw, int vh, int quality, String imageFormat) {// imageFormat 图片编码格式
        int scaledWidth = (int) (vw * imageRatio);
        int scaledHeight = (int) (vh * imageRatio);
        if (!TextUtils.isEmpty(url)) {
            // Only strings that start without "/" and contain neither scheme anywhere are
            // rewritten. Absolute urls and paths starting with "/" are returned as is, and so are
            // null or empty input.
            if (!url.startsWith("/") && !url.contains(SCHEME_HTTP) && !url.contains(SCHEME_HTTPS)) {//url prefix 不是 http:// 或者 https://
                // 宽高相同时填充裁剪, 否则按比例缩放
                if (vw == vh) {
                    url = String.format(Locale.US, OSS_RESIZE_FILL, url, scaledWidth, scaledHeight, imageFormat, quality);
                } else {
                    url = String.format(Locale.US, OSS_RESIZE_FIT, url, scaledWidth, scaledHeight, imageFormat, quality);
                }
            }
        }
        return url;
    }

    /**
     * activity 或者 fragment 的有效性的判断
     *
     * @param activity
     * @param fragment
     * @param iv
     * @return
     */
    private static boolean fragmentOrActivityIsValid(Activity activity, Fragment fragment, ImageView iv) {
        // A finishing activity or a fragment with no activity fails the check. The view's bitmap
        // is cleared so it does not keep showing the previous image.
        if (activity != null && activity.isFinishing()) {
            if (iv != null) {
                iv.setImageBitmap(null);
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("glide loading image : activity isFinishing..............");
            }
            return false;
        }
        if (fragment != null && fragment.getActivity() == null) {
            if (iv != null) {
                iv.setImageBitmap(null);
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("Fragment还未添加到Activity就执行了加载图片的逻辑，请开发检查");
            }
            return false;
        }
        return true;
    }

    private static RequestBuilder<Bitmap> loadNetImageWithImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, boolean isCacheInMemery, boolean fitCenter, Target target, RequestListener listener, int placeHolderResId, DiskCacheStrategy diskCacheStrategy, boolean skipInterceptor) {

        // The lifecycle is checked before the size, so a dead screen reports the state failure
        // even when the size is also 0. In both cases a null builder is returned and callers skip
        // into().
        if (!fragmentOrActivityIsValid(activity, fragment, iv)) {
            if (listener != null) {
                listener.onLoadFailed(new GlideException("Activity或Fragment状态不正常"), null, target, true);
            }
            return null;
        }
        //宽高为0不允许
        if (vw <= 0 || vh <= 0) {
            if (listener != null) {
                listener.onLoadFailed(new GlideException("宽高不能为0"), null, target, true);
            }
            return null;
        }
        // The fragment takes precedence, so the request follows the fragment's lifecycle whenever
        // one is passed.
        RequestManager requestManager = fragment != null ? GlideApp.with(fragment) : GlideApp.with(activity);

        if (iv != null) {
            // The url is stored on the view before the request starts, so getImgTagUrl can report
            // what the view was last asked to show.
            iv.setTag(R.id.CACHE_UR_LTAG, url);
        }
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(url).dontAnimate().override(vw, vh).error(placeHolderResId).placeholder(placeHolderResId)
                .diskCacheStrategy(diskCacheStrategy).listener(listener);
        // The url text decides the cached encoding: any occurrence of "png", including the format
        // field of a rewritten url, gives PNG, and everything else gives JPEG.
        if (url.contains("png")) {
            requestBuilder.encodeFormat(Bitmap.CompressFormat.PNG);
        } else {
            requestBuilder.encodeFormat(Bitmap.CompressFormat.JPEG);
        }
        if (fitCenter) {
            requestBuilder.fitCenter();
        } else {
            requestBuilder.centerCrop();
        }
        //不缓存到内存中
        if (!isCacheInMemery) {
            requestBuilder.skipMemoryCache(true);
            if (LogUtils.DEBUG) {
                LogUtils.w("注意此url没有缓存到内存", url);
            }
        }

        // The interceptor runs while the builder is being prepared, before the caller calls
        // into(), and only when the caller has not asked to skip it.
        if (!skipInterceptor && interceptor != null && iv != null) {
            interceptor.onDidLoadImage(iv, url);
        }
        return requestBuilder;
    }

    /**
     * No size check, url tag, placeholder or target is applied here. The image is always
     * center-cropped, encoded as JPEG at quality 80, and never written to the disk cache.
     */
    private static RequestBuilder<Bitmap> loadLocalImageWithImageViewSize(Activity activity, Fragment fragment, String url, ImageView iv, int vw, int vh, boolean isCacheInMemery, RequestListener requestListener) {
        if (!fragmentOrActivityIsValid(activity, fragment, iv)) {
            if (requestListener != null) {
                requestListener.onLoadFailed(new GlideException("Activity或Fragment状态不正常"), null, null, true);
            }
            return null;
        }

        RequestManager requestManager = fragment != null ? GlideApp.with(fragment) : GlideApp.with(activity);

        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(url).dontAnimate().centerCrop().
                override(vw, vh).encodeFormat(Bitmap.CompressFormat.JPEG).encodeQuality(80).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(requestListener);
        //不缓存到内存中
        if (!isCacheInMemery) {
            requestBuilder.skipMemoryCache(true);
            if (LogUtils.DEBUG) {
                LogUtils.w("注意此url没有缓存到内存", url);
            }
        }
        if (interceptor != null && iv != null) {
            interceptor.onDidLoadImage(iv, url);
        }
        return requestBuilder;
    }


    /**
     * Any value of 0 or less, or a blank format, leaves that setting unchanged in both memory and
     * SP. Accepted values take effect at once for later getImageUrl calls and are saved by the
     * final commit.
     */
    public static void setImageParams(Context context, int normalImageQuality, int bigImageQuality, int skuSizeImageQuality, float imageRatio, String imageFormat) {
        SP sp = SP.getInstance(context);
        if (normalImageQuality > 0) {
            ZZImageloader.normalImageQuality = normalImageQuality;
            sp.put(normalImageQualityKey, normalImageQuality);
        }
        if (bigImageQuality > 0) {
            ZZImageloader.bigImageQuality = bigImageQuality;
            sp.put(bigImageQualityKey, bigImageQuality);
        }
        if (skuSizeImageQuality > 0) {
            ZZImageloader.skuSizeImageQuality = skuSizeImageQuality;
            sp.put(skuSizeImageQualityKey, skuSizeImageQuality);
        }
        if (imageRatio > 0) {
            ZZImageloader.imageRatio = imageRatio;
            sp.put(imageRatioKey, imageRatio);
        }
        if (StringUtils.isNotBlank(imageFormat)) {
            ZZImageloader.imageFormat = imageFormat;
            sp.put(imageFormatKey, imageFormat);
        }
        sp.commit();
    }

    /**
     * 1) 初始化 glide 缓存大小配置
     * 2) 初始化一些默认的参数
     *
     * @param context        上下文
     * @param diskMaximumIn 磁盘缓存大小
     */
    public static void initImageloader(Context context, int diskMaximumIn) {
        // The disk cache limit goes into ZZGlideModule's static field before the saved parameters
        // are loaded, and this method must run before any url is built.
        ZZGlideModule.DISK_MAX_SIZE = diskMaximumIn;
        initImageParams(context);
    }

    public static void trimMemory(Context context, int level) {
        GlideApp.get(context).trimMemory(level);
    }

    public static void clearMemory(Context context) {
        GlideApp.get(context).clearMemory();
    }

    public static void clearDiskCache(Context context) {
        GlideApp.get(context).clearDiskCache();
    }

    /**
     * Pausing and resuming use the RequestManager for this context, so the two calls must be made
     * with the same kind of context to affect the same requests.
     */
    public static void pauseRequests(Context context) {
        GlideApp.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        GlideApp.with(context).resumeRequests();
    }

    public static void setTagId() {
    }

    /**
     * 为了fragment处于不可见情况下停止图片的加载
     *
     * @param fragment
     * @param image
     */
    public static void clearRequest(Fragment fragment, ImageView image) {
        // A null fragment is ignored. Clearing cancels the view's pending request and frees its
        // resource.
        if (fragment != null) {
            GlideApp.with(fragment).clear(image);
        }
    }

    /**
     * 为了activity处于不可见情况下停止图片的加载
     *
     * @param activity
     * @param image
     */
    public static void clearRequest(Activity activity, ImageView image) {
        // Destroyed activities are skipped, and any exception from clearing is only printed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        try {
            GlideApp.with(activity).clear(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除target
     *
     * @param activity
     * @param target
     */
    public static void clearTarget(Activity activity, Target target) {
        // Activity.isDestroyed exists only from API 17, so on older versions the target is never
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }
        } else {
            return;
        }

        try {
            GlideApp.with(activity).clear(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the url that loadNetImageWithImageViewSize stored on the view. It returns null for a
     * null view, a view with no tag, or a tag that is not a String.
     */
    public static String getImgTagUrl(View view) {
        if (view != null) {
            Object tag = view.getTag(R.id.CACHE_UR_LTAG);
            return tag != null && tag instanceof String ? (String) tag : null;
        }
        return null;
    }
}
