/*
 * Extends ImageView to size the view and load a size-specific image URL from ZZImageloader through
 * Glide.
 */
package com.obvono.lib.arch.extendsion

import android.graphics.Bitmap
import android.widget.ImageView
import com.obvono.lib.imageloader.GlideApp
import com.obvono.lib.imageloader.ZZImageloader

fun ImageView.load(url: String, width: Int, height: Int) {
    // Needs non-null layoutParams, as on an inflated view; the new size applies at the next layout
    // pass.
    layoutParams.width = width
    layoutParams.height = height
    val imageUrl = ZZImageloader.getImageUrl(url, width, height, 90)
    val builder = GlideApp.with(context).asBitmap().load(imageUrl).dontAnimate()
            .override(width, height).encodeFormat(Bitmap.CompressFormat.JPEG).centerCrop()
    builder.into(this)
}
