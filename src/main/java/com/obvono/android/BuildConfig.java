package com.obvono.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obvono.android";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 24772803;
    public static final String VERSION_NAME = "2.47.8";

	public static final String UTSVersion = "36423931383038";
	public static final String OAK = "YOUR_OAK";
}
