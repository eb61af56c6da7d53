/*
 * Auto-plays feed videos in a RecyclerView that uses a GridLayoutManager. onPlay attaches a scroll
 * listener: its onScrolled stores the visible child count, first visible position and item count
 * in static fields, and its idle callback scans the visible children for the first fully shown
 * video player. That player is started on Wi-Fi if its state allows it, and when no player is
 * fully shown, every video is released. The static counters are shared by all lists registered
 * through onPlay.
 */
package com.obvono.biz.show.common.listener;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.show.R;
import com.obvono.lib.multimedia.video.ZZJCVideoManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class RecyclerVideoPlayerListener {
    private static int sTotalItemCount;
    private static int sFirstVisibleItem;
    private static int sVisibleItemCount;

    /**
     * A null view is ignored. Each call adds another listener, so registering the same view twice
     * runs the scan twice per idle event.
     */
    public static void onPlay(RecyclerView recyclerView) {
        if (recyclerView == null) return;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayer(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast requires a GridLayoutManager; any other layout manager throws
                // ClassCastException here.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                sVisibleItemCount = recyclerView.getChildCount();
                sFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                sTotalItemCount = layoutManager.getItemCount();
                LogUtils.d("visibleItemCount: " + sVisibleItemCount +
                        "; totalItemCount: " + sTotalItemCount +
                        "; firstVisibleItem: " + sFirstVisibleItem);
            }
        });
    }

    private static void autoPlayer(RecyclerView recyclerView) {
        // A manual pause suppresses both the auto-start and the release below.
        if (ZZJCVideoManager.instance().isManualPause()) return;
        // Until the first onScrolled call the count is zero, so the loop is skipped and all videos
        // are released.
        for (int i = 0; i < sVisibleItemCount; i++) {
            View view = recyclerView.getChildAt(i);
            if (view == null) continue;
            JCVideoPlayerStandard jcVideoView = view.findViewById(R.id.biz_show_item_new_feed_jc_video_player_view);
            ViewGroup previewLayout = view.findViewById(R.id.biz_show_new_feed_preview_layout);
            if (jcVideoView != null) {
                LogUtils.d("JCVideoPlayerStandard is no null........");
                Rect rect = new Rect();
                jcVideoView.getLocalVisibleRect(rect); // 如果view已经不显示了，则该函数返回false
                int videoViewHeight = jcVideoView.getHeight();
                // Fully shown means the visible rect starts at the player's top edge and spans its
                // whole height; a clipped player is skipped and the scan moves on.
                if (rect.top == 0 && rect.bottom == videoViewHeight) { // 完全显示
                    LogUtils.d("jcVideoView: currentState : " + jcVideoView.currentState);
                    if (jcVideoView.currentState == 0
                            || jcVideoView.currentState == 7) {
                        setPreviewGone(previewLayout);
                        if (JCUtils.isWifiConnected(ProxyFactory.getContext())) {
                            jcVideoView.startButton.performClick();
                            Log.e("videoTest", jcVideoView.currentState + "======================performClick======================");
                        }
                    }
                    // Returns after the first fully shown player even when its state prevents a
                    // start, so this pass releases nothing.
                    return;
                }
            }
        }
        JCVideoPlayer.releaseAllVideos();
    }

    private static void setPreviewGone(ViewGroup previewLayout) {
        // The preview is hidden only when it is present and not already gone, and the change is
        // reported to the VdsAgent visibility hook.
        if (previewLayout != null && previewLayout.getVisibility() != View.GONE) {
            previewLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(previewLayout, View.GONE);
        }
    }
}
