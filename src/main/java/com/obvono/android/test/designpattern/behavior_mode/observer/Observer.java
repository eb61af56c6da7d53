/*
 * Callback that an Observable invokes with itself as the argument when it notifies.
 */
package com.obvono.android.test.designpattern.behavior_mode.observer;

interface Observer {

    /**
     * 通知事件
     */
    void update(Observable observable);

}
