package com.obvono.lib.imageloader.common;

import com.bumptech.glide.request.target.Target;

/**
 * @description: glide target
 * @see com.bumptech.glide.request.target.Target
 */
public interface ZZTarget<R> extends Target<R> {
}
