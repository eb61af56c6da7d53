/*
 * Stand-in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk), which no registry serves.
 * The app was built against an obfuscated copy, so the names here are that copy's short names.
 * Only the members the app calls; no service is reached.
 */
package com.meiqia.meiqiasdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.d.a_2;
import com.meiqia.meiqiasdk.d.c;

/**
 * The SDK's receiver of conversation events; the app overrides the callbacks. A new-message
 * broadcast carries the message id, agent name and text as extras.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NEW_MESSAGE = "new_msg_received_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_NEW_MESSAGE.equals(intent.getAction())) {
            a(new c(intent.getLongExtra("msgId", 0L), intent.getStringExtra("agentNickname"),
                    intent.getStringExtra("content")));
        }
    }

    public abstract void a();

    public abstract void a(String text);

    public abstract void a(a_2 agent);

    /** A new message arrived. */
    public abstract void a(c message);

    public abstract void b();

    public abstract void b(String text);

    public abstract void c();

    public abstract void d();

    public abstract void e();

    public abstract void f();

    public abstract void g();
}
