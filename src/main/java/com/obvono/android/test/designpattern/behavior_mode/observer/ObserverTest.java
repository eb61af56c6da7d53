/*
 * Registers two observers and notifies once, so each prints its name and score in registration
 * order, the 99 one first.
 */
package com.obvono.android.test.designpattern.behavior_mode.observer;

/**
 * 观察者模式
 */
public class ObserverTest {

    public static void main(String[] args) {
        Observable observable = new Observable();
        Observer observer00 = new HelloPerson("李白", 99);
        Observer observer01 = new HelloPerson("杜甫", 98);
        observable.register(observer00);
        observable.register(observer01);
        observable.notifyObservers();
    }

}
