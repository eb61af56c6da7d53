/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.scwang.smartrefresh.layout.constant;

/** How the header or footer moves while pulled: Translate moves it along with the content. */
public enum SpinnerStyle {
    Translate
}
