/*
 * Wraps the platform MediaController so a VisibilityListener is told of each show and hide after
 * the base call. A private handler calls hide, and so also notifies the listener, when it gets a
 * FADE_OUT message.
 */
package com.obvono.lib.multimedia.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.MediaController;

import com.obvono.lib.utils.log.LogUtils;

public class ZZMediaController extends MediaController {

    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private VisibilityListener mVisibilityListener;

    public ZZMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public ZZMediaController(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (mVisibilityListener != null) {
            mVisibilityListener.onMediaShow();
        }
        LogUtils.d();
    }

    @Override
    public void hide() {
        super.hide();
        if (mVisibilityListener != null) {
            mVisibilityListener.onMediaHide();
        }
        LogUtils.d();
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // FADE_OUT calls this class's hide, so the listener is told as well; any other message
            // code is ignored.
            case FADE_OUT:
                hide();
                break;
            }
        }
    };

    /**
     * Only one listener is kept; passing null stops the notifications.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        mVisibilityListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface VisibilityListener {
        void onMediaShow();

        void onMediaHide();
    }

}
