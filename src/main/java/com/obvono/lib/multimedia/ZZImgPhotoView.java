/*
 * PhotoView subclass that passes its three standard view constructors straight through. reInit has
 * an empty body, so calling it changes nothing.
 */
package com.obvono.lib.multimedia;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class ZZImgPhotoView extends PhotoView {
    public ZZImgPhotoView(Context context) {
        super(context);
    }

    public ZZImgPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ZZImgPhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public void reInit() {
    }
}
