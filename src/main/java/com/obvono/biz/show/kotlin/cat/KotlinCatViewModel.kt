/*
 * KotlinCatViewModel gets the ShowApi2 service when it is built and starts all three request
 * LiveData properties right away. Each property is null whenever the service is null.
 */
package com.obvono.biz.show.kotlin.cat

import androidx.lifecycle.LiveData

import cat.tiki.tikirefresh.TikiBaseViewModel
import cat.tiki.tikirefresh.lifecycle.ApiResponse

import com.obvono.biz.show.kotlin.ShowApi2
import com.obvono.biz.show.kotlin.boxcover.KotlinSubject
import com.obvono.biz.show.kotlin.orderlist.OrderChildModel
import com.obvono.biz.show.kotlin.orderlist.OrderModel

class KotlinCatViewModel : TikiBaseViewModel() {

  /**
   * 网络请求
   */
  val service = getService(ShowApi2::class.java)

  /**
   * KotlinCatActivity observes this property through createLiveData.
   */
  val showModel: LiveData<ApiResponse<ShowModel<ShowChildModel>>>? = service?.getShowList()

  val orderListModel: LiveData<ApiResponse<OrderModel<OrderChildModel>>>? = service?.getOrderListList()

  val topicListModel: LiveData<ApiResponse<KotlinSubject>>? = service?.getTopicList(1, 249)

}
