/*
 * Grid list item that carries a Box, exposes it through BoxProvider and reports the grid option
 * inherited from ZZGridEntity. The no-argument constructor leaves the box null, so getBox returns
 * null unless the Box constructor was used.
 */
package com.obvono.biz.show.filter.entity;

import android.support.annotation.Keep;

import com.obvono.biz.show.common.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

@Keep
public class FilterWrapper extends ZZGridEntity implements Box.BoxProvider {
    private Box box;

    public FilterWrapper() {
        super();
    }

    public FilterWrapper(Box box) {
        this.box = box;
    }

    /**
     * 获取 BoxProvider的Box数据
     *
     * @return Box
     */
    @Override
    public Box getBox() {
        return box;
    }

    /**
     * 适配到 grid recyclerview 时使用的选项
     *
     * @return option
     */
    @Override
    public ZZGridOption getGridOption() {
        return option;
    }
}
