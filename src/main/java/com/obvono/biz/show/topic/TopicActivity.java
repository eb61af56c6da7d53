/*
 * Hosts the topic screen by wrapping TopicContainerFragment in the base fragment wrapper activity
 * and pairing it with a TopicContainerPresenter.
 */
package com.obvono.biz.show.topic;

import android.os.Bundle;

import com.obvono.biz.resource.ui.fragmentwrapper.ZZBaseFragmentWrapperActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.mvp.view.ZZMvpView;

public class TopicActivity extends ZZBaseFragmentWrapperActivity {
    @Override
    protected ZZBaseMvpFragment createFragment() {
        return new TopicContainerFragment();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView fragmentView) {
        // A presenter is created only for TopicContainerFragment; any other view gets null.
        return fragmentView instanceof TopicContainerFragment ? new TopicContainerPresenter() : null;
    }

    /**
     * Save and restore are empty, so the activity itself keeps no state across recreation.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }
}
