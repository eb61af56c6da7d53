/*
 * Lazily creates and caches one ZZPushInterface instance from the class registered through
 * setmFactoryClass. setmFactoryClass must be called before the first newReformer call. Once an
 * instance is cached, later class changes have no effect.
 */
package com.obvono.lib.push;

import java.util.Map;

public class ZZPushFactory {
    private static ZZPushInterface sInterface;
    private static Class mFactoryClass;

    public static ZZPushInterface newReformer() {
        if (sInterface == null) {
            try {
                // Needs an accessible no-argument constructor. On instantiation or access errors,
                // the trace is printed and null is returned, so the next call tries again.
                sInterface = (ZZPushInterface) mFactoryClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return sInterface;
    }

    public static void setmFactoryClass(Class mFactoryClass) {
        ZZPushFactory.mFactoryClass = mFactoryClass;
    }

    public interface ZZPushInterface {
        void onPushClick(Map<String, String> map);
    }

}
