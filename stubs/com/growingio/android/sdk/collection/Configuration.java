/* Stand-in for GrowingIO's start configuration (not served by any registry). */
package com.growingio.android.sdk.collection;

public class Configuration {
    String channel;
    boolean trackAllFragments;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
