/*
 * Thin wrappers over GrowingIO analytics that become no-ops in debug builds, checked through
 * BuildInfo.DEBUG at the top of each method except trackClick. initSDK starts the SDK with
 * fragment tracking and the given channel, then attaches the current user id through setCS1. The
 * other methods pass view ids, banners and page variables on to GrowingIO, skipping empty ids and
 * null inputs and dropping JSON that does not parse.
 */
package com.obvono.lib.sdk.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.build.BuildInfo;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowingHelper {

    public static void initSDK(final Application application, String channel) {
        if (BuildInfo.DEBUG) {
            return;
        }
        GrowingIO.startWithConfiguration(application, new Configuration()
                .trackAllFragments()
                .setChannel(channel)
        );
        // Called right after start so sessions begun by an already logged-in user carry the user
        // id.
        setCS1();
    }

    /**
     * 设置用户信息
     */
    public static void setCS1() {
        if (BuildInfo.DEBUG) {
            return;
        }
        // An empty id leaves the GrowingIO user unset rather than clearing a previous one.
        String userId = ProxyFactory.getAccountManager().getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            GrowingIO.getInstance().setUserId(userId);
        }
    }

    /**
     * 设备ID
     */
    public static String getDeviceId() {
        if (BuildInfo.DEBUG) {
            // Debug builds return null here, so callers must handle a missing device id.
            return null;
        }
        return GrowingIO.getInstance().getDeviceId();
    }

    /**
     * 本次会话的 uuid
     */
    public static String getSessionId() {
        if (BuildInfo.DEBUG) {
            return null;
        }
        return GrowingIO.getInstance().getSessionId();
    }

    public static void setImageViewContent(ImageView imageView, String id) {
        if (BuildInfo.DEBUG) {
            return;
        }
        if (StringUtils.isNotEmpty(id)) {
            GrowingIO.setViewContent(imageView, id);
        }
    }

    /**
     * 自定义按钮Id
     *
     * @param btn
     * @param id
     */
    public static void setViewInfo(View btn, String id) {
        if (BuildInfo.DEBUG) {
            return;
        }
        if (StringUtils.isNotEmpty(id)) {
            GrowingIO.setViewInfo(btn, id);
        }
    }

    /**
     * 自定义ViewPager轮播图Id
     *
     * @param bannerView
     * @param btnIds
     */
    public static void trackBanner(View bannerView, List<String> btnIds) {
        if (BuildInfo.DEBUG) {
            return;
        }
        // Both the banner view and its id list must be non-null; there is no check that the list
        // size matches the banner's pages.
        if (bannerView != null && btnIds != null) {
            GrowingIO.trackBanner(bannerView, btnIds);
        }
    }

    public static void trackClick(View view) {
        // hasOnClickListeners needs API 15. Below that, no listener is attached and only the click
        // is performed.
        if (Build.VERSION.SDK_INT >= 15) {
            // A reporting listener is added only when none exists, so an existing click handler is
            // never replaced.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each synthesized click is reported to both GrowingIO and Sensors Data
                        // auto-tracking.
                        VdsAgent.onClick(this, v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        view.performClick();
    }

    public static void setPageVariable(Activity activity, String json) {
        if (BuildInfo.DEBUG) {
            return;
        }
        if (StringUtils.isNotEmpty(json)) {
            try {
                // Malformed JSON throws here; the error is printed and no page variable is set.
                JSONObject jsonObject = new JSONObject(json);
                GrowingIO.getInstance().setPageVariable(activity, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 给当前页面添加一个自定义变量
     *
     * @param key   key
     * @param value value
     */
    public static void setPageVariable(Fragment fragment, String key, String value) {
        if (BuildInfo.DEBUG) {
            return;
        }
        // Both key and value must be non-empty; a partial pair is ignored.
        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
            GrowingIO.getInstance().setPageVariable(fragment, key, value);
        }
    }


    /**
     * 给当前页面添加一个自定义变量
     *
     * @param json 变量的json
     */
    public static void setPageVariable(Fragment fragment, String json) {
        if (BuildInfo.DEBUG) {
            return;
        }
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                GrowingIO.getInstance().setPageVariable(fragment, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
