/*
 * Shows a product suite in one GoodsNewFragment inside its own activity. initData takes the suite
 * wrappers and item from static fields of GoodsSuiteConstants and clears them, and reads the goods
 * id and uuid from intent extras. The fragment is found by tag and reused, or else created and
 * added; either way it receives the suite wrappers before the transaction commits. Custom slide
 * animations run on open and on finish.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.buyconfirm.entity.GoodsSuiteConstants;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragment;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragmentPresenter;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

import java.util.List;

public class GoodsSuiteActivity extends ZZBaseActivity<GoodsSuiteContact.Presenter> implements GoodsSuiteContact.View {
    private List<GoodsDetailWrapper> suiteWrappers;

    private Item mItem;
    public String mGoodsId;
    public long mUuid;

    public Item getItem() {
        return mItem;
    }

    @Override
    protected GoodsSuiteContact.Presenter createPresenter() {
        return new GoodsSuitePresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView fragment) {

        // Only GoodsNewFragment gets a presenter; any other fragment gets null.
        if (fragment instanceof GoodsNewFragment) {
            return new GoodsNewFragmentPresenter();
        }
        return null;
    }

    @Override
    public void initView() {
        // Set before setContentView so that the base activity skips its default page transition.
        needDefaultPageSwitchAnim = false;
        setContentView(R.layout.biz_show_activity_goods_suites);

        navBarView.setVisibility(View.VISIBLE);
        // Each VdsAgent call reports the matching view or fragment action to the GrowingIO
        // tracking SDK; keep it paired with the real call.
        VdsAgent.onSetViewVisibility(navBarView, View.VISIBLE);
        // The back icon is hidden, and a click on the navigation bar finishes the activity.
        navBarView.title("设计师手选组合").initViewWithType((byte) 4)
                .setBackVisibility(View.INVISIBLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The static fields must be filled before this activity starts. They are cleared right
        // after reading, so an activity recreated later finds null and passes null wrappers to the
        // fragment.
        suiteWrappers = GoodsSuiteConstants.suiteWrappers;
        mItem = GoodsSuiteConstants.mItem;

        GoodsSuiteConstants.suiteWrappers = null;
        GoodsSuiteConstants.mItem = null;

        mGoodsId = getIntent().getStringExtra("show_goods_id");
        // mUuid is 0 when the intent has no show_goods_uuid extra.
        mUuid = getIntent().getLongExtra("show_goods_uuid", 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager may already hold the fragment under this tag;
        // reusing it prevents a second copy being added.
        GoodsNewFragment goodsNewFragment = (GoodsNewFragment) fragmentManager.findFragmentByTag("goods_suite_fragment");
        if (goodsNewFragment == null) {
            goodsNewFragment = new GoodsNewFragment();
            goodsNewFragment.setSuiteFragment(suiteWrappers);
            goodsNewFragment.setPresenter(new GoodsNewFragmentPresenter());
            // The inner add runs first, and its returned transaction is what VdsAgent receives.
            VdsAgent.onFragmentTransactionAdd(localFragmentTransaction, R.id.biz_show_activity_goods_suite_fragment_layout, goodsNewFragment, "goods_suite_fragment",
                    localFragmentTransaction.add(R.id.biz_show_activity_goods_suite_fragment_layout, goodsNewFragment, "goods_suite_fragment"));
        } else {
            goodsNewFragment.setSuiteFragment(suiteWrappers);
            VdsAgent.onFragmentShow(localFragmentTransaction, goodsNewFragment, localFragmentTransaction.show(goodsNewFragment));
        }
        // commitAllowingStateLoss lets the commit go through even after state was saved; it is
        // skipped entirely when the activity is finishing.
        if (!this.isFinishing()) {
            localFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so that the slide-up animation replaces the default enter
        // transition.
        overridePendingTransition(R.anim.biz_res_anim_slide_in_up, R.anim.biz_res_anim_slide_out_up);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the exit uses the top-to-bottom animation.
        overridePendingTransition(0, R.anim.biz_res_activity_top_to_bottom);
    }

    public String getItemTitle() {
        // Returns null when no item was handed over through GoodsSuiteConstants.
        return mItem != null ? mItem.title : null;
    }
}
