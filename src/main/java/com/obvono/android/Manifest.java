package com.obvono.android;

public final class Manifest {
    /**
     * Permission name constants, each namespaced under the com.obvono.android package so they stay
     * distinct.
     */
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.obvono.android.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.obvono.android.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.obvono.android.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.obvono.android.permission.PUSH_WRITE_PROVIDER";
    }

}
