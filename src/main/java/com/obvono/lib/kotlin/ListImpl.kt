/*
 * Holds a mutable string field and values derived from a digit array.
 */
package com.obvono.lib.kotlin

class ListImpl {

    var wiftPwd: String = "?"
    val digits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
    /**
     * Only "2" passes the filter, so one element remains and reduce returns "2" without calling
     * its lambda.
     */
    val joinedTwos = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9").filter {
        it.startsWith("2")
    }.map { digits[2] }
        .reduce { s1, s2 -> "s1" + "&" + "s2" }

    fun main(args: Array<String>) {
        mutableListOf<B>(B(), B(), C())
    }
}
