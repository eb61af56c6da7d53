/*
 * Holds three public flags that stay false until the poster sets them. toString prints all three
 * so that a posted instance can be read in logs.
 */
package com.obvono.biz.resource.event;

/**
 * 底层页面是首页，其他的tab进入到弹层里，一般回退的时候，需要做一些逻辑处理
 */
public class BottomLayerEvent {
    // 是否是从其他tab切换回到首页
    public boolean switchMainTab;
    // 底部是否是首页
    public boolean isHomeTab;
    //首页设置是否显示顶部搜索框和购物车按钮
    public boolean scrollHide;

    @Override
    public String toString() {
        return "BottomLayerEvent{" +
                "switchMainTab=" + switchMainTab +
                ", isHomeTab=" + isHomeTab +
                ", scrollHide=" + scrollHide +
                '}';
    }
}
