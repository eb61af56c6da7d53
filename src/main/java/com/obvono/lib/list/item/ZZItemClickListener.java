package com.obvono.lib.list.item;

import android.view.View;

public interface ZZItemClickListener {
    /**
     * One callback serves all items; receivers tell them apart by position, layoutId and viewId.
     */
    void onItemClickListener(int position, int layoutId, int viewId, View itemView);
}
