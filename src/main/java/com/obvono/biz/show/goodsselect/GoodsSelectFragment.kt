/*
 * Shows a list of CouponChild entries in a centred, full-width dialog and opens the tapped entry's
 * item page. The caller passes the entries as a Parcelable array in the arguments through
 * newInstance, then calls showDialog. onCreateDialog builds the dialog, finds the RecyclerView,
 * attaches an adapter over an empty list, and then swaps in the entries read from the arguments. A
 * tap routes through RecyclerItemClickListener to onItemClick, which closes the dialog and passes
 * a Box built from the entry's itemId to ShowClickDispatcher.
 */
package com.obvono.biz.show.goodsselect

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvono.biz.resource.widget.recyclerview.RecyclerItemClickListener
import com.obvono.biz.show.R
import com.obvono.biz.show.common.divider.SuiteGoodsColorDivider
import com.obvono.lib.utils.compatible.ZZDialogFragment

import java.util.ArrayList
import java.util.Arrays

class GoodsSelectFragment : ZZDialogFragment(), RecyclerItemClickListener.OnItemClickListener {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * Allows showing after saved state so a late call doesn't throw, and registers the fragment
   * under TAG.
   */
  fun showDialog(fm: FragmentManager) {
    showAllowingStateLoss(fm, TAG)
    setCancelable(true)
  }

  /**
   * initView must run before setData, because setRecycler reads the lateinit bizShowCouponChildRv
   * that initView assigns.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(fragmentActivity, R.style.Biz_Show_DialogStyle_MyCoupon)
    dialog.setContentView(R.layout.biz_show_fragment_coupon_child_select)
    dialog.setCanceledOnTouchOutside(true)
    setGravity(dialog)
    initView(dialog)
    setData()
    return dialog
  }


  private var mAdapter:com.obvono.lib.list.item.ZZBaseAdapter<com.obvono.biz.show.coupon.entity.CouponChild>? = null

  /**
   * Starts as an empty list that the adapter is built over, and is replaced by the argument list.
   * onItemClick indexes this list by adapter position, so it must hold the same data the adapter
   * shows.
   */
  private var mDatas:List<com.obvono.biz.show.coupon.entity.CouponChild?>? = null

  private fun setData() {
    setRecycler()
    getArgs()
  }

  private fun setRecycler() {
    mDatas = ArrayList()
    // Pairs the coupon-child item layout with 1, matching the itemType and maxColumn values that
    // getArgs later sets on each entry's option.
    val layoutSpecs = arrayOf(
      intArrayOf(
        R.layout.biz_show_item_coupon_child,
        1
      )
    )
    val groups = arrayOf<com.obvono.lib.list.item.ZZBaseItemGroup>(
      GoodsSelectGroup(
        layoutSpecs
      )
    )
    mAdapter = com.obvono.lib.list.item.ZZBaseAdapter(
      fragmentActivity, this,
      mDatas, groups
    )

    bizShowCouponChildRv.adapter = mAdapter
    val context: Context = com.obvono.lib.proxy.ProxyFactory.getContext()
    bizShowCouponChildRv.addItemDecoration(
      SuiteGoodsColorDivider(
        context,
        R.dimen.biz_show_coupon_childselect_spacing
      )
    )
    bizShowCouponChildRv.setHasFixedSize(true)
    // Entries scroll sideways in one row.
    bizShowCouponChildRv.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
    // Turns row taps into onItemClick calls on this fragment with the tapped position.
    bizShowCouponChildRv.addOnItemTouchListener(
      RecyclerItemClickListener(
        context,
        this
      )
    )
  }

  /**
   * Maps each Parcelable to CouponChild and wraps the array as a list. Only a non-empty list
   * replaces mDatas and reaches the adapter; otherwise the empty list from setRecycler stays in
   * place.
   */
  private fun getArgs() {
    val args = arguments
    if (args != null) {
      val array: Array<com.obvono.biz.show.coupon.entity.CouponChild> =
        args.getParcelableArray(COUPON_LIST)!!.map { it as com.obvono.biz.show.coupon.entity.CouponChild }.toTypedArray()
      val list = Arrays.asList(*array)
      if (!list.isNullOrEmpty()) {
        mDatas = list
        for (couponChild in mDatas!!) {
          couponChild?.option?.itemType(R.layout.biz_show_item_coupon_child)?.maxColumn(1)
        }
        mAdapter!!.setDatas(mDatas)
      }
    }
  }

  /**
   * Stretches the dialog window to full width and centres it.
   */
  private fun setGravity(dialog: Dialog) {
    val window = dialog.getWindow()!!
    val lp = window.attributes
    lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
    window.attributes = lp
  }

  protected var rootView:View? = null
  protected lateinit var bizShowCouponChildRv:RecyclerView


  private fun initView(dialog: Dialog) {

    bizShowCouponChildRv = dialog.findViewById<View>(R.id.biz_show_coupon_child_rv) as RecyclerView
  }

  /**
   * Dismisses before dispatching, so navigation happens after the dialog closes. A null entry does
   * nothing. An entry with a null itemId closes the dialog but sends nothing. For example, itemId
   * "42" becomes a Box whose goTo has ref REF_ITEM and refId "42".
   */
  override fun onItemClick(view: View, position: Int) {
    val couponChild = mDatas!![position]
    if (couponChild != null) {
      dismissAllowingStateLoss()
      val box = com.obvono.biz.resource.entity.Box()
      val goTo = com.obvono.biz.resource.entity.Box.GoTo()
      goTo.ref=com.obvono.biz.resource.constants.GlobalConstants.REF_ITEM
      if (couponChild.itemId != null) {
        goTo.refId=couponChild.itemId
        box.goTo=goTo
        com.obvono.biz.show.common.dispatcher.ShowClickDispatcher.handleBoxClick(box)
      }
    }
  }


  companion object {

    private val TAG = com.obvono.biz.show.goodsselect.GoodsSelectFragment::class.java.getName()
    private var COUPON_LIST = "coupon_list"
    /**
     * Stores the array under COUPON_LIST, the key that getArgs reads back.
     */
    fun newInstance(
      datas: Array<com.obvono.biz.show.coupon.entity.CouponChild>
    ): GoodsSelectFragment {
      val args = Bundle()
      args.putParcelableArray(COUPON_LIST, datas)
      val fragment = GoodsSelectFragment()
      fragment.setArguments(args)
      return fragment
    }
  }
}
