/*
 * Forwards each request to whichever State was set last; request before any setState throws
 * NullPointerException.
 */
package com.obvono.android.test.designpattern.behavior_mode.state;

class Context3 {

    private State mState;

    public Context3() {
    }

    /**
     * 设置状态
     */
    public void setState(State state) {
        this.mState = state;
    }

    /**
     * 处理事件，行为根据状态而定
     */
    public void request(String str) {
        this.mState.handle(str);
    }

}
