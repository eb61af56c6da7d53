/*
 * Stand-in for the Mob tools (com.mob.tools.utils) that ShareSDK ships, which no registry serves.
 */
package com.mob.tools.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** JSON text to HashMap (nested objects to HashMap, arrays to ArrayList). */
public class Hashon {

    public HashMap<String, Object> fromJson(String json) {
        if (json == null || json.trim().length() == 0) {
            return new HashMap<String, Object>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<String, Object>();
        }
    }

    private HashMap<String, Object> toMap(JSONObject o) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            map.put(k, convert(o.get(k)));
        }
        return map;
    }

    private Object convert(Object v) throws Exception {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++) {
                list.add(convert(a.get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}
