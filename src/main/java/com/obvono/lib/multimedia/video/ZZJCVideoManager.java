/*
 * Holds playback state through one lazily created instance: the volume recorded when a gesture
 * starts, whether the first play should be muted, and whether playback was paused by hand. Every
 * caller of instance() reads and writes the same values.
 */
package com.obvono.lib.multimedia.video;

/**
 * Description: 播放器管理
 */
public class ZZJCVideoManager {

    private static ZZJCVideoManager sInstance;
    /**
     * 手势按下时记录的音量
     */
    private int mGestureDownVolume;
    /**
     * 第一次播放的时候判断是否需要静音
     */
    private boolean mFirstMute = true;
    private boolean mIsManualPause;

    /**
     * The instance is created on the first call and returned unchanged afterwards. Because it is
     * static and never reset, its flags last as long as the process.
     */
    public static ZZJCVideoManager instance() {
        if (sInstance == null) {
            sInstance = new ZZJCVideoManager();
        }
        return sInstance;
    }

    public void setGestureDownVolume(int gestureDownVolume) {
        this.mGestureDownVolume = gestureDownVolume;
    }

    public int getGestureDownVolume() {
        return mGestureDownVolume;
    }

    public void setFirstMute(boolean firstMute) {
        this.mFirstMute = firstMute;
    }

    public boolean isFirstMute() {
        return mFirstMute;
    }

    public boolean isManualPause() {
        return mIsManualPause;
    }

    public void setManualPause(boolean manualPause) {
        this.mIsManualPause = manualPause;
    }

}
