/*
 * Fires a callback when a touch is released over an EditText's right compound drawable. It
 * consumes that release so the field does not handle it further.
 */
package com.obvono.lib.widget.listener;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class DrawableTouchListener implements View.OnTouchListener {
    private OnTouchListener mTouchListener;
    /**
     * Weak, so the listener does not keep the EditText alive; once the reference is cleared, every
     * release passes through unhandled.
     */
    WeakReference<EditText> mWeakReference;

    public DrawableTouchListener(EditText view, OnTouchListener touchListener) {
        mTouchListener = touchListener;
        mWeakReference = new WeakReference<>(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            EditText editText = mWeakReference.get();
            if (editText != null) {
                // Index 2 of the compound drawables is the right one; with no right drawable, the
                // release is not consumed.
                Drawable drawable = editText.getCompoundDrawables()[2];
                // A release within the drawable's width of the right edge counts as an icon tap.
                // For example, view width 500 and drawable width 40 means x ≥ 460.
                if (drawable != null && event.getX() >= editText.getWidth() - drawable.getBounds().width()) {
                    if (mTouchListener != null) {
                        mTouchListener.onRightClick();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnTouchListener {
        void onRightClick();
    }
}
