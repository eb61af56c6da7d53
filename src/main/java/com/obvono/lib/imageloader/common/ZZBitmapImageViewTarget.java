/*
 * Subclass of Glide's BitmapImageViewTarget that adds no behaviour; both constructors pass their
 * arguments, including waitForLayout, straight to the superclass.
 */
package com.obvono.lib.imageloader.common;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * @description: 自定义的glide target
 * @see com.bumptech.glide.request.target.Target
 */
public class ZZBitmapImageViewTarget extends BitmapImageViewTarget {

    public ZZBitmapImageViewTarget(ImageView view) {
        super(view);
    }

    public ZZBitmapImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }
}
