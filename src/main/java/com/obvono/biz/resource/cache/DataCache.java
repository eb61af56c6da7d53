package com.obvono.biz.resource.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Data that pages keep across screens while the main screen lives; the main screen clears both
 * levels when it goes away.
 */
public class DataCache {

    public static final Map<String, Object> primaryCache = new HashMap<>();
    public static final Map<String, Object> secondaryCache = new HashMap<>();
}
