package com.obvono.lib.kotlin

/**
 * Four language constants; ordinals follow declaration order, Java 0 through C 3.
 */
enum class Programer {
    Java,
    Go,
    Kottlin,
    C
}
