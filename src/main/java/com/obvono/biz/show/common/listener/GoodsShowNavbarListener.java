/*
 * Single callback that asks the listener to show the navigation bar.
 */
package com.obvono.biz.show.common.listener;

public interface GoodsShowNavbarListener {
    void onShowNavbar();
}
