/*
 * Collection contract that pairs adding an element with creating an Iterator to traverse the
 * elements.
 */
package com.obvono.android.test.designpattern.behavior_mode.iterator;

interface Aggregate<T> {
    Iterator<T> iterator();

    void add(T object);
}
