/*
 * Adapts four kinds of list payload (a title, a comment, a top image model and the center content
 * model) into one grid entity type, so they can share a recycler list. Each constructor stores
 * only its own payload, so the getters for the other three kinds return null on that wrapper. The
 * wrapper implements every payload's getter interface. Each of those interfaces also asks for
 * getGridOption, and all of them are served by the one option value that this class uses but does
 * not declare itself.
 */
package com.obvono.biz.show.shareorderdetail;

import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTitleModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTopImgModel;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ShowWrapper extends ZZGridEntity implements ShareOrderTopImgModel.ShareOrderTopImgModelGetter,
        ShareOrderChildModel.ShareOrderCenterContentModelGetter,
        HomeComment.HomeCommentGetter,
        ShareOrderTitleModel.ShareOrderTitleModelGetter {

    private HomeComment mHomeComment;
    private ShareOrderTopImgModel mShareOrderTopImgModel;
    private ShareOrderChildModel mShareOrderCenterContentModel;
    private ShareOrderTitleModel mTitleModel;

    public ShowWrapper(ShareOrderTitleModel titleModel) {
        mTitleModel = titleModel;
    }

    public ShowWrapper(HomeComment commentModel) {
        mHomeComment = commentModel;
    }

    public ShowWrapper(ShareOrderTopImgModel imgModel) {
        mShareOrderTopImgModel = imgModel;
    }

    public ShowWrapper(ShareOrderChildModel centerContentModel) {
        mShareOrderCenterContentModel = centerContentModel;
    }

    @Override
    public ShareOrderTopImgModel getShareOrderTopImgModel() {
        return mShareOrderTopImgModel;
    }

    @Override
    public ShareOrderChildModel getShareOrderCenterContentModel() {
        return mShareOrderCenterContentModel;
    }

    @Override
    public HomeComment getHomeComment() {
        return mHomeComment;
    }

    @Override
    public ShareOrderTitleModel getShareOrderTitleModel() {
        return mTitleModel;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    /**
     * Tells comment rows apart from the rest; a wrapper built with a null HomeComment also reports
     * false here.
     */
    @Override
    public boolean isHomeComment() {
        return mHomeComment != null;
    }
}
