package cat.tiki.tikiadapter

import android.content.Context

/**
 * 列表item的数据基类：layoutId 决定item的布局及绑定它的[TikiBaseVHImpl]，column 为每行的列数
 */
open class TikiBaseModel(open var layoutId: Int, open var column: Int) {

    /** 图片原始宽高，用于按比例计算显示高度 */
    open var width: Float = 0f
    open var height: Float = 0f

    /** 一行中所有水平间距之和（px）；为0时由 rect 的 side、center 算出 */
    var margin: Int = 0

    val rect = TikiRect()

    /** 由 [setImgParams] 算出的图片显示宽高（px） */
    var imgWidth: Int = 0
    var imgHeight: Int = 0

    /**
     * 子类实现Parcelable时共用
     */
    open fun describeContents(): Int = 0

    /**
     * 按屏幕宽度、列数和间距算出图片显示宽度，高度按原图宽高比例，没有原图宽高时为正方形
     */
    fun setImgParams(context: Context) {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val columns = if (column > 0) column else 1
        val border = if (margin > 0) margin else rect.side * 2 + rect.center * (columns - 1)
        imgWidth = (screenWidth - border) / columns
        imgHeight = if (width > 0f && height > 0f) (imgWidth * height / width).toInt() else imgWidth
    }
}
