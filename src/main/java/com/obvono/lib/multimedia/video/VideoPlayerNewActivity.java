/*
 * Video page that hands playback to a ZZJCVideoPreviewPlayerStandard view instead of a VideoView.
 * The URL comes from the "videoUrl" extra and is passed to the player's setUp once in onCreate.
 * After that the player's own controls drive playback, and onStop releases all JCVideoPlayer
 * videos whenever the page stops.
 */
package com.obvono.lib.multimedia.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * description：视频播放页
 */
public class VideoPlayerNewActivity extends AppCompatActivity implements View.OnClickListener {

    private String videoUrl;
    protected ImageView libMultimediaVideoViewBackIv;
    protected RelativeLayout libMultimediaVideoViewBackRl;
    protected ImageView libMultimediaVideoViewPlayIv;
    protected ZZJCVideoPreviewPlayerStandard mJcVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();

        initData(savedInstanceState);

    }

    private void initView() {
        setContentView(R.layout.lib_multimedia_video_new_view);
        mJcVideoPlayer = (ZZJCVideoPreviewPlayerStandard) findViewById(R.id.lib_multimedia_video_view_jc_video_player);
        libMultimediaVideoViewBackIv = (ImageView) findViewById(R.id.lib_multimedia_video_view_back_iv);
        libMultimediaVideoViewBackRl = (RelativeLayout) findViewById(R.id.lib_multimedia_video_view_back_rl);
        libMultimediaVideoViewPlayIv = (ImageView) findViewById(R.id.lib_multimedia_video_view_play_iv);
    }

    private void setListener() {
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.lib_multimedia_video_view_back_iv) {
            finish();
        } else if (id == R.id.lib_multimedia_video_view_play_iv) {
            // The play icon is forwarded as a click on the player's startButton, so it goes
            // through the same start logic as the player's own button.
            mJcVideoPlayer.startButton.performClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initData(Bundle savedInstanceState) {
        // The key must match the one written by gotoVideoPlayerActivity.
        videoUrl = getIntent().getStringExtra("videoUrl");

        setup(videoUrl);
    }

    private void setup(String videoUrl) {
        // With an empty URL the player is never set up and the play icon keeps its layout
        // visibility.
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        // The separate play icon is hidden once a URL is set up, leaving starting to the player
        // view.
        libMultimediaVideoViewPlayIv.setVisibility(View.GONE);
        mJcVideoPlayer.setUp(videoUrl
                , 2, "");
        LogUtils.d("videoUrl: " + videoUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to landscape is only logged; no layout change is made here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.w("ORIENTATION_LANDSCAPE");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is released on every onStop, not only on destroy, so it ends whenever the page
        // is no longer visible.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void gotoVideoPlayerActivity(Context context, String videoUrl) {
        // A null context is ignored and no activity is started.
        if (context == null) return;
        Intent intent = new Intent(context, VideoPlayerNewActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }
}
