/*
 * Starts APK downloads with FileDownloader, either with the notification-driven listener or with a
 * listener the caller supplies. Both public entry points first go through canDownload, which
 * rejects an empty URL or hands the URL to the system browser instead. Otherwise the file is saved
 * to a cache path named from the URL's MD5, so the same URL always maps to the same file. The KEY_
 * constants are the intent action and extras shared by ZZDownloadNotificationItem and
 * ZZDownloadPauseReceiver.
 */
package com.obvono.lib.version.download;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.obvono.lib.utils.encry.MD5Utils;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.version.R;

import java.io.File;

/**
 * 管理类
 */

public class ZZVersionDownload {

    public static final String KEY_ID = "key.version.notification.id";
    public static final String KEY_ACTION_PAUSE = "key.version.notification.pause";
    public static final String KEY_URL = "key.version.notification.url";
    public static final String KEY_SAVE_PATH = "key.version.notification.save.path";
    public static final String KEY_ICON = "key.version.notification.icon";

    /**
     * 启动apk下载任务
     * 同时显示下载的Notification
     */
    public static void downloadApkWithNotification(
            Context context,
            int appIcon,
            String appName,
            String apkDownLoadUrl,
            boolean useBrowser) {

        if (canDownload(context, apkDownLoadUrl, useBrowser)) {
            ToastUtils.showRawToast(context, R.string.lib_version_download_progressing);

            // The save path is computed before the listener is created, because replaceListener
            // needs both URL and path to find an already running task.
            String savePath = getFileSavePath(context, apkDownLoadUrl);
            downloadApk(apkDownLoadUrl, savePath, createNotificationListener(context, apkDownLoadUrl, appIcon, appName, savePath));
        }
    }

    /**
     * 启动apk下载任务
     */
    public static void downloadApk(
            Context context,
            String apkDownLoadUrl,
            boolean useBrowser,
            FileDownloadListener fileDownloadListener) {

        if (canDownload(context, apkDownLoadUrl, useBrowser)) {
            String savePath = getFileSavePath(context, apkDownLoadUrl);
            downloadApk(apkDownLoadUrl, savePath, fileDownloadListener);
        }
    }


    /**
     * Each call builds and starts a task. Because the path comes from the URL, repeat calls for
     * one URL target the same file.
     */
    private static void downloadApk(String downloadUrl, String savePath, FileDownloadListener fileDownloadListener) {
        FileDownloader.getImpl()
                .create(downloadUrl)
                .setPath(savePath)
                .setCallbackProgressTimes(300) // 进度回调次数
                .setMinIntervalUpdateSpeed(400) // 速度更新的最小间隔
                .setListener(fileDownloadListener)
                .start();
    }


    /**
     * 判断是否调用到系统浏览器
     */
    private static boolean canDownload(Context context, String downloadUrl, boolean useBrowser) {
        if (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) {
            if (LogUtils.DEBUG) {
                LogUtils.w("downloadUrl is null.");
            }
            return false;
        }


        // In browser mode the URL is opened externally and false is returned, so no in-app
        // download starts.
        if (useBrowser) {
            IntentUtils.openBrowser(context, downloadUrl, true);
            if (LogUtils.DEBUG) {
                LogUtils.w(downloadUrl, "使用系统浏览器下载");
            }
            return false;
        }

        return true;

    }

    private static String getFileSavePath(Context context, String downloadUrl) {
        //获取应用缓存路径
        File fileCacheRootPath = SDcardUtils.getCachePath(context, "file_download");
        // The file name is the MD5 of the URL plus the .apk extension, kept in the same
        // file_download cache folder that Bugly Beta is pointed at.
        String fileName = String.format("%s.%s", MD5Utils.md5(downloadUrl), "apk");
        File downloadFile = new File(fileCacheRootPath, fileName);
        return downloadFile.getAbsolutePath();
    }

    private static FileDownloadNotificationListener createNotificationListener(Context context,
                                                                               String downloadUrl,
                                                                               int appIcon,
                                                                               String appName,
                                                                               String savePath) {
        FileDownloadNotificationHelper<ZZDownloadNotificationItem> notificationHelper
                = new FileDownloadNotificationHelper<>();

        final ZZDownloadNotificationListener notificationListener
                = new ZZDownloadNotificationListener(context, appIcon, appName, notificationHelper);


        // 用最新的监听替换该任务之前的监听
        int id = FileDownloader.getImpl().replaceListener(downloadUrl, savePath, notificationListener);
        // replaceListener returns 0 when no task for this URL and path is running. Otherwise the
        // running task's id gets a notification item right away.
        if (id != 0) {
            //noinspection unchecked
            notificationListener.addNotificationItem(id);
        }
        return notificationListener;
    }
}
