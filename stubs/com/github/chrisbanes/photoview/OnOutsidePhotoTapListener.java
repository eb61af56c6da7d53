/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the view outside the shown photo. */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
