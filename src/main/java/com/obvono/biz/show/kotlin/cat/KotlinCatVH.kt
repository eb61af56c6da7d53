/*
 * KotlinCatVH is a view holder that copies an item's userComment into the title TextView.
 */
package com.obvono.biz.show.kotlin.cat

import android.view.View
import android.widget.TextView

import cat.tiki.tikiadapter.TikiBaseVHImpl

import com.obvono.biz.show.R

class KotlinCatVH : TikiBaseVHImpl<ShowChildModel>() {

    override fun bindData(data: ShowChildModel, view: View) {

        val itemTitle = view.findViewById<TextView>(R.id.biz_show_item_kotlincat_txt_title_tv)

        // If the layout has no view with that id, nothing is bound.
        itemTitle?.let {
            itemTitle.text = data.userComment
        }

    }

}
