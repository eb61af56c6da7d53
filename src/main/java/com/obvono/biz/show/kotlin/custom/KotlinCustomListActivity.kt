/*
 * Shares KotlinBoxCoverViewModel with the box cover page. On success it maps each cover to a new
 * text row instead of changing the covers, then registers the text view holder and hands the rows
 * to the adapter.
 */
package com.obvono.biz.show.kotlin.custom

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders

import cat.tiki.tikirefresh.TikiBaseRefreshActivity
import cat.tiki.tikirefresh.lifecycle.ApiResponse

import com.obvono.biz.show.R
import com.obvono.biz.show.kotlin.boxcover.KotlinBoxCoverViewModel
import com.obvono.biz.show.kotlin.boxcover.KotlinSubject

/**
 * A list of custom text rows (KotlinCustomTxt): the names of the subject's box covers, one a row.
 */
class KotlinCustomListActivity : TikiBaseRefreshActivity<KotlinSubject, KotlinBoxCoverViewModel>() {

    override val viewModel by lazy { ViewModelProviders.of(this).get(KotlinBoxCoverViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFirstLoad()
    }

    override fun createLiveData(): LiveData<ApiResponse<KotlinSubject>>? {
        return viewModel.topicListModel
    }

    override fun onSuccCallback(body: KotlinSubject) {
        // A cover without a name still gets a row with empty text, so there are as many rows as
        // covers.
        val rows = body.data.boxCovers.map {
            KotlinCustomTxt(R.layout.biz_show_item_customlist_txt, 1, it.name ?: "")
        }
        // With no adapter, neither the view holder nor the rows are set.
        rvAdapter?.run {
            registerItem(R.layout.biz_show_item_customlist_txt, KotlinCustomListTxtVH())
            updateData(rows)
        }
    }
}
