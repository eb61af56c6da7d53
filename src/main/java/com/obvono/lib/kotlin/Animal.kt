/*
 * Open base class whose hello method does nothing and can be inherited.
 */
package com.obvono.lib.kotlin

open class Animal {

    fun hello() {
    }
}
