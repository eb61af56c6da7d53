/*
 * Exposes two LiveData streams that follow the inherited page value: each page change starts a new
 * topic-list or show-list request with a fixed tag, and switchMap drops the previous page's
 * source.
 */
package com.obvono.biz.show.kotlin.boxcover

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import cat.tiki.tikirefresh.TikiBaseViewModel
import cat.tiki.tikirefresh.lifecycle.ApiResponse
import com.obvono.biz.show.kotlin.ShowApi2
import com.obvono.biz.show.kotlin.waterflow.KotlinCommentObj

/**
 * KotlinBoxCoverViewModel
 */
class KotlinBoxCoverViewModel : TikiBaseViewModel() {

    /**
     * If no service is returned, the lambdas below yield null and the streams emit nothing.
     */
    val service: ShowApi2? = getService(ShowApi2::class.java)

    val topicListModel: LiveData<ApiResponse<KotlinSubject>> =
            Transformations.switchMap(page) { page ->
                service?.getTopicList(page, 249)
            }

    val showListModel: LiveData<ApiResponse<KotlinCommentObj>> =
            Transformations.switchMap(page) { page ->
                service?.getShowList(page, "248")
            }
}
