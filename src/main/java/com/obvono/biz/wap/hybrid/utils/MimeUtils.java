package com.obvono.biz.wap.hybrid.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * MIME types of file extensions.
 */
public class MimeUtils {

    /**
     * E.g. "png" gives "image/png"; null for an empty or unknown extension.
     */
    public static String guessMimeTypeFromExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
