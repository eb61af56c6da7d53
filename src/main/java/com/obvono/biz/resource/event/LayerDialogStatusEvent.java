/*
 * Wraps one flag whose field default of false is always replaced by the constructor argument.
 */
package com.obvono.biz.resource.event;

public class LayerDialogStatusEvent {
    //处理启动页问题，destoryActivity队列时，在进行弹层显示，最终数据的处理
    public boolean canCheckUnProcessDialogQueues = false;

    public LayerDialogStatusEvent(boolean checkUnProcessDialogQueues) {
        this.canCheckUnProcessDialogQueues = checkUnProcessDialogQueues;
    }
}
