/*
 * Wraps a RealMovie in CameraProxy and watches through the proxy, which forwards the call.
 */
package com.obvono.android.test.designpattern.structure.proxy;

public class Camera {
    public static void main(String[] args) {
        RealMovie movie=new RealMovie();
        CameraProxy camera=new CameraProxy(movie);
        camera.watch();
    }
}
