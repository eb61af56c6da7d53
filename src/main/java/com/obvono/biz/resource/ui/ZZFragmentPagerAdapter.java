package com.obvono.biz.resource.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments that the subclass fills. Each page's fragment is kept in
 * the FragmentManager under a tag made of the pager's view id and getFragmentId(position), so a
 * fragment is found again after the activity is recreated (findFragmentByPosition) and keeps its
 * tag when the list is reordered. A fragment dropped from the list by updateFragments is removed
 * from the FragmentManager once the pager lets go of it, and onFragmentRemoved is called.
 */
public abstract class ZZFragmentPagerAdapter<T extends Fragment> extends PagerAdapter {

    protected final FragmentManager mFragmentManager;
    protected final int viewPagerResId;
    protected List<T> fragments = new ArrayList<>();

    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public ZZFragmentPagerAdapter(FragmentManager fm, int viewPagerResId) {
        this.mFragmentManager = fm;
        this.viewPagerResId = viewPagerResId;
    }

    /**
     * Id of the page at position; it must stay the same for the same fragment.
     */
    public abstract String getFragmentId(int position);

    public abstract Fragment getItem(int position);

    /**
     * Called when a fragment that updateFragments dropped has been removed from the FragmentManager.
     */
    public abstract void onFragmentRemoved(T fragment);

    public abstract void onDestroy();

    public static String getFragmentTag(int viewPagerResId, String fragmentId) {
        return "android:switcher:" + viewPagerResId + ":" + fragmentId;
    }

    /**
     * The fragment that the FragmentManager holds for position, e.g. one restored after the
     * activity was recreated; null when there is none.
     */
    @SuppressWarnings("unchecked")
    public T findFragmentByPosition(int position) {
        Fragment fragment = mFragmentManager.findFragmentByTag(getFragmentTag(viewPagerResId, getFragmentId(position)));
        return (T) fragment;
    }

    /**
     * Replaces the pages; null clears them.
     */
    public void updateFragments(List<T> newFragments) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (newFragments != fragments) {
            fragments.clear();
            if (newFragments != null) {
                fragments.addAll(newFragments);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * A fragment keeps its page when it moved in the list; one no longer in the list is dropped.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = fragments != null ? fragments.indexOf(object) : -1;
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = getFragmentTag(container.getId(), getFragmentId(position));
        Fragment fragment = getItem(position);
        Fragment tagged = mFragmentManager.findFragmentByTag(tag);
        if (tagged != null && tagged != fragment) {
            mCurTransaction.remove(tagged);
            tagged = null;
        }
        if (tagged != null || fragment.isAdded()) {
            mCurTransaction.attach(fragment);
        } else {
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        if (fragments != null && fragments.contains(fragment)) {
            mCurTransaction.detach(fragment);
        } else {
            mCurTransaction.remove(fragment);
            onFragmentRemoved((T) fragment);
        }
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
