/*
 * Colleague whose action prints its own message; ChildMediator calls it during change.
 */
package com.obvono.android.test.designpattern.behavior_mode.mediator;

class ChildColleagueA extends Colleague {
    public ChildColleagueA(Mediator mediator) {
        super(mediator);
    }

    @Override
    public void action () {
        System.out.println("让中介A做的事情");
    }
}
