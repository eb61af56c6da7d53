/*
 * Carries a reference id and a title. isTopic and isCategory stay false unless the poster sets
 * them.
 */
package com.obvono.biz.resource.event;

/**
 * 更新标题
 */

public class UpdateTitleEvent {
    public String title;
    public String refId;
    public boolean isTopic;
    public boolean isCategory;

    public UpdateTitleEvent(String refId, String title) {
        this.refId = refId;
        this.title = title;
    }
}
