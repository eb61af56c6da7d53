/*
 * Calls travel twice on one context, switching strategy in between, so the walking message prints
 * before the plane message.
 */
package com.obvono.android.test.designpattern.behavior_mode.strategy;

/**
 * 策略模式
 */
public class StrategyTest {

    public static void main(String[] args) {
        StrategyContext strategyContext = new StrategyContext();
        strategyContext.setStrategy(new WalkStrategy());
        strategyContext.travel();
        strategyContext.setStrategy(new AirPlaneStrategy());
        strategyContext.travel();
    }

}
