package com.obvono.android.test.designpattern.behavior_mode.visitor;

/**
 * 网民类型
 */
interface Visitor {

    /**
     * 网民浏览音乐
     */
    void visitor(Music music);

    /**
     * 网民浏览视频
     */
    void visitor(Video video);

}
