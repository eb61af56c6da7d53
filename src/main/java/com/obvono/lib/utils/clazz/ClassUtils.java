package com.obvono.lib.utils.clazz;

public class ClassUtils {

    /**
     * Keeps the text after the last '.', so "a.b.Foo" gives "Foo"; input with no '.' comes back
     * whole.
     */
    public static String getClassName(String className) {
        return className.substring(className.lastIndexOf('.') + 1, className.length());
    }
}
