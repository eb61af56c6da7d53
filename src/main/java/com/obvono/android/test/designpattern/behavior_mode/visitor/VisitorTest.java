/*
 * Collects two music sites and two video sites, then lets two visitors walk them in insertion
 * order.
 */
package com.obvono.android.test.designpattern.behavior_mode.visitor;

public class VisitorTest {

    public static void main(String[] args) {
        Web music = new Music("网易云");
        Web music00 = new Music("QQ音乐");
        Web video00 = new Video("爱奇艺");
        Web video01 = new Video("腾讯视频");
        Websites websites = new Websites();
        websites.addWeb(music);
        websites.addWeb(music00);
        websites.addWeb(video00);
        websites.addWeb(video01);
        websites.accept(new Idler("闲人"));
        // Divider between the two full passes over the same four sites.
        System.out.println("-----------------");
        websites.accept(new Busyer("忙人"));
    }

}
