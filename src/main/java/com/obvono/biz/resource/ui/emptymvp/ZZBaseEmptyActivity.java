/*
 * Base activity for screens with no presenter logic; it plugs in the empty presenter as its
 * presenter.
 */
package com.obvono.biz.resource.ui.emptymvp;

import com.obvono.biz.resource.ui.ZZBaseActivity;

public abstract class ZZBaseEmptyActivity extends ZZBaseActivity<ZZBaseEmptyContact.Presenter> implements ZZBaseEmptyContact.View {
    @Override
    protected ZZBaseEmptyContact.Presenter createPresenter() {
        return new ZZBaseEmptyPresenter();
    }
}
