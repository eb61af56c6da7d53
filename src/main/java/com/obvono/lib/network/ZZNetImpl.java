/*
 * Runs one HTTP request built from a ZZNet.Builder, from checks on the calling thread through a
 * background send to a completion callback. sendRequest inspects the call stack for
 * onResume/onStart, asks the callback to fill paramsSource, and runs the app-wide and per-request
 * validators. It then checks connectivity, fires onWillStart and submits a PriorityAsyncTask to
 * one executor shared by every instance. The background step checks for cancellation, asks the
 * interceptor, then loops over sendNetRequest, which builds an OkHttp call through a processor
 * chosen by the request model. The result goes to the interceptor and then the callback;
 * cancelRequest can run from another thread through the volatile canceled flag and call field.
 */
package com.obvono.lib.network;

import android.content.Context;

import com.obvono.lib.network.callback.ZZNetFileCallback;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.core.ZZNetInterceptor;
import com.obvono.lib.network.core.ZZNetProcessor;
import com.obvono.lib.network.core.ZZNetValidator;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestModel;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZNetRetryRule;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.network.handler.ZZNetDownloadProcessor;
import com.obvono.lib.network.handler.ZZNetStringProcessor;
import com.obvono.lib.network.handler.ZZNetUploadProcessor;
import com.obvono.lib.network.utils.NetUtils;
import com.obvono.lib.task.PriorityAsyncTask;
import com.obvono.lib.task.PriorityExecutor;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实际的网络请求对象
 *
 */
public class ZZNetImpl implements ZZNet {

    /**
     * 用于判断请求是否从Activity.onResume或Activity.onStart发起
     */
    private static final String classNameSystemPrefix1 = "android.";
    /**
     * Together these four prefixes skip framework and runtime frames, so only app frames are
     * matched against the two lifecycle method names below.
     */
    private static final String classNameSystemPrefix2 = "com.android.";
    private static final String classNameSystemPrefix3 = "java.";
    private static final String classNameSystemPrefix4 = "dalvik.";
    private static final String methodOnResume = "onResume";
    private static final String methodOnStart = "onStart";

    /**
     * Static, so every request from every instance competes for the same pool, sized once in the
     * static block.
     */
    private static final Executor sNetworkExecutor;

    /**
     * Only ever set to true by checkFromAndroidFrequentMethod and never reset, so it describes the
     * stack at the most recent sendRequest.
     */
    private boolean isFromAndroidFrequentMethod;
    private boolean recycled;

    /**
     * Filled by the callback's paramsForApi, then handed to both validators; recycle empties it.
     */
    protected final Map<String, String> paramsSource = new HashMap<>();

    /**
     * Volatile because cancelRequest may write it from another thread while the worker reads it
     * between steps.
     */
    private volatile boolean canceled;
    private volatile Call call;

    static {
        int cpuCount = DevicesUtils.getCPUCount();
        // Twice the core count, but never below 8: 2 cores give max(4, 8) = 8, while 6 cores give
        // 12.
        int poolSize = Math.max(cpuCount * 2, 8);
        if (LogUtils.DEBUG) {
            LogUtils.w("根据CPU数量计算网络线程池大小:" + poolSize);
        }
        sNetworkExecutor = new PriorityExecutor(poolSize);
    }

    protected ZZNet.Builder builder;

    public ZZNetImpl(ZZNet.Builder builder) {
        this.canceled = false;
        this.call = null;

        // The builder is kept by reference, so every getter below reads its current state rather
        // than a snapshot.
        this.builder = builder;
    }

    @Override
    public ZZNet.Builder getBuilder() {
        return this.builder;
    }

    /***
     * 入口
     */
    @Override
    public boolean sendRequest() {
        // Runs first so the stack still holds the caller's frames.
        checkFromAndroidFrequentMethod();

        ZZNetResponse response = canSendRequest();
        // On a failed check the callback is told synchronously on the calling thread, and
        // onWillStart is never fired for this request.
        if (response.errorType != ZZNetErrorType.Success) {

            ZZNetCallback callback = getStrongCallback();
            if (callback != null) {
                callback.onDidCompleted(this, response);
            }
            return false;
        }

        // checkNetAvailable has already reported NoNetWork to the callback, so only the return
        // value is left to give.
        if (!checkNetAvailable()) {
            return false;
        }

        ZZNetCallback callback = getStrongCallback();
        if (callback != null) {
            callback.onWillStart(this);
        }
        submitToThreadPool();
        return true;
    }

    @Override
    public boolean isFromAndroidFrequentMethod() {
        return this.isFromAndroidFrequentMethod;
    }

    /**
     * Walks every frame, and any non-system frame whose method is named onResume or onStart sets
     * the flag; the match is by method name only, whatever the class.
     */
    private void checkFromAndroidFrequentMethod() {
        StackTraceElement[] stackTraceElementArray = Thread.currentThread().getStackTrace();
        if (stackTraceElementArray != null) {
            for (StackTraceElement stackTraceElement : stackTraceElementArray) {
                final String className = stackTraceElement.getClassName();
                if (className != null && !className.startsWith(classNameSystemPrefix1) && !className.startsWith(classNameSystemPrefix2) && !className.startsWith(classNameSystemPrefix3) && !className.startsWith(classNameSystemPrefix4)) {
                    String methodName = stackTraceElement.getMethodName();
                    if (methodOnResume.equals(methodName) || methodOnStart.equals(methodName)) {
                        this.isFromAndroidFrequentMethod = true;
                    }
                }
            }
        }
    }

    /**
     * @return 弱引用的强引用对象
     */
    private ZZNetCallback getStrongCallback() {
        // Prefers the plain callback: if its weak reference exists but has been cleared, this
        // returns null without trying the file callback.
        return getCallback() != null ? getCallback().get() : getFileCallback() != null ? getFileCallback().get() : null;
    }

    /**
     * Checks run in a fixed order: paramsForApi (which may populate paramsSource), then the
     * builder's app validator, then the per-request validator; the first failure is returned as
     * is.
     */
    private ZZNetResponse canSendRequest() {
        ZZNetResponse response;
        ZZNetCallback callback = getStrongCallback();
        if (callback != null) {
            if (!callback.paramsForApi(this, paramsSource)) {
                response = new ZZNetResponse();
                response.errorType = ZZNetErrorType.ParamsError;
                if (LogUtils.DEBUG) {
                    final String urlAndParams = paramsSource.toString();
                    final String url = getUrl();
                    LogUtils.w("参数不符合要求，终止请求", urlAndParams, url);
                }
                return response;
            }
        }

        response = null;
        ZZNetValidator appValidator = getBuilder().getAppValidator();
        if (appValidator != null) {
            response = appValidator.isCorrectWithParamsDataRunOnMainThread(this, paramsSource);
            if (response.errorType != ZZNetErrorType.Success) {
                if (LogUtils.DEBUG) {
                    final String url = getUrl();
                    LogUtils.w("appValidator检验参数非法，终止请求", url);
                }
                return response;
            }
        }

        if (getValidator() != null) {
            response = getValidator().isCorrectWithParamsDataRunOnMainThread(this, paramsSource);
            if (response.errorType != ZZNetErrorType.Success) {
                if (LogUtils.DEBUG) {
                    final String url = getUrl();
                    LogUtils.w("apiValidator检验参数非法，终止请求", url);
                }
                return response;
            }
        }

        // Reached when neither validator is set, so a passing request still gets an explicit
        // Success response.
        if (response == null) {
            response = new ZZNetResponse(ZZNetErrorType.Success);
        }
        return response;
    }

    /**
     * 检查网络是否可用
     */
    private boolean checkNetAvailable() {
        Context appContext = getAppContext();
        final boolean isNetAvailable = NetUtils.isAvailable(appContext);
        if (!isNetAvailable) {
            ZZNetCallback callback = getStrongCallback();
            if (callback != null) {
                if (LogUtils.DEBUG) {
                    final String url = getUrl();
                    LogUtils.w("网络不可用", url);
                }

                ZZNetResponse response = new ZZNetResponse();
                response.errorType = ZZNetErrorType.NoNetWork;
                // The message is only built and delivered when a callback is still alive;
                // otherwise the failure is just returned as false.
                response.errorMsg = appContext.getString(R.string.lib_network_net_msg5);
                callback.onDidCompleted(this, response);
            }
        }
        return isNetAvailable;
    }

    /**
     * 放到线程池中执行
     */
    private void submitToThreadPool() {
        // doInBackground runs the send and retry logic on the shared executor; onPostExecute
        // passes the result to handleOnPostExecute, whose hooks are named as main-thread work.
        PriorityAsyncTask<Void, Void, ZZNetResponse> task = new PriorityAsyncTask<Void, Void, ZZNetResponse>() {
            @Override
            protected ZZNetResponse doInBackground(Void... params) {
                LogUtils.w("zznet Reformertime takeTime" + System.nanoTime());
                return handleDoInBackground();
            }

            @Override
            protected void onPostExecute(ZZNetResponse response) {
                super.onPostExecute(response);
                LogUtils.w("zznet Reformertime takeTime" + System.nanoTime());
                handleOnPostExecute(response);
            }
        };
        task.executeOnExecutor(sNetworkExecutor);
    }

    /**
     * @param response 请求的数据
     * @return true OK false 失败
     */
    private boolean sendNetRequest(ZZNetResponse response) {
        // The processor both shapes the outgoing request and parses the reply into the same
        // response object, which is reused across retries.
        ZZNetProcessor handler = createHandler();
        boolean isOK = true;
        Response httpResponse = null;

        try {
            // The call is stored before execute so cancelRequest can reach it; the canceled check
            // right after covers a cancel that arrived while call was still null, making execute
            // fail at once.
            call = NetUtils.getOkHttpClient().newCall(createRequest(handler));
            if (canceled) {
                call.cancel();
            }
            httpResponse = call.execute();
            handler.handleResponse(httpResponse, response);
        } catch (Exception e) {
            e.printStackTrace();
            //处理超时异常
            if (!NetUtils.isAvailable(getAppContext())) {
                response.errorType = ZZNetErrorType.NoNetWork;
                if (LogUtils.DEBUG) {
                    LogUtils.w("网络不可用", getUrl());
                }
            } else {
                response.errorType = ZZNetErrorType.Timeout;
            }
            Context appContext = getAppContext();
            if (appContext != null) {
                response.errorMsg = appContext.getString(R.string.lib_network_net_msg10);
            }
        } finally {
            // Closing releases the response body and its connection even when parsing threw.
            if (httpResponse != null) {
                httpResponse.close();
            }
        }
        // Success is judged only by errorType, which the processor sets on the normal path.
        isOK = response.errorType == ZZNetErrorType.Success;
        return isOK;
    }

    /***
     * @param handler 创建一个请求对象
     * @return 一个请求对象
     */
    private Request createRequest(ZZNetProcessor handler) {
        Request.Builder builder = new Request.Builder();
        // The processor fills in URL, method, headers and body on the empty builder before it is
        // built.
        handler.handleRequestParams(builder);
        return builder.build();
    }

    /**
     * 根据请求数据的模型，创建相应的handler
     */
    private ZZNetProcessor createHandler() {
        ZZNetProcessor handler = null;
        ZZNetRequestModel requestModel = getRequestModel();
        // Each of the three known models maps to its own processor; any other value leaves handler
        // null.
        switch (requestModel) {
            case String:
                handler = new ZZNetStringProcessor(this);
                break;
            case UploadFile:
                handler = new ZZNetUploadProcessor(this);
                break;
            case DownloadFile:
                handler = new ZZNetDownloadProcessor(this);
                break;
            default:
                break;
        }
        return handler;
    }

    private ZZNetResponse handleDoInBackground() {
        ZZNetResponse response = new ZZNetResponse();

        //检查是否被取消
        if (!checkCancelStatus(response)) {
            return response;
        }

        //给拦截器，让拦截器去决定是否终止请求发送
        ZZNetInterceptor interceptor = getInterceptor();
        // A true return from the interceptor aborts before any network traffic, with errorType
        // Interrupt.
        if (interceptor != null && interceptor.beforeSendNetRequestRunOnWorkThread(this)) {
            response.errorType = ZZNetErrorType.Interrupt;
            return response;
        }

        /**
         * 检查是否需要重试
         */
        int index = 0;
        // index counts sends, so a retry count of 2 allows sends at index 0, 1 and 2, three in
        // all; a count of 0 means exactly one send, and the loop also stops as soon as
        // cancellation is seen.
        while (checkCancelStatus(response) && getRetryCount() >= index) {
            boolean isOK = sendNetRequest(response);
            ZZNetRetryRule retryRule = getRetryRule();
            // The retry rule can ask for another attempt even when the send reported Success, e.g.
            // to retry on a business-level error code.
            boolean retry = retryRule != null ? retryRule.needRetry(response) : false;

            if (!isOK || retry) {
                index++;
                if (LogUtils.DEBUG && getRetryCount() >= index) {
                    LogUtils.w(getUrl(), String.format("失败，开始第%s次重试", index));
                }
            } else {
                // Only a send that succeeded and was not flagged by the rule leaves the loop
                // early.
                break;
            }
        }

        //检查是否被取消
        if (!checkCancelStatus(response)) {
            return response;
        }

        ZZNetInterceptor interceptor1 = getInterceptor();
        if (interceptor1 != null) {
            interceptor1.afterSendNetRequestRunOnWorkThread(this);
        }
        return response;
    }

    /**
     * 检查是否被取消
     */
    private boolean checkCancelStatus(ZZNetResponse response) {
        if (canceled) {
            if (LogUtils.DEBUG) {
                final String url = getUrl();
                LogUtils.w(url, "请求被取消，终止执行", url);
            }
            // Writes Canceled into the shared response, so callers only need the boolean to stop.
            response.errorType = ZZNetErrorType.Canceled;
            return false;
        }
        return true;
    }

    private void handleOnPostExecute(ZZNetResponse response) {
        if (LogUtils.DEBUG) {
            ZZNetErrorType errorType = response.errorType;
            if (errorType != ZZNetErrorType.Success) {
                final String errorMsg = response.errorMsg;
                final String url = getUrl();
                LogUtils.w("请求数据失败", "" + errorType, errorMsg, url);
            }
        }

        // The interceptor sees the response before the callback, so it can inspect or alter it
        // first.
        ZZNetInterceptor interceptor = getInterceptor();
        if (interceptor != null) {
            interceptor.beforeDidCompletedRunOnMainThread(this, response);
        }

        ZZNetCallback callback = getStrongCallback();
        if (callback != null) {
            callback.onDidCompleted(this, response);
        }
    }

    @Override
    public void cancelRequest() {
        // Idempotent: a second call does nothing, and a call in flight is cancelled, so its
        // blocking execute throws.
        if (canceled) return;
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public String getUrl() {
        return builder.getUrl();
    }

    @Override
    public ZZNetRequestType getRequestType() {
        return builder.getRequestType();
    }

    @Override
    public ZZNetRequestModel getRequestModel() {
        return builder.getRequestModel();
    }

    @Override
    public String getMediaType() {
        return builder.getMediaType();
    }

    @Override
    public String getMultipartFileKeyName() {
        return this.builder.getMultipartFileKeyName();
    }

    @Override
    public void recycle() {
        // A second recycle only logs an error in debug builds and returns.
        if (recycled) {
            if (LogUtils.DEBUG) {
                String url = getUrl();
                LogUtils.e(url, "不能多次回收资源", url);
            }
            return;
        }

        recycled = true;
        // Passes null to the builder's file callback, callback, interceptor, validator, upload
        // file and save file setters.
        this.builder.fileCallback(null)
                .callback(null)
                .interceptor(null)
                .validator(null)
                .uploadFile(null)
                .saveFile(null);
        if (this.paramsSource != null) {
            this.paramsSource.clear();
        }
        // Dropping the call means a later cancelRequest can still set the flag but has no call to
        // cancel.
        this.call = null;
    }

    @Override
    public int getRetryCount() {
        return this.builder.getRetryCount();
    }

    @Override
    public ZZNetRetryRule getRetryRule() {
        return this.builder.getRetryRule();
    }

    @Override
    public Map<String, String> getParamsSource() {
        return paramsSource;
    }

    @Override
    public ZZNetInterceptor getInterceptor() {
        return this.builder.getInterceptor();
    }

    @Override
    public ZZNetValidator getValidator() {
        return this.builder.getValidator();
    }

    @Override
    public Context getAppContext() {
        // Read from a static field on Builder, so all requests share one application context.
        return Builder.appContext;
    }

    @Override
    public boolean isSupportResumeDownload() {
        return this.builder.isSupportResumeDownload();
    }

    @Override
    public File getUploadFile() {
        return this.builder.getUploadFile();
    }

    @Override
    public File getSaveFile() {
        return this.builder.getSaveFile();
    }

    @Override
    public WeakReference<ZZNetCallback> getCallback() {
        return this.builder.getWeakCallback();
    }

    @Override
    public WeakReference<ZZNetFileCallback> getFileCallback() {
        return this.builder.getWeakFileCallback();
    }

    @Override
    public boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public Object getTag() {
        return this.builder.getTag();
    }

    @Override
    public ZZRefreshType getRefreshType() {
        return this.builder.getRefreshType();
    }

    @Override
    public String getRequestId() {
        return this.builder.getRequestId();
    }

    @Override
    public String getRequestFlag() {
        return this.builder.getRequestFlag();
    }

    @Override
    public boolean isFlagEqual(ZZNet net) {
        if (net != null) {
            // A null or empty flag never matches, even against another empty flag; otherwise the
            // flags are compared with equals.
            return StringUtils.isNotEmpty(this.getRequestFlag()) && this.getRequestFlag().equals(net.getRequestFlag());
        }
        return false;
    }

}
