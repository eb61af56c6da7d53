/*
 * Named product implementing Foo<Boolean>; foo(0) and negatives give false.
 */
package com.obvono.lib.kotlin

class Product(val name: String) : Foo<Boolean> {

    override fun foo(a: Int): Boolean {
        return a > 0
    }

    fun printName() {
        print(name)
    }

}
