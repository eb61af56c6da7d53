package com.obvono.lib.list.item;

import android.view.View;

public interface ZZItemClickListener {
    /**
     * One callback serves all items; receivers tell them apart by groupPosition, adapterType and
     * position.
     */
    void onItemClickListener(int groupPosition, int adapterType, int position, View itemView);
}
