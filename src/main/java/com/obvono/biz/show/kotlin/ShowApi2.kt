package com.obvono.biz.show.kotlin

import androidx.lifecycle.LiveData
import cat.tiki.tikirefresh.lifecycle.ApiResponse
import com.obvono.biz.show.kotlin.boxcover.KotlinSubject
import com.obvono.biz.show.kotlin.cat.ShowChildModel
import com.obvono.biz.show.kotlin.cat.ShowModel
import com.obvono.biz.show.kotlin.orderlist.OrderChildModel
import com.obvono.biz.show.kotlin.orderlist.OrderModel
import com.obvono.biz.show.kotlin.search.KotlinSearchData
import com.obvono.biz.show.kotlin.waterflow.KotlinCommentObj
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * ShowKotlinApi
 */
interface ShowApi2 {

    /**
     * @param page the page index of the topic list
     * @param tagId the ID of the tag for filter
     */
    @GET("/app/subject")
    fun getTopicList(@Query("page") page: Int = 1, @Query("tagId") tagId: Int): LiveData<ApiResponse<KotlinSubject>>

    /**
     * @param page     the page index of the show list
     * @param searchId the ID of the tag for filter
     */
    @GET("/app/subject")
    fun getShowList(@Query("page") page: Int = 1, @Query("tagId") searchId: String): LiveData<ApiResponse<KotlinCommentObj>>

    /**
     * @param page     the page index of the order list
     */
    @GET("/show/app/me")
    fun getOrderListList(@Query("page") page: Int = 1): LiveData<ApiResponse<OrderModel<OrderChildModel>>>

    /**
     * @param wd the search word for searching
     * @param searchId the searchId
     * @param page     the page index of the search info
     */
    @GET("/app/search/v1")
    fun getSearchList(@Query("page") page: Int = 1, @Query("searchId") searchId: String,
                      @Query("wd") wd: String): LiveData<ApiResponse<KotlinSearchData>>

    /**
     * @param page     the page index of the show list
     */
    @GET("/show/app/me")
    fun getShowList(@Query("page") page: Int? = 1): LiveData<ApiResponse<ShowModel<ShowChildModel>>>
}
