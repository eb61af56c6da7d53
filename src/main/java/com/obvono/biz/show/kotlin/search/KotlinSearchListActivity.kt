/*
 * Shows search results in a refreshable list: the base activity observes createLiveData, onCreate
 * starts the first load, and each successful response is styled as two-column shelfgoods cards.
 * Every item is configured before updateData so the adapter lays it out with these values.
 */
package com.obvono.biz.show.kotlin.search

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders

import cat.tiki.tikirefresh.TikiBaseRefreshActivity
import cat.tiki.tikirefresh.lifecycle.ApiResponse

import com.obvono.biz.show.R
import com.obvono.lib.proxy.ProxyFactory
import com.obvono.lib.utils.system.DevicesUtils

class KotlinSearchListActivity : TikiBaseRefreshActivity<KotlinSearchData, KotlinSearchViewModel>() {
    /**
     * Created on first access and scoped to this activity through ViewModelProviders.
     */
    override val viewModel: KotlinSearchViewModel by lazy {
        ViewModelProviders.of(this).get(KotlinSearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFirstLoad()
    }

    /**
     * Items are mutated in place, so these settings must be applied before the list reaches the
     * adapter.
     */
    override fun onSuccCallback(body: KotlinSearchData) {
        body.boxCovers?.forEach {
            it?.apply {
                margin = DevicesUtils.dip2px(ProxyFactory.getContext(), 40f)
                column = 2
                rect.setSide(DevicesUtils.dip2px(ProxyFactory.getContext(), 15f))
                rect.setCenter(DevicesUtils.dip2px(ProxyFactory.getContext(), 8f))
                rect.setBottom(DevicesUtils.dip2px(ProxyFactory.getContext(), 15f))
                layoutId = R.layout.biz_show_item_shelfgoods//复用 shelfgoods 的 layout
                // Called after column, margin and rect are set, since the view holder sizes the
                // image from imgWidth and imgHeight.
                setImgParams(applicationContext)
            }
        }
        val adapter = rvAdapter
        // If rvAdapter is null, nothing is registered and the results are not shown.
        if (adapter != null) {
            // The registered layout id matches each item's layoutId, linking those items to
            // KotlinSearchListVH.
            adapter.registerItem(R.layout.biz_show_item_shelfgoods, KotlinSearchListVH())
            updateData(body.boxCovers)
        }
    }

    override fun createLiveData(): LiveData<ApiResponse<KotlinSearchData>> {
        return viewModel.topicListModel
    }
}
