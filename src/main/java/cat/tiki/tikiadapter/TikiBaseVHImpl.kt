package cat.tiki.tikiadapter

import android.view.View

/**
 * 一种item布局的数据绑定，由 [TikiAdapter.registerItem] 按布局id注册
 */
abstract class TikiBaseVHImpl<T> {

    abstract fun bindData(data: T, view: View)
}
