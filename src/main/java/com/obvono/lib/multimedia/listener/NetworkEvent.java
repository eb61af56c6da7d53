/*
 * Wraps a connection type code. isWiFi is true only for WIFI, and NetworkStatusReceiver uses
 * NORMAL for other network types or no network.
 */
package com.obvono.lib.multimedia.listener;

public class NetworkEvent {

    private int connType;

    public NetworkEvent(int connType) {
        this.connType = connType;
    }

    public int getConnType() {
        return connType;
    }

    public boolean isWiFi() {
        return connType == ConnectivityType.WIFI;
    }

    public static class ConnectivityType {
        public static final int WIFI = 10002;
        public static final int MOBILE = 10003;
        public static final int NORMAL = 10001;   // 普通
    }


}
