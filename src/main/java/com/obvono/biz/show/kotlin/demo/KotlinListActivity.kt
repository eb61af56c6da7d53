/*
 * Hosts a refreshable list screen of KotlinListWrapper rows. It creates a KotlinListPresenter and
 * registers one item group for the text-image layout. On initData it asks the presenter to fetch
 * the list in Loading mode. The presenter's reformer tags each row with that same layout, so the
 * group can build an item for it.
 */
package com.obvono.biz.show.kotlin.demo

import android.os.Bundle

import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity
import com.obvono.biz.show.R
import com.obvono.lib.list.item.ZZBaseItemGroup
import com.obvono.lib.mvp.presenter.ZZMvpPresenter
import com.obvono.lib.mvp.view.ZZMvpView
import com.obvono.lib.network.entity.ZZRefreshType
import com.obvono.lib.utils.log.LogUtils

class KotlinListActivity : ZZBaseRefreshActivity<KotlinListWrapper, KotlinListContact.Presenter>() {
    override fun createPresenter(): KotlinListContact.Presenter = KotlinListPresenter()

    override fun createFragmentPresenter(mvpView: ZZMvpView<*>?): ZZMvpPresenter<*>? = null

    override fun createItemGroup(): Array<ZZBaseItemGroup> {
        // Each pair maps a layout id to a column count; here the text-image layout gets 1,
        // matching the maxColumn(1) the reformer sets on each row.
        val mapping = arrayOf(intArrayOf(R.layout.biz_show_item_kotlinlist_text_img, 1))
        return arrayOf(KotlinListGroup(mapping))
    }

    override fun onZZSaveInstanceState(outState: Bundle?) {

    }

    override fun onZZRestoreInstanceState(savedInstanceState: Bundle?) {
    }

    override fun getErrorImage(): Int = R.drawable.biz_res_network_error

    override fun getErrorText(): String = "网络不好"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtils.d()
    }

    override fun initView() {
        super.initView()

        LogUtils.d()
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter?.fetchListData(ZZRefreshType.Loading)
    }

}
