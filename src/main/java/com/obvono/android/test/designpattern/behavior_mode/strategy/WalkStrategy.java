/*
 * Travel strategy that prints the walking message when invoked.
 */
package com.obvono.android.test.designpattern.behavior_mode.strategy;

class WalkStrategy implements Strategy {

    @Override
    public void travel() {
        System.out.println("走路去旅行");
    }

}
