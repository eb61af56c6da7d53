/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the share
 * service: a platform reports the outcome of a share to its PlatformActionListener; where the
 * platform's client app is not installed (as on this host) a share ends in onError.
 */
package cn.sharesdk.framework.loopshare;

public interface LoopShareResultListener {
    void onResult(Object result);

    void onError(Throwable t);
}
