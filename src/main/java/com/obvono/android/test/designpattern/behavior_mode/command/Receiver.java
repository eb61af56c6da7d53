/*
 * Target of the command; its action only prints a fixed message to standard output.
 */
package com.obvono.android.test.designpattern.behavior_mode.command;

class Receiver {
    public void action() {
        System.out.println("接收到了操作");
    }
}
