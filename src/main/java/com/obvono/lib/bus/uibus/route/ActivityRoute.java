/*
 * Collects the target's arguments in a Bundle through chainable withParams and addExtras calls,
 * and optionally an activity and request code for a result. open then hands the whole route to the
 * router it was built with, and returns whatever the router reports. The getters let the router
 * read the url, the extras and the result settings.
 */
package com.obvono.lib.bus.uibus.route;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import com.obvono.lib.bus.uibus.router.ActivityRouter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次Activity跳转：路由url、传给目标Activity的参数和打开方式
 */
public class ActivityRoute {

    private final ActivityRouter router;
    private final String url;
    /**
     * Created empty with the route, so extras is never null; putting a key that is already there
     * replaces the earlier value.
     */
    private final Bundle extras = new Bundle();
    private Activity resultActivity;
    /**
     * Stays 0, and resultActivity stays null, until withOpenMethodStartForResult is called.
     */
    private int requestCode;

    public ActivityRoute(ActivityRouter router, String url) {
        this.router = router;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return 传给目标Activity的参数
     */
    public Bundle getExtras() {
        // Returns the live Bundle, not a copy, so changes made through it reach the router on
        // open.
        return extras;
    }

    public ActivityRoute addExtras(Bundle bundle) {
        // A null bundle is ignored; keys already present take the bundle's values.
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public ActivityRoute withParams(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, CharSequence value) {
        extras.putCharSequence(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, byte value) {
        extras.putByte(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, short value) {
        extras.putShort(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, char value) {
        extras.putChar(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, float value) {
        extras.putFloat(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public ActivityRoute withParams(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    /**
     * An ArrayList of Parcelables is more specific than Serializable, so it lands here and is
     * stored as a parcelable list.
     */
    public ActivityRoute withParams(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * 以startActivityForResult打开
     */
    public ActivityRoute withOpenMethodStartForResult(Activity activity, int requestCode) {
        // A second call replaces the activity and request code of the first.
        this.resultActivity = activity;
        this.requestCode = requestCode;
        return this;
    }

    public Activity getResultActivity() {
        return resultActivity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * @return true：已打开目标Activity
     */
    public boolean open() {
        return router.open(this);
    }
}
