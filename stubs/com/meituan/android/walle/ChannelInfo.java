/*
 * Stand-in for Walle (com.meituan.android.walle), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.meituan.android.walle;

/** The channel written into the installed APK. */
public class ChannelInfo {
    private final String channel;

    ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
