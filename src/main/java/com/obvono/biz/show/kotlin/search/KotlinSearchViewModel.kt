/*
 * Exposes search results as LiveData: each new page value triggers getSearchList for that page
 * with fixed arguments.
 */
package com.obvono.biz.show.kotlin.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import cat.tiki.tikirefresh.TikiBaseViewModel
import cat.tiki.tikirefresh.lifecycle.ApiResponse

import com.obvono.biz.show.kotlin.ShowApi2

class KotlinSearchViewModel : TikiBaseViewModel() {
    /**
     * When service is null, switchMap gets null and the result emits nothing.
     */
    val service: ShowApi2? = TikiBaseViewModel.getService(ShowApi2::class.java)

    val topicListModel: LiveData<ApiResponse<KotlinSearchData>> = Transformations.switchMap(page) {
        service?.getSearchList(it, "337701", "沙发")
    }
}
