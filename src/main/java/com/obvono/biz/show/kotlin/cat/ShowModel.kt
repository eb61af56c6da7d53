/*
 * ShowModel is the generic response wrapper parsed by Moshi. It holds a success flag, two counts
 * and the item list, whose type E varies by entity.
 */
package com.obvono.biz.show.kotlin.cat

import cat.tiki.tikiadapter.TikiBaseModel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)   // 注解
data class ShowModel<E>(
  override var layoutId: Int = 0,                 // 最外层 公共参数
  override var column: Int = 1
) : TikiBaseModel(layoutId, column) {

  var success: Boolean = false                   // 公共 success
    /**
     * Outside code can read success but cannot assign it.
     */
    private set

  var shaidanCount: Int = 0                      // 最外层 非公共参数
  var shaidanSelectedCount: Int = 0

  var shows: MutableList<E> = mutableListOf()              // 不同实体类共用的列表

}
