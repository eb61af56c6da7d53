/*
 * Singleton whose hello calls Animal.hello on a new Dog2 through a cast.
 */
package com.obvono.lib.kotlin

object Main {

    fun hello() {

        val animal = Dog2() as Animal
        animal.hello()
    }
}
