/*
 * Event for checking the common layer dialog, with a static helper that builds one and posts it on
 * the default EventBus.
 */
package com.obvono.biz.resource.event;

import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class CheckLayerDialogEvent {
    public boolean isRefresh;
    public boolean isSwitchTab;

    @Override
    public String toString() {
        return "CheckLayerDialogEvent{" +
                "isRefresh=" + isRefresh +
                ", isSwitchTab=" + isSwitchTab +
                '}';
    }

    /**
     * Sets isSwitchTab to true and leaves isRefresh false, so subscribers receive a tab-switch
     * check rather than a refresh.
     */
    public static void sendCheckLayerDialogEvent(){
        if (LogUtils.DEBUG)LogUtils.d("发送检查通用弹层Event");
        CheckLayerDialogEvent event = new CheckLayerDialogEvent();
        event.isSwitchTab = true;
        EventBus.getDefault().post(event);
    }
}
