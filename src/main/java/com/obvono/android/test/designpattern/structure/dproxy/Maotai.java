package com.obvono.android.test.designpattern.structure.dproxy;

/**
 * Plain class with one package-visible field, read through the Wine interface.
 */
class Maotai implements Wine {
    String name;

    @Override
    public String getName() {
        return name;
    }
}
