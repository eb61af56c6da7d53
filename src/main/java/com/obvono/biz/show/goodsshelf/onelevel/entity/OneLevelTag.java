/*
 * Plain fastjson target for a first-level category in the newer shape, with OneTwoLevelTag
 * children.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

import java.util.ArrayList;

public class OneLevelTag {
    public int id;
    public String name;
    public int state;
    public int orderLong;
    public ArrayList<OneTwoLevelTag> children;
}
