/*
 * Turns hardware key presses into app events. A press of either volume key posts a SoundEvent with
 * the flag true and the touch time to the default EventBus. Key releases are ignored, and the back
 * key only logs.
 */
package com.obvono.biz.show.common.utils;

import android.view.KeyEvent;

import com.obvono.lib.multimedia.listener.SoundEvent;
import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听音量键
 */
public class KeyListenerUtils {
    public static void onKeyVolume(int keyCode, boolean down, long touchTime) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (down) {
                    EventBus.getDefault().post(new SoundEvent(true, touchTime));
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (down) {
                    EventBus.getDefault().post(new SoundEvent(true, touchTime));
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                LogUtils.d("back clicking......");
                break;
            default:
        }
    }
}
