/*
 * KotlinCatActivity is a refresh screen that watches the view model's show-list LiveData. On
 * success it gives each item a three-column span and a text layout, then hands the list to the
 * adapter.
 */
package com.obvono.biz.show.kotlin.cat

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders

import cat.tiki.tikirefresh.TikiBaseRefreshActivity
import cat.tiki.tikirefresh.lifecycle.ApiResponse

import com.obvono.biz.show.R

class KotlinCatActivity : TikiBaseRefreshActivity<ShowModel<ShowChildModel>, KotlinCatViewModel>(){

  override fun createLiveData(): LiveData<ApiResponse<ShowModel<ShowChildModel>>>? {
    return viewModel.showModel
  }

  override fun onSuccCallback(body: ShowModel<ShowChildModel>) {
    // Items are nullable, so a null entry is skipped and still passed to the adapter.
    for (model in body.shows) {
      model?.column = 3
      model?.layoutId = R.layout.biz_show_item_kotlincat_txt
    }
    // The layout ids must be set before updateData, so that each item matches the view holder
    // registered for that layout.
    rvAdapter?.run {
      registerItem(R.layout.biz_show_item_kotlincat_txt, KotlinCatVH())
      updateData(body.shows)
    }

  }

  /**
   * The lazy delegate fetches the view model on first access, and it is scoped to this activity.
   */
  override val viewModel by lazy{ ViewModelProviders.of(this).get(KotlinCatViewModel::class.java)}
}
