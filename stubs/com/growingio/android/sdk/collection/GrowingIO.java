/*
 * Stand-in for the GrowingIO analytics client (not served by any registry; its service can't be
 * had). It keeps the user, device and session ids and the page variables that the app hands it,
 * and sends nothing.
 */
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class GrowingIO {
    private static GrowingIO instance;

    private final String deviceId = UUID.randomUUID().toString();
    private final String sessionId = UUID.randomUUID().toString();
    private final Map<Object, Object> pageVariables = new HashMap<>();
    private String userId;

    /**
     * Both arguments are ignored here, unlike GrowingIO, whose start uses them to begin tracking.
     */
    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }

    public static synchronized GrowingIO getInstance() {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public GrowingIO setPageVariable(Activity activity, JSONObject variables) {
        pageVariables.put(activity, variables);
        return this;
    }

    public GrowingIO setPageVariable(Fragment fragment, String key, String value) {
        pageVariables.put(fragment, key + "=" + value);
        return this;
    }

    public GrowingIO setPageVariable(Fragment fragment, JSONObject variables) {
        pageVariables.put(fragment, variables);
        return this;
    }

    /**
     * These three bodies are empty and tag nothing, unlike GrowingIO, which attaches the content,
     * info or banner texts to the view.
     */
    public static void setViewContent(View view, String content) {
    }

    public static void setViewInfo(View view, String info) {
    }

    public static void trackBanner(View banner, List<String> descriptions) {
    }
}
