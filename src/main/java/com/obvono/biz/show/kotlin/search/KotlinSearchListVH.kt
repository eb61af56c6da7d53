package com.obvono.biz.show.kotlin.search

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.legacy.widget.Space

import cat.tiki.tikiadapter.TikiBaseVHImpl

import com.obvono.biz.show.R
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout
import com.obvono.lib.imageloader.GlideApp
import com.obvono.lib.imageloader.ZZImageloader

class KotlinSearchListVH : TikiBaseVHImpl<KotlinSearch>() {
    override fun bindData(data: KotlinSearch, rootView: View) {
        // A cast `as` to a non-null type throws if the id is missing from the layout.
        val imgIv = rootView.findViewById<View>(R.id.biz_show_shelfgoods_img_iv) as ImageView
        val space = rootView.findViewById<View>(R.id.biz_show_shelfgoods_space) as Space
        val tagIv = rootView.findViewById<View>(R.id.biz_show_shelfgoods_tag_iv) as ImageView
        val titleTv = rootView.findViewById<View>(R.id.biz_show_shelfgoods_title_tv) as TextView
        val sloganTv = rootView.findViewById<View>(R.id.biz_show_shelfgoods_slogan_tv) as TextView
        val priceTv = rootView.findViewById<View>(R.id.biz_show_shelfgoods_price_tv) as TextView
        val rootLayout = rootView.findViewById<View>(R.id.biz_res_item_root) as LinearLayout
        val colorLayout = rootView.findViewById<View>(R.id.biz_show_shelfgoods_color_cl) as ColorLayout
        val bottomLine: View = rootView.findViewById<View>(R.id.biz_show_shelfgoods_bottomline_view)!!
        val emptyIv = rootView.findViewById<View>(R.id.biz_show_shelfgoods_empty_iv) as ImageView
        val cartIv = rootView.findViewById<View>(R.id.biz_show_shelfgoods_cart_iv) as ImageView
        titleTv?.text = data.name
        sloganTv?.text = data.slogan
        // Price is shown as the raw number with no currency or decimal formatting, for example
        // 1999 becomes "1999".
        priceTv?.text = "${data.price}"
        imgIv?.apply {
            val headImg = data.headImg
            val w = data.imgWidth
            val h = data.imgHeight
            // The view is sized to the same w and h that are later requested from the server and
            // Glide, so the bitmap fits the view without rescaling.
            layoutParams.width = w
            layoutParams.height = h
            // The URL is built from headImg and the target size, so the server can return an image
            // close to the displayed size.
            val imageUrl = ZZImageloader.getImageUrl(headImg, w, h, 90)
            // Glide decodes at w by h, fills the view with centerCrop, skips the fade animation
            // and stores the transformed bitmap as JPEG.
            GlideApp.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .dontAnimate()
                    .override(w, h)
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .centerCrop()
                    .into(this)
        }
    }
}
