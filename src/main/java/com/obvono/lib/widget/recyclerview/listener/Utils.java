package com.obvono.lib.widget.recyclerview.listener;

import android.content.Context;

import com.obvono.lib.widget.R;

public class Utils {


    /**
     * Gets the height of the Toolbar, which is the same as the height of the Tabs
     *
     * @return the height of the Toolbar
     */
    public static int getToolbarHeight(Context mContext) {
        // The toolbar height is defined as the tab height, so both follow one dimension resource.
        return getTabsHeight(mContext);
    }

    /**
     * Gets the height of the Tabs based on the pick dialog item height dimension
     *
     * @return the height of the Tabs
     */
    public static int getTabsHeight(Context mContext) {
        // getDimension returns pixels as a float; the cast drops the fraction.
        return (int) mContext.getResources().getDimension(R.dimen.lib_widget_pickdialog_item_height);
    }

}
