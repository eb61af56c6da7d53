/*
 * Binds one KotlinWaterflow to a card view: it fills the address, name and comment text views,
 * then loads the avatar and cover images with Glide. For each image the view's layout size is set
 * first, and the same width and height go into both the URL built by ZZImageloader and Glide's
 * override, so the requested and decoded sizes match the view.
 */
package com.obvono.biz.show.kotlin.waterflow

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import cat.tiki.tikiadapter.TikiBaseVHImpl
import com.makeramen.roundedimageview.RoundedImageView
import com.obvono.biz.show.R
import com.obvono.lib.imageloader.GlideApp
import com.obvono.lib.imageloader.ZZImageloader
import com.obvono.lib.proxy.ProxyFactory
import com.obvono.lib.utils.log.LogUtils
import com.obvono.lib.utils.system.DevicesUtils
import de.hdodenhof.circleimageview.CircleImageView

class KotlinWaterflowTxtVH : TikiBaseVHImpl<KotlinWaterflow>()
{
    override fun bindData(data: KotlinWaterflow, view: View)
    {
        // The !! means the bound layout must contain each of these ids; if one is missing, binding
        // fails with an exception.
        val addrTv : TextView = view.findViewById<TextView>(R.id.biz_show_item_comment_waterflow_addr_tv)!!
        addrTv.text = data.simpleAddress4Show

        val nameTv : TextView = view.findViewById<TextView>(R.id.biz_show_item_comment_waterflow_name_tv)!!
        nameTv.text = data.userName

        val contentTv : TextView = view.findViewById<TextView>(R.id.biz_show_item_comment_waterflow_content_tv)!!
        contentTv.text = data.userComment

        val iconImg : CircleImageView = view.findViewById<CircleImageView>(R.id.biz_show_item_comment_waterflow_icon_img)!!
        iconImg.let {
            val imgView = it
            val avatar = data.avatar
            // The avatar is a fixed 20dp square, converted to pixels once and reused for the view
            // size, the image URL and the Glide override.
            val width = DevicesUtils.dip2px(ProxyFactory.getContext(), 20F)
            val height = DevicesUtils.dip2px(ProxyFactory.getContext(), 20F)

            imgView.layoutParams.width = width
            imgView.layoutParams.height = height

            val imgUrl = ZZImageloader.getImageUrl(avatar, width, height, 90)
            GlideApp.with(imgView.context).asBitmap().load(imgUrl).dontAnimate().override(width, height).encodeFormat(Bitmap.CompressFormat.JPEG).centerCrop().into(imgView)
        }

        // The cover size is read from the model's imgWidth and imgHeight, not from its width and
        // height fields.
        val imgWidth = data.imgWidth
        val imgHeight = data.imgHeight
        LogUtils.d("imgWidth: $imgWidth; imgHeight: $imgHeight")
        val showImg : RoundedImageView = view.findViewById<RoundedImageView>(R.id.biz_show_item_comment_waterflow_show_img)!!
        showImg.let {
            val imgView = it
            // The inner let sizes the cover view and returns the sized URL, which the Glide call
            // below then loads at the same imgWidth by imgHeight.
            val imgUrl = imgView.let {
                view ->
                val coverUrl = data.cover
                val width = imgWidth
                val height = imgHeight

                view.layoutParams.width = width
                view.layoutParams.height = height

                return@let ZZImageloader.getImageUrl(coverUrl, width, height, 90)
            }

            GlideApp.with(imgView.context).asBitmap().load(imgUrl).dontAnimate().override(imgWidth, imgHeight).encodeFormat(Bitmap.CompressFormat.JPEG).centerCrop().into(imgView)
        }
    }
}
