/*
 * Empty view and presenter contracts for a parent comment screen built on ZZMvpPresenter.
 */
package com.obvono.biz.show.newdetail.comment;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public interface NewCommentParentContact {

    interface View{

    }


    interface Presenter extends ZZMvpPresenter<View> {

    }
}
