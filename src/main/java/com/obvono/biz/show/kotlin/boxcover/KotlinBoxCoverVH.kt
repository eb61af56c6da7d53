/*
 * Binds a box-shaped cover item to its row view: it sets the name and slogan text, then sizes the
 * top image to the model's width and height and loads it through Glide at that size,
 * center-cropped.
 */
package com.obvono.biz.show.kotlin.boxcover

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cat.tiki.tikiadapter.TikiBaseVHImpl
import com.obvono.biz.show.R
import com.obvono.lib.imageloader.GlideApp
import com.obvono.lib.imageloader.ZZImageloader

/**
 * KotlinBoxCoverVH 盒形的封面VH生成器
 */
class KotlinBoxCoverVH : TikiBaseVHImpl<KotlinBoxCover>() {

    override fun bindData(data: KotlinBoxCover, view: View) {
        // Each lookup can return null when the row layout lacks that id, so the assignments below
        // are null-safe and a missing view is skipped.
        val titleTv = view.findViewById<TextView>(R.id.biz_show_item_boxcover_title_tv)
        val sloganTv = view.findViewById<TextView>(R.id.biz_show_item_boxcover_slogan_tv)
        val topImg = view.findViewById<ImageView>(R.id.biz_show_item_boxcover_top_img)

        titleTv?.text = data.name
        sloganTv?.text = data.slogan

        topImg?.let {
            val headImgUrl = data.headImg
            val headImgUrlWidth = data.imgWidth
            val headImgUrlHeight = data.imgHeight
            // The view's layout size, the URL request and override all use the same width and
            // height pair, so a 750 by 400 model gets a 750x400 view holding a 750x400 bitmap.
            it.layoutParams.width = headImgUrlWidth
            it.layoutParams.height = headImgUrlHeight
            GlideApp.with(it.context).asBitmap()
                    .load(ZZImageloader.getImageUrl(headImgUrl, headImgUrlWidth, headImgUrlHeight, 90))
                    .dontAnimate()
                    .override(headImgUrlWidth, headImgUrlHeight)
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .centerCrop()
                    .into(it)
        }

    }
}
