/*
 * Forwards every Target call to the wrapped Glide target and adds download progress for one model.
 * setModel registers an internal listener with ProgressDispatcher under String.valueOf(model),
 * which must equal the url string ProgressUrlLoader reports under. The listener moves each update
 * to the main thread, where dispatchProgress turns the byte counts into onConnecting,
 * onDownloading and onDownloaded. Failure, success or clearing of the load unregisters the
 * listener and calls onDelivered before the wrapped target hears of it.
 */
package com.obvono.lib.imageloader.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Wraps a Glide target and follows the download of one model (an image url): once setModel has
 * named it, every load of that url reports connecting, downloading and downloaded here, on the
 * main thread, and delivery of the image ends the report.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {

    private final Target<Z> target;
    private T model;
    private Handler mainHandler;
    /**
     * Fraction last passed to onDownloading; -1 until connecting has been reported, so only the
     * first zero-byte update of a model counts as connecting.
     */
    private float lastReported = -1f;

    private final ProgressDispatcher.Listener listener = new ProgressDispatcher.Listener() {
        @Override
        public void onProgress(final long bytesRead, final long contentLength) {
            Handler handler = mainHandler;
            if (handler == null) {
                return;
            }
            // Byte counts arrive on the loader's network thread; posting to the main looper lets
            // subclasses update views directly.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchProgress(bytesRead, contentLength);
                }
            });
        }
    };

    public ProgressTarget(Target<Z> target) {
        this.target = target;
    }

    public T getModel() {
        return model;
    }

    /**
     * The dispatcher keeps one listener per url, so another target expecting the same url replaces
     * this one; forget only removes the entry while it is still this target's listener. Resetting
     * lastReported makes a reused target report connecting again for its new model.
     */
    public void setModel(Context context, T model) {
        if (this.model != null) {
            ProgressDispatcher.forget(String.valueOf(this.model), listener);
        }
        this.model = model;
        this.mainHandler = new Handler(context.getMainLooper());
        this.lastReported = -1f;
        if (model != null) {
            ProgressDispatcher.expect(String.valueOf(model), listener);
        }
    }

    private void dispatchProgress(long bytesRead, long contentLength) {
        if (bytesRead == 0 && lastReported < 0) {
            lastReported = 0;
            onConnecting();
            return;
        }
        // A known length fully read ends the report; the loader's end-of-stream update sets
        // bytesRead to the length, e.g. 1000 of 1000.
        if (contentLength > 0 && bytesRead >= contentLength) {
            onDownloaded();
            return;
        }
        if (contentLength > 0) {
            float fraction = bytesRead / (float) contentLength;
            // With 0.1 steps are reported at about 0.1, 0.2 and so on; with the default of 1, once
            // connecting has set lastReported to 0, no fraction below 1 passes, so a known-length
            // load reports only connecting and downloaded.
            if (fraction - lastReported < getGranualityPercentage()) {
                return;
            }
            lastReported = fraction;
            onDownloading(bytesRead, contentLength);
        } else {
            // An unknown length gives no fraction, so every read is reported, with -1 as the
            // length.
            onDownloading(bytesRead, -1);
        }
    }

    private void finish() {
        if (model != null) {
            ProgressDispatcher.forget(String.valueOf(model), listener);
        }
        onDelivered();
    }

    /** Smallest step of the downloaded fraction worth reporting (0.1 = every 10%). */
    protected float getGranualityPercentage() {
        return 1.0f;
    }

    protected abstract void onConnecting();

    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        finish();
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        finish();
        target.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        finish();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        target.removeCallback(cb);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        target.setRequest(request);
    }

    @Nullable
    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
