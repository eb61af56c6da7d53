/*
 * A Web for video whose accept hands itself to the visitor; because this is typed Video there, the
 * visitor's Video overload runs.
 */
package com.obvono.android.test.designpattern.behavior_mode.visitor;

/**
 * 网址（视频）
 */
class Video extends Web {

    public Video(String name) {
        super(name);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitor(this);
    }

    /**
     * 下载视频
     */
    @Override
    public void download() {
        System.out.println("下载视频");
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        System.out.println("播放视频");
    }

}
