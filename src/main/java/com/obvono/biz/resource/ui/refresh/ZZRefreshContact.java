/*
 * Defines the contract between a list presenter, which fetches by refresh type and reports whether
 * it holds data, and its view, which receives the full list, the latest page and its page index.
 */
package com.obvono.biz.resource.ui.refresh;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

public class ZZRefreshContact {

    public interface Presenter<ViewType extends ZZRefreshContact.View> extends ZZMvpPresenter<ViewType> {
        void fetchListData(ZZRefreshType type);

        boolean hasDataInList();
    }

    public interface View<T> extends ZZBaseMvpView {
        void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType type, List<T> allDatas, List<T> thisTimeDatas, int pageIndex);
    }

}
