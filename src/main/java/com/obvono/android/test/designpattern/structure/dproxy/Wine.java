package com.obvono.android.test.designpattern.structure.dproxy;

interface Wine {
    /**
     * Subject interface implemented by Maotai; a dynamic proxy can stand only for interfaces.
     */
    String getName();
}
