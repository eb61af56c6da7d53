/*
 * Pairs a list of BoxListTab with a ZZNetErrorType, so a receiver gets the tabs and the network
 * error state in one object.
 */
package com.obvono.biz.show.common.event;

import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public class HomeEvent {
    public ZZNetErrorType errorType;
    public List<BoxListTab> tabInfos;

    public HomeEvent(List<BoxListTab> tabInfos, ZZNetErrorType errorType) {
        this.tabInfos = tabInfos;
        this.errorType = errorType;
    }
}
