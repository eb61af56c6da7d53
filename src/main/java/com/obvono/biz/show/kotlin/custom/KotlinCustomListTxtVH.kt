/*
 * Binds a KotlinCustomTxt model to a list item view by writing the model's title into the item's
 * title TextView.
 */
package com.obvono.biz.show.kotlin.custom

import android.view.View
import android.widget.TextView

import cat.tiki.tikiadapter.TikiBaseVHImpl

import com.obvono.biz.show.R

class KotlinCustomListTxtVH : TikiBaseVHImpl<KotlinCustomTxt>() {

    /**
     * 为item ui设置数据
     */
    override fun bindData(data: KotlinCustomTxt, view: View) {
        val titleTv = view.findViewById<View>(R.id.biz_show_item_customlist_txt_title_tv) as TextView
        titleTv.text = data.title
    }
}
