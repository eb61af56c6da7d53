/*
 * State that prints the loading label followed by the string it is handed.
 */
package com.obvono.android.test.designpattern.behavior_mode.state;

/**
 * 具体状态
 */
class ChildStateLoading implements State {

    @Override
    public void handle(String str) {
        System.out.println("State: loading, str=" + str);
    }

}
