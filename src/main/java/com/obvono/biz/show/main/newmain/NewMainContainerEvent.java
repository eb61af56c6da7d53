/*
 * Carries a tab-list result over the event bus: the error type and the tabs, which may be null or
 * empty when nothing usable arrived.
 */
package com.obvono.biz.show.main.newmain;

import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.ArrayList;

public class NewMainContainerEvent {

    public ZZNetErrorType errorType;

    public ArrayList<NewMainContainer> mainTabs = null;

    public NewMainContainerEvent(ZZNetErrorType errorType, ArrayList<NewMainContainer> mainTabs) {
        this.errorType = errorType;
        this.mainTabs = mainTabs;
    }
}
