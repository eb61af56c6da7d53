package com.obvono.biz.resource.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Data of one page, kept under the page's uuid until the page is destroyed.
 */
public class PageDataCache {

    public static final Map<Long, Object> dataMap = new HashMap<>();
}
