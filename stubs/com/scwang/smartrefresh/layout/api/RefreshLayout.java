/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its header, footer and listeners see it. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
