/*
 * Handler that forwards each request to its successor whenever getNext is non-null, and handles
 * the request itself only when it has no successor.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

class ChildHandler extends Handler{

    @Override
    void handlerRequest() {
        if (getNext() != null) {
            System.out.println("放过请求");
            getNext().handlerRequest();
        } else {
            System.out.println("处理请求");
        }
    }
}
