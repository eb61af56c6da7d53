/*
 * Immutable message that pairs an update flag with a tag id; both values are fixed at construction
 * and can only be read afterwards.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

public class TwoLevelTagUpdateEvent {

    private boolean isUpdate = false;
    private String tagId;

    public TwoLevelTagUpdateEvent(boolean isUpdate,String id){
        this.isUpdate = isUpdate;
        this.tagId = id;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public String getTagId() {
        return tagId;
    }
}
