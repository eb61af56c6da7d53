/*
 * The subject interface with a single buy action; China implements it.
 */
package com.obvono.android.test.designpattern.structure.proxy;

interface People {
    void buy();
}
