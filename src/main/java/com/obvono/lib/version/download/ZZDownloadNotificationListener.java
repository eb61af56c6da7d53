/*
 * Links FileDownloader task events to the notification items. create builds one
 * ZZDownloadNotificationItem per task, and progress and error defer to the base class. completed
 * starts the APK install if the target file exists, while paused shows a final indeterminate state
 * and then drops the task's item. The helper given to the constructor holds the items by task id
 * and is reached through getHelper.
 */
package com.obvono.lib.version.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.IntentUtils;

import java.io.File;

/**
 * 版本更新的notificationListener
 */

public class ZZDownloadNotificationListener extends FileDownloadNotificationListener {

    /**
     * application的context
     */
    private Context appContext;

    private int appIcon;
    private String appName;

    /**
     * The context is kept for building items and starting the install, so it must stay valid for
     * the whole download.
     */
    public ZZDownloadNotificationListener(Context context,
                                          int appIcon,
                                          String appName,
                                          FileDownloadNotificationHelper<ZZDownloadNotificationItem> helper) {
        super(helper);
        this.appContext = context;
        this.appIcon = appIcon;
        this.appName = appName;
    }

    @Override
    protected BaseNotificationItem create(BaseDownloadTask task) {

        // The description is empty, so only the statuses that show maps to a string get visible
        // text.
        ZZDownloadNotificationItem item = new ZZDownloadNotificationItem(
                appContext,
                appIcon,
                task.getId(),
                task.getUrl(),
                task.getPath(),
                appName,
                "");
        return item;
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
        if (LogUtils.DEBUG) {
            // Logs the percentage as a float; for example, 250 of 1000 bytes logs 25.0. A
            // totalBytes of 0 gives NaN or Infinity, which affects only this debug line.
            LogUtils.d(totalBytes + "===" + soFarBytes + "===" + (1.0f * soFarBytes / totalBytes) * 100);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        super.completed(task);

        if (LogUtils.DEBUG) {
            LogUtils.d(task.getUrl(), "下载已完成，安装APK");
        }

        // The target file path is checked before installing, so a missing file is logged instead
        // of launching the installer.
        String path = task.getTargetFilePath();
        File file = new File(path);
        if (file.exists()) {
            IntentUtils.installApk(appContext, file);
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.e(task.getPath(), task.getPath(), "下载文件不存在");
            }
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        super.error(task, e);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Tasks whose notifications are disabled get no final notification update and keep their
        // helper entry.
        if (disableNotification(task)) {
            return;
        }

        //showIndeterminate 需要继续显示pausedStr的描述
        getHelper().showIndeterminate(task.getId(), task.getStatus());
        // 移除该任务的通知项
        getHelper().remove(task.getId());

        // This message is logged without a DEBUG check, unlike the others in this class.
        LogUtils.w(task.getUrl(), "下载已暂停");
    }
}
