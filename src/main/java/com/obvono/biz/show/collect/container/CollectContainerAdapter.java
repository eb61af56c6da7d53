/*
 * Pager adapter holding one CollectTabFragment per CollectTabFragment.Type value, in enum order.
 * It reuses any fragment the base class finds for a position, and makes sure each fragment has a
 * presenter and the matching type. A page's id is its position as a string.
 */
package com.obvono.biz.show.collect.container;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.biz.show.collect.tab.CollectTabFragment;
import com.obvono.biz.show.collect.tab.CollectTabPresenter;

public class CollectContainerAdapter extends ZZFragmentPagerAdapter<CollectTabFragment> {

  public CollectContainerAdapter(FragmentManager fm, int containerId) {
    super(fm, containerId);
    CollectTabFragment.Type[] collectTypes = CollectTabFragment.Type.values();
    for (int i = 0; i < collectTypes.length; i++) {
      // Creates a fragment only when none is found for this position. Either way, the fragment
      // gets a presenter if it lacks one, and the type for this position.
      CollectTabFragment collectTabF = findFragmentByPosition(i);
      if (collectTabF == null) {
        collectTabF = new CollectTabFragment();
      }
      if (collectTabF.getPresenter() == null) {
        collectTabF.setPresenter(new CollectTabPresenter());
      }
      collectTabF.setType(collectTypes[i]);
      fragments.add(collectTabF);
    }
  }

  @Override public String getFragmentId(int position) {
    return String.valueOf(position);
  }

  @Override public Fragment getItem(int position) {
    // Out-of-range positions return null. After onDestroy clears the list, every position does
    // too.
    if (fragments == null || position >= fragments.size()) return null;
    return fragments.get(position);
  }

  @Override public void onDestroy() {
    if (fragments != null && fragments.size() > 0) {
      fragments.clear();
    }
  }

  @Override
  public void onFragmentRemoved(CollectTabFragment fragment) {

  }

}
