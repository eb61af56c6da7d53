package com.obvono.lib.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.obvono.lib.imageloader.progress.ProgressUrlLoader;

import java.io.InputStream;

/**
 * The app's Glide set-up, from which Glide's annotation processor makes GlideApp: a disk cache of
 * DISK_MAX_SIZE bytes (set by ZZImageloader.initImageloader before the first load) and url
 * loading through OkHttp with download progress.
 */
@GlideModule
public class ZZGlideModule extends AppGlideModule {

    public static int DISK_MAX_SIZE = InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_SIZE;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_MAX_SIZE));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new ProgressUrlLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
