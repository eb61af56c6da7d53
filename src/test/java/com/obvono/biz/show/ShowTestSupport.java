package com.obvono.biz.show;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the show screens' tests share: waiting for the backend's answers, finding a fragment or view, a finger's tap. */
public final class ShowTestSupport {

    private ShowTestSupport() {
    }

    /** Runs the main looper until {@code done} gives a non-null value (at most 20 s), and returns it. */
    public static <T> T await(Callable<T> done) throws Exception {
        T value = null;
        for (int i = 0; i < 2000 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = done.call();
            if (value == null) {
                Thread.sleep(10);
            }
        }
        return value;
    }

    /** The first fragment of the type in the manager or its fragments' child managers. */
    public static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            F child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * A finger's tap on the middle of the view's part on the screen, given to its window's root as
     * the screen gives it: a view without width or height, or off the screen, is not hit.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame, so the screen is laid out as shown
        View root = v.getRootView();
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two seconds of app time, as the start command lets pass after each command: what came settles
     * before the next tap (a page's loading view fades out once its rows are in, a list's refresh
     * header goes back, rows end their animations), and an item of a grid or list takes its click
     * once its pressed state has shown.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The first view of the type in the tree. */
    public static <V extends View> V view(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = view(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
