package com.obvono.lib.multimedia.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for ACTION_HEADSET_PLUG while a screen plays video: when the headset is pulled out,
 * posts an AudioEvent that pauses the players, so sound does not suddenly come from the speaker.
 */
public class AudioBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                && intent.hasExtra("state") && intent.getIntExtra("state", 0) == 0) {
            EventBus.getDefault().post(new AudioEvent(false, false));
        }
    }
}
