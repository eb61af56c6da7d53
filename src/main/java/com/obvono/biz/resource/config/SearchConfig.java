/*
 * Stores search strings, the home search hint and two JSON lists, in their own private preferences
 * file. The file is named after the package with a _search suffix, apart from the default store
 * used by GlobConfig. Every getter returns an empty string when its key is missing.
 */
package com.obvono.biz.resource.config;

import android.content.Context;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SP;

public class SearchConfig
{
    // sp 所需常量
    public static final String SEARCH_SP_KEY_HINT_SHOW = "search_sp_key_hint_show";// 搜索词
    public static final String SEARCH_SP_KEY_RECOMMEND_LIST = "search_sp_key_recommend_list";// 推荐列表
    public static final String SEARCH_SP_KEY_HISTORY_LIST = "search_sp_key_history_list";// 搜索历史成功列表

    private static SP getChatSpInstance()
    {
        final Context applicationContext = ProxyFactory.getContext();
        // A new SP wrapper is built on each call instead of being cached. Each one opens the same
        // named file, so a value written through one call is read back through the next.
        return new SP(applicationContext, applicationContext.getPackageName() + "_search", Context.MODE_PRIVATE);
    }

    /**
     * 获取首页搜索词
     *
     */
    public static String getSearchHintShow()
    {
        return getChatSpInstance().getString(SEARCH_SP_KEY_HINT_SHOW, "");
    }

    /**
     * 设置首页搜索词
     *
     */
    public static void setSearchHintShow(String value)
    {
        getChatSpInstance().commit(SEARCH_SP_KEY_HINT_SHOW, value);
    }

    /**
     * 获取首页搜索Json
     *
     */
    public static String getSearchRecommendList()
    {
        return getChatSpInstance().getString(SEARCH_SP_KEY_RECOMMEND_LIST, "");
    }

    /**
     * 设置首页搜索Json
     *
     * @param value
     */
    public static void setSearchRecommendList(String value)
    {
        // The list is kept as one opaque string; building and parsing the JSON is up to the
        // caller.
        getChatSpInstance().commit(SEARCH_SP_KEY_RECOMMEND_LIST, value);
    }

    /**
     * 获取结果页搜索Json
     *
     */
    public static String getSearchHistoryList()
    {
        // Like the other getters, a missing history gives an empty string, not null, so callers
        // must handle empty JSON text.
        return getChatSpInstance().getString(SearchConfig.SEARCH_SP_KEY_HISTORY_LIST, "");
    }

    /**
     * 设置结果页搜索Json
     *
     * @param value
     */
    public static void setSearchHistoryList(String value)
    {
        getChatSpInstance().commit(SearchConfig.SEARCH_SP_KEY_HISTORY_LIST, value);
    }
}
