/*
 * Parses a JSON response into KotlinListWrapper rows and keeps two counts from the same object as
 * fields.
 */
package com.obvono.biz.show.kotlin.demo

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obvono.biz.show.R
import com.obvono.lib.network.reformer.ZZNetDataReformer

class KotlinListReformer : ZZNetDataReformer<KotlinListWrapper> {
    lateinit var dataList: MutableList<KotlinListWrapper>
    var shaidanCount: Int = 0
    var shaidanSelectedCount: Int = 0

    override fun reformData(rawString: String?): MutableList<KotlinListWrapper>? {
        // Each call starts a fresh list, so rows from an earlier response never carry over. If
        // parsing yields null, the empty list is returned.
        this.dataList = mutableListOf()
        var model: KotlinModel
        val jsonObject = JSONObject.parseObject(rawString)
        if (jsonObject != null) {
            this.shaidanCount = jsonObject.getIntValue("shaidanCount")
            this.shaidanSelectedCount = jsonObject.getIntValue("shaidanSelectedCount")

            // A missing shows key falls back to an empty array, which gives zero rows. For
            // example, three entries give three wrappers, each tagged with the text-image layout.
            val dataListJson: String = jsonObject.getString("shows") ?: "[]"
            for (jsonFriend in JSON.parseArray(dataListJson, KotlinModel::class.java)) {
                model = jsonFriend
                val wrapper = KotlinListWrapper(kotlinModel = model)
                wrapper.option.itemType(R.layout.biz_show_item_kotlinlist_text_img).maxColumn(1)
                this.dataList.add(wrapper)
            }
        }

        return this.dataList
    }
}
