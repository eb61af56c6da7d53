package com.obvono.biz.resource.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * State-saving pager adapter whose pages are rebuilt from getItem after notifyDataSetChanged, for
 * page lists that the subclass replaces as a whole.
 */
public abstract class ZZFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public ZZFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Id of the data shown at position.
     */
    public abstract String getFragmentId(int position);

    /**
     * Every page is asked for again after a data change, so a replaced list shows its new pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
