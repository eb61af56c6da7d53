/*
 * View holder for KotlinBoxHeader items in the adapter; bindData looks up the title, slogan and
 * top image views of the item layout by their ids on each bind.
 */
package com.obvono.biz.show.kotlin.boxcover

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cat.tiki.tikiadapter.TikiBaseVHImpl

import com.obvono.biz.show.R

class KotlinBoxHeaderVH : TikiBaseVHImpl<KotlinBoxHeader>() {

  override fun bindData(data: KotlinBoxHeader, view: View) {
    val titleTv = view.findViewById<TextView>(R.id.biz_show_item_boxcover_title_tv)
    val sloganTv = view.findViewById<TextView>(R.id.biz_show_item_boxcover_slogan_tv)
    val topImg = view.findViewById<ImageView>(R.id.biz_show_item_boxcover_top_img)
  }
}
