/*
 * Extends the standard JCVideoPlayer view with a mobile-data prompt overlay, a speaker button in
 * the bottom bar, and reactions to bus events. Start-button clicks run through onStartButtonClick,
 * which checks the URL, the current Wi-Fi state and the shared WIFI_TIP_DIALOG_SHOWED flag before
 * it prepares, pauses, resumes or shows the prompt. While the prompt is visible, clicks,
 * control-visibility updates and the dismiss timer only hide the other controls again. The view is
 * registered with EventBus only while attached. Network events can press the start button or show
 * the prompt, audio events pause and later resume playback, and sound events with the matching
 * activity id refresh the speaker icon. Volume is written to the music stream, and
 * ZZJCVideoManager keeps the level to restore after a mute.
 */
package com.obvono.lib.multimedia.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.listener.AudioEvent;
import com.obvono.lib.multimedia.listener.NetworkEvent;
import com.obvono.lib.multimedia.listener.SoundEvent;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZZJCVideoPlayerStandard extends JCVideoPlayerStandard {

    /**
     * Overlay inflated in addWifoPromptView and added to the first child's RelativeLayout;
     * isWifiDialogShow reports its visibility.
     */
    private View mWifiPromptView;

    protected TextView mWifiPromptNameTv;
    protected ImageView mContinueImg;
    protected TextView mContinueTv;
    protected ImageView mCancelImg;

    /**
     * Last known Wi-Fi state. It starts true, so no prompt can show before the first check in
     * onStartButtonClick or the first NetworkEvent.
     */
    private boolean mIsWiFi = true;

    /**
     * Set on each start press; setWifiPromptVisiable clears it when it shows the prompt with Wi-Fi
     * off.
     */
    private boolean mIsClickStartButton;
    /**
     * Set by onNetworkEvent on a change from Wi-Fi to non-Wi-Fi, and cleared the next time the
     * prompt is shown.
     */
    private boolean mNetworkStatusChange;

    /**
     * Connection type from the latest NetworkEvent. setWifiPromptVisiable compares it with
     * ConnectivityType.NORMAL, and onNetworkEvent compares it with MOBILE.
     */
    private int mConnType;
    protected ImageView mSoundImg;
    /**
     * Tracks whether the music stream is at zero. The speaker button passes it to setSoundByButton
     * to choose between restoring and muting.
     */
    private boolean mIsMute = true;

    /**
     * State captured when an activity AudioEvent pauses playback; a later play event resumes only
     * if it was 2 or 3.
     */
    private int mPreiousState;
    /**
     * Marks a wanted resume. onRePlayVideo consumes it at once if the view is attached, otherwise
     * on the next attach.
     */
    private boolean isReciverPlayEvent;

    /**
     * Set by setUiWitStateAndScreen on state 6 and consumed by updateStartImage, which shows the
     * retry icon once when the state is next 0.
     */
    private boolean isAutoComplete;

    protected View rootView;

    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    //是否是第一次静音处理
    private boolean mFirstMute = true;

    /**
     * Id of the owning activity, set through setActivityUuid. It is 0 until set, and SoundEvents
     * with any other id are ignored.
     */
    private long mUuid;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; it gates onRePlayVideo.
     */
    private boolean isAttached;

    public ZZJCVideoPlayerStandard(Context context) {
        super(context);
    }

    public ZZJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LogUtils.e("streamVolume");
        startButton.setImageResource(R.drawable.lib_multimedia_video_coutiune_play);
        if (bottomContainer != null) {
            mSoundImg = new ImageView(context);
            mSoundImg.setId(R.id.zz_jc_video_sound_id);
            mSoundImg.setImageResource(R.drawable.lib_multimedia_video_sound_mute);
            int left = DisplayUtils.dp2px(context, 8f);
            mSoundImg.setPadding(left, 0, 0, 0);
            // The speaker icon is inserted before the last child of the bottom bar. If the bar is
            // empty the icon is never added, but its click listener is still set.
            if (bottomContainer.getChildCount() >= 1) {
                bottomContainer.addView(mSoundImg, bottomContainer.getChildCount() - 1);
            }
            mSoundImg.setOnClickListener(this);
            // The prompt overlay, the hidden title and the widened back button are set up only
            // when the bottom bar exists.
            addWifoPromptView(context);
            setTitleGone(true);
            setBackButtonWidth();
        }
    }

    private void setBackButtonWidth() {
        if (backButton != null) {
            backButton.setImageResource(R.drawable.lib_media_back_white_bg_selector);
            // 50dp is converted with the application context from ProxyFactory, not with this
            // view's context.
            int length = DisplayUtils.dp2px(ProxyFactory.getContext(), 50f);
            ViewGroup.LayoutParams params = backButton.getLayoutParams();
            params.width = length;
            backButton.setLayoutParams(params);
        }
    }

    private void addTipView(Context context) {
        TextView tipTv = new TextView(context);
        tipTv.setText("正在播放");
        tipTv.setTextSize(30);
        tipTv.setTextColor(Color.RED);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.start);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout layout = (RelativeLayout) getChildAt(0);
        if (layout != null) {
            layout.addView(tipTv, params);
            tipTv.bringToFront();
            layout.bringChildToFront(tipTv);
        }
    }

    /**
     * 添加wifi提示框view
     *
     * @param context
     */
    private void addWifoPromptView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so its layout comes from the RelativeLayout params built
        // below.
        mWifiPromptView = inflater.inflate(R.layout.lib_multimedia_jc_video_wifi_prompt, null);
        initView(mWifiPromptView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Expects the first child to be a RelativeLayout; the cast throws for any other type, and
        // with no child the overlay is never added.
        RelativeLayout layout = (RelativeLayout) getChildAt(0);
        if (layout != null) {
            layout.addView(mWifiPromptView, params);
            mWifiPromptView.bringToFront();
            layout.bringChildToFront(mWifiPromptView);
            // Starts hidden; hiding also sets the start button visible.
            setWifiPromptVisiable(false);
        }
    }

    /**
     * init view
     *
     * @param view
     */
    private void initView(View view) {
        mWifiPromptNameTv = (TextView) view.findViewById(R.id.lib_multimedia_video_wifi_prompt_name_tv);
        mContinueImg = (ImageView) view.findViewById(R.id.lib_multimedia_video_wifi_prompt_continue_img);
        mContinueTv = (TextView) view.findViewById(R.id.lib_multimedia_video_wifi_prompt_continue_tv);
        mCancelImg = (ImageView) view.findViewById(R.id.lib_multimedia_video_wifi_prompt_cancel_img);

        // Both prompt buttons route to this view's onClick, which handles them by id before the
        // other checks.
        mContinueImg.setOnClickListener(this);
        mCancelImg.setOnClickListener(this);
    }

    @Override
    public void showWifiDialog() {
        LogUtils.d("is WiFiing........");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.e();
        // Registering here and unregistering on detach limits bus events to views that are
        // attached.
        EventBus.getDefault().register(this);
        isAttached = true;
        // Resumes playback held back by an AudioEvent that arrived while detached. The flag is
        // cleared once start has been pressed, so later attaches do not press it again.
        onRePlayVideo();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        LogUtils.e();
        super.onDetachedFromWindow();
        isAttached = false;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Continue hides the prompt, records the acceptance in the shared WIFI_TIP_DIALOG_SHOWED
        // flag, then starts playback through startVideo.
        if (id == R.id.lib_multimedia_video_wifi_prompt_continue_img) {
            setWifiPromptVisiable(false);
            WIFI_TIP_DIALOG_SHOWED = true;
            startVideo();
        } else if (id == R.id.lib_multimedia_video_wifi_prompt_cancel_img) {
            // In screen 2, cancel also leaves that screen through backPress and hides the title.
            // In any other screen it only hides the prompt.
            if (currentScreen == 2) {
                setWifiPromptVisiable(false);
                backPress();
                setTitleGone(true);
            } else {
                setWifiPromptVisiable(false);
            }
        }

        // While the prompt is visible, every other click is swallowed: the controls are hidden
        // again and the click is only tracked. After continue or cancel the prompt is already
        // gone, so the same click falls through to the id checks below.
        if (isWifiDialogShow()) {
            dismissWifiDialogOtherView();
            LogUtils.d("mWifiPromptView is Showing....");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (id == R.id.zz_jc_video_sound_id) {
            setSoundByButton(mIsMute);
        } else if (id == R.id.start) {
            onStartButtonClick();
        } else if (id == R.id.fullscreen) {
            LogUtils.d("fullscreen is clicking.......");
            // Full-screen clicks are ignored in state 6.
            if (currentState == 6) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // In screen 2 the button goes back through backPress. Otherwise it fires event 7, asks
            // the current player to autoFullscreen with 10f, and shows the title.
            if (currentScreen == 2) {
                backPress();
                setTitleGone(true);
            } else {
                onEvent(7);
                if (JCVideoPlayerManager.getCurrentJcvd() != null) {
                    JCVideoPlayerManager.getCurrentJcvd().autoFullscreen(10f);
                }
                setTitleGone(false);
            }
        } else {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onStartButtonClick() {
        Log.i("JieCaoVideoPlayer", "onClick start [" + this.hashCode() + "] ");
        LogUtils.d("currentState: " + currentState);
        mIsClickStartButton = true;
        // Wi-Fi is read again on every press instead of relying on the last NetworkEvent.
        mIsWiFi = JCUtils.isWifiConnected(getContext());
        // A null or empty URL shows a toast and stops here, with mIsClickStartButton left set.
        if (TextUtils.isEmpty(url)) {
            Toast toast = Toast.makeText(getContext(), getResources().getString(fm.jiecao.jcvideoplayer_lib.R.string.no_url), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }

        // States 0 and 7 start fresh. A URL that does not begin with "file", with no Wi-Fi and no
        // accepted prompt, shows the prompt instead. Otherwise the player is prepared, and the
        // event number depends on currentState as read after prepareMediaPlayer.
        if (currentState == 0 || currentState == 7) {
            LogUtils.d("WIFI_TIP_DIALOG_SHOWED: " + WIFI_TIP_DIALOG_SHOWED + "; mIsWiFi: " + mIsWiFi);
            if (!url.startsWith("file") && !WIFI_TIP_DIALOG_SHOWED && !mIsWiFi) {
                setWifiPromptVisiable(true);
                return;
            }
            prepareMediaPlayer();
            onEvent(currentState == 7 ? 1 : 0);
        } else if (currentState == 2) {
            onPauseVideo();
            ZZJCVideoManager.instance().setManualPause(true);//手动暂停

        } else if (currentState == 5) {

            // Resuming from state 5 without Wi-Fi is held behind the prompt until the user has
            // accepted it.
            if (!mIsWiFi && !WIFI_TIP_DIALOG_SHOWED) {
                setWifiPromptVisiable(true);
            } else {
                onPlayVideo();
                ZZJCVideoManager.instance().setManualPause(false);
            }

        } else if (currentState == 6) {
            // State 6 restarts by firing event 2 and preparing the player again.
            if (!mIsWiFi && !WIFI_TIP_DIALOG_SHOWED) {
                setWifiPromptVisiable(true);
            } else {
                onEvent(2);
                prepareMediaPlayer();
            }

        } else if (currentState == 3) {
            // State 3 without Wi-Fi pauses under the prompt. With Wi-Fi or an accepted prompt the
            // press does nothing.
            if (!mIsWiFi && !WIFI_TIP_DIALOG_SHOWED) {
                setWifiPromptVisiable(true);
                onPauseVideo();
            }
        } else if (currentState == 1) {                         //点击准备的情况
            // State 1 without Wi-Fi resets the shared media player and the UI to state 0.
            // Otherwise the press does nothing.
            if (!mIsWiFi && !WIFI_TIP_DIALOG_SHOWED) {
                setWifiPromptVisiable(true);
                onEvent(0);
                JCMediaManager.instance().mediaPlayer.reset();
                setUiWitStateAndScreen(0);
            }
        }
    }

    private void onPlayVideo() {
        // Resumes the shared JCMediaManager player directly, without preparing, then shows state
        // 2.
        onEvent(4);
        JCMediaManager.instance().mediaPlayer.start();
        setUiWitStateAndScreen(2);
    }

    private void onPauseVideo() {
        LogUtils.d("currentState: " + currentState);
        // Only states 2 and 3 are paused. In any other state the call does nothing, so event
        // handlers can call it whatever the state.
        if (currentState == 2 || currentState == 3) {
            onEvent(3);
            JCMediaManager.instance().mediaPlayer.pause();
            setUiWitStateAndScreen(5);
        }
    }

    @Override
    public void updateStartImage() {
        LogUtils.d("state: " + currentState);
        // The base icon is set first and then replaced by the branch below, so the last
        // setImageResource decides the icon.
        super.updateStartImage();
        if (currentState == 2) {
            startButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.jc_click_pause_selector);
        } else if (currentState == 7) {
            startButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.jc_click_error_selector);
        } else if (currentState == 6) {
            startButton.setImageResource(R.drawable.jc_click_retry_selector);
        } else if (isAutoComplete && currentState == 0) {
            startButton.setImageResource(R.drawable.jc_click_retry_selector);
            isAutoComplete = false;
        } else {
            startButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.jc_click_play_selector);

        }

    }

    /**
     * 显示wifi提示view
     *
     * @param isVisiable
     */
    private void setWifiPromptVisiable(boolean isVisiable) {
        LogUtils.d("isVisiable: " + isVisiable);
        LogUtils.d("mNetworkStatusChange: " + mNetworkStatusChange + "; mIsClickStartButton: " + mIsClickStartButton);
        // Text and buttons are updated only when showing; hiding changes only visibility.
        if (isVisiable) {
            // A network change takes priority over the start-press case, and each flag is cleared
            // when it is used.
            if (mNetworkStatusChange) {
                mWifiPromptNameTv.setText(R.string.lib_multimedia_video_player_wifi_info);
                mNetworkStatusChange = false;
            } else if (mIsClickStartButton && !mIsWiFi) {
                mWifiPromptNameTv.setText(R.string.lib_multimedia_video_player_wifi_no_info);
                mIsClickStartButton = false;
            }

            LogUtils.d("connType: " + mConnType);
            // A connection type of ConnectivityType.NORMAL turns the prompt into a retry prompt.
            // Otherwise the text depends on whether the state is 0.
            if (mConnType == NetworkEvent.ConnectivityType.NORMAL) {
                mWifiPromptNameTv.setText(R.string.lib_multimedia_video_player_wifi_error);
                mContinueImg.setImageResource(R.drawable.lib_multimedia_video_retry_play_prompt);
                mContinueTv.setText(R.string.lib_multimedia_video_player_retry);
            } else {
                if (currentState == 0) {
                    mWifiPromptNameTv.setText(R.string.lib_multimedia_video_player_wifi_no_info);
                } else {
                    mWifiPromptNameTv.setText(R.string.lib_multimedia_video_player_wifi_info);
                }
                mContinueImg.setImageResource(R.drawable.lib_multimedia_video_coutiune_play_prompt);
                mContinueTv.setText(R.string.lib_multimedia_video_player_continue);
            }

        }

        // Showing also hides the bars, progress and thumbnail. Hiding does not restore them.
        if (isVisiable) {
            dismissWifiDialogOtherView();
        }
        int promptVisibility = isVisiable ? VISIBLE : GONE;
        mWifiPromptView.setVisibility(promptVisibility);
        VdsAgent.onSetViewVisibility(mWifiPromptView, promptVisibility);
        // The start button is the inverse of the prompt, so hiding the prompt always makes it
        // visible.
        startButton.setVisibility(isVisiable ? GONE : VISIBLE);
    }

    @Subscribe
    public void onNetworkEvent(NetworkEvent event) {
        // mIsWiFi still holds the old value here, so a change from Wi-Fi to non-Wi-Fi is detected
        // before it is overwritten.
        boolean isWiFi = event.isWiFi();
        mConnType = event.getConnType();
        LogUtils.d("mIsWiFi: " + mIsWiFi + "; isWiFi: " + isWiFi);
        if (mIsWiFi && !isWiFi) {//wifi状态--》共网
            mNetworkStatusChange = true;
        }
        mIsWiFi = isWiFi;
        // Mobile data the user has accepted needs no new prompt; a lost connection still gets one.
        boolean accepted = WIFI_TIP_DIALOG_SHOWED && mConnType == NetworkEvent.ConnectivityType.MOBILE;

        // Losing Wi-Fi without acceptance presses start through performClick, so
        // onStartButtonClick handles it by state. In state 2 that pauses, and the manual-pause
        // mark it sets is cleared right after.
        if (!isWiFi) {
            if (startButton != null && !accepted) {
                startButton.performClick();
                ZZJCVideoManager.instance().setManualPause(false);
            }

        } else {
            // Back on Wi-Fi the acceptance is reset, so the next loss of Wi-Fi prompts again.
            WIFI_TIP_DIALOG_SHOWED = false;
        }

        // Example: on mobile data after the user pressed continue, accepted is true, so the prompt
        // stays hidden and playback is not touched. Without acceptance the prompt appears.
        setWifiPromptVisiable(!isWiFi && !accepted);

    }

    @Subscribe
    public void onAudioEvent(AudioEvent event) {
        // Activity events pause on stop, and on play resume only if the state saved at the pause
        // was 2 or 3. Events from elsewhere always pause and never queue a resume.
        if (event != null) {
            boolean isPlay = event.isPlay();
            if (event.isFromActivity()) {
                LogUtils.e("currentState: " + currentState);
                if (!isPlay) {
                    // 用户播放视频暂停
                    mPreiousState = currentState;
                    // A new pause cancels any pending resume, so it is not replayed on a later
                    // attach.
                    isReciverPlayEvent = false;
                    onPauseVideo();
                } else {
                    if (mPreiousState == 2 || mPreiousState == 3) {
                        isReciverPlayEvent = true;
                        onRePlayVideo();
                    }
                }
            } else {
                onPauseVideo();
            }
        }

    }

    private void onRePlayVideo() {
        // The resume uses a simulated start press, so the Wi-Fi checks in onStartButtonClick still
        // apply, and the manual-pause mark is cleared after it.
        if (isAttached && isReciverPlayEvent) {
            isReciverPlayEvent = false;
            LogUtils.e("onRePlayVideo............");
            if (startButton != null) {
                startButton.performClick();
                ZZJCVideoManager.instance().setManualPause(false);
            }
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        LogUtils.d("state: " + state);
        super.setUiWitStateAndScreen(state);
        // State 6 is remembered so updateStartImage can show retry when the view returns to state
        // 0.
        if (state == 6) {
            isAutoComplete = true;
        }
    }

    private int getStreamVolume() {
        // Returns 0 when there is no AudioManager, which the icon logic shows as muted.
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        return 0;
    }

    public int getStreamMaxVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        return 0;
    }

    @Subscribe
    public void onSoundEvent(SoundEvent event) {
        long uuid = event.getActivityUuid();
        // Only events with this view's activity id that report a change refresh the icon and flag;
        // the volume itself is not written.
        if (uuid == mUuid && event.isChange()) {
            setSoundByKeyEvent();
        }
    }

    /**
     * 全屏模式 需要刷新声音
     */
    private void setSoundByFullScreen() {
        // Reads the current music volume and writes it back unchanged, which brings the icon and
        // mIsMute in line with the system level.
        int streamVolume = getStreamVolume();
        LogUtils.w("streamVolume" + streamVolume);
        mSoundImg.setImageResource(streamVolume > 0 ? R.drawable.lib_multimedia_video_sound : R.drawable.lib_multimedia_video_sound_mute);
        setStreamVolume(streamVolume);
    }

    /**
     * 点击喇叭进行控制
     *
     * @param isMute
     */
    private void setSoundByButton(boolean isMute) {
        // Example: muted (isMute true) with a cached level of 7 restores volume 7 and shows the
        // sound icon. Unmuted sets volume 0 and shows the mute icon.
        int cacheStreamVolume = getCacheStreamVolume();
        LogUtils.w("streamVolume" + cacheStreamVolume + "isMute: " + isMute);
        mSoundImg.setImageResource(isMute ? R.drawable.lib_multimedia_video_sound : R.drawable.lib_multimedia_video_sound_mute);
        setStreamVolume(isMute ? cacheStreamVolume : 0);
        // Flipped whatever the stream write did, so it also toggles when there is no AudioManager.
        // It overrides the value that setStreamVolume just set.
        mIsMute = !isMute;
    }

    /**
     * 通过快捷键刷新
     */
    private void setSoundByKeyEvent() {
        // Stores the new level as the cached restore level, so the speaker button later restores
        // the level the keys set.
        ZZJCVideoManager.instance().setGestureDownVolume(getStreamVolume());
        LogUtils.w("streamVolume" + getStreamVolume());
        int streamVolume = getStreamVolume();
        mSoundImg.setImageResource(streamVolume > 0 ? R.drawable.lib_multimedia_video_sound : R.drawable.lib_multimedia_video_sound_mute);
        mIsMute = streamVolume == 0;
    }

    /**
     * 初始化静音操作
     */
    private void setupSoundMute() {
        // The first setUp while ZZJCVideoManager's first-mute flag is set saves the current level
        // and mutes the stream, then clears the flag. Later setUps only match the icon to the
        // current level.
        if (ZZJCVideoManager.instance().isFirstMute()) {
            int streamVolume = getStreamVolume();
            ZZJCVideoManager.instance().setGestureDownVolume(streamVolume);
            mSoundImg.setImageResource(R.drawable.lib_multimedia_video_sound_mute);
            setStreamVolume(0);
            ZZJCVideoManager.instance().setFirstMute(false);
        } else {
            setSoundByFullScreen();
        }
    }

    private void setStreamVolume(int streamVolume) {
        LogUtils.d("streamVolume: " + streamVolume);
        if (mAudioManager != null) {
            // Flag 0 changes the level without showing the system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
            mIsMute = streamVolume != 0 ? false : true;
        }
    }

    private int getCacheStreamVolume() {
        return ZZJCVideoManager.instance().getGestureDownVolume();
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        // A missing or null first extra is replaced by an empty string before it is passed to the
        // base setUp.
        if (objects == null || objects.length == 0 || objects[0] == null) {
            super.setUp(url, screen, "");
        } else {
            super.setUp(url, screen, objects);
        }

        // Screen 1 hides the title; every other screen shows it.
        if (currentScreen == 1) {
            setTitleGone(true);
        } else {
            setTitleGone(false);
        }
        LogUtils.d("currentScreen: " + currentScreen);
        // Runs on every setUp, so the one-time mute and the later icon sync both depend on
        // ZZJCVideoManager's flag.
        setupSoundMute();
    }

    @Override
    public void playOnThisJcvd() {
        // After the base playOnThisJcvd, the icon is matched to the system volume, the title is
        // hidden and the prompt is closed.
        super.playOnThisJcvd();
        setSoundByFullScreen();
        setTitleGone(true);
        setWifiPromptVisiable(false);
    }

    /**
     * 全屏即显示title，列表页即隐藏，屏幕旋转隐藏
     *
     * @param isGone
     */
    private void setTitleGone(boolean isGone) {
        if (titleTextView != null) {
            LogUtils.w("gone: " + isGone);
            int visibility = isGone ? GONE : VISIBLE;
            titleTextView.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(titleTextView, visibility);
        }
    }

    private boolean isWifiDialogShow() {
        // A null overlay, before addWifoPromptView has run, counts as not showing.
        return mWifiPromptView != null && mWifiPromptView.getVisibility() == VISIBLE;
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // With the prompt visible, the base visibility update is skipped and the controls are
        // forced invisible.
        if (isWifiDialogShow()) {
            dismissWifiDialogOtherView();
            return;
        }
        super.setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // The title is made invisible after every base update, even after setTitleGone(false) has
        // shown it.
        if (titleTextView != null) {
            titleTextView.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(titleTextView, INVISIBLE);
        }
    }

    /**
     * wifi提示框显示其他view不显示
     */
    private void dismissWifiDialogOtherView() {
        // INVISIBLE rather than GONE keeps each control's space in the layout while the prompt
        // covers it.
        bottomContainer.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(bottomContainer, INVISIBLE);
        topContainer.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(topContainer, INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        loadingProgressBar.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(loadingProgressBar, INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(bottomProgressBar, INVISIBLE);
    }

    @Override
    public void startDismissControlViewTimer() {
        LogUtils.d("ic click surface_container......");
        // Holds back the auto-hide timer while the prompt is visible.
        if (isWifiDialogShow()) {
            dismissWifiDialogOtherView();
            return;
        }
        super.startDismissControlViewTimer();
    }

    public void setActivityUuid(long uuid) {
        mUuid = uuid;
    }
}
