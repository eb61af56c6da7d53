/*
 * The real Movie subject; its watch prints one line, and CameraProxy delegates to it.
 */
package com.obvono.android.test.designpattern.structure.proxy;

class RealMovie implements Movie {

    @Override
    public void watch() {
        System.out.println("看电影");
    }
}
