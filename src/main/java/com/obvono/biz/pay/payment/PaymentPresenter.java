/*
 * Drives one checkout from start to result screen. Free orders go straight to a coupon endpoint.
 * Other orders first ask the server for a signed order, then hand off to the ALIPAY, WXPAY or UPAY
 * helper. The outcome comes back as a PayCompletedEvent on EventBus and is confirmed by the
 * server, or else the payment status is queried. Every request uses this presenter as its
 * callback, and paramsForApi and onDidCompleted route each one by matching the ZZNet instance. The
 * flow relies on the shared payInfo and the flags isClickedPayBtn, isConfirmPayResult,
 * isQueryPayStatus and alipayCompleted, and needs setPayInfo and initData to run before startPay.
 */
package com.obvono.biz.pay.payment;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.pay.common.constants.PayApi;
import com.obvono.biz.pay.common.entity.HuabeiInfo;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.entity.WxpayInfo;
import com.obvono.biz.pay.common.event.PayCompletedEvent;
import com.obvono.biz.pay.common.helper.AlipayHelper;
import com.obvono.biz.pay.common.helper.UpayHelper;
import com.obvono.biz.pay.common.helper.WxpayHelper;
import com.obvono.biz.resource.event.PaySuccessEvent;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZNetRetryRule;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付业务流程:
 * 1.0元订单直接走优惠券支付接口,其他订单先去服务端签名,再跳转到支付宝、微信或银联支付
 * 2.支付完成后通过事件总线收到消息,去服务端校验支付结果,校验失败则查询支付状态
 * 3.根据最终支付状态跳转到支付成功或支付失败界面, 支付成功时发送支付成功事件
 */
public class PaymentPresenter extends ZZBasePresenter<PaymentContact.View> implements PaymentContact.Presenter, ZZNetCallback {

     /**
      * Set by any ALIPAY completion event, even one that canHandlePayCompleted then rejects, and
      * cleared just before AlipayHelper is launched. onResume only queries ALIPAY status once it
      * is true, so returning to the screen before that platform reports back does not start a
      * query.
      */
     private boolean alipayCompleted;

     /**
      * Attached to both status queries together with retryCount(2). It reads the raw top-level
      * body, which the completion handlers do not; they read data.payStatus instead.
      */
     public static class QueryPayStatusRetryRule implements ZZNetRetryRule {

          @Override
          public boolean needRetry(ZZNetResponse response) {
               // Starts as true, so an empty body, a body that fastjson parses to null and a body
               // that throws while parsing all ask for another attempt.
               boolean retry = true;
               // 根据返回的报文，决定是否需要重试
               if (!TextUtils.isEmpty(response.rawString)) {
                    try {
                         JSONObject jsonObject = JSON.parseObject(response.rawString);
                         if (jsonObject != null) {
                              // fastjson's getBooleanValue gives false when the key is absent, so
                              // a body without payStatus is handled the same as an unpaid order:
                              // it is retried after the pause.
                              boolean payStatus = jsonObject.getBooleanValue("payStatus");
                              if (payStatus) {
                                   retry = false;
                              } else {
                                   retry = true;
                                   if (LogUtils.DEBUG) {
                                        LogUtils.w("支付失败，延迟500ms重新查询");
                                   }
                                   // Blocks whichever thread calls needRetry for 500 ms before the
                                   // next attempt is made.
                                   SystemClock.sleep(500);

                              }
                         }
                    } catch (Exception e) {
                         // The exception is only printed, and retry keeps its true value.
                         e.printStackTrace();
                    }
               } else {
                    // 即使返回空报文，也要重试
                    retry = true;
               }

               return retry;
          }
     }

     /**
      * Nothing to prepare here; each starter method shows loading itself before it calls
      * sendRequest.
      */
     @Override
     public void onWillStart(ZZNet net) {

     }

     /**
      * The one piece of per-checkout state. The signing parsers write orderSn, siginedOrder,
      * wxpayInfo, unionPaytn and unionPaytxnTime into it, onPayCompleted writes payResult, and
      * resetPayInfo clears it. startPay and onResume do nothing while it is null.
      */
     private PayInfo payInfo;

     @Override
     public void setPayInfo(PayInfo payInfo) {
          // Must be called before startPay, because startPay returns without doing anything when
          // payInfo is null.
          this.payInfo = payInfo;
     }

     /**
      * Registration has to happen before any platform is launched, or onPayCompleted never
      * receives the result. It is paired with the unregister call in onDestroy.
      */
     @Override
     public void initData() {
          // 注册事件总线,用来监听支付完成事件
          EventBus.getDefault().register(this);
     }

     @Override
     public void startPay() {
          if (payInfo == null) {
               return;
          }

          // A free order skips signing, the platform hand-off and the later status checks. Its
          // result comes only from the coupon call.
          if (payInfo.isFreeOrder()) {
               freePay();
          } else {
               createSignedOrder();
          }
     }

     /**
      * Each request field stays null until its own flow has run once, so every one is null-checked
      * before it is cancelled.
      */
     @Override
     public void onDestroy() {
          // 反注册事件总线
          EventBus.getDefault().unregister(this);
          // 取消网络请求
          if (siginOrderApi != null) {
               // Cancelled before recycle so that no late callback reaches this presenter after it
               // is destroyed.
               siginOrderApi.cancelRequest();
               siginOrderApi.recycle();
          }
          if (verifyPayResultApi != null) {
               verifyPayResultApi.cancelRequest();
               verifyPayResultApi.recycle();
          }
          if (queryItemPayStatusApi != null) {
               queryItemPayStatusApi.cancelRequest();
               queryItemPayStatusApi.recycle();
          }
          if (queryPresellPayStatusApi != null) {
               queryPresellPayStatusApi.cancelRequest();
               queryPresellPayStatusApi.recycle();
          }
          if (freePayApi != null) {
               freePayApi.cancelRequest();
               freePayApi.recycle();
          }
          if (queryHuabeiApi != null) {
               queryHuabeiApi.cancelRequest();
               queryHuabeiApi.recycle();
          }
          super.onDestroy();
     }

     /**
      * Runs once a final outcome is known. Clearing isClickedPayBtn stops the next onResume from
      * starting another status query.
      */
     private void resetPayInfo() {
          if (LogUtils.DEBUG) {
               LogUtils.d("支付状态最终确认，清除临时数据");
          }

          if (payInfo != null) {
               payInfo.reset();
          }
          isClickedPayBtn = false;
     }

     /**
      * The single end point for free pay, verification, status queries and WXPAY QR code success.
      * It stores the outcome on payInfo, resets state, posts the event, and then asks the view to
      * navigate.
      */
     private void gotoFinalPage(boolean paySuccess, String errorMsg) {
          if (payInfo != null) {
               // The outcome is written to payInfo before reset() runs, and onResume checks
               // payInfo.paySuccess.
               payInfo.paySuccess = paySuccess;
          }
          resetPayInfo();
          if (paySuccess) {
               if (LogUtils.DEBUG) {
                    LogUtils.d("订单支付成功，跳转到支付成功页面");
               }
          } else {
               if (LogUtils.DEBUG) {
                    LogUtils.w("订单支付失败，跳转到支付失败页面");
               }
          }

          // The event is posted only on success and carries orderSn. For a presell order that
          // value may be the out_trade_no the signing parser wrote over the original order number.
          if (paySuccess && payInfo != null) {
               if (LogUtils.DEBUG) {
                    LogUtils.d("支付成功, 发送支付成功消息事件");
               }
               // 发送支付成功事件
               PaySuccessEvent event = new PaySuccessEvent(payInfo.orderSn, paySuccess);
               EventBus.getDefault().post(event);
          }
          // If the view has already been collected, navigation is skipped, but the state reset and
          // the success event above still happen.
          PaymentContact.View view = getWeakView().get();
          if (view != null) {
               view.gotoFinalPage(paySuccess, errorMsg);
          }
     }

     /**
      * 界面重新可见时，如果用户已经点击过支付按钮，查询支付状态
      */
     @Override
     public void onResume() {
          // The checks below run in order: missing payInfo, already paid, free order, and then the
          // three guard flags.
          super.onResume();
          if (payInfo == null) {
               return;
          }

          if (payInfo.paySuccess) {
               if (LogUtils.DEBUG) {
                    LogUtils.d("已经是支付成功状态，不执行查询支付状态");
               }
               return;
          }

          if (payInfo.isFreeOrder()) {
               if (LogUtils.DEBUG) {
                    LogUtils.d("0元支付已经明确知道支付状态，不执行查询支付状态");
               }
               return;
          }

          // 防重执行
          if (isQueryPayStatus || isConfirmPayResult || (!isClickedPayBtn)) {
               if (LogUtils.DEBUG) {
                    if (!isClickedPayBtn) {
                         LogUtils.w("用户还没有点击支付按钮，不执行查询支付状态");
                    }
                    if (isQueryPayStatus) {
                         LogUtils.w("正在查询支付状态中，不执行查询");
                    }
                    if (isConfirmPayResult) {
                         LogUtils.w("正在支付成功后去服务端校验支付状态，不执行查询");
                    }
               }
               return;
          }

          // 支付宝需要等收到支付完成事件后才查询支付状态
          if (payInfo.payPlatform == PayPlatform.ALIPAY) {
               if (alipayCompleted) {
                    if (LogUtils.DEBUG) {
                         LogUtils.d("界面可见，查询支付状态");
                    }
                    queryPayStatus();
               }
          } else {
               if (LogUtils.DEBUG) {
                    LogUtils.d("界面可见，查询支付状态");
               }
               queryPayStatus();

          }

     }

     /**
      * 所有网络请求api统一走这个paramsForApi方法
      *
      * @param net    net
      * @param params params
      * @return boolean
      */
     @Override
     public boolean paramsForApi(ZZNet net, Map<String, String> params) {
          // Every request except the ALIPAY-independent huabei query is matched by reference
          // against the field that created it. A net matching none of them gets false.
          if (null != siginOrderApi && siginOrderApi == net) {
               return paramsForSiginOrderApi(params);
          } else if (null != verifyPayResultApi && verifyPayResultApi == net) {
               return paramsForVerifyPayResultApi(params);
          } else if (null != queryItemPayStatusApi && queryItemPayStatusApi == net) {
               return paramsForQueryItemPayStatusApi(params);
          } else if (null != freePayApi && freePayApi == net) {
               return paramsForFreePayApi(params);
          } else if (null != queryPresellPayStatusApi && queryPresellPayStatusApi == net) {
               // 预售查询不需要添加任何参数
               return true;
          } else if (null != queryHuabeiApi && queryHuabeiApi.isFlagEqual(net)) {
               return paramsForQueryHuabeiApi(params);
          }
          return false;
     }

     /**
      * 所有网络请求api统一走这个onDidCompleted方法
      *
      * @param net    net
      * @param result 回调结果
      */
     @Override
     public void onDidCompleted(ZZNet net, ZZNetResponse result) {
          // Same routing as paramsForApi. A completion from an unmatched net is ignored.
          if (null != siginOrderApi && siginOrderApi == net) {
               onDidCompletedForSiginOrderApi(result);
          } else if (null != verifyPayResultApi && verifyPayResultApi == net) {
               onDidCompletedForVerifyPayResultApi(result);
          } else if (null != queryItemPayStatusApi && queryItemPayStatusApi == net) {
               onDidCompletedForQueryItemPayStatusApi(result);
          } else if (null != freePayApi && freePayApi == net) {
               onDidCompletedForFreePayApi(result);
          } else if (null != queryPresellPayStatusApi && queryPresellPayStatusApi == net) {
               onDidCompletedForQueryPresellPayStatusApi(result);
          } else if (null != queryHuabeiApi && queryHuabeiApi.isFlagEqual(net)) {
               onDidCompletedForQueryHuabeiApi(result);
          }
     }

     /*******************************************************************************************************
      * 0元支付:调用服务端/pay/bycoupon接口
      *******************************************************************************************************/
     // 0元支付的网络请求变量
     private ZZNet freePayApi;

     /**
      * Called from startPay only when payInfo.isFreeOrder() is true.
      */
     private void freePay() {
          if (LogUtils.DEBUG) {
               LogUtils.w("0元支付，使用优惠券");
          }
          // 显示加载状态
          showLoading();
          // A new ZZNet is built on every call, and the field then points to the latest one, which
          // is the one onDestroy cancels.
          freePayApi = new ZZNet.Builder().url(PayApi.getHttpApiUrl("/pay/bycoupon")).requestType(ZZNetRequestType.HttpPost).callback(this).refreshType(ZZRefreshType.Loading).needLogin(true).build();
          freePayApi.sendRequest();
     }

     /**
      * This endpoint takes the key orderID with payInfo.orderId, not the sn used by the other
      * order calls.
      */
     private boolean paramsForFreePayApi(Map<String, String> params) {
          if (payInfo != null && !TextUtils.isEmpty(payInfo.orderId)) {
               params.put("orderID", payInfo.orderId);
               return true;
          } else {
               return false;
          }
     }

     private void onDidCompletedForFreePayApi(ZZNetResponse result) {
          dismissLoading();
          // Success here depends only on errorType; the body is not read.
          gotoFinalPage(result.errorType == ZZNetErrorType.Success, result.errorMsg);
     }

     /**
      * 判断是否可以去服务端签名,微信不可用时转到二维码支付
      */
     private boolean canCreateSignedOrder() {
          // Returns false when payInfo, the view or its activity is missing. In that case
          // createSignedOrder stops, and neither loading nor isClickedPayBtn is touched.
          if (payInfo == null) {
               return false;
          }
          PaymentContact.View view = getWeakView().get();
          if (view == null) {
               return false;
          }

          if (view.getActivity() == null) {
               return false;
          }

          // 支付宝直接下一步
          if (payInfo.payPlatform == PayPlatform.ALIPAY) {
               // ALIPAY always passes. Only WXPAY has an extra availability check.
               return true;
          }

          // 微信未安装或不支持时，走二维码支付
          if (payInfo.payPlatform == PayPlatform.WXPAY && (!WxpayHelper.isAppInstalledAndSupported())) {
               // When WXPAY cannot run on the device, the QR code screen is shown instead and no
               // signed order is requested.
               if (view != null) {
                    view.gotoQRCodePayFragment();
               }
               // Set so that when the user comes back from the QR code flow, onResume queries the
               // status through the non-ALIPAY branch.
               isClickedPayBtn = true;
               return false;
          }


          // UPAY, and WXPAY when it is installed and supported, go on to signing.
          return true;
     }

     /*******************************************************************************************************
      * 用户点击支付按钮后,先去服务端完成订单签名,再跳转到支付平台
      *******************************************************************************************************/
     // 签名网络请求变量
     private ZZNet siginOrderApi;

     // 标志位,是否需要在onResume中检查支付状态
     private boolean isClickedPayBtn;

     // 支付完成事件
     @Subscribe
     public void onPayCompleted(PayCompletedEvent event) {
          // This is set before the ownership check, so a rejected ALIPAY event still allows
          // onResume to query.
          if (event.payPlatform == PayPlatform.ALIPAY) {
               alipayCompleted = true;
          }

          // 校验该事件是否属于本次支付
          boolean canHandle = canHandlePayCompleted(event);

          // Events that do not belong to the current payInfo, as judged by each platform's helper,
          // are dropped.
          if (!canHandle) {
               LogUtils.d("canHandle", String.valueOf(canHandle));
               return;
          }

          // For WXPAY the success flag is not final: a failure may still have been charged, so it
          // falls through to a status query.
          if (event.payPlatform == PayPlatform.WXPAY) {
               // isWxQRCode是扫码付的标志位
               if (event.success) {
                    // QR code payments go straight to the success page without calling
                    // dopay_return.
                    if (event.isWxQRCode) {
                         gotoFinalPage(true, null);
                    } else {
                         // 非扫码付,走原生微信支付的回调成功
                         verifyPayResult();
                    }
               } else {
                    // 原生微信支付,失败的情况也可能是已经成功支付,必须进行查询状态的接口
                    queryPayStatus();
               }
          } else {
               // 支付宝，银联，需要服务端确认
               if (event.success && !TextUtils.isEmpty(event.payResult))
               {
                    // Stored for paramsForVerifyPayResultApi, which sends it as data for ALIPAY
                    // and UPAY.
                    payInfo.payResult = event.payResult;
                    verifyPayResult();
               } else {
                    // 支付失败或没有支付结果,查询支付状态
                    queryPayStatus();
               }
          }
     }

     /*
      * 支付回调有效性检查,由各支付平台的helper判断
      * */
     private boolean canHandlePayCompleted(PayCompletedEvent event) {
          // Starts as true, so a platform with no case in the switch is handled without any check.
          boolean canHandle = true;
          switch (event.payPlatform) {
               case ALIPAY:
                    canHandle = AlipayHelper.canHandleAlipayPayCompleted(payInfo, event);
                    break;
               case WXPAY:
                    canHandle = WxpayHelper.canHandleWXPayCompleted(payInfo, event);
                    break;
               case UPAY:
                    canHandle = UpayHelper.canHandleUPayCompleted(payInfo, event);
                    break;
          }
          return canHandle;
     }

     @Override
     public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
          // Every activity result is passed to UpayHelper whatever its request code.
          UpayHelper.onActivityResult(requestCode, resultCode, data);
     }

     /*******************************************************************************************************
      * 支付结果的校验:去服务端确认支付是否成功，然后跳转到支付成功和支付失败
      *******************************************************************************************************/

     private ZZNet verifyPayResultApi;
     //锁，防止提交多个/app/order/dopay_return接口
     private boolean isConfirmPayResult;

     /**
      * Public, but reached here from onPayCompleted. isConfirmPayResult lets only one dopay_return
      * call run at a time, and the lock is released in its completion handler.
      */
     public void verifyPayResult() {
          if (isConfirmPayResult) {
               if (LogUtils.DEBUG) {
                    LogUtils.w("正在支付成功后去服务端校验支付状态，本次查询不执行");
               }
               return;
          }
          // The lock is taken before loading is shown and the request is built, so a second event
          // that arrives in between returns early.
          isConfirmPayResult = true;
          showLoading();

          if (LogUtils.DEBUG) {
               LogUtils.d("支付成功后去服务端校验支付状态");
          }
          verifyPayResultApi = new ZZNet.Builder().url(PayApi.getHttpApiUrl("/app/order/dopay_return")).requestType(ZZNetRequestType.HttpPost).callback(this).refreshType(ZZRefreshType.Loading).needLogin(true).build();
          verifyPayResultApi.sendRequest();
     }

     /**
      * payment is always sent and sn is required. WXPAY stops there. ALIPAY also needs payResult
      * as data, and UPAY needs payResult plus unionPaytxnTime. Example: an ALIPAY order with an
      * empty payResult reaches the final return false.
      */
     private boolean paramsForVerifyPayResultApi(Map<String, String> params) {
          if (payInfo == null) {
               return false;
          }
          params.put("payment", payInfo.getPayment());

          if (!TextUtils.isEmpty(payInfo.orderSn)) {
               params.put("sn", payInfo.orderSn);
               //微信支付只需要sn
               if (payInfo.payPlatform == PayPlatform.WXPAY) {
                    return true;
               } else if (!TextUtils.isEmpty(payInfo.payResult)) { //针对阿里和银联的类型
                    if (payInfo.payPlatform == PayPlatform.ALIPAY) {
                         if (!TextUtils.isEmpty(payInfo.payResult)) {
                              params.put("data", payInfo.payResult);
                              return true;
                         }
                    } else if (payInfo.payPlatform == PayPlatform.UPAY && !TextUtils.isEmpty(payInfo.payResult) && !TextUtils.isEmpty(payInfo.unionPaytxnTime)) {
                         params.put("data", payInfo.payResult);
                         params.put("txnTime", payInfo.unionPaytxnTime);
                         return true;
                    }
               }
          }
          return false;
     }

     /**
      * Success needs both errorType Success and a non-empty body; the body's content is not
      * inspected. A failed verification never shows the failure page directly; it falls back to a
      * status query.
      */
     private void onDidCompletedForVerifyPayResultApi(ZZNetResponse result) {
          if (LogUtils.DEBUG) {
               LogUtils.d("服务端确认支付结果", result.rawString);
          }

          boolean paySuccess = false;
          if (result.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(result.rawString)) {
               paySuccess = true;
          }
          dismissLoading();
          // The lock is released before queryPayStatus so that later resumes are governed only by
          // isQueryPayStatus.
          isConfirmPayResult = false;

          if (paySuccess) {
               gotoFinalPage(paySuccess, result.errorMsg);
          } else {
               if (LogUtils.DEBUG) {
                    LogUtils.w("服务端确认支付结果失败, 执行查询接口");
               }
               queryPayStatus();
          }
     }

     /*******************************************************************************************************
      * 支付状态查询,请求失败会自动重试
      *******************************************************************************************************/

     // 标志位，是否正在查询支付状态
     private boolean isQueryPayStatus;

     /**
      * Built only for presell orders that have a presellId; its URL carries that id.
      */
     private ZZNet queryPresellPayStatusApi;

     /**
      * 默认是查询成品订单的支付状态,当订单是定金订单的时候,则查询定金订单的支付状态
      */
     private void queryPayStatus() {
          // Presell orders are queried by presellId and all others by orderSn. With a null payInfo
          // nothing is sent.
          if (payInfo != null) {
               if (payInfo.isPresell) {
                    queryPresellPayStatus();
               } else {
                    queryItemPayStatus();
               }
          }
     }

     /*
      * 查询预售支付状态
      * */
     private void queryPresellPayStatus() {
          // isQueryPayStatus is shared with queryItemPayStatus, so only one status query of either
          // kind runs at a time.
          if (isQueryPayStatus) {
               if (LogUtils.DEBUG) {
                    LogUtils.w("正在查询预售支付状态中，本次查询不执行");
               }
               return;
          }

          // Without a presellId nothing happens: the flag is not set and no loading is shown, so
          // the screen stays as it is.
          if (payInfo != null && !TextUtils.isEmpty(payInfo.presellId)) {
               isQueryPayStatus = true;
               if (LogUtils.DEBUG) {
                    LogUtils.d("去服务端查询预售支付结果，请求失败会自动重试2次");
               }
               showLoading();
               // The id is part of the path, which is why paramsForApi adds no parameters for this
               // request. Empty or unpaid bodies go through QueryPayStatusRetryRule.
               queryPresellPayStatusApi = new ZZNet.Builder().url(PayApi.getHttpApiUrl(String.format("/app/presell/%s/paystatus", payInfo.presellId))).requestType(ZZNetRequestType.HttpGet).retryCount(2).retryRule(new QueryPayStatusRetryRule()).needLogin(true).refreshType(ZZRefreshType.Loading).callback(this).build();
               queryPresellPayStatusApi.sendRequest();
          }
     }

     /**
      * Reads data.payStatus. A failed request, a missing data object or a parse error all end as a
      * failure page.
      */
     private void onDidCompletedForQueryPresellPayStatusApi(ZZNetResponse result) {

          boolean paySuccess = false;
          if (result.errorType == ZZNetErrorType.Success) {
               try {
                    JSONObject jsonObject = JSON.parseObject(result.rawString);
                    if (jsonObject != null) {
                         JSONObject data = jsonObject.getJSONObject("data");
                         if (data != null) {
                              paySuccess = data.getBooleanValue("payStatus");
                         }
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }
          // Navigation happens before loading is dismissed and the flag is cleared, and the result
          // page is shown whatever the outcome.
          gotoFinalPage(paySuccess, result.errorMsg);
          dismissLoading();
          isQueryPayStatus = false;
     }

     /*
      * 查询成品支付状态
      * */
     private ZZNet queryItemPayStatusApi;

     /**
      * Unlike the presell query, it sends even when orderSn is empty;
      * paramsForQueryItemPayStatusApi then returns false for it.
      */
     private void queryItemPayStatus() {
          if (isQueryPayStatus) {
               if (LogUtils.DEBUG) {
                    LogUtils.w("正在成品查询支付状态中，本次查询不执行");
               }
               return;
          }
          isQueryPayStatus = true;
          if (LogUtils.DEBUG) {
               LogUtils.d("去服务端查询支付结果，请求失败会自动重试2次");
          }
          showLoading();
          // GET with sn as its only parameter, under the same retry rule as the presell query.
          queryItemPayStatusApi = new ZZNet.Builder().url(PayApi.getHttpApiUrl("/app/order/getpaystatus")).requestType(ZZNetRequestType.HttpGet).retryCount(2).retryRule(new QueryPayStatusRetryRule()).needLogin(true).refreshType(ZZRefreshType.Loading).callback(this).build();
          queryItemPayStatusApi.sendRequest();
     }

     private boolean paramsForQueryItemPayStatusApi(Map<String, String> params) {
          if (payInfo != null && !TextUtils.isEmpty(payInfo.orderSn)) {
               params.put("sn", payInfo.orderSn);
               return true;
          } else {
               return false;
          }
     }

     /**
      * Same parsing and order of steps as the presell handler: data.payStatus decides, and
      * anything unreadable counts as unpaid.
      */
     private void onDidCompletedForQueryItemPayStatusApi(ZZNetResponse result) {
          boolean paySuccess = false;
          if (result.errorType == ZZNetErrorType.Success) {
               try {
                    JSONObject jsonObject = JSON.parseObject(result.rawString);
                    if (jsonObject != null) {
                         JSONObject data = jsonObject.getJSONObject("data");
                         if (data != null) {
                              paySuccess = data.getBooleanValue("payStatus");
                         }
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          gotoFinalPage(paySuccess, result.errorMsg);
          dismissLoading();
          isQueryPayStatus = false;

     }

     @Override
     public void queryHuabeiInfo() {
          showLoading();
          // requestFlag is what lets paramsForApi and onDidCompleted recognise this request
          // through isFlagEqual.
          queryHuabeiApi = new ZZNet.Builder().url(PayApi.getHttpApiUrl("/app/order/huabeiInfo")).requestType(ZZNetRequestType.HttpGet).needLogin(true).refreshType(ZZRefreshType.Loading).requestFlag("queryHuabeiApi").callback(this).build();
          queryHuabeiApi.sendRequest();
     }

     /**
      * Needs orderSn and an orderAmount above zero. Example: an orderAmount of 0 makes this return
      * false and no order data is sent.
      */
     private boolean paramsForQueryHuabeiApi(Map<String, String> params) {
          if (payInfo != null && !TextUtils.isEmpty(payInfo.orderSn) && payInfo.orderAmount > 0) {
               params.put("orderSn", payInfo.orderSn);
               params.put("money", String.valueOf(payInfo.orderAmount));
               return true;
          }
          return false;
     }

     private ZZNet queryHuabeiApi;

     /**
      * Updates payInfo.isGiftCard and passes the instalment list to the view. Loading is dismissed
      * on every path, including failures and parse errors.
      */
     private void onDidCompletedForQueryHuabeiApi(ZZNetResponse result) {
          if (result.errorType == ZZNetErrorType.Success) {
               try {
                    JSONObject jsonObject = JSON.parseObject(result.rawString);
                    if (jsonObject != null) {
                         JSONObject data = jsonObject.getJSONObject("data");
                         if (data != null) {
                              // 是否是礼券
                              boolean isGiftCards = data.getBooleanValue("isGiftCards");
                              if (payInfo != null) {
                                   payInfo.isGiftCard = isGiftCards;
                              }

                              // period2HuabeiInfos is read as its JSON text and then mapped to
                              // HuabeiInfo objects by parseArray.
                              String period2HuabeiInfos = data.getString("period2HuabeiInfos");
                              if (StringUtils.isNotEmpty(period2HuabeiInfos)) {
                                   List<HuabeiInfo> huabeiInfos = JSON.parseArray(period2HuabeiInfos, HuabeiInfo.class);
                                   // The view is only told when at least one entry parsed; an
                                   // empty list leaves it unchanged.
                                   if (huabeiInfos != null && huabeiInfos.size() > 0) {
                                        String huabeiDoc = data.getString("huabeiDoc");
                                        PaymentContact.View view = getWeakView().get();
                                        if (view != null) {
                                             view.handleHuabeiInfo(huabeiInfos, huabeiDoc);
                                        }
                                   }
                              }
                         }
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }
          dismissLoading();
     }

     /**
      * Called from startPay for paid orders. It needs canCreateSignedOrder to pass, which also
      * covers the WXPAY QR code detour.
      */
     private void createSignedOrder() {
          if (!canCreateSignedOrder()) {
               return;
          }

          // Set before the request so that returning from the platform triggers a status query.
          // The failure branch of the signing completion clears it again.
          isClickedPayBtn = true;

          showLoading();

          siginOrderApi = new ZZNet.Builder().url(PayApi.getHttpApiUrl("/app/order/dopay")).requestType(ZZNetRequestType.HttpPost).callback(this).refreshType(ZZRefreshType.Loading).needLogin(true).build();
          siginOrderApi.sendRequest();

     }

     /**
      * Sends the payment type, and an fqNum when huabei is chosen. A presell order is identified
      * only by presellId and any other order by sn. A missing id returns false.
      */
     private boolean paramsForSiginOrderApi(Map<String, String> params) {
          if (payInfo == null) {
               return false;
          }


          params.put("payment", payInfo.getPayment());

          if (payInfo.isHuabei && payInfo.huabeiInfos != null && payInfo.huabeiInfos.size() > 0) {
               // Only the first selected entry counts. Example: if periods 3 and 6 are both
               // selected in that order, fqNum is "3".
               for (HuabeiInfo huabeiInfo : payInfo.huabeiInfos) {
                    if (huabeiInfo.selected) {
                         params.put("fqNum", String.valueOf(huabeiInfo.period));
                         break;
                    }
               }
          }

          //预售支付只需要传入预售订单号
          if (payInfo.isPresell) {
               if (!TextUtils.isEmpty(payInfo.presellId)) {
                    params.put("presellId", payInfo.presellId);
                    return true;
               }
          } else {
               if (!TextUtils.isEmpty(payInfo.orderSn)) {
                    params.put("sn", payInfo.orderSn);
                    return true;
               }
          }
          return false;
     }

     /**
      * Three outcomes, checked in order. If payStatus is 1 the order is already paid. If the
      * platform fields parse, the platform is launched. Otherwise an error is shown.
      */
     private void onDidCompletedForSiginOrderApi(ZZNetResponse result) {
          boolean isSetInfoSucceed = false;
          boolean isClickPayBtn = false;

          if (!TextUtils.isEmpty(result.rawString)) {
               isSetInfoSucceed = parsePayStatusFromSiginOrder(result.rawString);
               if (!isSetInfoSucceed) {
                    isClickPayBtn = parseSiginOrderWithPayPlatform(result.rawString);
               }
          }

          // The already-paid path calls the view directly, so resetPayInfo and the PaySuccessEvent
          // post in gotoFinalPage do not run here.
          if (isSetInfoSucceed) {
               PaymentContact.View view = getWeakView().get();
               if (view != null) {
                    view.gotoFinalPage(isSetInfoSucceed, result.errorMsg);
               }
          } else if (isClickPayBtn) {
               gotoPayPlatform();
          } else {
               // Cleared because no payment was launched, so onResume must not query.
               isClickedPayBtn = false;

               PaymentContact.View view = getWeakView().get();
               if (view != null) {
                    view.noticeErrorMsg(result.errorMsg);
               }
          }

          // Loading is dismissed after any platform launch has been started.
          dismissLoading();
     }

     /**
      * data may be null; each platform parser treats that as failure. Any exception, such as a bad
      * substring, ends in false.
      */
     private boolean parseSiginOrderWithPayPlatform(String result) {

          boolean isSetInfoSucceed = false;
          try {
               JSONObject resultObject = JSON.parseObject(result);
               if (resultObject != null && payInfo != null) {
                    JSONObject data = resultObject.getJSONObject("data");
                    switch (payInfo.payPlatform) {
                         case ALIPAY:
                              isSetInfoSucceed = parseSiginOrderForAlipay(data);
                              break;
                         case WXPAY:
                              isSetInfoSucceed = parseSiginOrderForWxpay(resultObject, data);
                              break;
                         case UPAY:
                              isSetInfoSucceed = parseSiginOrderForUpay(data);
                              break;
                    }
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
          return isSetInfoSucceed;
     }

     /**
      * A top-level integer payStatus equal to 1 means the order is already paid. fastjson's
      * getIntValue gives 0 for a missing key, so its absence counts as unpaid.
      */
     private boolean parsePayStatusFromSiginOrder(String result) {

          boolean isPaySuccess = false;
          try {
               JSONObject resultObject = JSON.parseObject(result);
               if (resultObject != null) {
                    int payStatus = resultObject.getIntValue("payStatus");
                    if (payStatus == 1) {
                         isPaySuccess = true;
                    }
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
          return isPaySuccess;
     }

     /**
      * Needs a non-empty content string, which becomes siginedOrder for AlipayHelper.
      */
     private boolean parseSiginOrderForAlipay(JSONObject data) {
          if (data == null || payInfo == null) {
               return false;
          }

          String content = data.getString("content");

          if (!TextUtils.isEmpty(content)) {
               if (payInfo.isPresell) {
                    // For presell, orderSn is replaced by the text between the markers. Example:
                    // content containing out_trade_no="P1"&subject yields P1. If the end marker
                    // comes before the start, substring throws and the caller's catch returns
                    // false.
                    int indexBegin = content.indexOf("out_trade_no=\"");
                    int indexEnd = content.indexOf("\"&subject");
                    if (indexBegin != -1 && indexEnd != -1) {
                         String snPrefix = "out_trade_no=\"";
                         String preSn = content.substring(indexBegin + snPrefix.length(), indexEnd);
                         if (LogUtils.DEBUG) {
                              LogUtils.d("out_trade_no:" + preSn);
                         }
                         payInfo.orderSn = preSn;
                    }
               }
               // gotoPayPlatform launches ALIPAY only when this is non-empty.
               payInfo.siginedOrder = content;

               return true;
          }

          return false;
     }

     /**
      * Reads data twice: as raw text, mapped onto WxpayInfo, and as an object for single fields.
      */
     private boolean parseSiginOrderForWxpay(JSONObject jsonObject, JSONObject data) {
          if (jsonObject == null || data == null) {
               return false;
          }
          String dataString = jsonObject.getString("data");
          if (!TextUtils.isEmpty(dataString)) {
               if (payInfo.isPresell) {
                    String preSn = data.getString("out_trade_no");
                    payInfo.orderSn = preSn;

                    if (LogUtils.DEBUG) {
                         LogUtils.d("out_trade_no:" + preSn);
                    }
               }

               WxpayInfo wxpayInfo = JSON.parseObject(dataString, WxpayInfo.class);
               // package is a Java keyword, so that field is copied by hand into packageValue.
               wxpayInfo.packageValue = data.getString("package");

               if (TextUtils.isEmpty(wxpayInfo.packageValue)) {
                    // A missing package value is replaced with this fixed default.
                    wxpayInfo.packageValue = "Sign=WXPay";
               }
               payInfo.wxpayInfo = wxpayInfo;

               return true;
          }
          return false;
     }

     /**
      * Only data must be non-null. tn starts the UPAY payment, and txnTime is later required by
      * paramsForVerifyPayResultApi.
      */
     private boolean parseSiginOrderForUpay(JSONObject data) {
          if (data != null) {
               payInfo.unionPaytn = data.getString("tn");
               payInfo.unionPaytxnTime = data.getString("txnTime");
               if (payInfo.isPresell) {
                    // For presell orders the sn returned here replaces orderSn, so later sn-based
                    // queries use it.
                    payInfo.orderSn = data.getString("sn");
               }

               return true;
          }

          return false;

     }

     /**
      * Each platform launches only when its signed data was parsed. If it is missing nothing
      * happens, and the caller still dismisses loading.
      */
     private void gotoPayPlatform() {
          if (payInfo == null) {
               LogUtils.e("payInfo为空，无法进行后续操作");
               return;
          }

          if (LogUtils.DEBUG) {
               LogUtils.d("跳转到支付平台", payInfo.payPlatform.toString());
          }

          PaymentContact.View view = getWeakView().get();
          FragmentActivity activity = null;
          if (view != null) {
               activity = view.getActivity();
          }

          if (activity == null) {
               LogUtils.e("activity为空，无法进行后续操作");
               return;
          }

          // 确保信息签名成功后，才去进行下一步
          switch (payInfo.payPlatform) {
               case ALIPAY:
                    if (!TextUtils.isEmpty(payInfo.siginedOrder)) {
                         // Cleared before launch so that onResume waits for this payment's own
                         // completion event.
                         alipayCompleted = false;
                         new AlipayHelper().pay(activity, payInfo);
                    }
                    break;
               case WXPAY:
                    if (payInfo.wxpayInfo != null) {
                         // If the launch fails, the QR code screen is shown instead.
                         // isClickedPayBtn is already true, so a later resume queries the status.
                         boolean isOk = WxpayHelper.pay(payInfo.wxpayInfo);
                         if (!isOk && view != null) {
                              view.gotoQRCodePayFragment();
                         }
                    }

                    break;
               case UPAY:
                    if (!TextUtils.isEmpty(payInfo.unionPaytn)) {
                         UpayHelper.pay(activity, payInfo.unionPaytn);
                    }
                    break;
          }
     }
}
