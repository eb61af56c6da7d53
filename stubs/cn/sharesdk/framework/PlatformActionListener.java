/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the WeChat
 * sign-in service and the share service: a plain stand-in that lets the code run. A platform
 * reports its result to its PlatformActionListener; where the platform's client app is not
 * installed (as on this host) a sign-in or share request ends in onError with the client-missing
 * exception, as the library does.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
