/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.scwang.smartrefresh.layout.api;

/** The view below the content, pulled up to load more. */
public interface RefreshFooter extends RefreshInternal {
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /** Tells the footer whether all data is loaded; returns whether it shows that itself. */
    boolean setLoadmoreFinished(boolean finished);
}
