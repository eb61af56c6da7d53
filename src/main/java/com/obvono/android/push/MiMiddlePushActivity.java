package com.obvono.android.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.UmengNotifyClickActivity;
import com.obvono.android.R;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.Map;

/**
 * Landing screen for push clicks; the message arrives through onMessage, which routes the click
 * and then closes this activity.
 */
public class MiMiddlePushActivity extends UmengNotifyClickActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lib_push_activity_mi_middle_push);
  }

  @Override
  public void onMessage(Intent intent) {
    super.onMessage(intent);
    try {
      String body = intent.getStringExtra("body");
      JSONObject jsonObject = JSON.parseObject(body);
      LogUtils.e("body: " + body);

      String extra = jsonObject.getString("extra");
      Map<String, String> extraMap = (Map<String, String>) JSON.parse(extra);

      LogUtils.d("extraMap: " + extra);

      // A null or empty map falls back to the main screen. If any parsing step throws, the click
      // also falls back to the main screen and the activity is closed.
      if (CollectionsUtil.isNotEmpty(extraMap)) {
        PushNotificationClickHandler.openApp(extraMap);
      } else {
        ZZUIBusDispatcher.gotoMain();
      }
      finish();
    } catch (Exception e) {
      e.printStackTrace();
      ZZUIBusDispatcher.gotoMain();
      finish();
    }
  }
}
