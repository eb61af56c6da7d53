/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

/** A vendor channel the client can switch on and off. */
public interface AbstractPushManager {
    void register();

    void unregister();
}
