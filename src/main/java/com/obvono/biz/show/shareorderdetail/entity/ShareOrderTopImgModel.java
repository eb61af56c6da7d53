/*
 * Holds a list of images, a position index that starts at 0 and a comment cache model. ShowWrapper
 * exposes it through the nested getter interface, alongside a grid option.
 */
package com.obvono.biz.show.shareorderdetail.entity;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.common.entity.mainhome.HomeCommentCacheModel;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class ShareOrderTopImgModel {

    public HomeCommentCacheModel mCommentCacheModel;

    public interface ShareOrderTopImgModelGetter {
        ShareOrderTopImgModel getShareOrderTopImgModel();

        ZZGridOption getGridOption();
    }

    public int imgSelectPos = 0;
    public List<BaseImg> images;

    public ShareOrderTopImgModel(List<BaseImg> images) {
        this.images = images;
    }
}
