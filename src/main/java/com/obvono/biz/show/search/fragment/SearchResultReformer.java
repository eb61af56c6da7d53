/*
 * Turns a search response JSON string into the flat list of grid wrappers that a two-column result
 * list shows. reformData parses the body and stores its recommendation flag and search id on the
 * instance, where the getters read them afterwards. It then adds a one-column notice row on the
 * first page, wraps each box as a two-column cell, and pads an odd count with a blank cell. The
 * page number and search source given at construction decide whether the notice row appears and
 * which view type each cell gets.
 */
package com.obvono.biz.show.search.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultReformer implements ZZNetDataReformer<SearchWrapper> {

    /**
     * Page number of the response being parsed; only page 1 gets the notice row.
     */
    private int mPage;
    /**
     * Set on each reformData call from the response, and false until the first one.
     */
    private boolean isRecommend;
    /**
     * Search source, compared with SEARCH_FROM_HOME_TAB to pick each cell's view type.
     */
    private int searchFromInt;
    /**
     * Last parsed searchId; null until a body is parsed, or when the body lacks that key.
     */
    private String searchId;

    public boolean isRecommend() {
        return isRecommend;
    }

    public String getSearchId() {
        return searchId;
    }

    public SearchResultReformer(int page) {
    }

    public SearchResultReformer(int page, int from) {
        mPage = page;
        searchFromInt = from;
    }

    @Override
    public List<SearchWrapper> reformData(String data) {
        List<SearchWrapper> itemWrappers = new ArrayList<>();
        // A null or empty body returns an empty list.
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = JSON.parseObject(data);
            if (json != null) {
                // getBooleanValue treats a missing key as false.
                boolean isRecommend = json.getBooleanValue("isRecommend");
                searchId = json.getString("searchId");
                LogUtils.d("page: " + mPage);
                SearchResultReformer.this.isRecommend = isRecommend;
                // The notice row is added only on page 1, so loading more pages of recommendations
                // doesn't repeat it; it spans the single column.
                if (isRecommend && mPage == 1) {
                    SearchErrorModel searchErrorModel = new SearchErrorModel();
                    SearchWrapper searchWrapper = new SearchWrapper(searchErrorModel);
                    searchWrapper.getGridOption().itemType(R.layout.biz_show_item_search_recommends_no).maxColumn(1);
                    itemWrappers.add(searchWrapper);
                }


                // boxCovers is read as raw text and then parsed into Box objects; a missing or
                // empty value adds no cells.
                String boxCoversStr = json.getString("boxCovers");
                if (!TextUtils.isEmpty(boxCoversStr)) {
                    List<Box> boxs = JSON.parseArray(boxCoversStr, Box.class);
                    if (CollectionsUtil.isNotEmpty(boxs)) {
                        int index = 0;
                        for (Box value : boxs) {
                            // Null entries are skipped and don't advance index, so the left/right
                            // alternation and the padding count cover only real cells.
                            if (value != null) {
                                value.initFields();
                                // Source SEARCH_FROM_HOME_TAB selects view type 22; every other
                                // source gets 23.
                                value.setIsShowViewType(searchFromInt == ShowExtConstants.SEARCH_FROM_HOME_TAB ? 22 : 23);

                                // Even positions among kept boxes are left cells: with boxes A,
                                // null, B, A gets index 0 (left) and B gets index 1 (right).
                                value.isLeft = (index++ % 2 == 0);

                                SearchWrapper wrapper = new SearchWrapper(value);
                                wrapper.getGridOption().itemType(R.layout.biz_show_item_shelfgoods).maxColumn(2);
                                itemWrappers.add(wrapper);
                            }
                        }

                        // pad an odd count with a blank box so the last row has two cells
                        int count = index;
                        // count is the number of kept boxes, nulls excluded. For example, 5 boxes give 5
                        // cells plus one blank right-hand cell, making 3 full rows.
                        if (count > 0 && count % 2 != 0) {
                            // The filler uses the same layout and view type as real cells so the
                            // grid sizes it like one, and isLeft false places it in the right-hand
                            // slot.
                            Box box = new Box();
                            box.isBlank = true;
                            box.isLeft = false;
                            box.setIsShowViewType(searchFromInt == ShowExtConstants.SEARCH_FROM_HOME_TAB ? 22 : 23);
                            SearchWrapper wrapper = new SearchWrapper(box);
                            wrapper.getGridOption().itemType(R.layout.biz_show_item_shelfgoods).maxColumn(2);
                            itemWrappers.add(wrapper);
                        }
                    }
                }
            }
        }

        // The order is the notice row, then the cells, then any filler; the list may be empty.
        return itemWrappers;
    }
}
