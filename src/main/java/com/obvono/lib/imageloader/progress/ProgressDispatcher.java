package com.obvono.lib.imageloader.progress;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the byte counts of image downloads to whoever expects that url.
 */
final class ProgressDispatcher {

    interface Listener {
        /** contentLength is -1 when the server does not tell it. */
        void onProgress(long bytesRead, long contentLength);
    }

    private static final Map<String, Listener> LISTENERS = new HashMap<>();

    private ProgressDispatcher() {
    }

    static synchronized void expect(String url, Listener listener) {
        LISTENERS.put(url, listener);
    }

    static synchronized void forget(String url, Listener listener) {
        if (LISTENERS.get(url) == listener) {
            LISTENERS.remove(url);
        }
    }

    static void update(String url, long bytesRead, long contentLength) {
        Listener listener;
        synchronized (ProgressDispatcher.class) {
            listener = LISTENERS.get(url);
        }
        if (listener != null) {
            listener.onProgress(bytesRead, contentLength);
        }
    }
}
