/*
 * Hosts one MVP fragment inside a frame layout: initView sets the container layout, and initData
 * builds the subclass's fragment, attaches the presenter made for it, passes the intent extras
 * plus the computed screen title as its arguments, and replaces the container's content with it.
 */
package com.obvono.biz.resource.ui.fragmentwrapper;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.emptymvp.ZZBaseEmptyActivity;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;

public abstract class ZZBaseFragmentWrapperActivity extends ZZBaseEmptyActivity {

    @Override
    public void initView() {
        setContentView(R.layout.biz_res_view_framelayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ZZBaseMvpFragment fragment = createFragment();
        String title = ZZActivityViewScreenUtils.getFmWrapperActivityTitle(this);
        fragment.setPresenter(createFragmentPresenter(fragment));
        // The title is written into the intent before its extras are read on the next line, so the
        // fragment's arguments include it.
        getIntent().putExtra("biz_res_senordata_parent_title", title);
        fragment.setArguments(getIntent().getExtras());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = R.id.biz_res_view_framelayout_fl;
        FragmentTransaction replaceTransaction = transaction.replace(containerId, fragment);
        VdsAgent.onFragmentTransactionReplace(transaction, containerId, fragment, replaceTransaction);
        replaceTransaction.commitAllowingStateLoss();

    }

    protected abstract ZZBaseMvpFragment createFragment();

    @Override
    protected void onResume() {
        super.onResume();
    }
}
