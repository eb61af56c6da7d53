/*
 * Tells whether a newly fetched tab list differs from the current one; the fragment uses the
 * answer to avoid rebuilding its pages. Each list is reduced to one string of per-tab unique
 * strings, and the two strings are compared.
 */
package com.obvono.biz.show.topic;

import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.utils.log.LogUtils;

import java.util.List;

public class TopicContainerPresenter extends ZZBasePresenter<TopicContainerContact.View> implements TopicContainerContact.Presenter {

    /**
     * Joins every tab's unique string, each with a "_" in front, so order counts: the same tabs
     * reordered give a different string. An empty list gives an empty string.
     */
    private String getTabInfoArrayUniqueString(List<BoxListTab> tabInfos) {
        StringBuilder sb = new StringBuilder();
        for (BoxListTab tabInfo : tabInfos) {
            sb.append("_");
            sb.append(tabInfo.toUniqueString());
        }

        String resultStr = sb.toString();
        sb.setLength(0);
        return resultStr;
    }

    /**
     * Counts as changed whenever there is no old list, the old list is empty or the new list is
     * null. Example: old [A, B] and new [A, B] give equal strings, so it returns false.
     */
    @Override
    public boolean checkTabInfoArrayModified(List<BoxListTab> newTabInfos, List<BoxListTab> oldTabInfos) {
        //初始设置为有变化
        boolean tabChanged = true;
        if (oldTabInfos != null && oldTabInfos.size() > 0 && newTabInfos != null) {
            String oldTabUniqueString = getTabInfoArrayUniqueString(oldTabInfos);
            String newTabUniqueString = getTabInfoArrayUniqueString(newTabInfos);
            tabChanged = !oldTabUniqueString.equals(newTabUniqueString);
            if (LogUtils.DEBUG) {
                LogUtils.d("oldUniqueString", oldTabUniqueString);
                LogUtils.d("newUniqueString", newTabUniqueString);
                LogUtils.d("tabModified", String.valueOf(tabChanged));
            }
        }
        if (!tabChanged) {
            if (LogUtils.DEBUG) {
                LogUtils.d("mainTabs没有任何变化");
            }
        }
        return tabChanged;
    }

    @Override
    public void initData() {

    }
}
