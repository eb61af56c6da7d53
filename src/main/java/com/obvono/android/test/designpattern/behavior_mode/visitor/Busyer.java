/*
 * Visitor that, for either kind of site, prints its own name with the site's name and then
 * triggers that site's download.
 */
package com.obvono.android.test.designpattern.behavior_mode.visitor;

/**
 * 网民
 */
class Busyer implements Visitor {

    String name;

    public Busyer(String name) {
        this.name = name;
    }

    @Override
    public void visitor(Music music) {
        System.out.println(name + "浏览音乐" + music.getName());
        music.download();
    }

    @Override
    public void visitor(Video video) {
        System.out.println(name + "浏览视频" + video.getName());
        video.download();
    }

}
