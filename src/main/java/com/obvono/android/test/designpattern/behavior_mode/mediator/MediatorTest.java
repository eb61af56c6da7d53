/*
 * Creates the mediator and both colleagues, registers the colleagues with the mediator, then calls
 * change, which prints A's message and then B's.
 */
package com.obvono.android.test.designpattern.behavior_mode.mediator;

public class MediatorTest {
    public static void main(String[] args) {
        ChildMediator childMediator = new ChildMediator();
        ChildColleagueA childColleagueA = new ChildColleagueA(childMediator);
        ChildColleagueB childColleagueB = new ChildColleagueB(childMediator);
        childMediator.setChildColleagueA(childColleagueA);
        childMediator.setChildColleagueB(childColleagueB);
        childMediator.change();
    }
}
