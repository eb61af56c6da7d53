/*
 * Command that stores one Receiver and calls that receiver's action on each execute.
 */
package com.obvono.android.test.designpattern.behavior_mode.command;

class ChildCommand implements Command{
    private Receiver mReceiver;

    public ChildCommand(Receiver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void execute() {
        mReceiver.action();
    }
}
