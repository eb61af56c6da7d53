/*
 * Shows a two-column waterflow list of comments on top of TikiBaseRefreshActivity. It supplies the
 * view model's showListModel as the LiveData to use, and on a successful KotlinCommentObj body it
 * configures each item's layout, then sets up the adapter and passes it the list.
 */
package com.obvono.biz.show.kotlin.waterflow

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import cat.tiki.tikirefresh.TikiBaseRefreshActivity
import cat.tiki.tikirefresh.lifecycle.ApiResponse
import com.obvono.biz.show.R
import com.obvono.biz.show.kotlin.boxcover.KotlinBoxCoverViewModel
import com.obvono.lib.proxy.ProxyFactory
import com.obvono.lib.utils.system.DevicesUtils

class KotlinWaterflowActivity : TikiBaseRefreshActivity<KotlinCommentObj, KotlinBoxCoverViewModel>() {
    /**
     * The view model is created lazily, on first access, through ViewModelProviders scoped to this
     * activity, and the same instance is reused afterwards.
     */
    override val viewModel by lazy { ViewModelProviders.of(this).get(KotlinBoxCoverViewModel::class.java) }

    override fun createLiveData(): LiveData<ApiResponse<KotlinCommentObj>> {
        return viewModel.showListModel
    }

    override fun onSuccCallback(body: KotlinCommentObj) {
        body.data?.run {
            // Each item is set to column 2, given side and center spacing of 15dp and 8dp
            // converted to pixels, and bound to the waterflow_item layout, all before setImgParams
            // runs.
            shows.forEach {
                it?.run {
                    column = 2
                    rect.side = DevicesUtils.dip2px(ProxyFactory.getContext(), 15F)
                    rect.center = DevicesUtils.dip2px(ProxyFactory.getContext(), 8F)
                    this.layoutId = waterflow_item
                    setImgParams(applicationContext!!)
                }
            }
            // The view holder is registered under the same layout id every item was given above,
            // which pairs the items with KotlinWaterflowTxtVH before updateData receives the list.
            rvAdapter?.let {
                it.setRvConfig(true, recyclerView)
                it.registerItem(waterflow_item, KotlinWaterflowTxtVH())
                updateData(shows)
            }
        }
    }

    companion object ItemType
    {
        var waterflow_item: Int = R.layout.biz_show_item_comment_waterfalls_flow2
    }
}
