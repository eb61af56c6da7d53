/*
 * Wraps a view pager so that, once the user is on the last page, a leftward drag slides a loading
 * panel in from the right edge. Releasing past a 70dp threshold holds the panel open, shows a
 * progress bar and calls LoadmoreListener. dispatchTouchEvent only watches the events the pager
 * has already handled; it moves the panel and pager by changing their margins, and it tracks
 * refreshType. refreshType starts as PREPARING, becomes REFRESHING when a load is triggered, and
 * leaves that state only through reset or loadComplete. setIsShowLoadMoreView(true) must be called
 * before any of this takes effect.
 */
package com.obvono.lib.multimedia.image.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.image.HackyViewPager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

public class ImageLoadMoreLayout extends RelativeLayout {
    protected HackyViewPager mVp;
    protected ProgressBar mMoreLoadProgressView;
    protected RelativeLayout mLoadingLayout;
    protected TextView mMoreTitleTv;
    /**
     * While REFRESHING, drag moves are ignored and no new load can be triggered. COMPLETE makes a
     * drag show the "no more" title and snap the panel back.
     */
    private int refreshType = RefreshType.PREPARING;

    /**
     * Static, so every instance shares it, and each init overwrites it with 70dp in pixels for
     * that context.
     */
    private static float DRAG_LEN;
    /**
     * The loading panel's left margin equals this width minus the drag distance, so with no drag
     * the panel sits just past the right edge.
     */
    private float mAppWidth;

    private RelativeLayout.LayoutParams rootLayoutParams;
    /**
     * When false, the pager swipes normally and the load-more panel never moves.
     */
    private boolean mIsProductTab;
    protected View rootView;
    private float startRawX;
    private float endRawX;


    public ImageLoadMoreLayout(Context context) {
        super(context);
        init(context);
    }

    public ImageLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Moves the panel back off screen, hides the progress bar, and returns the state to PREPARING
     * so a new drag can trigger another load.
     */
    public void reset() {
        setLoadingMarginLeft(0);
        if (mMoreLoadProgressView != null) {
            mMoreLoadProgressView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mMoreLoadProgressView, View.GONE);
        }
        setRefreshType(RefreshType.PREPARING);
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    /**
     * Calls reset first, because reset itself sets PREPARING; only then does it mark loading as
     * finished.
     */
    public void loadComplete() {
        reset();
        setRefreshType(RefreshType.COMPLETE);
    }

    public void setIsShowLoadMoreView(boolean isProductTab) {
        mIsProductTab = isProductTab;
    }

    public static class RefreshType {
        /**
         * 加载更多 准备中
         */
        public static final int PREPARING = 101;
        /**
         * 加载更多 加载中
         */
        public static final int REFRESHING = 102;
        /**
         * 加载更多 加载完了
         */
        public static final int COMPLETE = 103;
    }

    public HackyViewPager getVp() {
        return mVp;
    }

    /**
     * mAppWidth must be set before initView, because initView calls setLoadingMarginLeft, which
     * uses it to place the panel off screen.
     */
    private void init(Context context) {
        DRAG_LEN = DevicesUtils.dip2px(context, 70);
        mAppWidth = DevicesUtils.getAppWidth(context);

        rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate(context, R.layout.lib_multimedia_image_load_more_layout, this);
        setLayoutParams(rootLayoutParams);

        initView(context, this);
    }

    private void initView(Context context, View rootView) {
        mVp = rootView.findViewById(R.id.lib_multimedia_image_load_more_vp);
        mMoreLoadProgressView = rootView.findViewById(R.id.lib_multimedia_image_load_more_loading_progress_bar);
        mLoadingLayout = rootView.findViewById(R.id.lib_multimedia_image_load_more_loading_layout);
        mMoreTitleTv = rootView.findViewById(R.id.lib_multimedia_image_load_more_title_tv);

        setLoadingMarginLeft(0);
    }

    private void setTitle(int resId) {
        if (mMoreTitleTv != null) {
            mMoreTitleTv.setText(resId);
        }
    }

    /**
     * The loading panel gets leftMargin = app width minus rawDistance, and the pager is pinned to
     * the app width and shifted left by rawDistance, so both move together. For example, with a
     * width of 1080 and rawDistance 200, the panel's margin is 880 and the pager's margin is -200.
     * The layout uses rawDistance as passed in.
     */
    private void setLoadingMarginLeft(float rawDistance) {
        float distance = Math.min(Math.abs(rawDistance), DRAG_LEN);
        if (distance <= DRAG_LEN) {
            int currentType = refreshType;
        }
        if (mLoadingLayout != null) {
            LogUtils.w("distance: " + rawDistance);
            int leftMargin = (int) (mAppWidth - rawDistance);
            LogUtils.e("leftMargin: " + leftMargin);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLoadingLayout.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            mLoadingLayout.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams vpLayoutParams = (ViewGroup.MarginLayoutParams) mVp.getLayoutParams();
            vpLayoutParams.width = (int) mAppWidth;
            vpLayoutParams.leftMargin = -(int) (rawDistance);
            mVp.setLayoutParams(vpLayoutParams);
        }
    }

    private float startX;
    private float endX;
    private float tempRawX;
    /**
     * The pager page at the last ACTION_DOWN. It lets ACTION_UP tell whether the gesture began on
     * the last page.
     */
    private int mStartCurPos = 0;

    /**
     * The pager handles each event first, and its result is always returned unchanged; this layout
     * only reacts to the gesture. The start position is recorded on every ACTION_DOWN, before the
     * page checks, so it is current whichever page the gesture starts on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        int curPosition = getPos();
        int childCount = getVpCount();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mStartCurPos = curPosition;
            startRawX = ev.getRawX();
        }
        // With no adapter or an empty one, childCount is 0, so this check is never met and nothing
        // below runs.
        if (curPosition != childCount - 1) {
            return dispatchTouchEvent;
        }
        if (!mIsProductTab) {
            return dispatchTouchEvent;
        }
        LogUtils.d("curPos: " + curPosition + "childCount: " + childCount);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartCurPos = curPosition;
                startRawX = ev.getRawX();
                if (refreshType == RefreshType.COMPLETE) {
                    setTitle(R.string.lib_multimedia_img_load_more_no_more);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                endRawX = ev.getRawX();
                LogUtils.d("startX: " + startX + "; endX: " + endX);

                // Negative when the finger moves left. For example, a drag from 900 to 700 gives
                // -200, and the panel then slides in by 200.
                float rawDistance = endRawX - startRawX;
                LogUtils.d("refreshType: " + refreshType);
                LogUtils.w("distance: " + rawDistance);

                // A rightward drag puts the panel back off screen at once and lets the pager go
                // back a page normally.
                if (rawDistance > 0) {
                    setLoadingMarginLeft(0);
                    return dispatchTouchEvent;
                }

                if (refreshType == RefreshType.REFRESHING) {
                    return dispatchTouchEvent;
                }
                setLoadingMarginLeft(-rawDistance);


                break;
            case MotionEvent.ACTION_UP:
                float rawDistance2 = ev.getRawX() - startRawX;

                if (refreshType == RefreshType.COMPLETE) {
                    setLoadingMarginLeft(0);
                    return dispatchTouchEvent;
                }

                // A swipe that began on an earlier page and only reached the last page during the
                // gesture does not trigger a load.
                if (mStartCurPos != childCount - 1) {
                    return dispatchTouchEvent;
                }

                if (rawDistance2 < 0) {

                    // A release short of DRAG_LEN snaps the panel back. A longer one holds it open
                    // at exactly DRAG_LEN. The state is set to REFRESHING before the listener
                    // runs, so a listener that calls loadComplete or reset synchronously is not
                    // overwritten.
                    if (Math.abs(rawDistance2) < DRAG_LEN) {
                        setLoadingMarginLeft(0);
                    } else if (refreshType != RefreshType.REFRESHING) {
                        setLoadingMarginLeft(DRAG_LEN);
                        if (mMoreLoadProgressView != null) {
                            mMoreLoadProgressView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility((View) mMoreLoadProgressView, View.VISIBLE);
                        }
                        setRefreshType(RefreshType.REFRESHING);
                        if (mLoadmoreListener != null) {
                            mLoadmoreListener.onImgLoadMore();
                        }
                    }
                }
                LogUtils.e("rawDistance: " + rawDistance2);
                break;
        }
        return dispatchTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean consumed = super.onInterceptTouchEvent(ev);
        return consumed;
    }

    /**
     * Returns 0 when the pager or its adapter is missing.
     */
    private int getVpCount() {
        int count = 0;
        if (mVp != null) {
            PagerAdapter adapter = mVp.getAdapter();
            if (adapter != null) {
                count = adapter.getCount();
            }
        }
        return count;
    }

    /**
     * Returns 0 when the pager is missing.
     */
    private int getPos() {
        int pos = 0;
        if (mVp != null) {
            pos = mVp.getCurrentItem();
        }
        return pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.w();
        return super.onTouchEvent(event);
    }

    private LoadmoreListener mLoadmoreListener;

    public void setLoadmoreListener(LoadmoreListener loadmoreListener) {
        this.mLoadmoreListener = loadmoreListener;
    }

    /**
     * Called from touch dispatch when a drag passes the threshold. Only reset or loadComplete
     * takes the layout out of REFRESHING, so later loads depend on the implementer calling one of
     * them.
     */
    public interface LoadmoreListener {
        void onImgLoadMore();
    }

}
