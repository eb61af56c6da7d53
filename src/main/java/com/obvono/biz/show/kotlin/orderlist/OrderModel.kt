/*
 * Wraps a list of order rows of type E with counts and a success flag; counts start at 0, shows
 * empty.
 */
package com.obvono.biz.show.kotlin.orderlist

import cat.tiki.tikiadapter.TikiBaseModel

data class OrderModel<E>(
        override var layoutId: Int,
        override var column: Int

) : TikiBaseModel(layoutId, column) {
    var shaidanCount: Int = 0  //总晒出单数
    var shaidanSelectedCount: Int = 0
    var success: Boolean = false
    var shows: List<E> = ArrayList()
}
