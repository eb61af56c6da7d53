/*
 * Request object carrying only a number of leave days, which each leader compares against its
 * limit.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

class Worker {
    private int holddayNum;

    public Worker(int holddayNum) {
        this.holddayNum = holddayNum;
    }

    public int getHolddayNum() {
        return holddayNum;
    }
}
