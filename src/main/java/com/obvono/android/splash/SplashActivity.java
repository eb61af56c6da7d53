/*
 * Shows the splash screen and gates start-up on stored privacy consent. Without consent, a dialog
 * shows the agreement text with two clickable links, and a reply either closes all activities or
 * saves consent. With consent, openGuideOrMain schedules a delayed move to the guide screen on
 * first install, or to the main screen otherwise, and then finishes. onDestroy clears the handler,
 * so a pending move cannot run after the activity is gone. The permission callback can also show a
 * settings dialog or continue to the same navigation.
 */
package com.obvono.android.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mob.MobSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.app.AppContext;
import com.obvono.android.constants.MainAppConfig;
import com.obvono.android.guide.GuideActivity;
import com.obvono.android.lib.runpermissions.RunPermissionsUtils;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

public class SplashActivity extends FragmentActivity implements RunPermissionsUtils.PermissionsCallBack {
  /**
   * Created with the no-argument constructor, so it binds to the looper of the thread that
   * constructs the activity.
   */
  private Handler handler = new Handler();
  private RunPermissionsUtils mRunPermissionsUtils;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_main_activity_splash);
    // The key defaults to false, so the privacy dialog shows until consent has been committed.
    if(SP.getInstance(ProxyFactory.getProxy().getContext()).getBoolean("agree_user_privacy", false)){
      openGuideOrMain();
    }else{
      showPrivacyAlert();
    }
  }

  private void openGuideOrMain() {
    // Reports the policy grant on every path that leads to navigation, including the permission
    // callback.
    MobSDK.submitPolicyGrantResult(true);
    long delay = AppContext.getDelaySplashTime();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (MainAppConfig.isFirstInstall()) {
          Intent guideIntent = new Intent(SplashActivity.this, GuideActivity.class);
          startActivity(guideIntent);
        } else {
          ZZUIBusDispatcher.gotoMain();
        }
        // Finishing after the next screen starts keeps the splash screen out of the back stack.
        finish();

      }
    }, delay);
  }

  @Override
  protected void onDestroy() {
    // Passing null removes every pending runnable, including the scheduled navigation.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
    public void onPermissionsAlert(int alertType, int stateType) {
      // Only state type ONLY_PHONE_STATE acts. Alert type TO_SET offers the settings dialog; RE_SHOW
      // and SUCC continue as normal.
      if (stateType == RunPermissionsUtils.StateType.ONLY_PHONE_STATE) {
        if (alertType == RunPermissionsUtils.AlertType.TO_SET) {
          setAlert();
        } else if (alertType == RunPermissionsUtils.AlertType.SUCC) {
          openGuideOrMain();
        } else if (alertType == RunPermissionsUtils.AlertType.RE_SHOW) {
          openGuideOrMain();
        }
      }
    }

  public void setAlert(){
    LogUtils.d();
    // The title is empty and the callback is null, so nothing in this class reacts to the buttons.
    ZZAlertDialog alertDialog = ZZAlertDialog.newInstance(
        "",
        getString(R.string.lib_runpermissions_phone_state_title),
        getString(R.string.lib_runpermissions_to_settings),
        getString(R.string.lib_runpermissions_cancel),
        null
    );
    // Showing is skipped while the activity is finishing.
    if (!SplashActivity.this.isFinishing() && null != alertDialog) {
      alertDialog.showDialog(SplashActivity.this, "open_settings");
    }

  }

  public void showPrivacyAlert() {
    LogUtils.d();
    ZZAlertDialog alertDialog = ZZAlertDialog.newInstance(
      "用户协议与隐私政策",
      "    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
      " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
      " 2. 约定我们的限制责任、免责条款;\n" +
      " 3.其他以颜色或加粗进行标识的重要条款。\n" +
      "如您对以上协议有任何疑问，可通过人工客服或拨打客服电话400-0000-000与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!",
      "同意并继续",
      "退出应用",
      new ZZAlertDialog.Callback() {
        @Override
        public void onAlertDialogButtonClick(String buttonText, int which, Object tagObj) {
          // BUTTON_CANCEL closes every activity. Any other button continues and saves consent; the
          // flag is committed right after the delayed navigation is scheduled.
          if(which == ZZAlertDialog.BUTTON_CANCEL){
            AppManager.getAppManager().finishAllActivity();
          }else{
            openGuideOrMain();
            SP.getInstance(ProxyFactory.getProxy().getContext()).commit("agree_user_privacy", true);
          }
        }
      }
    );
    // The span offsets below are hard-coded indexes into this exact string. Editing any text
    // before the links shifts them.
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
      " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
      " 2. 约定我们的限制责任、免责条款;\n" +
      " 3.其他以颜色或加粗进行标识的重要条款。\n" +
      "如您对以上协议有任何疑问，可通过人工客服或拨打客服电话400-0000-000与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");
    // 《隐私政策》 link span
    builder.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        LogUtils.d("点击隐私协议");
        ZZUIBusDispatcher.gotoWapPage(null, "http://m.vendor.example/privacy");
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
      }
      public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        // Link text is drawn in app_green without an underline.
        ds.setColor(getResources().getColor(R.color.app_green));
        ds.setUnderlineText(false);
      }
    }, 66, 72, 0);
    // 《用户协议》 link span
    builder.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        LogUtils.d("点击用户协议");
        ZZUIBusDispatcher.gotoWapPage(null, "https://helper.partner.example/app-dev/?path=trip-apply");
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
      }
      public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.app_green));
        ds.setUnderlineText(false);
      }
    }, 73, 79, 0);
    // The spanned builder is handed to the dialog, which was also built with the same text as
    // plain message.
    alertDialog.setSpanBuilder(builder);
    alertDialog.setBgNoClick(true);
    if (!SplashActivity.this.isFinishing() && null != alertDialog) {
      alertDialog.showDialog(SplashActivity.this, "show_privacy");
    }
  }
}
