/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's receiver of pushed messages and command results. The push service (here the client's
 * registration, or the start command's push) broadcasts them with the actions the app's manifest
 * registers the receiver for; onReceive hands each to the callback its action names.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** A pushed message (clicked notification or pass-through) or a command result. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** A notification message has arrived. */
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    /** A command failed. */
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    /** The {@link MiPushMessage}. */
    public static final String EXTRA_MESSAGE = "mipush_message";
    /** With a message of RECEIVE_MESSAGE: true when the user clicked its notification, else it is a pass-through message. */
    public static final String EXTRA_NOTIFICATION_CLICKED = "mipush_notification_clicked";
    /** The {@link MiPushCommandMessage} of a command result. */
    public static final String EXTRA_COMMAND = "mipush_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        String action = intent.getAction();
        if (command instanceof MiPushCommandMessage
                && (ACTION_RECEIVE_MESSAGE.equals(action) || ACTION_ERROR.equals(action))) {
            MiPushCommandMessage result = (MiPushCommandMessage) command;
            if (MiPushClient.COMMAND_REGISTER.equals(result.getCommand())) {
                onReceiveRegisterResult(context, result);
            }
            onCommandResult(context, result);
        } else if (message instanceof MiPushMessage && ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if (message instanceof MiPushMessage && ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (intent.getBooleanExtra(EXTRA_NOTIFICATION_CLICKED, false)) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            } else {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
