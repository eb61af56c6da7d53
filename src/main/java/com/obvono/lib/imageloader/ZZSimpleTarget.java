/*
 * Glide target that drops the transition and hands only the loaded resource to one abstract
 * callback.
 */
package com.obvono.lib.imageloader;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ZZSimpleTarget<Z> extends SimpleTarget<Z> {

    public ZZSimpleTarget() {
    }

    /**
     * The width and height given here are the size Glide is asked to load.
     */
    public ZZSimpleTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        this.onResourceReady(resource);
    }

    public abstract void onResourceReady(Z resource);
}
