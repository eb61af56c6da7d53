/*
 * Fills a search navbar's hint from the configured hint JSON. The JSON is parsed into a
 * SearchModel, whose showName becomes the hint text and which is attached as the navbar's tag.
 */
package com.obvono.biz.show.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obvono.biz.resource.config.SearchConfig;
import com.obvono.lib.utils.text.TextUtils;

public class SearchUtils {
    private final static String DEF_SEARCH_EDIT_HINT = "搜索商品";

    public static void fillSearchHint(SearchNavbarDataImpl searchNavbarData) {
        String searchHintShow = SearchConfig.getSearchHintShow();
        SearchModel model;
        String name;
        // An empty config string or malformed JSON leaves the navbar untouched.
        if (!TextUtils.isEmpty(searchHintShow)) {
            try {
                model = JSON.parseObject(searchHintShow, SearchModel.class);
            } catch (JSONException e) {
                return;
            }
            if (model != null) {
                name = model.showName;
                // A model without a showName still sets the tag, and the hint falls back to the
                // default text.
                if (TextUtils.isEmpty(name)) {
                    name = DEF_SEARCH_EDIT_HINT;
                }
                searchNavbarData.setHint(name);
                searchNavbarData.setTag(model);
            }
        }
    }
}
