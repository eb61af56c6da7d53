/*
 * Ties the nickname screen's presenter and view together; neither interface adds methods to its
 * base.
 */
package com.obvono.biz.account.myprofile.modifynick;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class ModifyNickContact {

    public interface Presenter extends ZZMvpPresenter<View> {

    }

    public interface View extends ZZBaseMvpView {

    }
}
