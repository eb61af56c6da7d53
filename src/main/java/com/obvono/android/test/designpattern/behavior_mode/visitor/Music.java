/*
 * A Web for music whose accept hands itself to the visitor; because this is typed Music there, the
 * visitor's Music overload runs.
 */
package com.obvono.android.test.designpattern.behavior_mode.visitor;

/**
 * 网址（音乐）
 */
class Music extends Web {

    public Music(String name) {
        super(name);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitor(this);
    }

    /**
     * 下载音乐
     */
    @Override
    public void download() {
        System.out.println("下载音乐");
    }

    /**
     * 播放音乐
     */
    public void playMusic() {
        System.out.println("播放音乐");
    }

}
