package com.obvono.android.test.designpattern.behavior_mode.visitor;

/**
 * 闲人: browses each site and plays it.
 */
class Idler implements Visitor {

    String name;

    public Idler(String name) {
        this.name = name;
    }

    @Override
    public void visitor(Music music) {
        System.out.println(name + "浏览音乐" + music.getName());
        music.playMusic();
    }

    @Override
    public void visitor(Video video) {
        System.out.println(name + "浏览视频" + video.getName());
        video.playVideo();
    }
}
