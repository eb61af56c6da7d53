/*
 * Wraps a Maotai in a JDK dynamic proxy over its interfaces, so that calling getName on the proxy
 * runs through Shop.invoke.
 */
package com.obvono.android.test.designpattern.structure.dproxy;

import java.lang.reflect.Proxy;

public class DProxy {

    public static void main(String[] args) {
        Object object = new Maotai();
        Shop shop = new Shop(object);
        Wine real = (Wine) Proxy.newProxyInstance(Maotai.class.getClassLoader(), Maotai.class.getInterfaces(), shop);
        String name = real.getName();
    }
}
