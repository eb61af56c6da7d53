/*
 * ShowChildModel is one show entry. Its layoutId and column default to 0 and 1 and are passed up
 * to TikiBaseModel.
 */
package com.obvono.biz.show.kotlin.cat

import cat.tiki.tikiadapter.TikiBaseModel

data class ShowChildModel(
    override var layoutId: Int = 0,
    override var column: Int = 1,
    val avatar: String,
    val canGetCoupon: Int,
    val canGetSelected: Int,
    val canGetShare: Int,
    val commentDate: Long,
    val cover: String,
    val userComment: String,
    val id: Int
) : TikiBaseModel(layoutId, column)
