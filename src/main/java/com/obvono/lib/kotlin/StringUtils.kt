package com.obvono.lib.kotlin

/**
 * Two empty-string checks; only isEmpty is exposed as a Java static method.
 */
object StringUtils {
    @JvmStatic
    fun isEmpty(str: String): Boolean = "" == str

    fun isEmpty2(str: String): Boolean = "" == str
}
