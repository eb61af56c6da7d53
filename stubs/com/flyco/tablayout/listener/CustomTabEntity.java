// Stand-in for FlycoTabLayout (com.flyco.tablayout), not served by any registry: the data of one tab of CommonTabLayout.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource of the icon when selected, or 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource of the icon when not selected, or 0 for none. */
    int getTabUnselectedIcon();
}
