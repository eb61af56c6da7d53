package com.obvono.android.test.designpattern.structure.dproxy;

/**
 * Plain class with one package-visible field and no interfaces.
 */
class Maotai {
    String name;
}
