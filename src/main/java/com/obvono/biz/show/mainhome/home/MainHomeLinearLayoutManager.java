package com.obvono.biz.show.mainhome.home;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the horizontal child lists inside the home feed (HomeSlideChildRvItem).
 */
public class MainHomeLinearLayoutManager extends LinearLayoutManager {

    public MainHomeLinearLayoutManager(Context context) {
        super(context);
    }
}
