/*
 * Immutable data class holding a single user string.
 */
package com.obvono.biz.show.kotlin.orderlist

data class User(
    val user: String
)
