/*
 * Shows collected entries as a tabbed pager. initView inflates the layout, looks up the tab strip
 * and pager, and sets up the nav bar. initData relies on the two fields that initView assigns: it
 * attaches the pager adapter, binds the tab strip with three titles and selects the starting tab
 * from the launching intent. The screen's own presenter comes from buildPresenter, which
 * subclasses can override, while child views get one from createPresenterForView.
 */
package com.obvono.biz.show.collect;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.collect.presenter.CollectContract;
import com.obvono.biz.show.collect.presenter.CollectPresenter;
import com.obvono.biz.show.collect.presenter.CollectPresenterImpl;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.sdk.annotation.activity.ActivityMarker;

@ActivityMarker
public class CollectActivity extends ZZBaseActivity {
  protected SlidingTabLayout tabLayout;
  protected ViewPager        viewPager;

  @Override
  protected MvpPresenter createPresenter() {
    return buildPresenter();
  }

  protected CollectContract.CollectPresenterBase buildPresenter() {
    return new CollectPresenter();
  }

  @Override
  protected MvpPresenter createPresenterForView(MvpView view) {
    // Only a CollectView child gets a CollectPresenterImpl; any other view gets null.
    return view instanceof CollectView ? new CollectPresenterImpl() : null;
  }

  @Override
  public void onZZRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void onZZSaveInstanceState(Bundle outState) {
  }

  @Override
  public void initView() {
    setContentView(R.layout.biz_show_activity_collect);
    tabLayout = (SlidingTabLayout) findViewById(R.id.biz_account_collect_tab_layout);
    viewPager = (ViewPager) findViewById(R.id.biz_account_collect_vp);
    navBar.setOption(false).setMode((byte) 3).setTitle(R.string.nav_ban_title_my_collect);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    String titles[] = new String[]{
        getString(R.string.biz_show_collect_item),
        getString(R.string.biz_show_collect_designer),
        getString(R.string.biz_show_collect_other)};
    CollectPagerAdapter adapter = new CollectPagerAdapter(getSupportFragmentManager(), viewPager.getId());
    viewPager.setAdapter(adapter);
    // With three tabs, a limit of three keeps every page retained when the user switches tabs.
    viewPager.setOffscreenPageLimit(3);
    // The titles array labels the tabs from left to right, in the order given above.
    tabLayout.setViewPager(viewPager, titles);
    int position = getInitialTabIndex();
    tabLayout.setCurrentTab(position);
  }

  // Tab index from the intent, clamped to the available collect types
  private int getInitialTabIndex() {
    int result = 0;
    Intent intent = getIntent();
    int len = CollectView.CollectType.values().length;
    if (intent != null) {
      result = intent.getIntExtra("biz_account_collect_type_int", result);
      // Values above zero are capped at the last CollectType index, and zero or below becomes 0.
      // With 3 types, an extra of 5 gives 2 and -1 gives 0. A missing extra keeps the default 0.
      if (result > 0) {
        if (result >= len) {
          result = len - 1;
        }
      } else {
        result = 0;
      }
    }
    return result;
  }
}
