package com.obvono.lib.imageloader;

/**
 * An image as the server describes it: its md5 name (the image key the image loader resolves to
 * a url) and its size.
 */
public class ZZBaseImg {

    public String md5;
    public int width;
    public int height;

    public String getMd5() {
        return md5;
    }

    /** Width over height, 1 when either is unknown. */
    public float getScale() {
        return width != 0 && height != 0 ? width / (float) height : 1.0f;
    }
}
