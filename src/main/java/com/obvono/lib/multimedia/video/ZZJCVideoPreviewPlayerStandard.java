/*
 * Preview variant of the standard JCVideoPlayer that keeps the top bar and back button on screen.
 * setTopVisiable shows them again after setUp, after each control-visibility update, and after the
 * auto-hide delay. Clicks go to the base handler and are tracked.
 */
package com.obvono.lib.multimedia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.utils.log.LogUtils;

import java.util.TimerTask;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.R;

public class ZZJCVideoPreviewPlayerStandard extends JCVideoPlayerStandard {

    public ZZJCVideoPreviewPlayerStandard(Context context) {
        super(context);
    }

    public ZZJCVideoPreviewPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        setTopVisiable();
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        setTopVisiable();
    }

    private void setTopVisiable() {
        // Both views are null-checked, so it can run before they exist.
        if (topContainer != null) {
            topContainer.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(topContainer, VISIBLE);
        }
        if (backButton != null)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The full-screen id only adds a log of the current screen after the base handling.
        if (v.getId() == R.id.fullscreen) {
            LogUtils.w("currentScreen: " + currentScreen);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void startDismissControlViewTimer() {
        super.startDismissControlViewTimer();
        // Queued on the same timer and delay after the base dismiss task, so the re-show is posted
        // after its hide.
        if (topContainer != null)
            DISMISS_CONTROL_VIEW_TIMER.schedule(new TimerTask() {
                @Override
                public void run() {
                    topContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            setTopVisiable();
                        }
                    });
                }
            }, 2500);

    }
}
