/*
 * Plain fastjson target for one child entry in OneLevelTag.children.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

import com.obvono.biz.resource.entity.BaseImg;

public class OneTwoLevelTag {
    public int id;
    public String name;
    public int state;
    public int orderLong;
    public int parentId;
    public BaseImg image;
}
