/*
 * Callbacks from the navbar: raw clicks, debounced text for hints, and sorted reload requests.
 */
package com.obvono.biz.show.search;

import android.view.View;

/**
 * 点击触发对应的监听器
 */
public interface SearchNavbarListener {

    void onClick(View view);

    void getSearchHint(String hint);

    void getSearchGetAll(String key, int type, boolean desc);
}
