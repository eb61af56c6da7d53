/*
 * Builds list items by view type: the text-image layout gets a KotlinTxtImgItem, and every other
 * type gets null.
 */
package com.obvono.biz.show.kotlin.demo

import com.obvono.biz.show.R
import com.obvono.lib.list.item.ZZBaseItemGroup
import com.obvono.lib.list.item.ZZItem

class KotlinListGroup(maxColumnMapping: Array<IntArray>) : ZZBaseItemGroup(maxColumnMapping) {
    override fun createItem(viewType: Int): ZZItem<KotlinListWrapper>? = when (viewType) {
        R.layout.biz_show_item_kotlinlist_text_img -> KotlinTxtImgItem(activity, fragment)
        else -> null
    }
}
