/*
 * Interface requiring a single eat method, implemented by Delegate.
 */
package com.obvono.lib.kotlin

interface Food2 {
    fun eat();
}
