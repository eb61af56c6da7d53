/*
 * Registers the app with Xiaomi push, but only from the main process, and sends the SDK's log
 * output to LogUtils. It also passes push events on to Sensors Analytics and to the app's push
 * reformer. trackAppOpenNotification reads the "sf_data" JSON from the message extras and copies
 * its plan fields and customized pairs into an AppOpenNotification event. It then replaces the
 * message extras with those customized pairs and calls onClick. onClick gives the extras to
 * ZZPushFactory's reformer, reports the click to Xiaomi and records UserPushClickNotification.
 * profilePushId saves the registration id under two profile keys and then flushes.
 */
package com.obvono.lib.push.xiaomi;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushConfiguration;
import com.obvono.lib.push.ZZPushFactory;
import com.obvono.lib.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiPushUtils {

    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    private static final String MI_APP_SECERT = "YOUR_MI_APP_SECRET";

    /**
     * Outside the main process init returns at once. The logger is installed before registerPush,
     * so registration messages already go through LogUtils.
     */
    public static void init(Context context) {
        if (!shouldInit(context)) {
            return;
        }
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                // String concatenation appends the throwable's toString, or the text "null" when
                // no throwable is passed.
                LogUtils.e(content + t);
            }

            @Override
            public void log(String content) {
                LogUtils.d(content);
            }

        });
        // The configuration turns on the HMS and COS options of PushConfiguration.
        MiPushClient.registerPush(context, MI_APP_ID, MI_APP_KEY, new PushConfiguration.PushConfigurationBuilder()
                .openHmsPush(true).openCOSPush(true).build());
    }

    /**
     * Returns true only when a running process entry matches both this pid and a name equal to the
     * package name. A secondary process named like "com.example:push" therefore gets false.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.setAlias(context, alias, category);
    }

    /**
     * Sends the event with msg_title and msg_id. Any exception, including one from a null message,
     * is caught and printed, so tracking failures are never thrown to the caller.
     */
    public static void onMiPushtrack(String eventName, MiPushMessage miPushMessage) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("msg_title", miPushMessage.getTitle());
            properties.put("msg_id", miPushMessage.getMessageId());
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A null message is ignored. The reformer is called only when extras exist, but the click
     * report and the tracking event happen either way.
     */
    public static void onClick(Context context, MiPushMessage miPushMessage) {

        if (miPushMessage == null) {
            return;
        }
        Map<String, String> customs = miPushMessage.getExtra();
        if (customs != null) {
            ZZPushFactory.newReformer().onPushClick(customs);
        }
        LogUtils.d(" MiPushUtils.onClick: " + miPushMessage.getMessageId());
        MiPushClient.reportMessageClicked(context, miPushMessage.getMessageId());
        onMiPushtrack("UserPushClickNotification", miPushMessage);
    }

    public static void trackAppOpenNotification(Context context, MiPushMessage miPushMessage) {

        Map<String, String> customs = miPushMessage.getExtra();
        String msgTitle = miPushMessage.getTitle();
        String msgContent = miPushMessage.getContent();

        try {
            JSONObject sfInfoJSON = new JSONObject();
            sfInfoJSON.put("$sf_msg_title", msgTitle);
            sfInfoJSON.put("$sf_msg_content", msgContent);
            // This inner try means a bad "sf_data" value, such as text that is not JSON, throws
            // here and onClick is skipped. The AppOpenNotification event below is still sent with
            // title and content.
            try {
                String sfData = null;
                if (((Object) customs) instanceof String) {
                    JSONObject pushDataJson = new JSONObject((String) (Object) customs);
                    // optString returns an empty string when "sf_data" is absent, so
                    // TextUtils.isEmpty sends control to the else branch. The same happens when
                    // the extras are null, which leaves sfData null.
                    sfData = pushDataJson.optString("sf_data");
                } else if (customs instanceof Map) {
                    JSONObject pushDataJson = new JSONObject((Map) customs);
                    sfData = pushDataJson.optString("sf_data");
                }
                if (!TextUtils.isEmpty(sfData)) {
                    JSONObject sfJSON = new JSONObject(sfData);
                    // optString with a null fallback gives null for missing keys, and org.json's
                    // put with a null value stores nothing. Absent plan fields are therefore
                    // simply left out of the event.
                    sfInfoJSON.put("$sf_msg_id", sfJSON.optString("sf_msg_id", null));
                    sfInfoJSON.put("$sf_plan_id", sfJSON.optString("sf_plan_id", null));
                    sfInfoJSON.put("$sf_audience_id", sfJSON.optString("sf_audience_id", null));
                    sfInfoJSON.put("$sf_link_url", sfJSON.optString("sf_link_url", null));
                    sfInfoJSON.put("$sf_plan_name", sfJSON.optString("sf_plan_name", null));
                    sfInfoJSON.put("$sf_plan_strategy_id", sfJSON.optString("sf_plan_strategy_id", null));

                    // getString turns non-string values into text, so a customized value of 5
                    // becomes "5" in pf. Customized keys are also written at the top level of
                    // sfInfoJSON, where a key with the same name as a $sf_ field would replace it.
                    Map<String, String> pf = new HashMap<>();
                    JSONObject sfCustom = sfJSON.optJSONObject("customized");
                    if (sfCustom != null) {
                        Iterator<String> keys = sfCustom.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            sfInfoJSON.put(key, sfCustom.opt(key));
                            pf.put(key, sfCustom.getString(key));
                        }
                    }
                    // After this, onClick hands the reformer only the customized pairs, not the
                    // sf_data wrapper. With no "customized" object, pf is an empty, non-null map,
                    // so the reformer is still called.
                    miPushMessage.setExtra(pf);
                    onClick(context, miPushMessage);
                } else {
                    onClick(context, miPushMessage);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // This runs after onClick, so UserPushClickNotification is recorded before
            // AppOpenNotification.
            SensorsDataAPI.sharedInstance().track("AppOpenNotification", sfInfoJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty regId is skipped. For regId "abc", "android_abc" is stored under new_xmId
     * and "abc" under xmId, and flush is called after both are set.
     */
    public static void profilePushId(String regId) {
        if (!TextUtils.isEmpty(regId)) {
            //新版 regId 前加上 android_
            SensorsDataAPI.sharedInstance().profilePushId("new_xmId", String.format("android_%s", regId));
            //旧版 regId 采用原 regId
            SensorsDataAPI.sharedInstance().profilePushId("xmId", regId);
            SensorsDataAPI.sharedInstance().flush();
        }
    }

}
