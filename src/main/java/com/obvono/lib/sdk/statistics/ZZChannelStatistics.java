/*
 * Resolves the app's distribution channel once and caches it in a static field for the process.
 * The lookup order is the Walle channel info, then the STORE_CHANNEL manifest meta-data, then the
 * fixed default "shopapp".
 */
package com.obvono.lib.sdk.statistics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.obvono.lib.utils.text.StringUtils;

public class ZZChannelStatistics {

  private static String channelId;


  public static String getChannelId(Context context) {
    // Every fallback path ends with a non-empty value, so after the first call the cache is never
    // null and the lookup is not repeated.
    if (channelId == null) {
      //优先取Walle渠道号，如果Walle没有取到再取AndroidManifest中STORE_CHANNEL指定的渠道号
      ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context.getApplicationContext());
      if (channelInfo != null) {
        channelId = channelInfo.getChannel();
      }
      if (StringUtils.isEmpty(channelId)) {
        channelId = readMyappMetaDataFromApplication(context);
        if (StringUtils.isEmpty(channelId)) {
          channelId = "shopapp";
        }
      }
    }
    return channelId;
  }

  /**
   * 读取应用程序信息中的渠道信息
   */
  private static String readMyappMetaDataFromApplication(Context context) {
    String value = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo applicationInfo =
          packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (applicationInfo != null) {
        if (applicationInfo.metaData != null) {
          // Bundle.getString returns null when the key is absent or not a string, for example a
          // purely numeric value stored as an integer, which then falls through to the default.
          value = applicationInfo.metaData.getString("STORE_CHANNEL");
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return value;
  }
}
