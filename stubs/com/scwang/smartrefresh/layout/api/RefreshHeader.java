/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.scwang.smartrefresh.layout.api;

/** The view above the content, pulled down to refresh. */
public interface RefreshHeader extends RefreshInternal {
    /** The finger pulls the header down; percent is offset / headerHeight. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** The header moves back after the finger let go. */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}
