/*
 * Builds a two-handler chain of ChildHandler objects, linking the first to the second, and sends
 * one request into the first.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

/**
 * 责任链模式
 */
public class ChainTest {
    public static void main(String[] args) {
        ChildHandler childHandler1 = new ChildHandler();
        ChildHandler childHandler2 = new ChildHandler();
        childHandler1.setNext(childHandler2);
        childHandler1.handlerRequest();
    }
}
