package com.obvono.android.test.designpattern.behavior_mode.command;

/**
 * Holds a command and runs it on request, without knowing its receiver.
 */
class Invoker {
    private Command mCommand;

    public Invoker(Command command) {
        this.mCommand = command;
    }

    public void action() {
        mCommand.execute();
    }
}
