/*
 * Pairs the MVP view and presenter contracts for the bottom tab container: the presenter picks
 * which tab to show and reports whether a newly received tab list differs from the current one.
 */
package com.obvono.biz.show.main.newmain;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.ArrayList;
import java.util.List;

public interface NewMainContainerContact {

    /**
     * Adds nothing to the base view; it exists so the container fragment can be typed as this
     * presenter's view.
     */
    interface View extends ZZBaseMvpView {
    }

    interface Presenter extends ZZMvpPresenter<View> {

        /**
         * 查找要显示的MainTab
         *
         * @param tabDatas
         * @param showingTabId
         * @return
         */
        NewMainContainer findSelectedMainTab(List<NewMainContainer> tabDatas, String showingTabId);

        /**
         * 检测底部Tab信息是否有更新
         *
         * @param existTabDatas
         * @param tabDatas
         * @return
         */
        boolean checkTabInfoArrayModified(ArrayList<NewMainContainer> existTabDatas, ArrayList<NewMainContainer> tabDatas);
    }
}
