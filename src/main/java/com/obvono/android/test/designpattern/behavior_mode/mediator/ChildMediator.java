/*
 * Mediator that holds one colleague of each kind and, on change, runs A's action and then B's.
 */
package com.obvono.android.test.designpattern.behavior_mode.mediator;

class ChildMediator implements Mediator {

    private ChildColleagueA mChildColleagueA;
    private ChildColleagueB mChildColleagueB;

    public ChildMediator() {

    }

    public void setChildColleagueA(ChildColleagueA colleagueA) {
        this.mChildColleagueA = colleagueA;
    }

    public void setChildColleagueB(ChildColleagueB colleagueB) {
        this.mChildColleagueB = colleagueB;
    }

    /**
     * Both setters must have been called first, otherwise calling action on a null colleague
     * throws NullPointerException.
     */
    @Override
    public void change() {
        mChildColleagueA.action();
        mChildColleagueB.action();
    }
}
