/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

/** Which vendor channels the client may use beside its own. */
public class PushConfiguration {
    private boolean openHmsPush;
    private boolean openCOSPush;

    public static class PushConfigurationBuilder {
        private final PushConfiguration configuration = new PushConfiguration();

        public PushConfigurationBuilder openHmsPush(boolean open) {
            configuration.openHmsPush = open;
            return this;
        }

        public PushConfigurationBuilder openCOSPush(boolean open) {
            configuration.openCOSPush = open;
            return this;
        }

        public PushConfiguration build() {
            return configuration;
        }
    }
}
