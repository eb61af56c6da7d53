/*
 * Defines the refresh contract for the main home screen: the View receives the error type, refresh
 * type, old and new lists, and row count, and the Presenter binds to that View.
 */
package com.obvono.biz.show.mainhome.home;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

public interface MainHomeContact {
    interface View extends ZZRefreshContact.View<MainHomeWrapper> {
        @Override
        void onDidCompleted(final ZZNetErrorType type, final ZZRefreshType refreshType, final List<MainHomeWrapper> oldDataList, final List<MainHomeWrapper> dataList, final int rowCount);
    }

    interface Presenter extends ZZRefreshContact.Presenter<View> {
    }
}
