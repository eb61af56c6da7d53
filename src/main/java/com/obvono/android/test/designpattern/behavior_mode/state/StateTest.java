/*
 * Swaps the state before each request, so the same request call prints waiting for 1, loading for
 * 2 and finish for 3.
 */
package com.obvono.android.test.designpattern.behavior_mode.state;

/**
 * 状态模式
 */
public class StateTest {

    public static void main(String[] args) {
        Context3 context3 = new Context3();
        context3.setState(new ChildStateWating());
        context3.request("1");
        context3.setState(new ChildStateLoading());
        context3.request("2");
        context3.setState(new ChildStateFinish());
        context3.request("3");
    }

}
