/*
 * Full-screen player page built on VideoView that plays the URL from the "videoUrl" extra.
 * Playback runs as a cycle: playVideo shows the loading view and sets the URI, and the prepared
 * callback hides the loading view and starts playback. Completion or an error brings the play
 * button back, and a tap on it restarts the cycle. The media controller's show and hide callbacks
 * toggle the back bar with it, and onDestroy stops playback and detaches everything set up here.
 */
package com.obvono.lib.multimedia.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

/**
 * description：视频播放页
 */
public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnClickListener, ZZMediaController.VisibilityListener {


    /**
     * Controller attached to the VideoView, kept so onDestroy can clear its visibility listener.
     */
    private ZZMediaController mediaController;
    private String videoUrl;
    protected ImageView libMultimediaVideoViewBackIv;
    protected RelativeLayout libMultimediaVideoViewBackRl;
    protected ImageView libMultimediaVideoViewPlayIv;
    protected ZZLoadingView libMultimediaVideoViewLoading;
    protected VideoView libMultimediaVideoViewVideoview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before setListener uses them. initData runs last because it
        // starts loading, which relies on those listeners already being set.
        initView();
        setListener();

        initData(savedInstanceState);

    }

    private void initView() {
        setContentView(R.layout.lib_multimedia_video_view);

        libMultimediaVideoViewVideoview = (VideoView) findViewById(R.id.lib_multimedia_video_view_videoview);
        libMultimediaVideoViewBackIv = (ImageView) findViewById(R.id.lib_multimedia_video_view_back_iv);
        libMultimediaVideoViewBackRl = (RelativeLayout) findViewById(R.id.lib_multimedia_video_view_back_rl);
        libMultimediaVideoViewPlayIv = (ImageView) findViewById(R.id.lib_multimedia_video_view_play_iv);
        libMultimediaVideoViewLoading = (ZZLoadingView) findViewById(R.id.lib_multimedia_video_view_loading);
    }

    private void setListener() {
        libMultimediaVideoViewBackIv.setOnClickListener(this);
        libMultimediaVideoViewPlayIv.setOnClickListener(this);
        libMultimediaVideoViewVideoview.setOnErrorListener(this);
        //第一次异步加载数据
        libMultimediaVideoViewVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("开始播放视频=====>");
                }
                // Once the source is ready, the loading view goes, the play button stays hidden,
                // playback starts and the VideoView requests focus.
                libMultimediaVideoViewLoading.dismiss();
                libMultimediaVideoViewPlayIv.setVisibility(View.GONE);
                libMultimediaVideoViewVideoview.start();
                libMultimediaVideoViewVideoview.requestFocus();
            }
        });

        libMultimediaVideoViewVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("结束播放视频=====>");
                }
                // Only the play button comes back at the end of the video. Tapping it calls
                // playVideo, which sets the URI again and goes through prepare once more.
                libMultimediaVideoViewPlayIv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.lib_multimedia_video_view_back_iv) {
            finish();
        } else if (id == R.id.lib_multimedia_video_view_play_iv) {
            // Uses the URL stored by initData, so with an empty URL this tap does nothing.
            playVideo(videoUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initData(Bundle savedInstanceState) {
        // The key must match the one written by gotoVideoPlayerActivity.
        videoUrl = getIntent().getStringExtra("videoUrl");
        mediaController = new ZZMediaController(this);
        mediaController.setVisibilityListener(this);

        libMultimediaVideoViewVideoview.setMediaController(mediaController);

        playVideo(videoUrl);
    }

    private void playVideo(String videoUrl) {
        // An empty or null URL returns before any view changes, leaving the loading view and play
        // button as the layout declares them.
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        libMultimediaVideoViewLoading.show();
        libMultimediaVideoViewPlayIv.setVisibility(View.GONE);
        // Setting the URI starts preparation; the prepared listener, not this method, starts
        // playback.
        libMultimediaVideoViewVideoview.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (LogUtils.DEBUG) {
            LogUtils.d("播放视频错误=====>");
        }
        libMultimediaVideoViewLoading.dismiss();
        libMultimediaVideoViewPlayIv.setVisibility(View.VISIBLE);
        // Returning false reports the error as not handled, so VideoView's own error handling
        // still runs after the loading view is hidden and the play button shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and every listener and the controller are cleared before
        // super.onDestroy, so none of the callbacks set in setListener and initData stay attached
        // to the VideoView.
        libMultimediaVideoViewVideoview.pause();
        libMultimediaVideoViewVideoview.stopPlayback();
        libMultimediaVideoViewVideoview.setOnErrorListener(null);
        libMultimediaVideoViewVideoview.setOnPreparedListener(null);
        libMultimediaVideoViewVideoview.setOnCompletionListener(null);
        if (mediaController != null) {
            mediaController.setVisibilityListener(null);
        }
        libMultimediaVideoViewVideoview.setMediaController(null);
        super.onDestroy();
    }

    public static void gotoVideoPlayerActivity(Context context, String videoUrl) {
        // A null context is ignored and no activity is started.
        if (context == null) return;
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    @Override
    public void onMediaShow() {
        // Controller show and hide events show or hide the back bar, so it appears and disappears
        // together with the playback controls.
        onBackLayoutShow(true);
    }

    private void onBackLayoutShow(boolean isShow) {
        if (libMultimediaVideoViewBackRl != null) {
            int visible = isShow ? View.VISIBLE : View.GONE;
            libMultimediaVideoViewBackRl.setVisibility(visible);
            VdsAgent.onSetViewVisibility((View) libMultimediaVideoViewBackRl, visible);
        }
    }

    @Override
    public void onMediaHide() {
        onBackLayoutShow(false);
    }
}
