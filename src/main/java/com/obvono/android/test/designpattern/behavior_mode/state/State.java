package com.obvono.android.test.designpattern.behavior_mode.state;

/**
 * 状态接口
 */
interface State {

    /**
     * 行为
     */
    public void handle(String str);

}
