/*
 * Carries the outcome of a topic tab load: a network error type, the tab list, and an isOnlyTabNew
 * flag set separately through its setter.
 */
package com.obvono.biz.show.topic;

import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.ArrayList;

public class TopicContainerEvent {
    public ArrayList<BoxListTab> tabInfos = null;
    public ZZNetErrorType errorType;
    /**
     * Stays false unless setOnlyTabNew is called after construction.
     */
    private boolean isOnlyTabNew;

    /**
     * Stores the given list reference as is, and tabInfos may be null.
     */
    public TopicContainerEvent(ZZNetErrorType errorType, ArrayList<BoxListTab> tabInfos) {
        this.errorType = errorType;
        this.tabInfos = tabInfos;
    }

    public boolean isOnlyTabNew() {
        return isOnlyTabNew;
    }

    public void setOnlyTabNew(boolean onlyTabNew) {
        isOnlyTabNew = onlyTabNew;
    }
}
