/*
 * Tells a single press from a double press by counting ACTION_DOWN events and deciding 300 ms
 * after the first one. The first delayed check to run fires the matching callback, cancels the
 * later checks and resets the count.
 */
package com.obvono.lib.widget.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class ClickAndDoubleClickListener implements View.OnTouchListener {

    private static int timeout = 300;

    private ClickCallBack myClickCallBack;

    private int clickCount = 0;

    private Handler handler;

    public interface ClickCallBack {
        void oneClick(View v);

        void doubleClick();
    }

    public ClickAndDoubleClickListener(ClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
        handler = new Handler();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            // With presses at 0 ms and 200 ms, the check posted at 0 ms runs at 300 ms, sees 2 and
            // calls doubleClick. Three presses in the window call neither.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickCount == 1) {
                        myClickCallBack.oneClick(v);
                    } else if (clickCount == 2) {
                        myClickCallBack.doubleClick();
                    }
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, timeout);
        }
        // Not consuming the event lets the view's own touch handling continue.
        return false;
    }
}
