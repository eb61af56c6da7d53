/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves.
 * SlidingTabLayout shows one tab per title in a row, marks the tab of the pager's page, and
 * switches the pager when a tab is tapped (telling the OnTabSelectListener).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
