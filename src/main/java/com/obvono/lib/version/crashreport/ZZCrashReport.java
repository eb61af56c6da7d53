/*
 * Sets up Bugly crash reporting and Beta upgrade checks, then tags every report with
 * header-derived fields and a user id, and returns how long setup took. The strategy is filled in
 * first, because Bugly.init consumes it, and user data is attached only after init.
 * setJavascriptMonitor, uploadTrackRecord and log pass their input straight to the matching Bugly
 * calls.
 */
package com.obvono.lib.version.crashreport;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvono.lib.utils.build.BuildInfo;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.Map;

/**
 * bugly版本异常更新
 */
public class ZZCrashReport {


    /**
     * headersMap must be non-null, since its get calls are not guarded. Missing or empty
     * X-VersionInt, X-DeviceId and X-SystemModel values are skipped rather than stored as blanks.
     */
    public static long initSDK(Context context, boolean isMainProcess, String userId, Map<String, String> headersMap, String channelName, CrashReport.CrashHandleCallback crashHandleCallback) {

        long current = System.currentTimeMillis();

        if (BuildInfo.DEBUG) {
            LogUtils.w("开始初始化CrashReport, isMainProcess:" + isMainProcess);
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channelName);   //设置渠道
        strategy.setEnableANRCrashMonitor(false);
        strategy.setEnableNativeCrashMonitor(true);
        // Bugly takes this flag as its upload-process setting, so the caller decides which process
        // sends reports.
        strategy.setUploadProcess(isMainProcess);
        strategy.setCrashHandleCallback(crashHandleCallback);

        // 初始化Bugly Beta
        // 设置自动检查更新
        Beta.autoCheckUpgrade = true;
        // 设置apk保存地址
        Beta.storageDir = SDcardUtils.getCachePath(context, "file_download");
        // BuildInfo.DEBUG serves as Bugly's debug mode here, and again further down as the
        // development-device flag.
        Bugly.init(context, BuildInfo.BUGLY_APPID, BuildInfo.DEBUG, strategy);

        String versionInt = headersMap.get("X-VersionInt");
        if (StringUtils.isNotEmpty(versionInt)) {
            CrashReport.putUserData(context, "X-VersionInt", versionInt);//统计自定义参数
        }

        String X_DeviceId = headersMap.get("X-DeviceId");
        if (StringUtils.isNotEmpty(X_DeviceId)) {
            CrashReport.putUserData(context, "X-DeviceId", X_DeviceId);//统计自定义参数
        }

        String X_SystemModel = headersMap.get("X-SystemModel");
        if (StringUtils.isNotEmpty(X_SystemModel)) {
            CrashReport.putUserData(context, "X-SystemModel", X_SystemModel);//统计自定义参数
        }

        // A null or empty userId falls back to the device UUID, so X-UserId and setUserId always
        // get some value.
        if (TextUtils.isEmpty(userId)) {
            userId = DevicesUtils.getUuid(context);
        }

        CrashReport.putUserData(context, "X-UserId", userId);
        CrashReport.setUserId(userId);
        CrashReport.setIsDevelopmentDevice(context, BuildInfo.DEBUG);

        // Elapsed wall-clock time in milliseconds. For example, a start at 1000 and an end at 1035
        // gives 35, which is returned so callers can log the startup cost.
        long duration = System.currentTimeMillis() - current;

        if (BuildInfo.DEBUG) {
            LogUtils.w("结束初始化CrashReport, 耗时:" + duration + "ms");
        }
        return duration;
    }


    public static void setJavascriptMonitor(CrashReport.WebViewInterface client) {
        // The true argument is Bugly's auto-inject option for its JavaScript monitoring.
        CrashReport.setJavascriptMonitor(client, true);
    }

    public static void uploadCatchedException(Exception e) {
    }

    public static void uploadTrackRecord(Throwable e) {
        // The throwable is reported as a caught exception, so the app keeps running.
        CrashReport.postCatchedException(e);
    }


    public static void log(String tag, String msg) {
        // Info-level line written to Bugly's log, which is sent along with crash reports.
        BuglyLog.i(tag, msg);
    }


}
