/*
 * Listener for a new push device token: callers set it with setDeviceToken, then signal the change
 * with notifyTokenChange.
 */
package com.obvono.lib.push;

public interface DeviceTokenChangeNotifier {
	
	void notifyTokenChange();

	void setDeviceToken(String mDeviceToken);
}
