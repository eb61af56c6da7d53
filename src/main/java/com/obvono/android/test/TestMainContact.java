/*
 * Pairs the test screen's presenter and view interfaces; the presenter is typed to the view, which
 * offers only an application context.
 */
package com.obvono.android.test;

import android.content.Context;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public class TestMainContact {

    public interface Presenter extends ZZMvpPresenter<TestMainContact.View>{
        void testMainPrsenter();
    }

    public interface View{

        Context getAppContext();
    }
}
