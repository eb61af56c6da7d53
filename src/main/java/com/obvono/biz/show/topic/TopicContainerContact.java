/*
 * Groups the topic container's MVP contract: a view with nothing beyond the base view, and a
 * presenter that compares old and new tab lists.
 */
package com.obvono.biz.show.topic;

import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public class TopicContainerContact {
    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View> {
        //判断tab数组是否有变化
        boolean checkTabInfoArrayModified(List<BoxListTab> tabInfosOld, List<BoxListTab> tabInfosNew);
    }
}
