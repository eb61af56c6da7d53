/*
 * Supplies the login pager with two LoginGroupLoginAllFragment pages. It reuses any fragment that
 * findFragmentByPosition returns for a position and configures only those that lack a presenter.
 * Pages are stored in order in the fragments list, so the list index equals the page position,
 * which getItem and the activity rely on.
 */
package com.obvono.biz.account.logingroupv2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.account.logingroupv2.fragment.LoginAllFragmentPresenter;
import com.obvono.biz.account.logingroupv2.fragment.LoginGroupLoginAllFragment;
import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;

public class LoginGroupVpAdapter extends ZZFragmentPagerAdapter<LoginGroupLoginAllFragment> {


    public LoginGroupVpAdapter(FragmentManager manager, int containerID, boolean fromRegisterGroup) {
        super(manager, containerID);

        // The page count is fixed at two, matching the activity's two tab labels.
        for (int i = 0; i < 2; i++) {
            LoginGroupLoginAllFragment fragment = findFragmentByPosition(i);
            if (fragment == null) {
                fragment = LoginGroupLoginAllFragment.newInstance(fromRegisterGroup);
            }
            // 未设置 presenter 时初始化
            if (fragment.getPresenter() == null) {
                int type = 0;
                // Page 0 gets type 10021, and page 1 gets 10022.
                if (i == 0)
                    type = 10021;
                else
                    type = 10022;
                fragment.setType(type);
                fragment.setPresenter(new LoginAllFragmentPresenter());
            }
            // Appended in loop order, so index 0 is the first page and index 1 the second.
            fragments.add(fragment);
        }
    }

    @Override
    public String getFragmentId(int position) {
        // The page position as a string, for example "1" for the password page.
        return String.valueOf(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range or post-clear requests return null instead of throwing; a negative position
        // would still throw from get.
        if (fragments != null && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public void onFragmentRemoved(LoginGroupLoginAllFragment fragment) {

    }

    @Override
    public void onDestroy() {
        if (fragments != null && fragments.size() > 0) {
            // After clearing, getItem returns null for every position.
            fragments.clear();
        }
    }
}
