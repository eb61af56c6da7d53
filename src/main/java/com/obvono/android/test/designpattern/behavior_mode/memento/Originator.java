/*
 * Owns an int value that handle changes and that can be saved into and restored from a Memento.
 */
package com.obvono.android.test.designpattern.behavior_mode.memento;

class Originator {

    private int value;

    public Originator() {
    }

    /**
     * 默认处理方式
     */
    public void handle() {
        this.value = 100;
    }

    /**
     * 根据状态值处理
     */
    public void handle(int value) {
        this.value = value;
    }

    /**
     * 根据备忘录恢复
     */
    public void restore(Memento memento) {
        this.value = memento.getState();
    }

    /**
     * 创建备忘录
     */
    public Memento createMemento() {
        // Builds a fresh memento on each call, so later changes to value do not alter snapshots
        // already taken.
        Memento memento = new Memento();
        memento.setState(this.value);
        return memento;
    }

}
