/*
 * An entry point that wraps a China instance in Oversea and calls buy through that wrapper.
 */
package com.obvono.android.test.designpattern.structure.proxy;

public class ProxyStatic {
    /**
     * 测试
     */
    public static void main(String[] args) {
        China china = new China();
        new Oversea(china).buy();
    }
}
