/*
 * A People implementation whose buy prints a fixed message with printf and no newline.
 */
package com.obvono.android.test.designpattern.structure.proxy;

class China implements People {

    @Override
    public void buy() {
        System.out.printf("买一个抱抱");
    }
}
