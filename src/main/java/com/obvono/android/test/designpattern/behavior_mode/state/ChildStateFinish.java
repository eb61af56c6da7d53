/*
 * State that prints the finish label followed by the string it is handed.
 */
package com.obvono.android.test.designpattern.behavior_mode.state;

/**
 * 具体状态
 */
class ChildStateFinish implements State {

    @Override
    public void handle(String str) {
        System.out.println("State: finish, str=" + str);
    }

}
