/*
 * Gets the subject answer through the shared view model. On success, each box cover becomes a
 * one-column row of the cover layout, and its image size is set from the application context. Then
 * the layout's view holder is registered and the covers go to the adapter.
 */
package com.obvono.biz.show.kotlin.boxcover

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders

import cat.tiki.tikirefresh.TikiBaseRefreshActivity
import cat.tiki.tikirefresh.lifecycle.ApiResponse

import com.obvono.biz.show.R

/**
 * The box covers of one subject (KotlinBoxCoverViewModel.topicListModel), one cover a row, each
 * image shown at the row's width with its own aspect ratio.
 */
class KotlinBoxCoverActivity : TikiBaseRefreshActivity<KotlinSubject, KotlinBoxCoverViewModel>() {

    /**
     * Created on first access; ViewModelProviders scopes it to this activity, so it lives through
     * a configuration change.
     */
    override val viewModel by lazy { ViewModelProviders.of(this).get(KotlinBoxCoverViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFirstLoad()
    }

    override fun createLiveData(): LiveData<ApiResponse<KotlinSubject>>? {
        return viewModel.topicListModel
    }

    override fun onSuccCallback(body: KotlinSubject) {
        // The covers are changed in place, so the objects the adapter gets already carry the
        // layout id, column and image size set here.
        body.data.boxCovers.forEach {
            it.layoutId = R.layout.biz_show_item_boxcover
            it.column = 1
            it.setImgParams(applicationContext)
        }
        rvAdapter?.run {
            registerItem(R.layout.biz_show_item_boxcover, KotlinBoxCoverVH())
            updateData(body.data.boxCovers)
        }
    }
}
