/*
 * Interface requiring a single bank method, implemented by Delegate.
 */
package com.obvono.lib.kotlin

interface Animal2 {
    fun bank()
}
