/*
 * Presenter for the comment tab parent; it keeps no state and its initData does nothing.
 */
package com.obvono.biz.show.newdetail.comment;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class NewCommentParentPresenter extends ZZBasePresenter<NewCommentParentContact.View> implements NewCommentParentContact.Presenter
{

    @Override
    public void initData()
    {
    }
}
