/*
 * Declares a single callback, onDestroy, with no arguments or result.
 */
package com.obvono.lib.widget.recyclerview.adapter;

public interface RecycleListener {

    void onDestroy();
}
