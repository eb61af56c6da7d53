/*
 * Shows an order list on TikiBaseRefreshActivity. createLiveData supplies the response stream, and
 * onSuccCallback receives each successful OrderModel body.
 */
package com.obvono.biz.show.kotlin.orderlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import cat.tiki.tikirefresh.TikiBaseRefreshActivity
import cat.tiki.tikirefresh.lifecycle.ApiResponse
import com.obvono.biz.show.kotlin.cat.KotlinCatViewModel

class OrderListActivity : TikiBaseRefreshActivity<OrderModel<OrderChildModel>, KotlinCatViewModel>() {

    override fun onSuccCallback(body: OrderModel<OrderChildModel>) {
        body.shaidanCount
        body.shaidanSelectedCount
        body.shows

    }

    override fun createLiveData(): LiveData<ApiResponse<OrderModel<OrderChildModel>>>? {
        // ViewModelProviders.of(this) scopes the view model to this activity, so repeated calls
        // reuse one instance and its orderListModel.
        val it= ViewModelProviders.of(this)[KotlinCatViewModel::class.java]
        return it.orderListModel
    }
}
