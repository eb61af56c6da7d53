/*
 * Carries a single int snapshot, which is 0 until setState is called; getState returns whatever
 * was last set.
 */
package com.obvono.android.test.designpattern.behavior_mode.memento;

class Memento {

    private int state;

    public Memento() {
    }

    /**
     * 设置状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 获取状态
     */
    public int getState() {
        return this.state;
    }
}
