package com.obvono.android.usercenter.usercenter;

import com.obvono.android.usercenter.common.entity.UserCenterEnumType;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

import java.util.List;

/**
 * 用户中心 MVP contract, shared by the user center tab, settings, about and feedback screens.
 */
public class UserCenterContact {

    public interface View {
        /**
         * Called with the MeUnread of the last counters fetch.
         */
        void updateUnReadMsgCount(Object object);
    }

    public interface Presenter extends ZZMvpPresenter<View> {
        /**
         * Rows of the screen of the given type: SETTINGS gives the settings rows, any other type
         * the user center rows.
         */
        List<UserCenterItemModel> prepareItemCellData(UserCenterEnumType type);

        /**
         * GET /app/user/counters; the result goes to the view's updateUnReadMsgCount.
         */
        void fetchUnReadCount();
    }
}
