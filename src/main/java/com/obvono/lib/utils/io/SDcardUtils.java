package com.obvono.lib.utils.io;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Cache folders of the app. getCachePath puts a named folder under the external cache when the
 * storage is mounted (else the internal cache); getDataCachePath always under the internal cache.
 */
public class SDcardUtils {

    private static File cacheRoot;

    public static void initialize(Context context) {
        cacheRoot = findCacheRoot(context);
    }

    private static File findCacheRoot(Context context) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        return root;
    }

    public static File getCachePath(Context context, String dirName) {
        if (cacheRoot == null) {
            initialize(context);
        }
        return makeDir(new File(cacheRoot, dirName));
    }

    public static File getDataCachePath(Context context, String dirName) {
        return makeDir(new File(context.getCacheDir(), dirName));
    }

    /**
     * A content Uri for the file from the FileProvider whose authority is the package name plus
     * authoritySuffix (e.g. ".fileprovider.screenshot").
     */
    public static Uri getUriForFile(Context context, File file, String authoritySuffix) {
        return FileProvider.getUriForFile(context, context.getPackageName() + authoritySuffix, file);
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
