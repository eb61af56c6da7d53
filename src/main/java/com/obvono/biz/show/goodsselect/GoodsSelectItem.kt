/*
 * Binds one CouponChild to a horizontal card that is two thirds of the screen wide. initView
 * caches the child views once and sizes the card and a square image to that width. bindData then
 * fills in the image, the slogan, and one line joining the price and the title.
 */
package com.obvono.biz.show.goodsselect

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.obvono.biz.show.R
import com.obvono.biz.show.coupon.entity.CouponChild
import com.obvono.lib.imageloader.ZZImageloader
import com.obvono.lib.utils.number.NumberUtils
import com.obvono.lib.utils.system.DevicesUtils
import com.obvono.lib.utils.text.TextUtils

class GoodsSelectItem(activity: FragmentActivity, fragment: Fragment): com.obvono.lib.list.item.ZZBaseItem<com.obvono.biz.show.coupon.entity.CouponChild>(activity, fragment) {

  protected  lateinit var rootView:View
  protected  lateinit var bizShowItemCouponChildImg:ImageView
  protected  lateinit var bizShowItemCouponChildPriceNameTv: TextView
  protected  lateinit var bizShowItemCouponChildSloganTv: TextView

  /**
   * Float division before truncation: a 1080 px wide screen gives 720, and 1000 px gives 666.67,
   * truncated to 666.
   */
  private val itemWidth:Int = (DevicesUtils.getScreenResolution(activity as Activity).widthPixels * 2 / 3f).toInt()

  override fun initView(rootView: View) {
    this.rootView = rootView
    bizShowItemCouponChildImg = rootView.findViewById<View>(R.id.biz_show_item_coupon_child_img) as ImageView
    bizShowItemCouponChildPriceNameTv = rootView.findViewById<View>(R.id.biz_show_item_coupon_child_price_name_tv) as TextView
    bizShowItemCouponChildSloganTv = rootView.findViewById<View>(R.id.biz_show_item_coupon_child_slogan_tv) as TextView
    // The card width is set only when the inflated view already carries layout params; otherwise
    // it keeps its layout's size.
    var layoutParams = rootView.layoutParams

    if (layoutParams != null) {
      layoutParams.width = itemWidth
      rootView.layoutParams = layoutParams
    }
    // The image is made a square with the card's width as its side.
    layoutParams = bizShowItemCouponChildImg.layoutParams
    if (layoutParams != null) {
      layoutParams.height = itemWidth
      layoutParams.width = itemWidth
      bizShowItemCouponChildImg.layoutParams = layoutParams
    }
  }

  override fun bindData(couponChild: CouponChild, position: Int) {
    val img = bizShowItemCouponChildImg
    setImage(img, couponChild)
    TextUtils.setText(bizShowItemCouponChildSloganTv, couponChild.slogan)
    // Builds "price / title" with the price and slash in black and the title in #333333. append
    // keeps the title's span, so the two colours coexist in one TextView.
    val priceStr = NumberUtils.getPriceWithYuanSigin(couponChild.minPrice, true)
    val pStr = SpannableString("$priceStr / ")
    pStr.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), 0, pStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    val tStr = SpannableString(couponChild.title)
    tStr.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, tStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    bizShowItemCouponChildPriceNameTv.text = pStr
    bizShowItemCouponChildPriceNameTv.append(tStr)
  }


  /**
   * Requests the image at the same itemWidth square the view was sized to, so the decoded size
   * matches the displayed size.
   */
  private fun setImage(img: ImageView, couponChild: CouponChild) {
    ZZImageloader.loadImageWithImageViewSize(
      activity as Activity, fragment, couponChild.headImg, img, itemWidth, itemWidth)
  }

  override fun setListener() {
  }
}
