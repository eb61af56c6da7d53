package com.obvono.lib.network.entity;

/**
 * 加载更多刷新类型
 */
public enum ZZRefreshType {

    /**loading (列表初始化 Loading时使用)**/
    Loading,

    /**refresh**/
    Refresh,

    /**loadMore**/
    Loadmore,

    /**
     * Carries no description here; its meaning rests with the callers.
     */
    Backend
}
