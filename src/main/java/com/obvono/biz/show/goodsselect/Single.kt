/*
 * Holds a single Single, created on first get() through the holder object.
 */
package com.obvono.biz.show.goodsselect

class Single private constructor(){
  companion object {
    fun get(): Single = Holder.single

    private object Holder {
      val single = Single()
    }
  }

}
