/*
 * Checks requests against login state before they are sent and classifies the server's JSON reply
 * after they return. When a login is needed, it posts to a main-looper handler that logs the
 * account out, shows the login page and listens on EventBus for LoginCompletedEndEvent, which
 * resends the request at most MAX_RETRIES times. The main-thread check stores the request in
 * zzNet, which the handler path and the retry read later. init must run first so the whitelist and
 * login-page targets are set.
 */
package com.obvono.lib.sdk.network.validator;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetValidator;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.R;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.sdk.entity.ZZNetResponseJson;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ZZNetDefaultValidator implements ZZNetValidator {

  /**
   * Static, so one init call configures every validator instance; it is compared with the current
   * activity's fully qualified class name.
   */
  private static String loginActivityClassName;//登录页面的ClassName
  private static String loginActivityBusUrl;//登录页面的Bus Url
  /**
   * Entries are matched as substrings of the request URL, so a short entry such as a path fragment
   * covers every URL containing it.
   */
  private static String[] whiteList;//白名单
  /**
   * Created lazily by sendLoginHandlerMessage; it stays null until a login redirect is first
   * requested.
   */
  private LoginHandler loginHandler = null;

  /**
   * With a value of 1, retryNum goes from 0 to 1 on the first login-completed event, and canRetry
   * blocks every later redirect or resend for this instance.
   */
  private static final int MAX_RETRIES = 1;//最大重试次数
  private int retryNum = 0;//已经重试次数
  private ZZNet zzNet;


  /**
   * 初始化
   *
   * @param loginActivityClassName 登录页面的ClassName
   * @param loginActivityBusUrl    登录页面的busUrl
   * @param whiteList              url白名单
   */
  public static void init(String loginActivityClassName, String loginActivityBusUrl, String[] whiteList) {
    ZZNetDefaultValidator.loginActivityClassName = loginActivityClassName;
    ZZNetDefaultValidator.loginActivityBusUrl = loginActivityBusUrl;
    ZZNetDefaultValidator.whiteList = whiteList;
  }


  @Override
  public ZZNetResponse isCorrectWithParamsDataRunOnMainThread(final ZZNet zzNet, final Map<String, String> params) {
    // Only this main-thread check assigns the request; handleNeedLogin and onLoginCompletedEvent
    // resend or skip based on this stored value.
    this.zzNet = zzNet;
    //在主线程上被调用的代码
    if (!zzNet.getBuilder().isBackground() && zzNet.getBuilder().isNeedLogin()) {
      //当前用户是否登录
      final boolean isLogged = ProxyFactory.getProxy().getAccountManager().isLogged();
      if (!isLogged) {
        //当前 API 是从 onResume 或 onStart 发起的, 会被频繁调用, 会引发循环登录, 不处理登录跳转
        if (zzNet.isFromAndroidFrequentMethod()) {
          if (LogUtils.DEBUG) {
            LogUtils.w("当前API是从onResume或onStart发起的, 会被频繁调用, 会引发循环登录, 不处理登录跳转。");
          }
        } else {
          //通过主线程的Handler处理登录跳转
          sendLoginHandlerMessage();
        }
      }
      // A not-logged request is still reported as NeedLogin here even when the redirect was
      // skipped for a frequent lifecycle call.
      return isLogged ? new ZZNetResponse(ZZNetErrorType.Success) : new ZZNetResponse(ZZNetErrorType.NeedLogin, ProxyFactory.getProxy().getContext().getString(R.string.lib_sdk_notlogin));
    }
    return new ZZNetResponse(ZZNetErrorType.Success);
  }

  @Override
  public ZZNetResponse isCorrectWithCallBackDataRunOnWorkThread(final ZZNet zzNet, final ZZNetResponse input) {
    //rawString 为返回的原始字符串
    final String rawString = input.rawString;
    // With a null body nothing is parsed and errorType keeps its incoming value, but the NeedLogin
    // handling below still runs.
    if (rawString != null) {
      boolean isWhiteList = false;
      //白名单中, 不进行错误处理
      if (whiteList != null) {
        for (final String url : whiteList) {
          // The first matching entry forces Success. The response counts as whitelisted only if
          // the body is non-empty, so an empty body on a whitelisted URL is still classified
          // normally below.
          if (zzNet.getUrl().contains(url)) {
            input.errorType = ZZNetErrorType.Success;
            if (!StringUtils.isEmpty(input.rawString)) {
              isWhiteList = true;
            }
            break;
          }
        }
      }

      if (isWhiteList && LogUtils.DEBUG) {
        LogUtils.w("注意此url在白名单中,返回的JSON不符合规范, ZZNet没有校验返回值, 需要开发人员自己校验");
      }

      ZZNetResponseJson info = null;
      try {
        info = JSON.parseObject(rawString, ZZNetResponseJson.class);
      } catch (Exception e) {
        e.printStackTrace();
        // A body that fastjson cannot parse is treated as an empty envelope rather than
        // propagating the exception to the network layer.
        info = new ZZNetResponseJson();
      }
      //空内容解析结果为null
      if (info == null) {
        info = new ZZNetResponseJson();
      }

      if (!info.isSuccess()) {
        //打印url和结果
        if (LogUtils.DEBUG) {
          LogUtils.w(zzNet.getUrl(), String.valueOf(info.isSuccess()));
        }
        // needlogin wins even for whitelisted URLs, so whitelisting never hides an expired
        // session.
        if (info.needlogin) {
          //需要登录的错误
          input.errorType = ZZNetErrorType.NeedLogin;
          input.errorMsg = ProxyFactory.getProxy().getContext().getString(R.string.lib_sdk_notlogin);
        } else if (!isWhiteList) {
          //白名单中,不处理错误
          //其他类型的错误
          input.errorType = ZZNetErrorType.Fail;
          // The server's msg is preferred; error is the fallback, which may also be empty.
          if (!StringUtils.isEmpty(info.msg)) {
            input.errorMsg = info.msg;
          } else {
            input.errorMsg = info.error;
          }
        }
      } else {
        if (!isWhiteList) {
          //不在白名单中, 标记为成功
          input.errorType = ZZNetErrorType.Success;
        }
      }
    }

    // This also catches NeedLogin values set before this method, such as a null-body response that
    // already carried that type.
    if (input.errorType == ZZNetErrorType.NeedLogin) {
      //进行处理的条件:
      //1. 不能是从 onResume 或 onStart 发起的, 会被频繁调用, 会引发循环登录, 不处理登录跳转
      //2. 不能是 background 的
      if (zzNet.isFromAndroidFrequentMethod()) {
        if (LogUtils.DEBUG) {
          LogUtils.w("当前API是从onResume或onStart发起的, 会被频繁调用, 会引发循环登录, 不处理登录跳转。");
        }
      } else if (zzNet.getBuilder().isBackground()) {
        if (LogUtils.DEBUG) {
          LogUtils.w("后台API, 不处理登录跳转。");
        }
      } else {
        // This runs on a worker thread, so the redirect is handed to the main-looper handler
        // instead of touching UI here.
        sendLoginHandlerMessage();
      }
    }
    return input;
  }

  /**
   * 判断是否达到最大重试次数
   */
  private boolean canRetry() {
    // With no stored request there is nothing to resend, so both the redirect and the retry are
    // refused.
    if (this.zzNet == null) {
      return false;
    }
    if (this.retryNum >= MAX_RETRIES) {
      LogUtils.w(this.zzNet.getUrl(), "API重试次数超限", this.retryNum + "," + MAX_RETRIES);
      return false;
    }
    return true;
  }

  /**
   * 接收网络登录成功的Event
   */
  @Subscribe
  public void onLoginCompletedEvent(final LoginCompletedEndEvent event) {
    // Unregistering first means each registration handles exactly one login event, even if the
    // retry is then refused.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    //判断是否达到最大重试次数
    if (!canRetry()) {
      return;
    }
    // The counter grows before the cancellation check, so a canceled request still uses up its
    // single retry.
    retryNum++;
    if (this.zzNet != null) {
      if (this.zzNet.isCanceled()) {
        LogUtils.w(zzNet.getUrl(), "请求已经取消，不处理登录成功后重发请求.");
        return;
      }
      // All three must hold. The request must still require login, the event must report success,
      // and the account manager must confirm it, which guards against an event arriving without a
      // real session.
      if (this.zzNet.getBuilder().isNeedLogin() && event.loginSuccess && ProxyFactory.getProxy().getAccountManager().isLogged()) {
        LogUtils.w(zzNet.getUrl(), "登录成功，重新发起请求");
        this.zzNet.sendRequest();
      } else {
        LogUtils.w(zzNet.getUrl(), "用户登录失败，放弃重试");
      }
    }
  }


  /**
   * 查询是否需要登录的handler
   */
  private static final class LoginHandler extends Handler {
    /**
     * A weak reference keeps a queued message from holding the validator alive; if it was
     * collected, the message is dropped.
     */
    private final WeakReference<ZZNetDefaultValidator> weakValidator;

    public LoginHandler(ZZNetDefaultValidator validator) {
      // Bound to the main looper so handleNeedLogin can open activities even when the message is
      // sent from the worker-thread callback.
      super(Looper.getMainLooper());
      this.weakValidator = new WeakReference<>(validator);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ZZNetDefaultValidator validator = this.weakValidator.get();
      if (validator != null) {
        validator.handleNeedLogin();
      }
    }
  }

  /**
   * Synchronized because both the main-thread and the worker-thread checks call it, so only one
   * handler is created.
   */
  private synchronized void sendLoginHandlerMessage() {
    if (this.loginHandler == null) {
      this.loginHandler = new LoginHandler(this);
    }
    this.loginHandler.sendEmptyMessage(0);
  }

  private void handleNeedLogin() {
    if (this.zzNet == null) {
      return;
    }
    LogUtils.w(this.zzNet.getUrl(), "无登录信息或登录失效，需要重新登录");
    if (!canRetry()) {
      return;
    }
    //判断是否已经取消
    if (this.zzNet.isCanceled()) {
      LogUtils.w(this.zzNet.getUrl(), "请求已经取消，不处理登录跳转.");
      return;
    }
    //清空账户信息
    ProxyFactory.getProxy().getAccountManager().logout();
    Activity activity = AppManager.getAppManager().currentActivity();
    //跳转到登录页面
    if (activity != null && activity.getClass().getName().equals(loginActivityClassName)) {
      //当前页面已经是登录页面, 无需跳转
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
      if (LogUtils.DEBUG) {
        LogUtils.w("当前页面已经是登录页面, 无需跳转");
      }
    } else {
      // Registration happens only when the bus reports that the page opened; on failure no event
      // is awaited and the request is never resent.
      if (ZZUIBus.open(loginActivityBusUrl)) {
        //跳转到登录页面, 先注册
        if (!EventBus.getDefault().isRegistered(this)) {
          EventBus.getDefault().register(this);
        }
        if (LogUtils.DEBUG) {
          LogUtils.w(this.zzNet.getUrl(), "跳转到登录页面成功");
        }
      } else {
        if (LogUtils.DEBUG) {
          LogUtils.e(this.zzNet.getUrl(), "跳转到登录页面失败");
        }
      }
    }
  }
}
