/*
 * Sends the current push device token to the app-init endpoint as an HTTP POST, together with the
 * app version, the screen width and height, the user id and, when one is found, a MAC address.
 * setDeviceToken has to run before notifyTokenChange, because the request reads the field at the
 * moment it is built. paramsForApi, called back by the network layer, returns a result that
 * depends only on that field. The completion callbacks are empty, so the response is never read.
 */
package com.obvono.android.push;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.push.DeviceTokenChangeNotifier;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class PushDeviceTokenChangeNotifier implements DeviceTokenChangeNotifier, ZZNetCallback {

  /**
   * Holds the last token given to setDeviceToken; it stays null until that is called.
   */
  private String deviceToken;

  @Override
  public void setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
  }

  @Override
  public void notifyTokenChange() {
    ZZNet zzNet = new ZZNet.Builder()
        .url("https://api.vendor.example/app/init")
        .requestType(ZZNetRequestType.HttpPost)
        .callback(this)
        .build();

    String userID = AppContextUtil.getUid();

    // ts carries the app width and tp the app height, both as decimal strings, sent as "width" and
    // "height".
    final String ts = String.valueOf(DevicesUtils.getAppWidth(AppContextUtil.getContext()));
    final String tp = String.valueOf(DevicesUtils.getAppHeight(AppContextUtil.getContext()));

    zzNet.getParamsSource().put("appversion", DevicesUtils.getAppVersionName(ProxyFactory.getContext()));
    zzNet.getParamsSource().put("deviceType", "android");
    // Put as is, so the value may be null if no token was set.
    zzNet.getParamsSource().put("deviceToken", deviceToken);
    zzNet.getParamsSource().put("width", ts);
    zzNet.getParamsSource().put("height", tp);
    zzNet.getParamsSource().put("userID", userID);


    String macAddr = DevicesUtils.getMacAddr(ProxyFactory.getContext());
    // The "mac" parameter is added only when a non-empty address comes back; otherwise the request
    // leaves the key out.
    if (!TextUtils.isEmpty(macAddr))
      zzNet.getParamsSource().put("mac", macAddr);

    LogUtils.d("macAddr: " + macAddr);

    zzNet.sendRequest();
  }

  @Override
  public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
    // Returns true only when the stored token is not blank.
    return StringUtils.isNotBlank(deviceToken);
  }

  @Override
  public void onWillStart(ZZNet zzNet) {
  }

  @Override
  public void onDidCompleted(ZZNet zzNet, ZZNetResponse response) {
  }
}
