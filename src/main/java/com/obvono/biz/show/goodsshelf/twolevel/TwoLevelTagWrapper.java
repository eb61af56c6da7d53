/*
 * Wraps one LevelTag as a grid entity for the list adapter. It exposes the grid option and the tag
 * through LevelTag.LevelTagGetter. The fragment sets the option's item type and column count right
 * after construction.
 */
package com.obvono.biz.show.goodsshelf.twolevel;

import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class TwoLevelTagWrapper extends ZZGridEntity implements LevelTag.LevelTagGetter {
    private LevelTag levelTag;

    public TwoLevelTagWrapper(LevelTag levelTag) {
        this.levelTag = levelTag;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    @Override
    public LevelTag getLevelTag() {
        return levelTag;
    }
}
