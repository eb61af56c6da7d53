package cat.tiki.tikirefresh

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cat.tiki.tikiadapter.TikiAdapter
import cat.tiki.tikiadapter.TikiBaseModel
import cat.tiki.tikirefresh.lifecycle.ApiEmptyResponse
import cat.tiki.tikirefresh.lifecycle.ApiErrorResponse
import cat.tiki.tikirefresh.lifecycle.ApiResponse
import cat.tiki.tikirefresh.lifecycle.ApiSuccessResponse

/**
 * 下拉刷新、上拉加载更多的列表页面基类
 *
 * 首次加载时观察 [createLiveData] 并把 viewModel 的 page 设为1；下拉刷新设为1，滑到底部时加1（上一次请求失败时重新请求同一页）。
 * 请求成功的结果交给 [onSuccCallback]，由子类处理后调用 [updateData] 显示。
 */
abstract class TikiBaseRefreshActivity<T, VM : TikiBaseViewModel> : AppCompatActivity() {

    /** 提供 page 的ViewModel，为null时不能刷新和加载更多 */
    open val viewModel: VM? = null

    var rvAdapter: TikiAdapter? = null

    lateinit var recyclerView: RecyclerView

    private lateinit var refreshLayout: SwipeRefreshLayout

    private var firstLoaded = false
    private var loading = false
    private var hasMore = true
    private var lastFailed = false

    abstract fun createLiveData(): LiveData<ApiResponse<T>>?

    abstract fun onSuccCallback(body: T)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshLayout = SwipeRefreshLayout(this)
        recyclerView = RecyclerView(this)
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(refreshLayout)

        val adapter = TikiAdapter()
        adapter.setRvConfig(false, recyclerView)
        rvAdapter = adapter

        refreshLayout.setOnRefreshListener { loadPage(1) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !loading) {
                    loadPage((viewModel?.page?.value ?: 1) + if (lastFailed) 0 else 1)
                }
            }
        })
        onFirstLoad()
    }

    /**
     * 首次加载，只在第一次调用时生效
     */
    fun onFirstLoad() {
        if (firstLoaded) {
            return
        }
        firstLoaded = true
        createLiveData()?.observe(this, Observer { response -> onResponse(response) })
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        val pageData = viewModel?.page
        if (pageData == null) {
            refreshLayout.isRefreshing = false
            return
        }
        loading = true
        pageData.value = page
    }

    private fun onResponse(response: ApiResponse<T>?) {
        loading = false
        lastFailed = response is ApiErrorResponse
        refreshLayout.isRefreshing = false
        when (response) {
            is ApiSuccessResponse -> onSuccCallback(response.body)
            is ApiEmptyResponse -> hasMore = false
            is ApiErrorResponse -> Toast.makeText(this, response.errorMessage, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    /**
     * 显示一页数据：第1页替换原有数据，之后的页加在后面；空的一页表示没有更多
     */
    fun updateData(list: List<TikiBaseModel?>?) {
        val page = viewModel?.page?.value ?: 1
        hasMore = !list.isNullOrEmpty()
        rvAdapter?.setData(list, page > 1)
    }
}
