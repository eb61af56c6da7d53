/*
 * Holds one child order row for a Tiki adapter list; layoutId and column default to 0 and 1 and
 * are passed on to TikiBaseModel.
 */
package com.obvono.biz.show.kotlin.orderlist

import cat.tiki.tikiadapter.TikiBaseModel

data class OrderChildModel(
        override var layoutId: Int = 0,
        override var column: Int = 1,
        val avatar: String,
        val canGetCoupon: Int,
        val canGetSelected: Int,
        val canGetShare: Int,
        val commentDate: Long,
        val cover: String,
        val coverInfo: String,
        val id: Int
) : TikiBaseModel(layoutId, column)
