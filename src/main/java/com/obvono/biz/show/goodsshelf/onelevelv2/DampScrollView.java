/*
 * A ScrollView that, when its first child cannot scroll any further in the drag direction, moves
 * the child by a damped share of the finger movement, then animates it back on release.
 * ACTION_DOWN records the child's bounds, ACTION_MOVE shifts the child by the accumulated damped
 * offset, and ACTION_UP or ACTION_CANCEL restores the bounds, starts the rebound animation and
 * clears the record. Releases at the top and at the bottom are counted across gestures, and the
 * listener fires on the second or later such release whose offset exceeds the touch slop, which
 * resets that count. Every event is still passed on to ScrollView.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

/**
 * 支持回弹效果的 ScrollView
 *
 */
public class DampScrollView extends ScrollView {

    /**
     * Set in onFinishInflate; while null, touches go straight to ScrollView with no damping.
     */
    private View childView;
    private int previousY = 0;// 之前Y坐标
    private int startY = 0;// 手指开始触摸时的Y坐标
    private int currentY = 0;// 当前的Y坐标
    private int deltaY = 0;// Y的移动差值
    /**
     * Captured on ACTION_DOWN and emptied on release, so a release with no recorded bounds skips
     * the restore.
     */
    private Rect topRect = new Rect();// 矩形对象，记录布局的位置
    /**
     * Accumulated damped offset: positive when pulled down past the top, negative when pushed up
     * past the bottom.
     */
    private float moveHeight;// 移动的距离

    /**
     * Static, so it is read once when the class loads, using the ProxyFactory context.
     */
    private final static int mScaledTouchSlop = ViewConfiguration.get(ProxyFactory.getContext()).getScaledTouchSlop();  // 最小触发距离
    private boolean isScrollToTopOrBottom;// view是否到达顶部或底部
    private ScrollViewListener mScrollViewListener;
    /**
     * These counts persist across gestures and reset only when the listener fires, so they keep
     * growing when no listener is set.
     */
    private int scrollTopCount = 0;// 滚动到顶部的次数
    private int scrollBottomCount = 0;// 滚动到底部的次数


    public DampScrollView(Context context) {
        super(context);
    }

    public DampScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DampScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // 获得子View
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (childView == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) event.getY();
                previousY = startY;
                topRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                moveHeight = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) event.getY();
                // deltaY is the per-event step, while the edge test below uses the total
                // displacement from startY.
                deltaY = currentY - previousY;// 计算Y的移动距离
                previousY = currentY;
                // && binds tighter than ||, so this reads: (at the top and dragged down overall)
                // or (at the bottom and dragged up overall).
                if (!childView.canScrollVertically(-1) && currentY - startY > 0
                        || !childView.canScrollVertically(1) && currentY - startY < 0) {
                    isScrollToTopOrBottom = true;
                    float moveDistance = currentY - startY;
                    if (moveDistance < 0) {
                        moveDistance *= -1;
                    }
                    float mRate = 0.5f;
                    int measuredHeight = getHeight();
                    // A height of 0 gives rate 0.5, so the coefficient is 0.375.
                    if (measuredHeight == 0) {
                        mRate = 0.5f;
                    } else {
                        // Example: height 1000 and a drag of 200 give rate 0.8; dragging down, the
                        // coefficient is 0.25*0.8+0.25 = 0.45, so a 10 px step moves the child 4.5
                        // px. Dragging up, the rate flips to 0.2 and the coefficient is 0.3. Past
                        // the full height the rate is 0, so the coefficient is 0.25 down and 0.5
                        // up.
                        mRate = (measuredHeight - moveDistance) / measuredHeight;
                        if ((moveDistance != 0) && (moveDistance > measuredHeight)) {
                            mRate = 0;
                        }
                    }
                    if (currentY - startY < 0) {
                        mRate = 1 - mRate;
                    }
                    // 设置拖动系数
                    float dragCoefficient = (float) (0.25 * mRate + 0.25);
                    // 移动的Y距离
                    moveHeight += deltaY * dragCoefficient;
                    // 按照一定的系数，慢慢移动布局
                    childView.layout(topRect.left, (int) (topRect.top + moveHeight), topRect.right, (int) (topRect.bottom + moveHeight));
                } else {
                    // Cleared when the child can scroll again, so a gesture that returns from the
                    // edge is not counted.
                    isScrollToTopOrBottom = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = 0;
                currentY = 0;
                if (!topRect.isEmpty()) {
                    // The animation is built before the layout reset because it reads
                    // childView.getTop(), which is still the shifted position, as its start.
                    upDownMoveAnimation();
                    childView.layout(topRect.left, topRect.top, topRect.right, topRect.bottom); // 布局回归原位

                    if (isScrollToTopOrBottom) {// 到达顶部或底部
                        // A zero offset also counts toward the bottom.
                        if (moveHeight > 0) {
                            scrollTopCount++;
                            LogUtils.w("scrollTopCount +1");
                        } else {
                            scrollBottomCount++;
                            LogUtils.w("scrollBottomCount +1");
                        }
                    }

                    LogUtils.e("action up deltaY: " + deltaY + "; moveHeight: " + moveHeight);
                    LogUtils.e("action up isScrollToTopOrBottom: " + isScrollToTopOrBottom);
                    if (mScrollViewListener != null) {
                        LogUtils.d("scrollTopCount: " + scrollTopCount);
                        // The slop is compared with the damped offset, not the raw finger
                        // distance.
                        if (Math.abs(moveHeight) > mScaledTouchSlop) {
                            if (moveHeight > 0) {
                                // The listener fires only when the count is at least 2 and the drag
                                // exceeded the touch slop. The count then resets.
                                if (scrollTopCount >= 2) {
                                    // 到达顶部
                                    mScrollViewListener.onScrollToTop();
                                    scrollTopCount = 0;
                                }
                            } else {
                                if (scrollBottomCount >= 2) {
                                    // 到达底部
                                    mScrollViewListener.onScrollToBottom();
                                    scrollBottomCount = 0;
                                }
                            }
                        }
                        // Reset only when a listener is set; otherwise the flag stays until the
                        // next ACTION_MOVE.
                        isScrollToTopOrBottom = false;
                    }
                }
                // Emptied even when the restore was skipped, so each gesture starts clean.
                topRect.setEmpty();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 回弹动画
     */
    private void upDownMoveAnimation() {
        // 开启移动动画
        TranslateAnimation tranAnim = new TranslateAnimation(0, 0, childView.getTop(), topRect.top);
        // 600 ms rebound; fillAfter keeps the child at the animation's end position.
        tranAnim.setDuration(600);
        tranAnim.setFillAfter(true);
        tranAnim.setInterpolator(new DampInterpolator()); //设置DampInterpolator插值器
        childView.setAnimation(tranAnim);
    }

    /**
     * 回弹插值器
     */
    public class DampInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out: at t = 0.5 this returns 1 - 0.5^5 = 0.96875, so most of the
            // rebound happens early.
            float _t = 1.0f - t;
            return 1.0f - _t * _t * _t * _t * _t;
        }
    }

    /**
     * 滚动监听器，用于监听回到顶部和底部
     *
     */
    public interface ScrollViewListener {
        /**
         * Called on release after a second or later qualifying pull past the top.
         */
        void onScrollToTop();

        /**
         * Called on release after a second or later qualifying push past the bottom.
         */
        void onScrollToBottom();
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

}
