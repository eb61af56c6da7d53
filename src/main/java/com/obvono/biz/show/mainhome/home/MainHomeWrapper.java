/*
 * A single item type for the main home grid list, carrying one of many possible payloads. Each
 * one-argument constructor stores its argument in a matching field and leaves the others null; the
 * no-argument constructor sets none of them. The class implements one getter interface per
 * payload, so a view holder reads the payload it needs through its own interface and gets null for
 * the rest. isHomeComment tests a payload by a null check the same way. setmLevelTag and
 * setBlockId can change an item after it is built, for example adding a level tag to an item
 * created for another payload.
 */
package com.obvono.biz.show.mainhome.home;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.entity.mainhome.HomeBanner;
import com.obvono.biz.show.common.entity.mainhome.HomeBannerWrapper;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeFourSquaresWrapper;
import com.obvono.biz.show.common.entity.mainhome.HomeService;
import com.obvono.biz.show.common.entity.mainhome.HomeShelfHeader;
import com.obvono.biz.show.common.entity.mainhome.HomeShelfTitle;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.biz.show.common.entity.mainhome.HomeTagWrapper;
import com.obvono.biz.show.common.viewholder.home.HomeSlideChildWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class MainHomeWrapper extends ZZGridEntity implements Box.BoxGetter, HomeBanner.HomeBannerGetter,
        HomeBannerWrapper.HomeBannerWrapperGetter, HomeSlideHeader.HomeSlideHeaderGetter,
        HomeSlideChildWrapper.HomeSlideChildWrapperGetter, HomeTag.HomeTagGetter, HomeService.HomeServiceGetter,
        HomeComment.HomeCommentGetter, LevelTag.LevelTagGetter, HomeShelfTitle.HomeShelfTitleGetter,
        HomeShelfHeader.HomeShelfHeaderGetter, HomeTagWrapper.HomeTagWrapperGetter,
        HomeFourSquaresWrapper.HomeFourSquaresWrapperGetter, Title.TitleGetter, HomeShelfBox.ShelfBoxGetter {
    /**
     * Only the Box constructor sets this; every other construction path leaves it null, so getBox
     * returns null for them.
     */
    private Box box;
    private HomeBannerWrapper mBannerWrapper;
    private HomeSlideHeader mHomeSlideHeader;
    private HomeSlideChildWrapper mHomeSlideChildWrapper;
    private HomeTag mHomeTag;
    private HomeService mHomeService;
    private HomeComment mHomeComment;
    private LevelTag mLevelTag;
    private HomeShelfHeader mShelfHeader;
    private HomeShelfTitle mShelfTitle;
    private HomeTagWrapper mTagWrapper;
    private HomeFourSquaresWrapper mFourSquaresWrapper;
    private Title mTitle;
    /**
     * blockId and pTagId have no constructor; they stay null until setBlockId is called, and that
     * call always writes both together.
     */
    private String blockId;
    private String pTagId;

    private HomeShelfBox shelfBox;

    /**
     * Builds an item with no payload, so every payload getter returns null until a setter fills
     * the level tag or the block ids.
     */
    public MainHomeWrapper() {
        super();
    }

    public MainHomeWrapper(Title title) {
        super();
        this.mTitle = title;
    }

    public MainHomeWrapper(HomeFourSquaresWrapper fourSquaresWrapper) {
        super();
        this.mFourSquaresWrapper = fourSquaresWrapper;
    }

    public MainHomeWrapper(HomeTagWrapper tagWrapper) {
        super();
        this.mTagWrapper = tagWrapper;
    }

    public MainHomeWrapper(HomeShelfTitle homeShelfTitle) {
        super();
        this.mShelfTitle = homeShelfTitle;
    }

    public MainHomeWrapper(LevelTag levelTag) {
        super();
        this.mLevelTag = levelTag;
    }

    public MainHomeWrapper(HomeService homeService) {
        super();
        this.mHomeService = homeService;
    }

    public MainHomeWrapper(HomeTag homeTag) {
        super();
        this.mHomeTag = homeTag;
    }

    public MainHomeWrapper(HomeSlideChildWrapper homeSlideChildWrapper) {
        super();
        this.mHomeSlideChildWrapper = homeSlideChildWrapper;
    }

    public MainHomeWrapper(HomeSlideHeader homeSlideHeader) {
        super();
        this.mHomeSlideHeader = homeSlideHeader;
    }

    public MainHomeWrapper(HomeBannerWrapper bannerWrapper) {
        super();
        this.mBannerWrapper = bannerWrapper;
    }

    public MainHomeWrapper(HomeShelfHeader shelfHeader) {
        super();
        this.mShelfHeader = shelfHeader;
    }

    public MainHomeWrapper(HomeComment homeComment) {
        super();
        this.mHomeComment = homeComment;
    }

    public MainHomeWrapper(Box box) {
        super();
        this.box = box;
    }

    /**
     * This is the only path that sets shelfBox, so getShelfBox returns null for items built any
     * other way. The super() call is implicit here, as in the other constructors.
     */
    public MainHomeWrapper(HomeShelfBox shelfBox) {
        this.shelfBox = shelfBox;
    }

    @Override
    public Box getBox() {
        return box;
    }

    @Override
    public HomeBannerWrapper getHomeBanner() {
        return mBannerWrapper;
    }

    @Override
    public HomeSlideHeader getHomeSlideHeader() {
        return mHomeSlideHeader;
    }

    @Override
    public HomeSlideChildWrapper getHomeSlideChildWrapper() {
        return mHomeSlideChildWrapper;
    }

    @Override
    public HomeTag getHomeTag() {
        return mHomeTag;
    }

    @Override
    public HomeService getHomeService() {
        return mHomeService;
    }

    @Override
    public HomeComment getHomeComment() {
        return mHomeComment;
    }

    @Override
    public HomeShelfHeader getHomeShelfHeader() {
        return mShelfHeader;
    }

    @Override
    public HomeTagWrapper getHomeTagWrapper() {
        return mTagWrapper;
    }

    /**
     * Returns the value passed to the HomeFourSquaresWrapper constructor, or null for items built
     * any other way.
     */
    @Override
    public HomeFourSquaresWrapper getHomeTopicFourSquaresWrapper() {
        return mFourSquaresWrapper;
    }

    @Override
    public Title getTitle() {
        return mTitle;
    }

    /**
     * Returns the option field inherited from ZZGridEntity; this class never assigns it, so its
     * value depends entirely on the parent class.
     */
    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    /**
     * True only when the item was built from a non-null HomeComment, because no setter replaces
     * that field afterwards.
     */
    @Override
    public boolean isHomeComment() {
        return mHomeComment != null;
    }

    @Override
    public HomeShelfTitle getHomeShelfTitle() {
        return mShelfTitle;
    }

    /**
     * Overwrites any level tag given to the constructor. Because it does not clear the other
     * fields, one item can carry a level tag alongside a second payload.
     */
    public void setmLevelTag(LevelTag mLevelTag) {
        this.mLevelTag = mLevelTag;
    }

    @Override
    public LevelTag getLevelTag() {
        return mLevelTag;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getpTagId() {
        return pTagId;
    }

    /**
     * Sets both ids in one call, so a caller can never change one without also passing the other.
     * Passing null clears that id.
     */
    public void setBlockId(String blockId, String pTagId) {
        this.blockId = blockId;
        this.pTagId = pTagId;
    }

    /**
     * Returns false for every item of this type, whatever payload it holds.
     */
    @Override
    public boolean isClickClose() {
        return false;
    }

    @Override
    public HomeShelfBox getShelfBox() {
        return shelfBox;
    }
}
