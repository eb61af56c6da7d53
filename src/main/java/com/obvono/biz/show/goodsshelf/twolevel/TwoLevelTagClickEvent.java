/*
 * Carries the second-level tag a user picked, posted on the default EventBus for subscribers to
 * read.
 */
package com.obvono.biz.show.goodsshelf.twolevel;

import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;

/**
 * @desc 二级分类的点击事件
 */
public class TwoLevelTagClickEvent {
    public TwoLevelTagClickEvent(LevelTag clickLevelTag) {
        this.clickLevelTag = clickLevelTag;
    }
    public LevelTag clickLevelTag;
}
