/*
 * Callbacks a fragment host gets when the fragment is created and when retry is clicked.
 */
package com.obvono.biz.show.common.listener;

public interface FragmentShowListener {
    void onFragmentCreate();

    void onRetryClickListener();
}
