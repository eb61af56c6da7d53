package com.obvono.lib.utils.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.lib.utils.log.LogUtils;

import java.io.File;

/**
 * Hands work to other apps: browser, dialer, camera, package installer.
 * The camera and the installer get the file through the app's FileProviders, whose authorities
 * are the package name plus CAMERA_AUTHORITY_SUFFIX / APK_AUTHORITY_SUFFIX.
 */
public class IntentUtils {

    public static final String CAMERA_AUTHORITY_SUFFIX = ".fileprovider.camera";
    public static final String APK_AUTHORITY_SUFFIX = ".fileprovider.apk";

    /**
     * Opens the url in a browser. Outside an activity the new task flag is always set; newTask
     * sets it for an activity too.
     *
     * @return whether an app took the url
     */
    public static boolean openBrowser(Context context, String url, boolean newTask) {
        if (url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return start(context, intent);
    }

    public static boolean openView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return start(context, intent);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static boolean dial(String phoneNumber, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        return start(activity, intent);
    }

    /**
     * Starts the camera to write a photo to file; the result comes to the fragment.
     *
     * @return false when no camera app is there
     */
    public static boolean openCamera(Fragment fragment, File file, int requestCode) {
        Context context = fragment.getContext();
        Intent intent = cameraIntent(context, file);
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * Starts the camera to write a photo to file; the result comes to the activity.
     *
     * @return false when no camera app is there
     */
    public static boolean openCamera(FragmentActivity activity, File file, int requestCode) {
        Intent intent = cameraIntent(activity, file);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    private static Intent cameraIntent(Context context, File file) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + CAMERA_AUTHORITY_SUFFIX, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens the package installer on the downloaded apk.
     */
    public static boolean installApk(Context context, File apkFile) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + APK_AUTHORITY_SUFFIX, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e.toString());
            return false;
        }
    }
}
