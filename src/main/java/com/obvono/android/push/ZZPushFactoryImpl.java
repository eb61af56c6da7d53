/*
 * Passes push-click parameter maps from ZZPushFactory to XiaomiMessageReceiver.openApp for
 * routing.
 */
package com.obvono.android.push;

import com.obvono.lib.push.ZZPushFactory;

import java.util.Map;

public class ZZPushFactoryImpl implements ZZPushFactory.ZZPushInterface {
  @Override
  public void onPushClick(Map<String, String> paramsMap) {
    XiaomiMessageReceiver.openApp(paramsMap);
  }
}
