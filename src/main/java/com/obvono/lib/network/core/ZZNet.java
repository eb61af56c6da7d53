/*
 * Describes a network request as an interface whose nested Builder collects every setting and
 * whose build passes the builder to ZZNetImpl. Builder.initialize, called with any context and an
 * app validator class name, fills two static fields that every later builder reads: the
 * application context and the class from which getAppValidator makes each builder its own
 * validator. Callbacks are held through WeakReference, so a request does not keep its listener
 * reachable unless enableStrongCallbak adds a strong reference on the builder.
 */
package com.obvono.lib.network.core;

import android.content.Context;

import com.obvono.lib.network.ZZNetImpl;
import com.obvono.lib.network.callback.ZZNetFileCallback;
import com.obvono.lib.network.entity.ZZNetRequestModel;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetRetryRule;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.log.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求对象，由{@link Builder}创建
 */
public interface ZZNet<T> {

    Builder getBuilder();

    /**
     * 发送请求
     *
     * @return true 已放入线程池，false 请求被校验终止
     */
    boolean sendRequest();

    /**
     * 请求是否从Activity.onResume或Activity.onStart发起
     */
    boolean isFromAndroidFrequentMethod();

    void cancelRequest();

    String getUrl();

    ZZNetRequestType getRequestType();

    ZZNetRequestModel getRequestModel();

    String getMediaType();

    String getMultipartFileKeyName();

    void recycle();

    int getRetryCount();

    ZZNetRetryRule getRetryRule();

    Map<String, String> getParamsSource();

    ZZNetInterceptor getInterceptor();

    ZZNetValidator getValidator();

    Context getAppContext();

    boolean isSupportResumeDownload();

    File getUploadFile();

    File getSaveFile();

    /**
     * A WeakReference's get() returns null once nothing else holds the callback, so callers have
     * to check it before use.
     */
    WeakReference<ZZNetCallback> getCallback();

    WeakReference<ZZNetFileCallback> getFileCallback();

    boolean isCanceled();

    Object getTag();

    ZZRefreshType getRefreshType();

    String getRequestId();

    String getRequestFlag();

    boolean isFlagEqual(ZZNet net);

    /**
     * 请求的参数配置，build()生成{@link ZZNetImpl}
     */
    class Builder<T> {

        /**
         * 由{@link #initialize(Context, String)}设置，所有请求共用
         */
        public static Context appContext;

        /**
         * App级别的validator类名，每个Builder各自创建一个实例（validator持有单次请求的状态）
         */
        private static String appValidatorClassName;

        /**
         * A fresh random UUID for each Builder; requests built twice from one builder carry the
         * same id.
         */
        private final String requestId = UUID.randomUUID().toString();
        private String url;
        /**
         * Defaults: GET, string response model, Loading refresh type, no retries and no login
         * requirement.
         */
        private ZZNetRequestType requestType = ZZNetRequestType.HttpGet;
        private ZZNetRequestModel requestModel = ZZNetRequestModel.String;
        private ZZRefreshType refreshType = ZZRefreshType.Loading;
        private String requestFlag;
        private Object tag;
        private boolean needLogin;
        private int retryCount;
        private ZZNetRetryRule retryRule;
        private ZZNetValidator validator;
        private ZZNetValidator appValidator;
        private ZZNetInterceptor interceptor;
        /**
         * Weak so that a pending request does not by itself keep its callback reachable.
         */
        private WeakReference<ZZNetCallback> weakCallback;
        private WeakReference<ZZNetFileCallback> weakFileCallback;
        /**
         * 开启enableStrongCallbak后持有的强引用，避免匿名回调被回收
         */
        private boolean strongCallback;
        /**
         * These fields keep the callbacks reachable for as long as the builder itself is
         * reachable.
         */
        private ZZNetCallback strongCallbackRef;
        private ZZNetFileCallback strongFileCallbackRef;
        private File uploadFile;
        private File saveFile;
        private boolean supportResumeDownload;
        private String multipartFileKeyName;
        private String mediaType;

        public static void initialize(Context context, String appValidatorClassName) {
            // Keeps the application context rather than the given one, so a screen passed in is
            // not held; a null context leaves appContext null. Calling initialize again replaces
            // both statics for every later builder.
            Builder.appContext = context != null ? context.getApplicationContext() : null;
            Builder.appValidatorClassName = appValidatorClassName;
        }

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> requestType(ZZNetRequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder<T> requestModel(ZZNetRequestModel requestModel) {
            this.requestModel = requestModel;
            return this;
        }

        public Builder<T> refreshType(ZZRefreshType refreshType) {
            this.refreshType = refreshType;
            return this;
        }

        public Builder<T> requestFlag(String requestFlag) {
            this.requestFlag = requestFlag;
            return this;
        }

        public Builder<T> tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder<T> needLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public Builder<T> retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder<T> retryRule(ZZNetRetryRule retryRule) {
            this.retryRule = retryRule;
            return this;
        }

        public Builder<T> validator(ZZNetValidator validator) {
            this.validator = validator;
            return this;
        }

        public Builder<T> interceptor(ZZNetInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder<T> callback(ZZNetCallback callback) {
            // Passing null clears the weak reference; the strong reference is taken only when
            // enableStrongCallbak(true) came first.
            this.weakCallback = callback != null ? new WeakReference<>(callback) : null;
            this.strongCallbackRef = strongCallback ? callback : null;
            return this;
        }

        public Builder<T> fileCallback(ZZNetFileCallback fileCallback) {
            this.weakFileCallback = fileCallback != null ? new WeakReference<>(fileCallback) : null;
            this.strongFileCallbackRef = strongCallback ? fileCallback : null;
            return this;
        }

        /**
         * 回调默认弱引用持有，true时同时强引用持有（可在callback之前或之后调用）
         */
        public Builder<T> enableStrongCallbak(boolean enable) {
            this.strongCallback = enable;
            // Covers the other order: callback(cb) followed by enableStrongCallbak(true) takes the
            // strong reference from the weak one, which gives null if cb was already collected;
            // enableStrongCallbak(false) drops both strong references.
            this.strongCallbackRef = enable && weakCallback != null ? weakCallback.get() : null;
            this.strongFileCallbackRef = enable && weakFileCallback != null ? weakFileCallback.get() : null;
            return this;
        }

        public Builder<T> uploadFile(File uploadFile) {
            this.uploadFile = uploadFile;
            return this;
        }

        public Builder<T> saveFile(File saveFile) {
            this.saveFile = saveFile;
            return this;
        }

        public Builder<T> supportResumeDownload(boolean supportResumeDownload) {
            this.supportResumeDownload = supportResumeDownload;
            return this;
        }

        public Builder<T> multipartFileKeyName(String multipartFileKeyName) {
            this.multipartFileKeyName = multipartFileKeyName;
            return this;
        }

        public Builder<T> mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public ZZNet<T> build() {
            return new ZZNetImpl(this);
        }

        /**
         * 首次取用时按{@link #initialize(Context, String)}给的类名创建，同一请求的发送前校验和响应校验用同一个实例
         */
        public synchronized ZZNetValidator getAppValidator() {
            // Synchronized so that concurrent first calls on one builder create one instance.
            // Without a class name the result is null; a class that cannot be loaded, cast or
            // created through its no-argument constructor is logged in debug builds and also gives
            // null, and the next call tries again because appValidator stays null.
            if (appValidator == null && appValidatorClassName != null) {
                try {
                    appValidator = (ZZNetValidator) Class.forName(appValidatorClassName).newInstance();
                } catch (Exception e) {
                    if (LogUtils.DEBUG) {
                        LogUtils.e("创建appValidator失败", appValidatorClassName);
                    }
                }
            }
            return appValidator;
        }

        /**
         * 后台请求（{@link ZZRefreshType#Backend}）不处理登录跳转
         */
        public boolean isBackground() {
            // Only Backend counts as background; every other refresh type is treated as
            // foreground.
            return refreshType == ZZRefreshType.Backend;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public String getUrl() {
            return url;
        }

        public ZZNetRequestType getRequestType() {
            return requestType;
        }

        public ZZNetRequestModel getRequestModel() {
            return requestModel;
        }

        public ZZRefreshType getRefreshType() {
            return refreshType;
        }

        public String getRequestFlag() {
            return requestFlag;
        }

        public String getRequestId() {
            return requestId;
        }

        public Object getTag() {
            return tag;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public ZZNetRetryRule getRetryRule() {
            return retryRule;
        }

        public ZZNetValidator getValidator() {
            return validator;
        }

        public ZZNetInterceptor getInterceptor() {
            return interceptor;
        }

        public WeakReference<ZZNetCallback> getWeakCallback() {
            return weakCallback;
        }

        public WeakReference<ZZNetFileCallback> getWeakFileCallback() {
            return weakFileCallback;
        }

        public File getUploadFile() {
            return uploadFile;
        }

        public File getSaveFile() {
            return saveFile;
        }

        public boolean isSupportResumeDownload() {
            return supportResumeDownload;
        }

        public String getMultipartFileKeyName() {
            return multipartFileKeyName;
        }

        public String getMediaType() {
            return mediaType;
        }
    }
}
