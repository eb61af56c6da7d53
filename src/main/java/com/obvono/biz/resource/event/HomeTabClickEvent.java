/*
 * Carries whether the clicked tab is the shelf tab. The tab index is not a constructor argument
 * and stays 0 until it is assigned.
 */
package com.obvono.biz.resource.event;

/**
 * shelfFragment 做特殊处理
 */

public class HomeTabClickEvent {

    public boolean isShelfTab;
    public int tab;

    public HomeTabClickEvent(boolean isShelfTab) {
        this.isShelfTab = isShelfTab;
    }

    @Override
    public String toString() {
        return "BottomLayerEvent{" +
                "tab=" + tab +
                ", isShelfTab=" + isShelfTab +
                '}';
    }
}
