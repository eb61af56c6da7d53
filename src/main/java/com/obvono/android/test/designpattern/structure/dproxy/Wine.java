package com.obvono.android.test.designpattern.structure.dproxy;

/**
 * Subject interface implemented by Maotai; a dynamic proxy can stand only for interfaces.
 */
interface Wine {
    String getName();
}
