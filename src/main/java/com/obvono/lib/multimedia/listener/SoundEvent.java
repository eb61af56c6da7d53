/*
 * Carries a change flag and an activity id. Both are set only by the constructor and cannot be
 * changed afterwards.
 */
package com.obvono.lib.multimedia.listener;

public class SoundEvent {
    private long activityUuid = 0;
    private boolean isChange = false;

    public boolean isChange() {
        return isChange;
    }

    public long getActivityUuid() {
        return activityUuid;
    }

    public SoundEvent(boolean isChange, long activityUuid) {
        this.isChange = isChange;
        this.activityUuid = activityUuid;
    }
}
