/*
 * An observer that ignores the observable it is passed and prints its own stored name and score
 * when notified.
 */
package com.obvono.android.test.designpattern.behavior_mode.observer;

class HelloPerson implements Observer{

    private String name;

    private int num;

    public HelloPerson(String name, int num) {
        this.name = name;
        this.num = num;
    }

    @Override
    public void update(Observable observable) {
        System.out.println(name + "同学你好，你的分数是：" + num);
    }

}
