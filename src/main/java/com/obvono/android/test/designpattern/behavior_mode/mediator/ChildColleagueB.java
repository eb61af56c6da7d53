/*
 * Colleague whose action prints its own message; ChildMediator calls it after A's.
 */
package com.obvono.android.test.designpattern.behavior_mode.mediator;

class ChildColleagueB extends Colleague {
    public ChildColleagueB(Mediator mediator) {
        super(mediator);
    }

    @Override
    public void action () {
        System.out.println("让中介B做的事情");
    }
}
