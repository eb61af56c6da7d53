/*
 * Shows a Glide download's progress on a CircleProgress and on the ImageView's drawable level,
 * both on a 0–10000 scale. The overridden hooks drive the display: onConnecting resets everything
 * to 0, onDownloading raises the level as bytes arrive, onDownloaded sets it to the maximum, and
 * onDelivered drops it back to 0. currentLevel is shared by these hooks so that, during a
 * download, the shown level can only go up.
 */
package com.obvono.lib.imageloader.common;

import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.jpeng.progress.CircleProgress;
import com.obvono.lib.imageloader.progress.ProgressTarget;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.random.RandomUtil;

/**
 * 显示加载，
 * 实现了ProgressTarget的接口方法回调
 */
public class ImageProgressTarget<Z> extends ProgressTarget<String, Z> {
    private final CircleProgress progress;
    private final ImageView      image;
    private final int LEVEL_MAX = 10000;
    private int currentLevel    = 0;

    public ImageProgressTarget(Target target, CircleProgress progress, ImageView image) {
        super(target);
        this.progress = progress;
        this.image = image;
    }

    @Override
    protected void onConnecting() {
        currentLevel = 0;
        this.progress.setLevel(0);
        progress.setMaxValue(10000L);
        image.setImageLevel(0);
    }

    @Override
    protected void onDownloading(long bytesRead, long expectedLength) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
        // 10000*512/2048 = 2500. A negative expectedLength makes the result negative, which sends
        // it to the random fallback below.
        int level = (int) (LEVEL_MAX * bytesRead / expectedLength);
        if (level < 0) {
            // unknown length: show a random level
            level = RandomUtil.limitInt(LEVEL_MAX);
        }
        // Only increases are shown, so a smaller random value or a repeated callback leaves the
        // display unchanged.
        if (level > currentLevel) {
            progress.setLevel(level);
            image.setImageLevel(level);
            currentLevel = level;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d(getModel(), "level:" + level, "bytesRead:" + bytesRead, "expectedLength:" + expectedLength);
        }
    }

    @Override
    protected void onDownloaded() {
        currentLevel = LEVEL_MAX;
        progress.setLevel(LEVEL_MAX);
        image.setImageLevel(LEVEL_MAX);
    }

    @Override
    protected void onDelivered() {
        currentLevel = 0;
        progress.setLevel(0);
        image.setImageLevel(0);
    }

    @Override
    public float getGranualityPercentage() {
        return 0.1f;
    }
}
