/*
 * Plain data holder pairing a display name and a marked flag with a Box.GoTo target.
 */
package com.obvono.biz.show.search;

import com.obvono.biz.resource.entity.Box;

public class SearchModel {

    public Box.GoTo goTo;
    /**
     * 展示的名称
     */
    public String showName;
    /**
     * 是否为标记显示的名称
     */
    public boolean marked;
}
