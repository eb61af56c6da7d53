package cat.tiki.tikiadapter

import android.graphics.Rect
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 多布局列表Adapter：item的 layoutId 即 viewType，由注册在该布局id上的 [TikiBaseVHImpl] 绑定数据
 */
class TikiAdapter : RecyclerView.Adapter<TikiAdapter.TikiViewHolder>() {

    /** Grid 的总span数，可整除 1 到 4 列 */
    private val spanCount = 12

    private val items = ArrayList<TikiBaseModel>()
    private val vhImpls = SparseArray<TikiBaseVHImpl<Any?>>()
    private var recyclerView: RecyclerView? = null

    class TikiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @Suppress("UNCHECKED_CAST")
    fun registerItem(layoutId: Int, vhImpl: TikiBaseVHImpl<*>) {
        vhImpls.put(layoutId, vhImpl as TikiBaseVHImpl<Any?>)
    }

    /**
     * @param waterfall true：瀑布流（StaggeredGrid），false：按每个item的 column 分列的Grid
     */
    fun setRvConfig(waterfall: Boolean, recyclerView: RecyclerView) {
        if (waterfall) {
            recyclerView.layoutManager = StaggeredGridLayoutManager(columnOf(0), StaggeredGridLayoutManager.VERTICAL)
        } else {
            val manager = GridLayoutManager(recyclerView.context, spanCount)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = spanCount / columnOf(position)
            }
            recyclerView.layoutManager = manager
        }
        if (this.recyclerView !== recyclerView) {
            this.recyclerView = recyclerView
            recyclerView.addItemDecoration(TikiItemDecoration())
        }
        recyclerView.adapter = this
    }

    /**
     * @param append true：加在已有数据之后（加载更多），false：替换（首次加载、刷新）
     */
    fun setData(list: List<TikiBaseModel?>?, append: Boolean) {
        if (!append) {
            items.clear()
        }
        list?.filterNotNullTo(items)
        val staggered = recyclerView?.layoutManager as? StaggeredGridLayoutManager
        if (staggered != null && items.isNotEmpty()) {
            staggered.spanCount = columnOf(0)
        }
        notifyDataSetChanged()
    }

    private fun columnOf(position: Int): Int {
        val column = items.getOrNull(position)?.column ?: 1
        return if (column in 1..spanCount) column else 1
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TikiViewHolder {
        return TikiViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: TikiViewHolder, position: Int) {
        val item = items[position]
        vhImpls.get(item.layoutId)?.bindData(item, holder.itemView)
    }

    /**
     * item的间距取自该item的 rect：两侧列留 side，相邻列之间各留 center 的一半，下方留 bottom
     */
    private inner class TikiItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val item = items.getOrNull(position) ?: return
            val columns = columnOf(position)
            val index = when (val lp = view.layoutParams) {
                is GridLayoutManager.LayoutParams -> lp.spanIndex / (spanCount / columns)
                is StaggeredGridLayoutManager.LayoutParams -> lp.spanIndex
                else -> 0
            }
            outRect.left = if (index == 0) item.rect.side else item.rect.center / 2
            outRect.right = if (index == columns - 1) item.rect.side else item.rect.center / 2
            outRect.bottom = item.rect.bottom
        }
    }
}
