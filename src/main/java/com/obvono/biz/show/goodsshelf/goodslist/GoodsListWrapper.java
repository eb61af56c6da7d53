/*
 * Grid entry carrying at most one of a goods box, a banner image or a two-level box, chosen by the
 * constructor used. The getters for the other two return null, and the reformer sets the grid
 * option's item type to match the kind held.
 */
package com.obvono.biz.show.goodsshelf.goodslist;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelBox;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class GoodsListWrapper extends ZZGridEntity implements Box.BoxGetter, BaseImg.BaseImgGetter, TwoLevelBox.TwoLevelBoxGetter {
    private Box box;
    private BaseImg banner;
    private TwoLevelBox mTwoLevelBox;

    public GoodsListWrapper() {
    }

    public GoodsListWrapper(BaseImg baseImg) {
        this.banner = baseImg;
    }

    public GoodsListWrapper(Box box) {
        this.box = box;
    }

    @Override
    public Box getBox() {
        return box;
    }

    public GoodsListWrapper(TwoLevelBox box) {
        this.mTwoLevelBox = box;
    }

    @Override
    public BaseImg getBaseImg() {
        return banner;
    }

    @Override
    public TwoLevelBox getTwoLevelBox() {
        return mTwoLevelBox;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    /**
     * Always false here; ShelfGoodsItem passes it to its touch animation through setClickClose.
     */
    @Override
    public boolean isClickClose() {
        return false;
    }
}
