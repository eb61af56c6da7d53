/*
 * Umeng message handler that turns custom messages into locally built notifications.
 * dealWithCustomMessage copies the UMessage fields into a PushModel on the main thread and hands
 * it to PushCustomNotif.customImgNotif. Regular notifications still come from the base class's
 * getNotification.
 */
package com.obvono.lib.push;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.obvono.lib.utils.log.LogUtils;

public class PushMessageHandler extends UmengMessageHandler {

    public PushMessageHandler() {
        super();
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        // The work is posted to the main looper, so the image load and the notification both start
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                UTrack.getInstance(context).trackMsgClick(msg);
                //对于自定义消息，PushSDK默认只统计送达。若开发者需要统计点击和忽略，则需手动调用统计方法。
                LogUtils.w("收到自定义新消息");
                if (msg != null) {
                    PushModel m = new PushModel();
                    // The model holds a reference to the message's own extras map, not a copy.
                    m.extra = msg.extra;
                    m.setRaw(msg.getRaw());
                    m.ticker = msg.ticker;
                    m.title = msg.title;
                    m.text = msg.text;

                    PushCustomNotif.customImgNotif(context, m);
                }
            }
        });
    }

    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        // Only logs the builder id; the base class builds the notification.
        LogUtils.d("builder_id: " + uMessage.builder_id);
        return super.getNotification(context, uMessage);
    }



}
