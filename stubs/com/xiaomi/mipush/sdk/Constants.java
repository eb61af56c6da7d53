/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

public class Constants {
    /** Waits in ms between retries of a vendor channel's registration. */
    public static final int[] ASSEMBLE_PUSH_RETRY_DELAY = {2000, 4000, 8000};
}
