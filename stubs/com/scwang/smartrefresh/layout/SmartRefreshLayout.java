/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. When the content is at its top, pulling down moves it and the header
 * down; let go past the header's height and the layout refreshes: it rests on the header and
 * calls the OnRefreshListener until finishRefresh. Pulling up at the content's end works the same
 * way with the footer, when load-more is enabled.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Always takes child 0 as content and never picks a header or footer from inflated
            // children, unlike SmartRefreshLayout, which sorts up to three children into header,
            // content and footer.
            mContent = getChildAt(0);
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Opens the header as if pulled and starts a refresh. */
    public boolean autoRefresh() {
        // With no header set, refresh can never start here, because this stub makes no default
        // header or footer, unlike SmartRefreshLayout, which supplies its own when none is given.
        if (!mEnableRefresh || mHeader == null || mState != RefreshState.None) {
            return false;
        }
        setState(RefreshState.ReleaseToRefresh);
        animateSpinner(headerHeight(), RefreshState.Refreshing);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finish(RefreshState.Refreshing, mHeader, RefreshState.RefreshFinish);
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finish(RefreshState.Loading, mFooter, RefreshState.LoadFinish);
    }

    /** Ends a running refresh or load: the header or footer shows its end, then the spinner closes. */
    private SmartRefreshLayout finish(RefreshState running, RefreshInternal part, RefreshState finished) {
        if (mState == running && part != null) {
            int delay = part.onFinish(this, true);
            setState(finished);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View v = mHeader.getView();
            v.layout(0, -v.getMeasuredHeight(), width, 0);
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            v.layout(0, height, width, height + v.getMeasuredHeight());
        }
        if (changed) {
            if (mHeader != null) {
                mHeader.onInitialized(mKernel, headerHeight(), maxDrag());
            }
            if (mFooter != null) {
                mFooter.onInitialized(mKernel, footerHeight(), maxDrag());
            }
        }
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    private int maxDrag() {
        return Math.max(getHeight() / 2, Math.max(headerHeight(), footerHeight()) * 2);
    }

    // ---------------------------------------------------------------- touch

    private boolean canPullDown() {
        return mEnableRefresh && mHeader != null && mContent != null && !mContent.canScrollVertically(-1)
                && mState == RefreshState.None;
    }

    private boolean canPullUp() {
        return mEnableLoadmore && mFooter != null && mContent != null && !mContent.canScrollVertically(1)
                && mState == RefreshState.None;
    }

    /**
     * Pulls are caught only by intercepting raw touches. Unlike SmartRefreshLayout, this stub is
     * no nested-scrolling parent, so over-scroll that a nested scrolling child passes up does not
     * move the header.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    mDragging = true;
                    mDownY = ev.getY();
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // The spinner follows the finger linearly at half its distance and stops hard at
                // maxDrag: a 300 px pull gives 150. SmartRefreshLayout instead damps the pull past
                // the header height and approaches its limit without a hard stop.
                int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                int max = maxDrag();
                if (offset > 0) {
                    if (!mEnableRefresh || mHeader == null) {
                        offset = 0;
                    }
                    offset = Math.min(offset, max);
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0) {
                    if (!mEnableLoadmore || mFooter == null) {
                        offset = 0;
                    }
                    offset = Math.max(offset, -max);
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                }
                moveSpinner(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        switch (mState) {
            case ReleaseToRefresh:
                animateSpinner(headerHeight(), RefreshState.Refreshing);
                break;
            case ReleaseToLoad:
                animateSpinner(-footerHeight(), RefreshState.Loading);
                break;
            default:
                animateSpinner(0, RefreshState.None);
                break;
        }
    }

    // ---------------------------------------------------------------- spinner

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(0, spinner));
            if (spinner >= 0 && headerHeight() > 0) {
                float percent = spinner / (float) headerHeight();
                if (dragging) {
                    mHeader.onPullingDown(percent, spinner, headerHeight(), maxDrag());
                } else {
                    mHeader.onReleasing(percent, spinner, headerHeight(), maxDrag());
                }
            }
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(0, spinner));
            if (spinner <= 0 && footerHeight() > 0) {
                float percent = -spinner / (float) footerHeight();
                if (dragging) {
                    mFooter.onPullingUp(percent, -spinner, footerHeight(), maxDrag());
                } else {
                    mFooter.onPullReleasing(percent, -spinner, footerHeight(), maxDrag());
                }
            }
        }
    }

    private void animateSpinner(int target, final RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    onSpinnerSettled(endState);
                }
            }
        });
        mAnimator.start();
    }

    private void onSpinnerSettled(RefreshState endState) {
        setState(endState);
        if (endState == RefreshState.Refreshing && mHeader != null) {
            mHeader.onStartAnimator(this, headerHeight(), maxDrag());
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (endState == RefreshState.Loading && mFooter != null) {
            mFooter.onStartAnimator(this, footerHeight(), maxDrag());
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        notifyState(mHeader, old, state);
        notifyState(mFooter, old, state);
    }

    private void notifyState(RefreshInternal internal, RefreshState old, RefreshState state) {
        if (internal != null) {
            internal.onStateChanged(this, old, state);
        }
    }
}
