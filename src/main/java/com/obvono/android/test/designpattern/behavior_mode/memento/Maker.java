/*
 * Keeps one Memento for a caller; each store replaces the last, and reading before any store
 * yields null.
 */
package com.obvono.android.test.designpattern.behavior_mode.memento;

class Maker {

    private Memento mMemento;

    public Maker() {
    }

    /**
     * 获取备忘录
     */
    public Memento reStoreMemento() {
        return this.mMemento;
    }

    /**
     * 存储备忘录
     */
    public void storeMemento(Memento memento) {
        this.mMemento = memento;
    }

}
