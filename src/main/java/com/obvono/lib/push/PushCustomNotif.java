/*
 * Builds and posts a system notification for a custom push message, with a large picture when the
 * message supplies one. customImgNotif reads the pushImage URL from the PushModel extras. With no
 * URL it posts a text-style notification at once; otherwise it loads the bitmap through
 * ZZImageloader and posts from the loader callback. createBigImgNotif fills in the title and text
 * from the extras. It then packs the raw JSON and any Xiaomi message into a broadcast intent for
 * NotificationClickReceiver, which decodes them when the user taps.
 */
package com.obvono.lib.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.message.entity.UMessage;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.ZZSimpleTarget;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class PushCustomNotif {
    /**
     * Serves as both the notify tag and the notification channel's name.
     */
    public static final String CUSTOM_TAG = "custom_tag";

    /**
     * Parses the message's custom field as JSON with fastjson and returns its pushImage value, or
     * null for a null message.
     */
    public static String getCustomImgUrl(UMessage uMessage) {
        String result = null;
        if (uMessage != null) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(uMessage.custom);
            result = jsonObject.getString("pushImage");
        }
        return result;
    }

    /**
     * 获取推送图片url
     */
    public static String getImgUrl(PushModel uMessage) {
        // Returns null when the model or its extras map is null, or when the pushImage key is
        // absent.
        if (uMessage != null) {
            Map<String, String> extra = uMessage.extra;
            if (extra != null) {
                return extra.get("pushImage");
            }
        }
        return null;
    }


    public static void customImgNotif(final Context context, final PushModel uMessage) {
        LogUtils.d("custom Notification");
        //获取图片url
        final String imgUrl = getImgUrl(uMessage);
        // An empty URL skips the image load and posts a plain-text notification immediately.
        if (TextUtils.isEmpty(imgUrl)) {
            LogUtils.e("图片为空，不显示");
            showNotif(null, context, uMessage);
            return;
        }
        // Requests the bitmap at the width from DevicesUtils.getAppWidth and 192dp tall, converted
        // to pixels by dip2px. The notification is posted from the callback, so this method
        // returns before it appears.
        ZZImageloader.getBitmap(context, imgUrl, DevicesUtils.getAppWidth(context), DevicesUtils.dip2px(context, 192), new ZZSimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource) {
                if (resource != null) {
                    LogUtils.w("load imgUrl succ");
                    //展示通知栏
                    showNotif(resource, context, uMessage);
                } else {
                    LogUtils.e("load imgUrl failed");
                }
            }
        });
    }


    private static void showNotif(Bitmap resource, Context context, PushModel uMessage) {
        try {
            Notification notification = createBigImgNotif(context, uMessage, resource);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is the current time in whole seconds, cast to int. Current millisecond values
            // exceed int range; seconds do not.
            int id = (int) (System.currentTimeMillis() / 1000);
            // Android O and later need a channel before notify. The channel id is the package
            // name, which matches setChannelId in createBigImgNotif.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(context.getPackageName(), CUSTOM_TAG, NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }

            manager.notify(CUSTOM_TAG, id, notification);
            VdsAgent.onNotify(manager, CUSTOM_TAG, id, notification);
        } catch (Exception e) {
            // Any exception while building or posting is printed, and no notification is shown.
            e.printStackTrace();
        }
    }


    /**
     * Callers must pass a model whose extras map is non-null. This method changes the model's
     * title and text, and the MiPushMessage title, when the matching keys are present.
     */
    public static Notification createBigImgNotif(Context context, PushModel uMessage, Bitmap resource) {

        Intent intent = new Intent(context, NotificationClickReceiver.class);

        final Map<String, String> extra = uMessage.extra;

        String pushTitle = extra.get("pushTitle");
        // The Xiaomi message gets the new title before it is put into the intent, so the tapped
        // copy carries pushTitle.
        if (uMessage.message != null && pushTitle != null) {
            uMessage.message.setTitle(pushTitle);
        }
        String pushContent = extra.get("pushContent");

        // Overwrites the model's title and text with pushTitle and pushContent when those keys
        // are present.
        if (pushTitle != null) {
            uMessage.title = pushTitle;
        }
        if (pushContent != null) {
            uMessage.text = pushContent;
        }

        // Only models given a raw JSON through setRaw add extraStr. NotificationClickReceiver
        // prefers that extra over meMessage.
        JSONObject rawJson = uMessage.getRaw();
        if (rawJson != null) {
            String raw = rawJson.toString();
            LogUtils.d("raw: " + raw);
            intent.putExtra("extraStr", raw);
        }

        //小米nofif传递
        if (uMessage.message != null) {
            intent.putExtra("meMessage", uMessage.message);
        }

        // A seconds-based request code means intents created in different seconds get separate
        // PendingIntents rather than one shared entry.
        int requestCode = (int) (System.currentTimeMillis() / 1000);

        // The default large icon appears in the collapsed view and, through bigLargeIcon, in the
        // expanded picture view.
        Bitmap largeIcon = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.umeng_push_notification_default_large_icon
        );
        // Picture style, used when a bitmap was loaded. The text is shown as the summary under the
        // image.
        NotificationCompat.BigPictureStyle sp = new NotificationCompat.BigPictureStyle()
                .bigLargeIcon(largeIcon)
                .bigPicture(resource)
                .setBigContentTitle(uMessage.title)
                .setSummaryText(uMessage.text);


        // Fallback style for a null bitmap. The expanded body shows the title, not the text, and
        // the text becomes the summary.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(uMessage.title);
        textStyle.setBigContentTitle(uMessage.title);
        textStyle.setSummaryText(uMessage.text);

        Context applicationContext = context.getApplicationContext();
        VdsAgent.onPendingIntentGetBroadcastBefore(applicationContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(applicationContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        // setStyle picks textStyle for a null bitmap and sp otherwise. setAutoCancel removes the
        // notification once it is tapped.
        return new NotificationCompat.Builder(context)
                .setContentTitle(uMessage.title)
                .setContentText(uMessage.text)
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                .setContentIntent(pendingIntent)
                .setLargeIcon(largeIcon)
                .setChannelId(context.getPackageName())
                .setStyle(resource == null ? textStyle : sp)
                .setTicker(uMessage.ticker)
                .setAutoCancel(true).build();
    }




}
