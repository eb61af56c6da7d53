/*
 * Carries a play or stop flag and whether the source was an activity; only the source flag can
 * change after construction.
 */
package com.obvono.lib.multimedia.listener;

public class AudioEvent {

    private boolean isPlay = false;
    private boolean isFromActivity = false;

    public AudioEvent(boolean isPlay, boolean isFromActivity) {
        this.isPlay = isPlay;
        this.isFromActivity = isFromActivity;
    }

    public void setFromActivity(boolean fromActivity) {
        isFromActivity = fromActivity;
    }

    public boolean isFromActivity() {
        return isFromActivity;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
