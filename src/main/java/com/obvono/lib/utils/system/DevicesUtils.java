/*
 * Collects device and app facts and adjusts an activity's status bar. The static helpers are
 * independent of each other, apart from three shared paths: the cutout and status bar reads both
 * run through getCutoutTop and getStatusBarHeight, the version getters both use getPackageInfo,
 * and getUuid keeps its result in SP. Errors are logged or absorbed, and callers get fallback
 * values (0, "", null or false) instead of exceptions.
 */
package com.obvono.lib.utils.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device, screen, status bar and app package facts.
 */
public class DevicesUtils {

    /**
     * SP key for the id made by getUuid; renaming it makes existing installs build a new id.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /**
     * Adds 0.5 before the int cast to round to nearest, e.g. 10dp at density 2.75 is 27.5 + 0.5 =
     * 28px. The cast truncates toward zero, so negative values round up instead: -10dp gives -27.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in reverse, e.g. 28px at density 2.75 is 10.18 + 0.5, cast to 10dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Width of the app's display area in pixels.
     */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the app's display area in pixels.
     */
    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fills a fresh DisplayMetrics from the window's default display, not from the resources'
     * metrics that getAppWidth and getAppHeight read.
     */
    public static DisplayMetrics getScreenResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's own status_bar_height dimen. An id of 0 means it was not found,
        // and the height then falls back to 25dp converted by dip2px.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return dip2px(activity, 25);
    }

    /**
     * Whether the display has a cutout (notch) at the window's top.
     */
    public static boolean isNotch(Activity activity) {
        // False below API 28 or before the decor view is attached, because getCutoutTop returns 0
        // in both cases; call it once the window has insets.
        return getCutoutTop(activity) > 0;
    }

    /**
     * The status bar height on a notched display: the cutout's top inset when it is the larger.
     */
    public static int getNotchStatusBarHeight(Activity activity) {
        // Whichever is larger wins, e.g. a cutout inset of 80px and a status bar of 72px give 80.
        return Math.max(getCutoutTop(activity), getStatusBarHeight(activity));
    }

    /**
     * Returns 0 when the API level has no cutouts, when activity is null, when there are no root
     * insets yet or when the display has no cutout.
     */
    private static int getCutoutTop(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * Status bar in the given colour resource, with light (white) icons and text.
     */
    public static void setStatusBarColorWithWhiteWord(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the draw-backgrounds flag added because
        // setStatusBarColor only takes effect with both in place.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        View decorView = window.getDecorView();
        // Clears only the light-status-bar bit and keeps every other system UI flag, which gives
        // light icons over the chosen colour.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * White status bar with dark icons and text.
     */
    public static void setStatusbarWhiteBkg(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        // Sets the light-status-bar bit, giving dark icons against the white background.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Transparent status bar with the content laid out beneath it.
     */
    public static void setStatusbarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // The layout flags let content extend under the now transparent bar. The light-status-bar
        // bit is left as it was, so icon colour stays whatever it was before.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void copy2Clipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request only the basic package info for this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.toString());
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package gives "" here and 0 from getAppVersionCode.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A device id kept in SP: made once from ANDROID_ID (or at random when there is none).
     */
    public static String getUuid(Context context) {
        SP sp = SP.getInstance(context);
        String uuid = sp.getString(KEY_DEVICE_UUID, null);
        // The id is built only when SP holds nothing under the key; after that, every call returns
        // the stored value.
        if (StringUtils.isEmpty(uuid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isNotBlank(androidId)) {
                // nameUUIDFromBytes hashes the ANDROID_ID into a name-based UUID, so the same
                // ANDROID_ID always yields the same id. The random branch yields a different id
                // each time it runs, so only the stored copy keeps it stable.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            } else {
                uuid = UUID.randomUUID().toString();
            }
            sp.commit(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The wlan0 hardware address as aa:bb:..., or null when it cannot be read.
     */
    public static String getMacAddr(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; if it is present but has no address, the
                // method returns null at once without looking further.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xff stops sign extension, so byte -1 prints as "ff" rather
                    // than "ffffffff".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return null;
    }

    /**
     * The process name from /proc/&lt;pid&gt;/cmdline, or null.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline")));
            String processName = reader.readLine();
            if (processName != null) {
                processName = processName.trim();
                // cmdline holds NUL-separated arguments. trim drops trailing NULs, since it strips
                // every char up to U+0020, and the cut at the first remaining NUL keeps only the
                // first argument.
                int end = processName.indexOf('\0');
                if (end >= 0) {
                    processName = processName.substring(0, end);
                }
            }
            // An unreadable file, a missing line or an empty name all give null, and the reader is
            // closed in finally.
            return StringUtils.isEmpty(processName) ? null : processName;
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int getCPUCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isXiaomi() {
        // The manufacturer checks compare Build.MANUFACTURER case-insensitively against fixed
        // names; OSUtils uses the first one to choose a settings screen.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVIVO() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isPowerSaveMode(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // False when the power service is unavailable.
        return pm != null && pm.isPowerSaveMode();
    }
}
