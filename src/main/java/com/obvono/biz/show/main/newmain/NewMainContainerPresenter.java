/*
 * Decides which main tab to select and whether a newly received tab list differs from the current
 * one. The tab with the last shown id is selected; if there is none, a logged-out user gets the
 * first tab that does not need login, and otherwise the first tab is selected. Two lists are
 * compared by size first, then by joining each tab's unique string in order.
 */
package com.obvono.biz.show.main.newmain;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewMainContainerPresenter extends ZZBasePresenter<NewMainContainerContact.View> implements NewMainContainerContact.Presenter {
    @Override
    public void initData() {
    }

    @Override
    public NewMainContainer findSelectedMainTab(List<NewMainContainer> mainTabs, String lastShowedTabId) {
        // mainTabs must be non-null and non-empty: the fallback get(0) throws on an empty list.
        NewMainContainer mainTabInfo = findMainTabWithId(mainTabs, lastShowedTabId);
        if (mainTabInfo == null) {
            //未找到对应的Tab时，确定默认显示的Tab：
            //未登录时，优先找一个不需要登录的Tab
            //如果找不到，再默认选中第一个
            if (!ProxyFactory.getAccountManager().isLogged()) {
                //（1）首先要未登录状态
                mainTabInfo = findFirstMainTabWithoutLogin(mainTabs);
            }
            if (mainTabInfo == null) {
                //（2）未找到不需要登录的Tab
                mainTabInfo = mainTabs.get(0);
            }
        }
        return mainTabInfo;
    }

    //找到第一个不需要登录的Tab
    private NewMainContainer findFirstMainTabWithoutLogin(List<NewMainContainer> mainTabs) {
        NewMainContainer mainTabInfo = null;
        for (NewMainContainer mainTab : mainTabs) {
            if (!mainTab.needLogin()) {
                mainTabInfo = mainTab;
                break;
            }
        }
        return mainTabInfo;
    }

    //通过id，找到对应的Tab信息
    private NewMainContainer findMainTabWithId(List<NewMainContainer> mainTabs, String id) {
        NewMainContainer mainTabInfo = null;
        // An empty or null id returns null without scanning, which sends the caller to its
        // fallback.
        if (StringUtils.isNotEmpty(id)) {
            for (NewMainContainer item : mainTabs) {
                if (id.equals(item.id)) {
                    mainTabInfo = item;
                    break;
                }
            }
        }
        return mainTabInfo;
    }

    //检查TAB是否修改
    @Override
    public boolean checkTabInfoArrayModified(ArrayList<NewMainContainer> oldMainTabs, ArrayList<NewMainContainer> newMainTabs) {
        // A null new list gives false (not modified), a null or empty old list gives true, and a
        // size change gives true. For lists of equal size the joined strings are compared, so the
        // same tabs in a different order still count as modified.
        if (newMainTabs != null) {
            boolean tabModified = true;
            if (oldMainTabs != null && oldMainTabs.size() > 0) {
                if (oldMainTabs.size() != newMainTabs.size()) {
                    //Tab数目都不一样，肯定有变化
                    tabModified = true;
                } else {
                    String oldUniqueString = getTabInfoArrayUniqueString(oldMainTabs);
                    String newUniqueString = getTabInfoArrayUniqueString(newMainTabs);
                    tabModified = !oldUniqueString.equals(newUniqueString);
                    if (LogUtils.DEBUG) {
                        LogUtils.d("oldUniqueString:" + oldUniqueString);
                        LogUtils.d("newUniqueString:" + newUniqueString);
                        LogUtils.d("tabModified:" + String.valueOf(tabModified));
                    }
                }
            }
            if (!tabModified) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("mainTabs没有任何变化");
                }
            }
            return tabModified;
        }
        return false;
    }

    //获取tab信息的唯一字符串
    private String getTabInfoArrayUniqueString(ArrayList<NewMainContainer> mainTabs) {
        // Each item is prefixed with "_", so items whose unique strings are x and y join to
        // "_x_y".
        StringBuilder stringBuilder = new StringBuilder();
        for (NewMainContainer item : mainTabs) {
            stringBuilder.append("_");
            stringBuilder.append(item.toUniqueString());
        }
        String uniqueString = stringBuilder.toString();
        stringBuilder.setLength(0);
        return uniqueString;
    }
}
