/*
 * Sets up the Sensors Data analytics SDK and assembles event property objects from activities,
 * fragments and share or marketing models. initSensorsDataSDK picks the endpoint and debug mode
 * from LogUtils.DEBUG and remembers that choice in isDebugMode. It registers super properties and
 * app start/end auto-tracking, then runs channel collection and the login sync. Property helpers
 * mostly catch JSONException and print it, so a failed put never reaches the caller.
 */
package com.obvono.lib.sdk.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.smtt.sdk.WebView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.factory.SenorShareModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SenorDataHelper {
    static final String SA_SERVER_URL_DEBUG = "https://sensorsdata-upload.example/sa?project=default&token=YOUR_SA_DEBUG_TOKEN";
    static final String SA_SERVER_URL_RELEASE = "https://sensorsdata-upload.example/sa?project=production&token=YOUR_SA_RELEASE_TOKEN";

    /**
     * Stays false until initSensorsDataSDK runs.
     */
    private static boolean isDebugMode = false;

    /**
     * The context is ignored; the value is the flag captured at init time.
     */
    public static boolean isDebugMode(Context context) {
        return isDebugMode;
    }

    public static void initSensorsDataSDK(Context context) {
        isDebugMode = LogUtils.DEBUG;

        try {
            // The SDK singleton must be created with the endpoint first; the later no-argument
            // sharedInstance calls rely on this.
            SensorsDataAPI.sharedInstance(
                    context,
                    isDebugMode ? SA_SERVER_URL_DEBUG : SA_SERVER_URL_RELEASE,
                    isDebugMode ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK :
                            SensorsDataAPI.DebugMode.DEBUG_OFF);
            //增加一些超属性
            JSONObject properties = new JSONObject();
            // Super properties are attached to every later event, so every event carries the app
            // name and platform.
            properties.put("app_name", "shopapp-android");
            properties.put("platformType", "Android");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);

            // Runs after SDK setup; the channel id comes from ZZChannelStatistics and is cached
            // there for later calls.
            trackChannel(context);
            // 在控制台中打印事件入库的log日志
            SensorsDataAPI.sharedInstance().enableLog(true);
            trackLogin();//发同步
        } catch (Exception e) {
            // Any setup failure is printed and swallowed, so app start continues without
            // analytics.
            e.printStackTrace();
        }
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // A labelRes of 0 means the label was not given as a string resource, so the package
            // manager's loaded label is used instead.
            if (labelRes == 0) {
                return String.valueOf(packageManager.getApplicationLabel(packageInfo.applicationInfo));
            }
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only reached when the app's own package cannot be found.
        return null;
    }

    public static void sendViewProduct(String productName, String productPrice) {
        try {
            JSONObject scProperties = new JSONObject();
            scProperties.put("ProductName", productName);
            scProperties.put("ProductPrice", productPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 带属性的页面浏览量
     */
    public static void trackViewScreen(Activity activity, String title) {
        JSONObject sensorsProperties = new JSONObject();
        String screen_name = null;
        if (activity != null) {
            final Class<? extends Activity> aClass = activity.getClass();
            if (aClass != null) {
                // When activity is null, screen_name stays null, and org.json's put with a null
                // value removes the key, so $screen_name is left out.
                screen_name = aClass.getSimpleName();
            }
        }
        try {
            sensorsProperties.put("$title", title).put("$screen_name", screen_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void trackViewScreen(Fragment fragment, String title, String game_id) {
        // Unlike the activity variant, this uses the fully qualified class name; fragment must be
        // non-null.
        setProperts(title, fragment.getClass().getName());
        LogUtils.d("$AppViewScreen: " + fragment.getClass().getName());
    }


    /**
     * 点击事件
     */
    public static void trackViewClick(Activity activity, String title, String button_name) {
        if (null == activity) {
            return;
        }
        // A null activity returns early here, so the four-argument overload is reached only with a
        // real activity as the fallback screen name.
        trackViewClick(activity, title, button_name, activity.getClass().getName());
    }


    public static void trackViewClick(Activity activity,
                                      String title,
                                      String button_name,
                                      String screen_name) {
        LogUtils.d("trackViewClick: " + title);
        JSONObject sensorsProperties = new JSONObject();
        try {
            sensorsProperties.put("$title", title);
            // An explicit screen name wins. Otherwise the activity's class name is used, and with
            // neither, $screen_name is absent.
            if (StringUtils.isNotBlank(screen_name)) {
                sensorsProperties.put("$screen_name", screen_name);
            } else if (activity != null) {
                sensorsProperties.put("$screen_name", activity.getClass().getName());
            }
            if (StringUtils.isNotBlank(title)) {
                sensorsProperties.put("button_name", button_name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackShareEvent(Activity activity, final SenorShareModel model) {
        if (model == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        // The seven model fields are copied as-is; null fields are dropped by org.json's put.
        try {
            properties.put("item_name", model.itemName);
            properties.put("item_id", model.itemId);
            properties.put("item_type", model.itemActivityType);
            properties.put("first_class", model.firstClass);
            properties.put("second_class", model.secondClass);
            properties.put("shareMethod", model.shareMethod);
            properties.put("share_content", model.shareContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("===================SA. share event============");
        LogUtils.d("===================SA. share event============ complete");
    }


    public static void trackChatEvent(Activity activity, final String last_contact_time) {
        // activity must be non-null because its class is read unconditionally.
        final String screenName = activity.getClass().getName();
        JSONObject properties = new JSONObject();
        try {
            properties.put("last_contact_time", last_contact_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 营销活动跟踪
     *
     * @param campaign      当前页面来自于哪个活动
     * @param mkt_type      方案类型
     * @param contentName   内容名称
     * @param module_id     组系ID
     * @param item_box_id   单品框ID
     * @param location      单品位置
     * @param extraMktTrack 额外的营销推广参数
     */
    public static void trackViewMtkEvent(Activity activity,
                                         String campaign,
                                         String mkt_type,
                                         String contentName,
                                         String module_id,
                                         String item_box_id,
                                         final int location,
                                         final Map<String, String> extraMktTrack) {
        JSONObject properties = new JSONObject();
        try {

            // Without a campaign, the activity title is used with 页面 removed; for example, a title
            // of 新品页面 yields mkt_campaign 新品.
            if (StringUtils.isNotBlank(campaign)) {
                properties.put("mkt_campaign", campaign);
            } else if (activity != null) {
                final CharSequence title = activity.getTitle();
                if (title != null) {
                    properties.put("mkt_campaign", title.toString().replace("页面",""));
                }
            }

            // Extra entries are added before the fixed keys, so a caller key named mkt_type,
            // module_id or similar is overwritten by the values set below.
            if (extraMktTrack != null) {
                for (String key : extraMktTrack.keySet()) {
                    if (key != null) {
                        properties.put(key, extraMktTrack.get(key));
                    }
                }
            }

            properties.put("mkt_type", mkt_type);
            if (StringUtils.isNotBlank(module_id)) {
                properties.put("module_id", module_id);
            }
            if (StringUtils.isNotBlank(contentName)) {
                properties.put("content_name", contentName);
            }
            // A negative location means none; -1 omits mkt_location while 0 is recorded.
            if (location >= 0) {
                properties.put("mkt_location", location);
            }
            if (StringUtils.isNotBlank(item_box_id)) {
                properties.put("item_box_id", item_box_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setProperts(String title, String screenName) {
        try {
            JSONObject properties = new JSONObject();
            // put returns the same JSONObject, which allows both properties to be chained in one
            // statement.
            properties.put("$title", title).put("$screen_name", screenName); //网页标题，屏幕名称
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一次性采集渠道
     *
     * @param context
     */
    public static void trackChannel(Context context) {  //渠道采集
        final String channelId = ZZChannelStatistics.getChannelId(context);
        JSONObject properties = new JSONObject();
        try {
            properties.put("DownloadChannel", channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUpWebView(WebView webview, boolean showUpTrack) {

    }

    public static String getAnonymousId() {
        LogUtils.d("sa.未登录 获取匿名ID");
        return null;
    }

    /**
     * 登录信息，需要再登录之后进行通知
     *
     * @param userId
     */
    public static void login(String userId) {
        try {
            StringUtils.isNotBlank(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 同步用户信息
     */
    public static void trackLogin() {
        LogUtils.d("sa. senor tracklogin......");
        String userId = null;
        try {
            // A failing account lookup is printed and treated as logged out, so the sync is
            // skipped.
            userId = ProxyFactory.getAccountManager().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a non-blank id is forwarded; blank or null ids leave the user anonymous.
        if (StringUtils.isNotBlank(userId)) {
            login(userId);
        }
    }


}
