/*
 * Grid list entry that holds either a Box or a SearchErrorModel, depending on which constructor
 * built it; the getter for the other one returns null. It exposes the inherited grid option, which
 * callers set with a layout type and column count, and isClickClose is always false.
 */
package com.obvono.biz.show.search.fragment;

import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class SearchWrapper extends ZZGridEntity implements Box.BoxGetter, SearchErrorModel.SearchErrorGetter {
    /**
     * 资源详情实体
     */
    private Box mBox;
    /**
     * 搜索错误model
     */
    private SearchErrorModel mSearchErrorModel;

    public SearchWrapper(SearchErrorModel searchErrorModel) {
        this.mSearchErrorModel = searchErrorModel;
    }

    public SearchWrapper(Box box) {
        this.mBox = box;
    }

    @Override
    public Box getBox() {
        return mBox;
    }

    @Override
    public SearchErrorModel getSearchError() {
        return mSearchErrorModel;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    @Override
    public boolean isClickClose() {
        return false;
    }
}
