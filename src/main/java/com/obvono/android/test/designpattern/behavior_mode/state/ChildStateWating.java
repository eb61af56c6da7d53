/*
 * State that prints the waiting label followed by the string it is handed.
 */
package com.obvono.android.test.designpattern.behavior_mode.state;

/**
 * 具体状态
 */
class ChildStateWating implements State {

    @Override
    public void handle(String str) {
        System.out.println("State: wating, str=" + str);
    }

}
