/*
 * Wraps one of ten entity types as a grid entity so a single list can hold mixed rows. Each
 * constructor stores its argument in the matching field and leaves the other nine null, so on any
 * instance only the getter for the type it was built with can return a non-null value. The class
 * implements every provider interface of those types, so code that expects any one of them can
 * take the wrapper. getGridOption hands out the option inherited from the grid entity base, as the
 * DesignerNew provider requires.
 */
package com.obvono.biz.show.designer.entity;

import android.support.annotation.Keep;

import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Box;
import com.obvono.biz.show.common.entity.Comment;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

@Keep
public class DesignerWrapper<T> extends ZZGridEntity
        implements Banner.BannerProvider,
        Box.BoxProvider,
        Comment.CommentProvider,
        Designer.DesignerProvider,
        Feed.FeedProvider,
        Presell.PresellProvider,
        Title.TitleProvider,
        CommentLoadMore.CommentLoadMoreProvider,
        CommentTitle.CommentTitleProvider,
        DesignerNew.DesignerNewProvider {

    private Banner mBanner;
    private Box mBox;
    private Comment mComment;
    private Designer mDesigner;
    private Feed mFeed;
    private Presell mPresell;
    private Title mTitle;

    private CommentLoadMore mCommentLoadMore;
    private CommentTitle mCommentTitle;

    private DesignerNew mDesignerNew;


    /**
     * The fields are private and have no setters, so once a constructor sets one, the wrapper
     * keeps the same entity.
     */
    public DesignerWrapper(Banner banner) {
        this.mBanner = banner;
    }

    public DesignerWrapper(Box box) {
        this.mBox = box;
    }

    public DesignerWrapper(Comment comment) {
        this.mComment = comment;
    }

    public DesignerWrapper(Designer designer) {
        this.mDesigner = designer;
    }

    public DesignerWrapper(Feed feed) {
        this.mFeed = feed;
    }

    public DesignerWrapper(Presell presell) {
        this.mPresell = presell;
    }

    public DesignerWrapper(Title title) {
        this.mTitle = title;
    }

    public DesignerWrapper(CommentLoadMore commentLoadMore) {
        this.mCommentLoadMore = commentLoadMore;
    }

    public DesignerWrapper(CommentTitle commentTitle) {
        this.mCommentTitle = commentTitle;
    }

    /**
     * With a null argument every field stays null and all ten entity getters return null.
     */
    public DesignerWrapper(DesignerNew designerNew) {
        this.mDesignerNew = designerNew;
    }

    @Override
    public Banner getBanner() {
        return mBanner;
    }

    @Override
    public Designer getDesigner() {
        return mDesigner;
    }

    @Override
    public Feed getFeed() {
        return mFeed;
    }

    @Override
    public Presell getPresell() {
        return mPresell;
    }

    @Override
    public Title getTitle() {
        return mTitle;
    }

    @Override
    public DesignerNew getDesignerNew() {
        return mDesignerNew;
    }

    @Override
    public Box getBox() {
        return mBox;
    }

    @Override
    public Comment getComment() {
        return mComment;
    }

    @Override
    public CommentLoadMore getCommentLoadMore() {
        return mCommentLoadMore;
    }

    @Override
    public CommentTitle getCommentTitle() {
        return mCommentTitle;
    }

    @Override
    public ZZGridOption getGridOption() {
        // option comes from the grid entity base class; the same object is returned to the caller.
        return option;
    }


}
