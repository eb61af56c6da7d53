/*
 * Presenter bound to the tag list view. Its initData does nothing, since the fragment builds its
 * list from the arguments.
 */
package com.obvono.biz.show.goodsshelf.twolevel;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class TwoLevelTagListPresenter extends ZZBasePresenter<TwoLevelTagListContact.View>
        implements TwoLevelTagListContact.Presenter {
    @Override
    public void initData() {

    }
}
