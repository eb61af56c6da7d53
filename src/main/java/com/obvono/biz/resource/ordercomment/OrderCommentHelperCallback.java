/*
 * Callback that receives the current photo list whenever its size changes.
 */
package com.obvono.biz.resource.ordercomment;

import com.obvono.lib.multimedia.photopicker.entity.Photo;

import java.util.List;

public interface OrderCommentHelperCallback {
    void onPhotoCountChanged(List<Photo> currentPhotoSize);
}
