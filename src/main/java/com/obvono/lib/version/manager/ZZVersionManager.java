/*
 * Process-wide entry point for app updates. canShowUpdateVersion parses a server JSON reply and
 * drops offers that need no update or that the user ignored. It then either returns the
 * VersionInfo for display or hands off to PlanBUpdate. The download methods route to
 * ZZVersionDownload, and ignoreVersion/versionIgnored keep per-version flags in SP. initSDK must
 * run first, because every download and SP call uses the application context, icon and name it
 * stores.
 */
package com.obvono.lib.version.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.obvono.lib.imageloader.ZZBaseImg;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.version.download.ZZVersionDownload;
import com.obvono.lib.version.planbupate.PlanBUpdate;

/**
 * 管理版本更新
 */

public class ZZVersionManager {
    private Context appContext;
    private int appIcon;
    private String appName;
    private static ZZVersionManager instance;

    private ZZVersionManager() {
    }

    /**
     * Double-checked lookup: the lock is taken only while no instance exists, and the inner check
     * keeps two racing threads from both creating one.
     */
    public static ZZVersionManager getInstance() {
        if (instance == null) {
            synchronized (ZZVersionManager.class) {
                if (instance == null) {
                    instance = new ZZVersionManager();
                }
            }
        }
        return instance;
    }


    public void initSDK(Context context, int appIcon, String appName) {
        // Keeps the application context rather than the passed one, so the singleton does not hold
        // on to an Activity.
        this.appContext = context.getApplicationContext();
        this.appIcon = appIcon;
        this.appName = appName;
    }

    public void downloadApkWithNotification(VersionInfo versionInfo) {
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.updateLink)) {
            return;
        }
        // Plan B uses updateLink only for the emptiness check above and delegates entirely to
        // PlanBUpdate.
        if (versionInfo.usePlanB) {
            PlanBUpdate.checkUpgrade();
        } else {
            downloadApkWithNotification(versionInfo.updateLink, versionInfo.useBrowser);
        }
    }

    public void downloadApkWithNotification(String url, boolean useBrowser) {
        if (!TextUtils.isEmpty(url)) {
            ZZVersionDownload.downloadApkWithNotification(appContext, appIcon, appName, url, useBrowser);
        }
    }

    /**
     * versionInfo must be non-null; unlike the other overload, it is dereferenced without a check.
     */
    public void downloadApk(VersionInfo versionInfo, FileDownloadListener fileDownloadListener) {
        if (!TextUtils.isEmpty(versionInfo.updateLink)) {
            ZZVersionDownload.downloadApk(appContext, versionInfo.updateLink, versionInfo.useBrowser, fileDownloadListener);
        }
    }

    public void downloadApk(String downloadUrl, boolean useBrowser, FileDownloadListener fileDownloadListener) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            ZZVersionDownload.downloadApk(appContext, downloadUrl, useBrowser, fileDownloadListener);
        }
    }


    /**
     * @param version 版本号
     * @return true: 已忽略
     */
    public boolean versionIgnored(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        SP sp = SP.getInstance(appContext);
        // The version string itself is the preference key. ignoreVersion("2.1.0") followed by
        // versionIgnored("2.1.0") yields true, while "2.1.1" is unaffected.
        return sp.getBoolean(version, false);
    }

    /**
     * 标记版本已忽略
     */
    public void ignoreVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            SP.getInstance(appContext).commit(version, true);
        }
    }

    /**
     * @param versionJson 版本信息
     * @return 获取可用的版本信息
     */
    public VersionInfo canShowUpdateVersion(String versionJson) {
        VersionInfo versionInfo = parseVersionInfo(versionJson);
        if (versionInfo == null) return null;
        if (!versionInfo.needUpdate) {
            //不用更新的
            return null;
        }
        // A forced update is shown even if the user ignored that version earlier.
        if (!versionInfo.forceUpdate && versionIgnored(versionInfo.version)) {
            //非强制 && 已经忽略
            return null;
        }
        if (versionInfo.usePlanB) {
            //走planb
            PlanBUpdate.checkUpgrade();
        } else {
            //返回版本信息
            return versionInfo;
        }
        // Reached only after the plan B hand-off, so callers get null and show no dialog.
        return null;
    }

    /**
     * Builds the base object from the nested "updateInfo" object, then overwrites the flags,
     * version, images, priority and timeGap from top-level keys. Missing top-level booleans and
     * numbers become false or 0. A null string, unparsable JSON or a missing "updateInfo" gives
     * null.
     */
    private VersionInfo parseVersionInfo(String versionJson) {
        try {
            if (versionJson != null) {
                JSONObject result = JSON.parseObject(versionJson);
                if (result != null) {
                    VersionInfo versionInfo = result.getObject("updateInfo", VersionInfo.class);
                    if (versionInfo != null) {
                        versionInfo.forceUpdate = result.getBooleanValue("forceUpdate");
                        versionInfo.needUpdate = result.getBooleanValue("needUpdate");
                        versionInfo.usePlanB = result.getBooleanValue("usePlanB");
                        versionInfo.useBrowser = result.getBooleanValue("useBrowser");
                        versionInfo.version = result.getString("version");
                        versionInfo.bgImg = result.getObject("app_alert_background", ZZBaseImg.class);
                        versionInfo.appIcon = result.getObject("app_alert_icon", ZZBaseImg.class);
                        versionInfo.priority = result.getIntValue("priority");
                        versionInfo.timeGap = result.getLongValue("timeGap");
                    }
                    return versionInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
