/*
 * Builds and refreshes the ongoing notification for one APK download task. The constructor
 * prepares a single reusable builder. Tapping the notification sends a KEY_ACTION_PAUSE broadcast
 * carrying the task's id, URL and save path, which ZZDownloadPauseReceiver uses to pause or
 * restart the download. On Android O and later the constructor also creates a per-task channel,
 * and it caches the localized status strings. The FileDownloader notification helper calls show on
 * each update; show maps the status to a cached string, updates the text and progress bar, and
 * posts under the task id.
 */
package com.obvono.lib.version.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.obvono.lib.version.R;

/**
 * 版本更新的notificationItem
 */

public class ZZDownloadNotificationItem extends BaseNotificationItem {

    /**
     * One builder is kept for the item's lifetime, so show only changes the title, text, ticker
     * and progress before rebuilding.
     */
    private NotificationCompat.Builder builder;

    /**
     * Status texts are read once here, so show does no resource lookups on each progress tick.
     */
    private String pendingStr, startedStr, progressStr, retryStr, pausedStr, completedStr;

    public ZZDownloadNotificationItem(Context context,
                                      int appIcon,
                                      int id,
                                      String url,
                                      String savePath,
                                      String appName,
                                      String desc) {
        // The id passed to super is what getId returns later, so it serves both as the
        // notification id and as the task id in the intent.
        super(id, appName, desc);
        // Built with the download library's application context rather than the context passed in.
        this.builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());

        Intent intent = new Intent(ZZVersionDownload.KEY_ACTION_PAUSE);
        // addressed to this app, so the manifest's ZZDownloadPauseReceiver gets it
        intent.setPackage(context.getPackageName());
        // The receiver needs the id to pause the task, and the URL plus save path to look up its
        // status.
        intent.putExtra(ZZVersionDownload.KEY_ID, getId());
        intent.putExtra(ZZVersionDownload.KEY_URL, url);
        intent.putExtra(ZZVersionDownload.KEY_SAVE_PATH, savePath);
        intent.putExtra(ZZVersionDownload.KEY_ICON, appIcon);
        // 开始下载后, 给通知栏一个意图: 就是调用自己的广播
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The request code is 0 and the action is the same for every item. With
        // FLAG_UPDATE_CURRENT, a later item therefore reuses this PendingIntent and replaces its
        // extras.
        PendingIntent offlinePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, offlinePendingIntent);

        // setOngoing stops the user from swiping the notification away during the download. The
        // action has a null intent, so it only shows the icon and app name.
        builder
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(getTitle())
                .setContentText(desc)
                .setContentIntent(offlinePendingIntent)
                .setSmallIcon(appIcon)
                .addAction(appIcon, appName, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            // One channel is created per task. For example, id 42 gives the channel
            // apk_download_42; creating a channel id that already exists is allowed.
            String channelId = String.format("apk_download_%d", id);
            NotificationChannel channel = new NotificationChannel(channelId, "apk_download", importance);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        pendingStr = context.getString(R.string.lib_version_download_pending);
        startedStr = context.getString(R.string.lib_version_download_started);
        progressStr = context.getString(R.string.lib_version_download_progress);
        retryStr = context.getString(R.string.lib_version_download_retry);
        pausedStr = context.getString(R.string.lib_version_download_paused);
        completedStr = context.getString(R.string.lib_version_download_completed);

    }

    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
        String desc;
        // The warn status shares the progress text and error shares the retry text. Any status not
        // listed falls back to the description given to the constructor.
        switch (status) {
            case FileDownloadStatus.pending:
                desc = pendingStr;
                break;
            case FileDownloadStatus.progress:
                desc = progressStr;
                break;
            case FileDownloadStatus.warn:
                desc = progressStr;
                break;
            case FileDownloadStatus.retry:
                desc = retryStr;
                break;
            case FileDownloadStatus.error:
                desc = retryStr;
                break;
            case FileDownloadStatus.paused:
                desc = pausedStr;
                break;
            case FileDownloadStatus.completed:
                desc = completedStr;
                break;
            case FileDownloadStatus.started:
                desc = startedStr;
                break;
            default:
                desc = getDesc();
                break;
        }

        builder.setContentTitle(getTitle())
                .setContentText(desc);
        // The ticker is set only on a status change, so plain progress ticks do not re-announce.
        if (statusChanged) {
            builder.setTicker(desc);
        }
        // The last argument means indeterminate, so isShowProgress false shows a spinning bar.
        // Otherwise, for example, a total of 1000 with 250 so far fills a quarter of the bar.
        builder.setProgress(getTotal(), getSofar(), !isShowProgress);
        NotificationManager manager = getManager();
        int id = getId();
        Notification notification = builder.build();
        // Posting under the same id replaces this task's earlier notification instead of adding a
        // new one.
        manager.notify(id, notification);
        VdsAgent.onNotify(manager, id, notification);
    }
}
