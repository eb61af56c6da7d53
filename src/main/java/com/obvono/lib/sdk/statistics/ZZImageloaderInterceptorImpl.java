/*
 * After each image load, tags the ImageView with the value StringUtils.findMD5 derives from the
 * image URL, so GrowingIO sees the same content id for the same URL; an empty result or a null
 * view skips the tag.
 */
package com.obvono.lib.sdk.statistics;

import android.widget.ImageView;

import com.obvono.lib.imageloader.ZZImageloaderInterceptor;
import com.obvono.lib.utils.text.StringUtils;

public class ZZImageloaderInterceptorImpl implements ZZImageloaderInterceptor {

    public ZZImageloaderInterceptorImpl() {
    }

    @Override
    public void onDidLoadImage(ImageView imageView, String imgUrl) {
        String id = StringUtils.findMD5(imgUrl);
        if (StringUtils.isNotEmpty(id) && imageView != null) {
            GrowingHelper.setImageViewContent(imageView, id);
        }
    }
}
