/*
 * Minimal forward-only traversal contract: check hasNext, then fetch with next.
 */
package com.obvono.android.test.designpattern.behavior_mode.iterator;

interface Iterator<E> {
    boolean hasNext();
    E next();
}
