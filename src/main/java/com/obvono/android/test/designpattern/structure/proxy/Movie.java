/*
 * The subject interface that both RealMovie and CameraProxy implement, so the proxy can stand in.
 */
package com.obvono.android.test.designpattern.structure.proxy;

interface Movie {
    void watch();
}
