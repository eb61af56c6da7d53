/*
 * Stand-in for the vivo push client (com.vivo.push), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.vivo.push;

public interface IPushActionListener {
    /** 0 means success. */
    void onStateChanged(int state);
}
