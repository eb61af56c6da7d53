/*
 * Handles the broadcast sent when the user taps a download notification, and toggles the task. A
 * paused download is restarted through ZZVersionManager, a completed or failed one is left alone,
 * and any other state is paused. The broadcast is ignored unless the action matches and the id,
 * URL and save path extras are all present.
 */
package com.obvono.lib.version.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.version.manager.ZZVersionManager;

/**
 * 通知栏中下载链接的监听类
 *
 */

public class ZZDownloadPauseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);

        String action = intent.getAction();
        if (action.equals(ZZVersionDownload.KEY_ACTION_PAUSE)) {
            // -1 marks a missing id and is rejected by the check below.
            int id = intent.getIntExtra(ZZVersionDownload.KEY_ID, -1);
            String downloadUrl = intent.getStringExtra(ZZVersionDownload.KEY_URL);
            String savePath = intent.getStringExtra(ZZVersionDownload.KEY_SAVE_PATH);

            if (id != -1
                    && !TextUtils.isEmpty(downloadUrl)
                    && !TextUtils.isEmpty(savePath)) {

                // The status is looked up by URL and save path, so it reflects the file this
                // notification was built for.
                int status = FileDownloader.getImpl().getStatus(downloadUrl, savePath);
                switch (status) {
                    case FileDownloadStatus.completed:
                    case FileDownloadStatus.error:
                        break;
                    case FileDownloadStatus.paused:
                        if (LogUtils.DEBUG) {
                            LogUtils.w(String.valueOf(id), "收到下载重启广播");
                        }
                        // Resuming goes through ZZVersionManager instead of calling FileDownloader
                        // directly.
                        ZZVersionManager.getInstance().downloadApkWithNotification(downloadUrl, false);
                        break;
                    default:
                        if (LogUtils.DEBUG) {
                            LogUtils.w(String.valueOf(id), "收到下载暂停广播");
                        }
                        // Every other status, such as pending, started or progress, counts as
                        // running and is paused by id.
                        FileDownloader.getImpl().pause(id);
                        break;
                }
            }
        }
    }
}
