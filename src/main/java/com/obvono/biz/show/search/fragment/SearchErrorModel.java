/*
 * Holds the default texts of the empty-result row, which SearchRecommendsNoItem reads directly,
 * plus the interface that list entries implement to supply that model and a grid option.
 */
package com.obvono.biz.show.search.fragment;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class SearchErrorModel {
    String tipTitle = "没有找到符合条件的商品";
    String showAll = "查看全作品";


    public interface SearchErrorGetter {
        SearchErrorModel getSearchError();

        ZZGridOption getGridOption();
    }
}
