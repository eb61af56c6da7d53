/*
 * Holds one replaceable Strategy and forwards travel to it; with none set, travel does nothing.
 */
package com.obvono.android.test.designpattern.behavior_mode.strategy;

class StrategyContext {

    private Strategy mStrategy;

    public StrategyContext() {
    }

    public void setStrategy(Strategy strategy) {
        this.mStrategy = strategy;
    }

    public void travel() {
        if (this.mStrategy != null) {
            this.mStrategy.travel();
        }
    }

}
