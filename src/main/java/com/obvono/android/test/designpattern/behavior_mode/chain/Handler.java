package com.obvono.android.test.designpattern.behavior_mode.chain;

/**
 * A link of the chain: it holds its successor and either handles a request or passes it on.
 */
abstract class Handler {

    private Handler next;

    public Handler getNext() {
        return next;
    }

    public void setNext(Handler next) {
        this.next = next;
    }

    abstract void handlerRequest();
}
