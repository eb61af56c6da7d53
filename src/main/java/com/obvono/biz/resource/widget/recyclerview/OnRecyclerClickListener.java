/*
 * Turns single taps anywhere on a RecyclerView into calls to a supplied click listener. Both the
 * intercept and touch callbacks feed every event into one gesture detector, and its inner listener
 * calls onClick on each single tap up. Because intercept returns false, the RecyclerView and its
 * children still receive the same events.
 */
package com.obvono.biz.resource.widget.recyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OnRecyclerClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;

    public OnRecyclerClickListener(Context context, View.OnClickListener listener) {
        gestureDetector = new GestureDetectorCompat(context, new ItemTouchHelperGestureListener(listener));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so the detector only observes and child views
        // keep handling their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        private View.OnClickListener clickListener;

        public ItemTouchHelperGestureListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (this.clickListener != null) {
                // The listener receives null instead of the tapped view, so it cannot tell which
                // item was touched.
                this.clickListener.onClick(null);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }

}
