/*
 * Binds one KotlinListWrapper row to a title text view and an image view. initView must run before
 * bindData, because bindData writes to the lateinit views that initView looks up.
 */
package com.obvono.biz.show.kotlin.demo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvono.biz.show.R
import com.obvono.lib.imageloader.ZZImageloader
import com.obvono.lib.list.item.ZZBaseItem
import com.obvono.lib.proxy.ProxyFactory
import com.obvono.lib.utils.system.DevicesUtils

class KotlinTxtImgItem(activity: FragmentActivity?, fragment: Fragment?)
    : ZZBaseItem<KotlinListWrapper>(activity, fragment), View.OnClickListener {

    lateinit var textView: TextView
    lateinit var iconImg: ImageView

    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    override fun initView(rootView: View?) {
        // rootView must be non-null and contain both ids; otherwise the !! throws before either
        // view is assigned.
        textView = rootView?.findViewById<TextView>(R.id.biz_show_item_kotlinlist_titlt_tv)!!
        iconImg = rootView?.findViewById<ImageView>(R.id.biz_show_item_kotlinlist_img)!!
    }

    override fun setListener() {
    }

    override fun bindData(t: KotlinListWrapper?, position: Int) {
        // 100dp is converted to pixels for the device density and passed as both width and height,
        // so the image loads square.
        val itemHeight = DevicesUtils.dip2px(ProxyFactory.getContext(), 100f)
        t?.let {
            ZZImageloader.loadImageWithImageViewSize(activity,fragment,it.kotlinModel.avatar,iconImg,itemHeight,itemHeight)
            textView.text = it.kotlinModel.simpleAddress
        }
    }
}
