package com.obvono.biz.resource.event;

/**
 * sku选项切换以后，post
 */
public class SkuOptionChangeEvent {
    public long target;

    // 当前选中的sku项K:V  eg:颜色：湖蓝色；规格：10-20M
    public String selectOptionKVStr;

    // 当前某一sku项的禁用状态 eg_key:颜色 eg_valueArray 湖蓝色,藏蓝色
    public String disableOptionKVStr;

    /**
     * Only target is set; both option strings stay null until assigned.
     */
    public SkuOptionChangeEvent(long target) {
        this.target = target;
    }
}
