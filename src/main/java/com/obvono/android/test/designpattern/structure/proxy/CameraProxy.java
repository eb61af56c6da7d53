/*
 * A static proxy for Movie that passes each watch call straight to the RealMovie it holds.
 */
package com.obvono.android.test.designpattern.structure.proxy;

class CameraProxy implements Movie {

    private RealMovie mRealMovie;

    public CameraProxy(RealMovie movie) {
        mRealMovie = movie;
    }

    @Override
    public void watch() {
        mRealMovie.watch();
    }
}
