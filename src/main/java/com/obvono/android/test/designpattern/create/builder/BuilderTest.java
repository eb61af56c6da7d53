/*
 * Chains builder setters where age is set twice, so the later 100 wins; num is never set and stays
 * 0.
 */
package com.obvono.android.test.designpattern.create.builder;

/**
 * 构造者模式
 */
public class BuilderTest {

    public static void main(String[] args) {
        new Hello.HelloBuilder()
                .name("hello")
                .age(23)
                .age(100)
                .interest("唱 跳 rap")
                .build();
    }

}
