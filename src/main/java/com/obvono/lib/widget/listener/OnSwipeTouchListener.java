/*
 * Turns raw touches into swipe and tap callbacks by feeding every event to a GestureDetector whose
 * inner listener decides the gesture. onTouch records the touched view so a tap can report it,
 * which lets one instance serve several views. A fling picks its direction by the larger of its
 * horizontal and vertical travel. The listener can be swapped at any time, since each callback
 * checks it for null.
 */
package com.obvono.lib.widget.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    private Listener mListener;

    private View mView;

    public OnSwipeTouchListener(Context context, Listener listener) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        this.mListener = listener;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Kept for onSingleTapUp, which receives only the MotionEvent.
        mView = view;
        return gestureDetector.onTouchEvent(event);
    }


    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance in pixels and speed in pixels per second that a fling must exceed on its
         * dominant axis.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * 这里消费掉action_down，让其有click事件
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            if (null != mListener) {
                mListener.onClick(mView);
            }


            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // For example, travel dx = -150 and dy = 40 with velocityX = -800 gives a left
                // swipe; dx = -80 would be too short and trigger nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {//右或左
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            if (null != mListener) {
                                mListener.onSwipeRight();
                            }
                        } else {
                            if (null != mListener) {
                                mListener.onSwipeLeft();
                            }
                        }
                    }
                } else {//上或下
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            if (null != mListener) {
                                mListener.onSwipeBottom();
                            }
                        } else {
                            if (null != mListener) {
                                mListener.onSwipeTop();
                            }
                        }
                    }
                }
                // True once no exception occurred, even if no threshold was met.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    public interface Listener {
        void onSwipeRight();

        void onSwipeLeft();

        void onSwipeTop();

        void onSwipeBottom();

        void onClick(View v);
    }
}
