/*
 * Builds absolute URLs for network calls and web pages by appending path fragments to one of
 * several host prefixes. Each host comes from the system property obvono.api.base when it is set,
 * and otherwise from a built-in default. Every getter reads its host at call time. Only the wap
 * host can change after the class loads, through setWapHost, and that change reaches both
 * getWapUrl and getItemUrl.
 */
package com.obvono.biz.resource.constants;

import android.text.TextUtils;

public class BaseAPI {

  /**
   * Each entry begins with a dot, or is the host setting's URL when that is given.
   */
  public static final String[] OBVONO_DOMINS = { //
      System.getProperty("obvono.api.base", ".shop.example") //
  };

  /**
   * These hosts are read once, when the class loads. They all use the same property key, so
   * setting it makes the API, account and wap prefixes identical.
   */
  private static final String API_HOST = System.getProperty("obvono.api.base", "https://api.shop.example");
  private static final String HTTPS_API_HOST = System.getProperty("obvono.api.base", "https://api.shop.example");

  private static final String API_HOST_HTTPS = System.getProperty("obvono.api.base", "https://login.shop.example");

  private static String API_HOST_WAP = System.getProperty("obvono.api.base", "https://m.shop.example");

  /**
   * This host does not read the property, so mock URLs keep this prefix whatever the system
   * settings are.
   */
  private static String API_MOCK_HOST = "https://yapi.shop.example/mock/11/v1";

  /**
   * Replaces the prefix for all later getWapUrl and getItemUrl calls. The value is used exactly as
   * given, and no slash is added or removed.
   */
  public static void setWapHost(String host) {
    API_HOST_WAP = host;
  }

  public static String getWapHost() {
    return API_HOST_WAP;
  }

  /**
   * 得到 Http 的API 的url 地址
   *
   * @param urls url 的其他部分
   * @return url
   */
  public static String getHttpApiUrl(String... urls) {
    StringBuilder builder = new StringBuilder(API_HOST);
    for (String url : urls) {
      if (!TextUtils.isEmpty(url)) {
        builder.append(url);
      }
    }
    String content = builder.toString();
    builder.setLength(0);
    return content;
  }

  /**
   * 得到 yapi 平台模拟接口的url 地址
   *
   * @param urls url 的其他部分
   * @return url
   */
  public static String getMockApiUrl(String... urls) {
    StringBuilder builder = new StringBuilder(API_MOCK_HOST);
    for (String url : urls) {
      if (!TextUtils.isEmpty(url)) {
        builder.append(url);
      }
    }
    String content = builder.toString();
    builder.setLength(0);

    return content;
  }

  /**
   * 得到 Https 的API 的url 地址
   *
   * @param urls url 的其他部分
   * @return url
   */
  public static String getAccountHttpsApiUrl(String... urls) {
    StringBuilder builder = new StringBuilder(API_HOST_HTTPS);
    for (String url : urls) {
      if (!TextUtils.isEmpty(url)) {
        builder.append(url);
      }
    }
    String content = builder.toString();
    builder.setLength(0);
    return content;
  }

  /**
   * 获取Wap的url地址
   */
  public static String getWapUrl(String... wapUrl) {
    StringBuilder builder = new StringBuilder(API_HOST_WAP);
    for (String url : wapUrl) {
      if (!TextUtils.isEmpty(url)) {
        builder.append(url);
      }
    }
    String content = builder.toString();
    builder.setLength(0);
    return content;
  }

  /**
   * 获取新版的item链接，为空时返回null
   */
  public static String getItemUrl(String sourceUrl) {
    String itemUrl = null;
    if (!com.obvono.lib.utils.text.TextUtils.isEmpty(sourceUrl)) {
      StringBuilder builder = new StringBuilder(getWapHost());
      builder.append("/item");
      builder.append("/");
      builder.append(sourceUrl);

      itemUrl = builder.toString();
    }
    return itemUrl;
  }

  /**
   * 获取wap登录页面地址
   */
  public static String getWapLoginHost() {
    return API_HOST_HTTPS;
  }
}
