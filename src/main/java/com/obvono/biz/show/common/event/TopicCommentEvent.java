/*
 * Pairs a list of HomeComment, held in a field named tabInfos, with a ZZNetErrorType for the load.
 */
package com.obvono.biz.show.common.event;

import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public class TopicCommentEvent {
    public ZZNetErrorType errorType;
    public List<HomeComment> tabInfos;

    public TopicCommentEvent(List<HomeComment> tabInfos, ZZNetErrorType errorType) {
        this.tabInfos = tabInfos;
        this.errorType = errorType;
    }
}
