/*
 * Fetches a payment QR code URL from the server for an order or a presale, encodes it into a
 * Bitmap on a background task, hands the image to the view, then polls the server for the payment
 * status until it reports paid or a terminal error. Both requests use this presenter as their
 * ZZNet callback, and paramsForApi and onDidCompleted route each call by comparing the ZZNet
 * instance with the two stored request fields. Polling runs from a Timer thread through
 * QueryPayStatusTask, which posts an empty message to QueryPayStatusHandler, which calls
 * queryPayStatus on the handler's thread. Encoding needs both a width and a URL, so initData and
 * createQRCode(int) may be called in either order.
 */
package com.obvono.biz.pay.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.EncodeHintType;
import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.constants.PayApi;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.task.PriorityAsyncTask;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 二维码支付弹窗,Presenter
 */
public class QRCodePayPresenter extends ZZBasePresenter<QRCodePayContact.View> implements QRCodePayContact.Presenter, ZZNetCallback
{

    /**
     * Bridges polling ticks from the Timer thread to the looper thread; it holds the presenter
     * only weakly, so pending messages do not keep it alive.
     */
    private QueryPayStatusHandler handler;
    /**
     * 二维码宽度
     */
    private int                   QRCodeWith;
    /**
     * 服务端返回的二维码url参数
     */
    private String                codeUrl;
    //定时任务(轮询间隔3s)
    private Timer                 timer;

    /**
     * 纪录定时任务是否正在执行中
     * -- 拿到服务端返回的支付状态后才能发起下一条
     */
    private boolean               payStatusQuerying;
    /**
     * Compared by identity in the callbacks, so each field must hold the request that is in
     * flight; queryPayStatus replaces queryPayStatusApi on every poll.
     */
    private ZZNet                 getQRCodeUrlApi;
    private ZZNet                 queryPayStatusApi;
    /**
     * 支付参数
     */
    private PayInfo               payInfo;

    /**
     * Callers should use this factory, since the plain constructor leaves payInfo null and
     * getQRCodeUrl then does nothing.
     */
    public static QRCodePayPresenter newInstance(PayInfo payInfo)
    {
        QRCodePayPresenter presenter = new QRCodePayPresenter();
        presenter.payInfo = payInfo;
        return presenter;
    }

    public QRCodePayPresenter()
    {
        super();
        // A Handler built with no arguments binds to the looper of the constructing thread, so the
        // presenter must be created on a thread that has one, normally the main thread.
        this.handler = new QueryPayStatusHandler(this);
    }

    /**
     * Teardown order matters: stopping the timer first means no new messages are posted while the
     * queued ones are removed, and only then are the in-flight requests cancelled.
     */
    @Override
    public void onDestroy()
    {
        //停止计时器
        stopQueryPayStatusTimer();
        //移除handler
        if (handler != null)
        {
            // Passing null removes every pending callback and message, so no queued tick can start
            // a query after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (getQRCodeUrlApi != null)
        {
            getQRCodeUrlApi.cancelRequest();
            getQRCodeUrlApi.recycle();
        }
        if (queryPayStatusApi != null)
        {
            queryPayStatusApi.cancelRequest();
            queryPayStatusApi.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void initData()
    {
        //获取二维码url
        getQRCodeUrl();
    }

    /**
     * 设置二维码宽度
     *
     * @param width 二维码宽度
     */
    @Override
    public void createQRCode(int width)
    {
        // Stores the width before encoding, because createQRCode() checks it against zero and does
        // nothing until it is positive.
        this.QRCodeWith = width;
        //生成二维码
        createQRCode();
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params)
    {
        // Identity check decides which builder fills the params; false for any other request, as
        // the builders also return when their data is missing.
        if (getQRCodeUrlApi != null && getQRCodeUrlApi == zzNet)
        {
            return paramsForGetQRCodeUrlApi(params);
        }
        else if (queryPayStatusApi != null && queryPayStatusApi == zzNet)
        {
            return paramsForQueryPayStatusApi(params);
        }
        return false;
    }

    @Override
    public void onWillStart(ZZNet zzNet)
    {

    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse response)
    {
        // A completion for any request other than these two is ignored.
        if (getQRCodeUrlApi != null && getQRCodeUrlApi == zzNet)
        {
            onDidCompletedForGetQRCodeUrlApi(response);
        }
        else if (queryPayStatusApi != null && queryPayStatusApi == zzNet)
        {
            onDidCompletedForQueryPayStatusApi(response);
        }
    }

    /**
     * 获取二维码url
     */
    public void getQRCodeUrl()
    {
        // Without pay info the request is never sent, and the loading indicator is not shown.
        if (payInfo == null)
        {
            return;
        }
        QRCodePayContact.View view = getWeakView().get();
        if (view != null)
        {
            view.showLoading();
        }
        if (LogUtils.DEBUG)
        {
            LogUtils.d("支付成功后去服务端校验支付状态");
        }
        // Presale payments use a separate endpoint, which also returns the order serial that the
        // later status query needs.
        String url = payInfo.isPresell ? PayApi.getHttpApiUrl("/wxpay/nativecoupon") : PayApi.getHttpApiUrl("/wxpay/native");
        getQRCodeUrlApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();
        getQRCodeUrlApi.sendRequest();
    }

    /**
     * 组装参数 - 获取二维码url接口
     *
     * @param params 参数
     * @return 参数组装成功
     */
    private boolean paramsForGetQRCodeUrlApi(Map<String, String> params)
    {
        // Presale requests send presellId instead of orderSN, because the order serial is only
        // known after this response.
        if (payInfo != null)
        {
            //预售
            if (payInfo.isPresell)
            {
                //预售支付，使用预售支付ID
                params.put("presellId", payInfo.presellId);
            }
            else
            {
                params.put("orderSN", payInfo.orderSn);
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 处理获取二维码url接口返回的数据
     */
    private void onDidCompletedForGetQRCodeUrlApi(ZZNetResponse response)
    {
        // On failure or an empty body, codeUrl keeps whatever value it had before, so a URL from
        // an earlier call would still be encoded below.
        if (response.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(response.rawString))
        {
            try
            {
                JSONObject jsonObject = JSON.parseObject(response.rawString);
                if (jsonObject != null)
                {
                    //服务端返回的二维码url
                    codeUrl = jsonObject.getString("url");
                    //预售：url，orderSN
                    if (payInfo != null && payInfo.isPresell)
                    {
                        String orderSN = jsonObject.getString("orderSN");
                        // Stores the server-issued order serial so that paramsForQueryPayStatusApi
                        // has an orderSn to send during polling.
                        payInfo.orderSn = orderSN;
                    }
                }
            }
            catch (Exception e)
            {
                // A parse error falls through to the empty-URL branch below when no URL was stored
                // earlier.
                e.printStackTrace();
            }
        }
        // Encoding waits on the width too; if createQRCode(int) has not run yet, it will start the
        // encoding once the width arrives.
        if (!TextUtils.isEmpty(codeUrl))
        {
            //生成二维码
            createQRCode();
        }
        else
        {
            //url为空，通知界面并提示获取失败
            QRCodePayContact.View view = getWeakView().get();
            if (view != null)
            {
                // A null bitmap tells the view that no code could be produced.
                view.onCreateQRCodeCompleted(null);
            }
            ToastUtils.showToast(ProxyFactory.getProxy().getContext(), R.string.biz_pay_payment_qrcode_urlfail, false, 0);
        }
        //隐藏loading页
        QRCodePayContact.View view = getWeakView().get();
        // Loading is dismissed on both paths, even though encoding may still be running in the
        // background.
        if (view != null)
        {
            view.dismissLoading();
        }
    }

    /**
     * 生成二维码图片
     */
    public void createQRCode()
    {
        //二维码宽度 && 二维码url都必须存在
        if (QRCodeWith > 0 && !TextUtils.isEmpty(codeUrl))
        {
            // The delegate holds the presenter weakly, so a slow encode does not keep a destroyed
            // presenter alive.
            ZZQRCodeEncoderDelegate delegate = new ZZQRCodeEncoderDelegate(this);
            new CreateQRCodeTask(QRCodeWith, codeUrl, delegate).execute();
        }
    }

    /**
     * 创建二维码，在子线程中去执行
     */
    private static class CreateQRCodeTask extends PriorityAsyncTask<Void, Void, Bitmap>
    {
        private int                     QRCodeWith;
        private String                  codeUrl;
        private ZZQRCodeEncoderDelegate delegate;

        public CreateQRCodeTask(int QRCodeWith, String codeUrl, ZZQRCodeEncoderDelegate delegate)
        {
            this.QRCodeWith = QRCodeWith;
            this.codeUrl = codeUrl;
            this.delegate = delegate;
        }

        @Override
        protected Bitmap doInBackground(Void... params)
        {
            //隐藏二维码白边
            QRCodeEncoder.HINTS.put(EncodeHintType.MARGIN, 0);
            // A null or recycled result is treated as a failure in onPostExecute.
            return QRCodeEncoder.syncEncodeQRCode(codeUrl, QRCodeWith);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);
            //返回生成的二维码bitmap
            if (bitmap != null && !bitmap.isRecycled())
            {
                //二维码图片
                delegate.onEncodeQRCodeSuccess(bitmap);
            }
            else
            {
                //二维码图片生成失败
                delegate.onEncodeQRCodeFailure();
            }
        }
    }

    /**
     * ZZQRCode Encoder Delegate
     */
    private static class ZZQRCodeEncoderDelegate
    {
        /**
         * Weak, so a presenter collected before encoding finishes makes this callback discard the
         * bitmap.
         */
        private WeakReference<QRCodePayPresenter> weakPresenter;

        public ZZQRCodeEncoderDelegate(QRCodePayPresenter presenter)
        {
            weakPresenter = new WeakReference<QRCodePayPresenter>(presenter);
        }

        public void onEncodeQRCodeSuccess(Bitmap bitmap)
        {
            // Records whether any view took ownership of the bitmap; if none did, the bitmap is
            // recycled below.
            boolean isViewRefreshed = false;
            QRCodePayPresenter presenter = weakPresenter.get();
            if (presenter != null)
            {
                QRCodePayContact.View view = presenter.getWeakView().get();
                if (view != null)
                {
                    isViewRefreshed = true;
                    //二维码图片
                    view.onCreateQRCodeCompleted(bitmap);
                    //开始轮询 - 查询支付状态
                    presenter.startQueryPayStatusTimer();
                }
            }
            if (!isViewRefreshed)
            {
                // Frees the pixel memory of an image no view received, for example when the dialog
                // closed during encoding.
                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
            }
        }

        /**
         * Failure only shows a toast; the view gets no callback and polling never starts.
         */
        public void onEncodeQRCodeFailure()
        {
            //二维码图片生成失败
            ToastUtils.showToast(ProxyFactory.getProxy().getContext(), R.string.biz_pay_payment_qrcode_createfail, false);
        }
    }

    /**
     * 服务端查询支付状态
     * -- 3s定时
     */
    private void startQueryPayStatusTimer()
    {
        if (LogUtils.DEBUG)
        {
            LogUtils.w("查询支付状态定时任务已经启动，3秒间隔查询微信支付状态");
        }
        timer = new Timer();
        // First tick after 1000 ms, then one every 3000 ms, each only posting a message to the
        // handler.
        timer.schedule(new QueryPayStatusTask(this), 1000, 3000);
    }

    /**
     * 停止发起服务端查询支付状态的请求
     */
    private void stopQueryPayStatusTimer()
    {
        if (timer != null)
        {
            // cancel stops future ticks but leaves the timer field set.
            timer.cancel();
        }
        if (LogUtils.DEBUG)
        {
            LogUtils.w("查询支付状态定时任务已经终止");
        }
    }

    /**
     * 查询支付状态
     */
    private void queryPayStatus()
    {
        // Ticks keep arriving every 3 s whatever the response time; this flag drops a tick while
        // the previous query has not completed.
        if (payStatusQuerying)
        {
            //本次查询支付状态的接口正在执行中，不能发第二个请求了~
            if (LogUtils.DEBUG)
            {
                LogUtils.w("查询支付状态接口还在进行中，不发起下一次请求");
            }
            return;
        }
        else
        {
            //标记为正在请求支付状态中
            payStatusQuerying = true;
        }
        if (LogUtils.DEBUG)
        {
            LogUtils.d("开始请求查询支付状态接口");
        }
        // A fresh request per poll, stored in the field so that the callbacks can match it by
        // identity.
        queryPayStatusApi = new ZZNet.Builder()
                .url(PayApi.getHttpApiUrl("/wxpay/query"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();
        boolean result = queryPayStatusApi.sendRequest();
        // A false result from sendRequest ends polling.
        if (!result)
        {
            //取消轮询
            stopQueryPayStatusTimer();
        }
    }

    private boolean paramsForQueryPayStatusApi(Map<String, String> params)
    {
        // For presale payments orderSn comes from the QR URL response, so the query sends no
        // params until that response has been handled.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.orderSn))
        {
            params.put("orderSN", payInfo.orderSn);
            return true;
        }
        return false;
    }

    private void onDidCompletedForQueryPayStatusApi(ZZNetResponse response)
    {
        boolean needStopTimer = false;
        switch (response.errorType)
        {
            case Success:
                if (!TextUtils.isEmpty(response.rawString))
                {
                    //解析json数据
                    try
                    {
                        JSONObject jsonObject = JSON.parseObject(response.rawString);
                        if (jsonObject != null)
                        {
                            // getBooleanValue yields false when the key is missing, so a body
                            // without the flag counts as not paid yet and polling continues.
                            boolean isPayBack = jsonObject.getBooleanValue("isokwx");
                            if (isPayBack)
                            {
                                if (LogUtils.DEBUG)
                                {
                                    LogUtils.d("支付成功，关闭当前页面，并发送支付状态");
                                }
                                QRCodePayContact.View view = getWeakView().get();
                                if (view != null)
                                {
                                    // Hands the paid result to the view; the timer is not stopped
                                    // here.
                                    view.dismissDialog(isPayBack);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // A successful response without a paid flag keeps the timer running for the next
                // tick.
                break;
            // These error types end polling; any errorType not listed here leaves the timer
            // running.
            case ParamsError:
                //参数错误，不要再轮询了
                needStopTimer = true;
                break;
            case NeedLogin:
                //需要重新登陆，不要再轮询了
                needStopTimer = true;
                break;
            case NoNetWork:
                //无网络，不要再轮询了
                needStopTimer = true;
                break;
            case JSONInValid:
                //json非法，不要再轮询了
                needStopTimer = true;
                break;
        }
        if (needStopTimer)
        {
            //停止轮询
            stopQueryPayStatusTimer();
        }
        //标记为非正在请求支付状态
        payStatusQuerying = false;
    }

    /**
     * Runs each tick on its looper thread, so queryPayStatus and the shared payStatusQuerying flag
     * are not touched from the Timer thread.
     */
    private static class QueryPayStatusHandler extends Handler
    {

        private WeakReference<QRCodePayPresenter> weakPresenter;

        public QueryPayStatusHandler(QRCodePayPresenter presenter)
        {
            weakPresenter = new WeakReference<QRCodePayPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The presenter may already be collected, in which case the tick is dropped.
            QRCodePayPresenter presenter = weakPresenter.get();
            if (presenter != null)
            {
                //轮询3s
                presenter.queryPayStatus();
            }
        }
    }

    /**
     * 3秒 定时轮询 的Task
     */
    private static class QueryPayStatusTask extends TimerTask
    {

        private WeakReference<QRCodePayPresenter> weakPresenter;

        public QueryPayStatusTask(QRCodePayPresenter presenter)
        {
            weakPresenter = new WeakReference<QRCodePayPresenter>(presenter);
        }

        @Override
        public void run()
        {
            // Runs on the Timer's own thread; it only posts an empty message, and the work happens
            // in QueryPayStatusHandler.
            QRCodePayPresenter presenter = weakPresenter.get();
            if (presenter != null && presenter.handler != null)
            {
                // The what value 0 carries no meaning, since handleMessage ignores the message
                // contents.
                presenter.handler.sendEmptyMessage(0);
            }
        }
    }
}
