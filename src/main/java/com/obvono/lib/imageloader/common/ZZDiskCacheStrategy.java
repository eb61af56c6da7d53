/*
 * Re-exports Glide's DiskCacheStrategy.RESOURCE as a constant that callers can reach through this
 * class.
 */
package com.obvono.lib.imageloader.common;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * @see com.bumptech.glide.load.engine.DiskCacheStrategy
 */
public class ZZDiskCacheStrategy {
    public static final DiskCacheStrategy RESOURCE = DiskCacheStrategy.RESOURCE;
}
