/*
 * Stateless presenter for the nickname screen: initData is empty, so all editing stays in the
 * activity.
 */
package com.obvono.biz.account.myprofile.modifynick;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class ModifyNickPresenter extends ZZBasePresenter<ModifyNickContact.View> implements ModifyNickContact.Presenter {


    @Override
    public void initData() {

    }

}
