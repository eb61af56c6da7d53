/*
 * Measures how much space the app's caches use and turns the byte count into a size label. The
 * total adds the internal cache dir, the external cache dir while storage is mounted, and the
 * image data cache path, each walked recursively. The public entry point hides small totals by
 * returning null for anything under 1 MB and for any exception.
 */
package com.obvono.android.usercenter.setting;

import android.content.Context;
import android.os.Environment;

import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {
    private static final String KB = "KB";
    private static final String MB = "MB";
    private static final String GB = "GB";
    private static final String TB = "TB";

    /**
     * Gives a label only for 1 MB and up: a "KB" result becomes null, and getFormatSize already
     * returns null under 1 KB. E.g. 524,288 bytes gives null, while 3,145,728 bytes gives
     * "3.00MB".
     */
    public static String getTotalCacheSizeForObvono(Context context) {
        String totalCacheSize=null;
        try {
            totalCacheSize=getTotalCacheSize(context);
            if (StringUtils.isNotBlank(totalCacheSize)&&totalCacheSize.endsWith(KB)){
                totalCacheSize=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalCacheSize;
    }

    /**
     * 获取缓存大小
     */
    private static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only when the storage state is MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        cacheSize+=getFolderSize(SDcardUtils.getDataCachePath(context,"image"));
        return getFormatSize(cacheSize);
    }

    /**
     * 递归计算目录大小
     */
    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // A null file, or a path that is not a directory, makes the loop throw; the catch then
            // returns the sum so far, so a missing folder counts as 0.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    // Subfolders are added by recursion, so the result covers the whole tree below
                    // the folder.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     * 格式化单位，不足 1KB 时返回 null
     */
    private static String getFormatSize(double size) {
        // Divides by 1024 at each step and stops at the first unit whose next step would fall
        // below 1, rounding half-up to two decimals. E.g. 1,610,612,736 bytes gives 1,572,864 KB,
        // then 1,536 MB, then 1.5 GB, which returns "1.50GB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return null;
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + KB;
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + MB;
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + GB;
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + TB;
    }
}
