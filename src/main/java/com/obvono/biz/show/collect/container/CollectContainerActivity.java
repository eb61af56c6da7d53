/*
 * Shows the user's collections in three titled tabs over a ViewPager of CollectTabFragment pages.
 * initView sets the layout and configures the nav bar. initData builds the titles and the pager
 * adapter, links the tab layout to the pager, and opens the tab chosen by the intent. Both page
 * selection and onResume report the visible fragment, with its title, to screen-view tracking. The
 * activity uses CollectContainerPresenter, and each CollectTabFragment is given a
 * CollectTabPresenter.
 */
package com.obvono.biz.show.collect.container;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.collect.tab.CollectTabFragment;
import com.obvono.biz.show.collect.tab.CollectTabPresenter;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.sdk.bus.entity.NeedLogin;

@NeedLogin
public class CollectContainerActivity extends ZZBaseActivity<CollectContainerContact.Presenter> implements CollectContainerContact.View {
  protected SlidingTabLayout bizAccountCollectTabLayout;
  protected ViewPager bizAccountCollectVp;
  private CollectContainerAdapter mAdapter;
  private String[] mTitles;

  @Override
  protected CollectContainerContact.Presenter createPresenter() {
    return new CollectContainerPresenter();
  }

  @Override
  protected ZZMvpPresenter createFragmentPresenter(ZZMvpView fragment) {
    // Fragments of any other class get no presenter from here.
    if (fragment instanceof CollectTabFragment) {
      return new CollectTabPresenter();
    }
    return null;
  }

  @Override
  public void onZZSaveInstanceState(Bundle outState) {

  }

  @Override
  public void onZZRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void initView() {
    setContentView(R.layout.biz_show_activity_collect);
    bizAccountCollectTabLayout = (SlidingTabLayout)findViewById(R.id.biz_account_collect_tab_layout);
    bizAccountCollectVp = (ViewPager)findViewById(R.id.biz_account_collect_vp);
    navBarView.setBottomDividerShowStatus(false)
            .setBgColor(R.color.bg_white)
            .initViewWithType((byte) 2)
            .title(R.string.biz_show_my_collect_nav_title);
  }

  @Override
  public void setListener() {
    super.setListener();
    bizAccountCollectVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        trackFragment(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void trackFragment(int position){
    // mAdapter stays null until initData runs, so a call before then is ignored. The count check
    // keeps getItem in range.
    if(mAdapter != null && position < mAdapter.getCount()){
      Fragment fragment = mAdapter.getItem(position);
      if(fragment != null){
        ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, null, mTitles[position]);
      }
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    mTitles = new String[]{getString(R.string.biz_show_collect_item), getString(R.string.biz_show_collect_designer) , getString(R.string.biz_show_collect_other)};
    mAdapter = new CollectContainerAdapter(getSupportFragmentManager(), this.bizAccountCollectVp.getId());
    bizAccountCollectVp.setAdapter(mAdapter);
    // Keeps up to three pages on each side of the current one alive, so switching between these
    // tabs does not rebuild their fragments.
    bizAccountCollectVp.setOffscreenPageLimit(3);
    bizAccountCollectTabLayout.setViewPager(bizAccountCollectVp, mTitles);
    int typeFromIntent = getTypeFromIntent();
    // The selected tab comes from the intent, already clamped to a valid page index.
    bizAccountCollectTabLayout.setCurrentTab(typeFromIntent);
  }

  private int getTypeFromIntent() {
    Intent intent = getIntent();
    final int valuesLength = CollectTabFragment.Type.values().length;
    int typeInt = 0;
    if (intent != null) {
      typeInt = intent.getIntExtra("collect_type_int", 0);
      // A missing extra gives 0. Values below 1 become 0, and values at or past the number of Type
      // constants become the last index. With three Type values, -2 gives 0, 1 stays 1, and 5
      // gives 2.
      typeInt = typeInt > 0 ? typeInt >= valuesLength ? valuesLength - 1 : typeInt : 0;
    }
    return typeInt;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onPageSelected fires only when the page changes, so the current page is reported again each
    // time the screen comes back into view.
    trackFragment(bizAccountCollectVp.getCurrentItem());
  }
}
