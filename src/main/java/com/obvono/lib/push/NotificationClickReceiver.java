/*
 * Handles taps on the notifications that PushCustomNotif builds. Their intent carries either a raw
 * JSON string under extraStr or a serialized MiPushMessage under meMessage. The JSON form is
 * rebuilt into a UMessage and passed to the click handler set on the Umeng PushAgent. Otherwise
 * the Xiaomi message goes to MiPushUtils.onClick.
 */
package com.obvono.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.obvono.lib.push.xiaomi.MiPushUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        LogUtils.d("NotificationClickReceiver receiver push data");
        String raw = intent.getStringExtra("extraStr");
        MiPushMessage miMessage = (MiPushMessage) intent.getSerializableExtra("meMessage");

        try {
            // The JSON extra takes precedence when both extras are present. A tap that carries
            // neither does nothing.
            if (!TextUtils.isEmpty(raw)) {
                JSONObject jsonObject = new JSONObject(raw);
                UMessage message = new UMessage(jsonObject);
                PushAgent.getInstance(context).getNotificationClickHandler().handleMessage(context, message);
            } else if (miMessage != null) {
                MiPushUtils.onClick(context, miMessage);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and no click handler runs.
            e.printStackTrace();
        }
    }
}
