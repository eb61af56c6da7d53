package cat.tiki.tikirefresh

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cat.tiki.tikirefresh.lifecycle.RetrofitClient

/**
 * 列表ViewModel基类：page 为当前请求的页码（从1开始），由 [TikiBaseRefreshActivity] 在首次加载、刷新和加载更多时设置
 */
open class TikiBaseViewModel : ViewModel() {

    val page = MutableLiveData<Int>()

    companion object {

        private val retrofit by lazy { RetrofitClient().retrofit }

        /**
         * @return Retrofit生成的接口实现，不能生成时为null
         */
        fun <S> getService(service: Class<S>): S? {
            return try {
                retrofit.create(service)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
