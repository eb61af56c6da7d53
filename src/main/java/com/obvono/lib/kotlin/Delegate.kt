/*
 * Implements both Animal2 and Food2, printing a fixed word for each.
 */
package com.obvono.lib.kotlin

class Delegate : Animal2, Food2
{
    override fun eat() {
        print("mouse")
    }

    override fun bank() {
        print("miao")
    }
}
