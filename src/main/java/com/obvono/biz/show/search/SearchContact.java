/*
 * Declares the view/presenter contract for search: the presenter fetches key suggestions and
 * filtered box lists, and the view receives each result.
 */
package com.obvono.biz.show.search;

import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchContact {

    interface View {

        void onSearchHint(ArrayList<String> result, String key);

        void onSearchAllResult(List<Box> result);
    }

    interface Presenter extends ZZMvpPresenter<View> {

        void getSearchHint(String key);

        //（标签，0 默认，1销量，2价格）
        void getSearchGetAll(String tagIds, int sort, boolean isAsc, String key);
    }


}
