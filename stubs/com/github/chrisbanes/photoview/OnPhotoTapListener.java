/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the shown photo; x and y are fractions (0..1) of the photo's width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
