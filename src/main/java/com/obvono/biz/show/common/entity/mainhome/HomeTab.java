/*
 * HomeTab holds a home tab's name, icon string and Box.GoTo target, with no behaviour.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.obvono.biz.resource.entity.Box;

/**
 * 首页标签信息
 */
public class HomeTab {
    public String name;
    public String icon;
    public Box.GoTo goTo;
}
