/*
 * Hook told which url an ImageView is about to load.
 */
package com.obvono.lib.imageloader;

import android.widget.ImageView;

public interface ZZImageloaderInterceptor {
    void onDidLoadImage(ImageView imageView, String imageUrl);
}
