/*
 * Glide RequestListener that hides Glide's extra callback arguments: each full onLoadFailed and
 * onResourceReady passes only the model or the resource to an abstract one-argument version. The
 * subclass's boolean goes straight back to Glide, where true means the event was handled and the
 * target is not updated.
 */
package com.obvono.lib.imageloader.common;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * @description: glide 加载成功或者失败的回调
 * @see com.bumptech.glide.request.RequestListener
 */
public abstract class ZZRequestListener<R> implements RequestListener<R> {

    public abstract boolean onLoadFailed(Object model);

    public abstract boolean onResourceReady(R resource);

    //上层不必关注其他的参数
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed(model);
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource);
    }
}
