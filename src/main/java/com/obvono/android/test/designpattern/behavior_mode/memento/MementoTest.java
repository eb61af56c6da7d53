/*
 * Runs the memento round trip once: the originator's value 23 is copied into a memento, held by
 * Maker, then restored.
 */
package com.obvono.android.test.designpattern.behavior_mode.memento;

public class MementoTest {

    public static void main(String[] args) {
        Originator originator = new Originator();
        originator.handle(23);
        Maker maker = new Maker();
        maker.storeMemento(originator.createMemento());
        originator.restore(maker.reStoreMemento());
    }

}
