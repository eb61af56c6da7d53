package com.obvono.lib.utils.io;

import com.obvono.lib.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete.
 */
public class FileUtils {

    /**
     * Copies the file at srcPath to dstPath, replacing it.
     *
     * @return whether the copy was made
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            if (src.getCanonicalFile().equals(dst.getCanonicalFile())) {
                return true;
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Bytes to kilobytes, e.g. 2048 gives 2.
     */
    public static long convertToKb(long bytes) {
        return bytes / 1024;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
