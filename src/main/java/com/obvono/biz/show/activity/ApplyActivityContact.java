/*
 * Defines the contract between the event sign-up dialog and its presenter. The presenter sends
 * codes and submits sign-ups, then reports loading, countdown ticks and results back through View.
 */
package com.obvono.biz.show.activity;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public interface ApplyActivityContact {

    interface View {
        void showLoading();

        void dismissLoading();

        /**
         * totalCount is the seconds left before another code may be requested; zero or less
         * restores the button.
         */
        void onSetValidCodeBtn(int totalCount);

        void onGetValidCodeCompleted(final boolean success, final String msg);

        void onJoinActivityCompleted(final boolean success, final String msg);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void setEventId(final String eventId);
        void getValidCode(String phone);
        void joinActivity(String name, String phone, String code);
    }
}
