/*
 * Single-operation interface that StrategyContext delegates travel to.
 */
package com.obvono.android.test.designpattern.behavior_mode.strategy;

interface Strategy {

    void travel();

}
