/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the WeChat
 * sign-in service: a plain stand-in that lets the code run. A platform reports its result to its
 * PlatformActionListener; where the platform's client app is not installed (as on this host) a
 * sign-in request ends in onError with the client-missing exception, as the library does.
 */
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The sign-in data a platform keeps (token, user id, user name ...). */
public class PlatformDb {
    private final HashMap<String, Object> data = new HashMap<String, Object>();

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getToken() {
        return get("token");
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public String get(String key) {
        Object v = data.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public void removeAccount() {
        data.clear();
    }

    /** The data as JSON text. */
    public String exportData() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
