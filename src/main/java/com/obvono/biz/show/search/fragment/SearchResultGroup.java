/*
 * Creates the list item views for the search result list: a shelf goods item or the no-results
 * row. Any other layout id gets null.
 */
package com.obvono.biz.show.search.fragment;

import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.goodslist.viewholder.ShelfGoodsItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class SearchResultGroup extends ZZBaseItemGroup {

    /**
     * layoutSpecs pairs each layout id with a number, as built in
     * SearchResultFragment.createAdapter.
     */
    public SearchResultGroup(int[][] layoutSpecs) {
        super(layoutSpecs);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        if (layoutId == R.layout.biz_show_item_shelfgoods) {
            return new ShelfGoodsItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_search_recommends_no) {
            return new SearchRecommendsNoItem(activity, fragment);
        }

        return null;
    }
}
