package com.obvono.lib.utils.immleaks;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes in an activity, from the height that the
 * keyboard takes from the window's visible frame.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        /**
         * @param isShow         whether the keyboard is shown
         * @param keyboardHeight its height in pixels, 0 when hidden
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean showing;
    private int lastHeight;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity == null ? null : activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = contentView.getRootView();
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // Anything under a quarter of the screen is a system bar, not a keyboard.
        boolean isShow = keyboardHeight > screenHeight / 4;
        if (!isShow) {
            keyboardHeight = 0;
        }
        if (isShow != showing || keyboardHeight != lastHeight) {
            showing = isShow;
            lastHeight = keyboardHeight;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(isShow, keyboardHeight);
            }
        }
    }
}
