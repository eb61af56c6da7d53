/*
 * Variable store mapping names to values; get unboxes to int, so the key must exist and hold an
 * Integer.
 */
package com.obvono.android.test.designpattern.behavior_mode.interpreter;

import java.util.HashMap;
import java.util.Map;

class Context2 {
    Map<String, Object> mMap = new HashMap<>();

    public int get(String key) {
        return (int) mMap.get(key);
    }

    public void put(String key, Object value) {
        mMap.put(key, value);
    }
}
