/*
 * Carries a flag and a target id over the default EventBus; postShareSucc posts the event with
 * flag set to true.
 */
package com.obvono.android.lib_share.event;

import org.greenrobot.eventbus.EventBus;

public class ShareEvent {

    public boolean flag;
    public long target;

    public ShareEvent(boolean flag, long target) {
        this.flag = flag;
        this.target = target;
    }

    public static void postShareSucc(long target){
        EventBus.getDefault().post(new ShareEvent(true, target));
    }

}
