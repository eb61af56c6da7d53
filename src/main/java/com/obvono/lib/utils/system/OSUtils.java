package com.obvono.lib.utils.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the system settings pages of this app.
 */
public class OSUtils {

    /**
     * The app's permission page: MIUI has its own editor; elsewhere (or when it is missing) the
     * app details page.
     */
    public static void openPermissionSetting(FragmentActivity activity) {
        if (DevicesUtils.isXiaomi()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        gotoDefSetting(activity);
    }

    /**
     * The system's app details page of this app.
     */
    public static void gotoDefSetting(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
