/*
 * Holds fixed settings for HmsPushManager: an empty HMS_APP_ID stops registration, and DEBUG gates
 * extra logging. configActivity only forwards to HmsPushManager.initActivity, which logs and keeps
 * nothing.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;

/**
 * Desc 华为推送集成配置
 */
public class HmsPushConfig {
    /**
     * 用户请在AppGallery Connect申请后，从AppGallery Connect中的参数HMS_APP_ID获取该值。
     */
    final static String HMS_APP_ID = "YOUR_HMS_APP_ID";
    /**
     * 用户开发阶段可以设置为【true】，以便跟进日志
     * 上线阶段，请改为【false】，这样不会打印日志
     */
    final static boolean DEBUG = true;
    /**
     * 允许Hms非常规使用手段弹出Hms升级提示框，如果写false，就不会弹了
     * 保持为false，逻辑走正常通道
     */
    final static boolean ALLOW_UPDATE_DIALOG = false;

    /**
     * 提供一个activity用于Hms初始化。
     */
    public static void configActivity(Activity activity) {
        HmsPushManager.initActivity(activity);
    }
}
