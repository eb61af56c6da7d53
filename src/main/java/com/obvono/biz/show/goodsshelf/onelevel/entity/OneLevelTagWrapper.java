/*
 * Grid entity that carries either a LevelTag or a TagBanner, so one grid list can mix category
 * tags and banners. Each constructor sets only one of the two; isTagBanner tells them apart by
 * checking the banner. getGridOption returns the option field inherited from ZZGridEntity.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class OneLevelTagWrapper extends ZZGridEntity
        implements LevelTag.LevelTagGetter, TagBanner.TagBannerGetter {
    private LevelTag levelTag;
    private TagBanner tagBanner;

    public OneLevelTagWrapper(TagBanner tagBanner) {
        this.tagBanner = tagBanner;
    }

    public OneLevelTagWrapper (LevelTag levelTag) {
        this.levelTag = levelTag;
    }

    /**
     * Replaces only the tag and leaves any banner in place, so isTagBanner is unchanged.
     */
    public void setLevelTag(LevelTag levelTag) {
        this.levelTag = levelTag;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    @Override
    public LevelTag getLevelTag() {
        return this.levelTag;
    }

    @Override
    public TagBanner getTagBanner() {
        return tagBanner;
    }

    public boolean isTagBanner() {
        return tagBanner != null;
    }
}
