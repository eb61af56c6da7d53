/*
 * Creates and caches one shared tracking object by reflection: setRefromerClass must supply the
 * class before the first newReformer call, which instantiates it with its no-argument constructor.
 */
package com.obvono.lib.widget.factory;

import android.app.Activity;

public class ZZSenorFactory {

    public static final int TYPE_detail_app_share_method = 10022;

    private static Class mReformerClass;

    private static ZZActivityViewScreenUtilsInterface sInterface;

    /**
     * Later setRefromerClass calls don't replace an instance already cached; if instantiation
     * throws, the stack trace is printed and null is returned, so the next call tries again.
     */
    public static ZZActivityViewScreenUtilsInterface newReformer() {
        if (sInterface == null) {
            try {
                sInterface = (ZZActivityViewScreenUtilsInterface) mReformerClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return sInterface;
    }

    public static void setRefromerClass(Class reformerClass) {
        mReformerClass = reformerClass;
    }

    public interface ZZActivityViewScreenUtilsInterface {

        void trackShareClickFactory(Activity activity, int shareType, String title, String url);

        void trackShareFactory(Activity activity, SenorShareModel senorShareModel);

        void trackViewFactory(Activity activity, String title, String url);
    }
}
