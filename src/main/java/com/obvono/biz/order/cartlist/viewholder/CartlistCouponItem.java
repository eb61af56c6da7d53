/*
 * Renders one cart-list row with up to three bars for a cart: a free-shipping bar, a promotion bar
 * with one or two texts, and a comment-alert bar. Clicks on these bars open an add-on item list or
 * an image dialog, and record a tracking event. initView looks up the views that setListener and
 * bindData then use, so it must run first. bindData stores the cart and sets the visibility of
 * each bar. onClick reads that stored cart and ignores taps until a cart has been bound.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.addonitemlist.AddOnItemListActivity;
import com.obvono.biz.order.cartlist.entity.Cart;
import com.obvono.biz.order.cartlist.entity.CartCommentAlert;
import com.obvono.biz.order.cartlist.entity.CartPromotionDesc;
import com.obvono.biz.resource.imagedialog.ImageDialog;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

public class CartlistCouponItem extends ZZBaseItem<Cart.CartGetter> implements View.OnClickListener {

    /**
     * Replaced on each bindData call and read by onClick. It stays null until the first bind.
     */
    private Cart cart;
    protected View rootView;

    //免邮
    protected TextView bizOrderCartlistCouponText1LeftTv;
    protected TextView bizOrderCartlistCouponText1RightTv;
    /**
     * Clickable container of the free-shipping bar. Its divider is shown and hidden together with
     * it.
     */
    protected LinearLayout bizOrderCartlistCouponText1Vg;
    protected View bizOrderCartlistCouponText1Line;

    //优惠券
    protected TextView bizOrderCartlistCouponText2Tv;
    protected LinearLayout bizOrderCartlistCouponText2Vg;
    protected TextView bizOrderCartlistCouponText3Tv;
    protected LinearLayout bizOrderCartlistCouponText3Vg;

    /**
     * Outer clickable container that holds the text2 and text3 groups. A tap on it opens the
     * promotion image dialog.
     */
    protected LinearLayout bizOrderCartlistCouponText23Vg; // 促销 LinearLayout
    protected ImageView bizOrderCartlistCouponText2Iv;
    protected ImageView bizOrderCartlistCouponText3Iv;

    //留言提示
    protected TextView mCommentAlertTagTv;
    protected TextView mCommentAlertTitleTv;
    protected TextView mCommentAlertToTv;
    protected LinearLayout mCommentAlertLayout;
    /**
     * Shown and hidden together with mCommentAlertLayout.
     */
    private View mCommentAlertDividerView;

    public CartlistCouponItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        // The casts assume the layout declares these ids with matching widget types. A mismatched
        // type throws ClassCastException here.
        bizOrderCartlistCouponText1LeftTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_coupon_text1_left_tv);
        bizOrderCartlistCouponText1RightTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_coupon_text1_right_tv);
        bizOrderCartlistCouponText1Vg = (LinearLayout) rootView.findViewById(R.id.biz_order_cartlist_coupon_text1_vg);
        bizOrderCartlistCouponText1Line = rootView.findViewById(R.id.biz_order_cartlist_coupon_text1_line);

        bizOrderCartlistCouponText2Tv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_coupon_text2_tv);
        bizOrderCartlistCouponText2Vg = (LinearLayout) rootView.findViewById(R.id.biz_order_cartlist_coupon_text2_vg);
        bizOrderCartlistCouponText3Tv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_coupon_text3_tv);
        bizOrderCartlistCouponText3Vg = (LinearLayout) rootView.findViewById(R.id.biz_order_cartlist_coupon_text3_vg);
        bizOrderCartlistCouponText23Vg = (LinearLayout) rootView.findViewById(R.id.biz_order_cartlist_coupon_text23_vg);
        bizOrderCartlistCouponText2Iv = (ImageView) rootView.findViewById(R.id.biz_order_cartlist_coupon_text2_iv);
        bizOrderCartlistCouponText3Iv = (ImageView) rootView.findViewById(R.id.biz_order_cartlist_coupon_text3_iv);

        mCommentAlertTagTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_coupon_comment_alert_tag_tv);
        mCommentAlertTitleTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_coupon_comment_alert_title_tv);
        mCommentAlertDividerView = rootView.findViewById(R.id.biz_order_cartlist_coupon_comment_alert_divider_view);
        mCommentAlertLayout = (LinearLayout) rootView.findViewById(R.id.biz_order_cartlist_coupon_comment_alert_layout);

    }

    @Override
    public void setListener() {
        // These three containers are the only views given a listener, and onClick branches on
        // their ids.
        bizOrderCartlistCouponText1Vg.setOnClickListener(this);
        bizOrderCartlistCouponText23Vg.setOnClickListener(this);
        mCommentAlertLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (cart!=null){
            if (id == R.id.biz_order_cartlist_coupon_text1_vg) {
                if (activity != null&&cart!=null) {
                    // The add-on list opens only for fee type 0. Type 1 is the case where
                    // bindExpressData hides the right-hand text, and any other type does nothing
                    // on click.
                    if (cart.feeInfo != null && cart.feeInfo.type == 0) {
                        Intent intent = new Intent(activity, AddOnItemListActivity.class);
                        activity.startActivity(intent);
                        // Records a click event under the cart-list type with a fixed label
                        // string.
                        ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_CART_LIST, "\u514d\u90ae\u51d1\u5355\u63d0\u793a\u6761");
                    }
                }
            } else if (id == R.id.biz_order_cartlist_coupon_text23_vg) {
                // Skips the dialog when the activity is finishing or the cart has no promotion
                // description.
                if (cart.promotionDescWap != null && activity != null && !activity.isFinishing()) {
                    CartPromotionDesc cartPromotionDesc = cart.promotionDescWap;
                    // Uses isNotBlank, while binding uses isNotEmpty. For example, a txt1 of " "
                    // is shown in the row, but a tap on it is tracked as the gift hint. A
                    // non-blank txt1 picks the every-minus or full-minus event according to
                    // isOrderEverySubtract.
                    if (StringUtils.isNotBlank(cartPromotionDesc.showEnjoyPromotionTxt1)) {
                        if (cart.isOrderEverySubtract) {
                            ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_cart_full_every_minus_hint, null);
                        } else {
                            ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_cart_full_minus_hint, null);
                        }
                    } else {
                        ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_cart_full_gitf_hint, null);
                    }

                    // The image dialog is built from the description's md5, width and height.
                    // showAllowingStateLoss lets it commit even after the activity has saved its
                    // state.
                    ImageDialog.newInstance(cartPromotionDesc.md5, cartPromotionDesc.width, cartPromotionDesc.height)
                            .showAllowingStateLoss(activity.getSupportFragmentManager(), "MoreGiftDialog");
                }
            } else  if (id ==R.id.biz_order_cartlist_coupon_comment_alert_layout) {
                // Uses the same dialog pattern as the promotion bar, with the alert's own image
                // fields and a separate fragment tag.
                CartCommentAlert commentAlert = cart.commentAlert;
                if (commentAlert != null) {
                    ImageDialog.newInstance(commentAlert.md5, commentAlert.width, commentAlert.height)
                            .showAllowingStateLoss(activity.getSupportFragmentManager(), "CommentAlertDialog");
                }
            }
        }
    }

    @Override
    public void bindData(Cart.CartGetter data, int position) {
        // Row views are reused, so the bind methods set visibility in both branches of each check.
        // This keeps a previous cart's bars from lingering.
        this.cart = data.getCart();
        bindExpressData();
        bindCouponData();
    }

    private void bindExpressData() {
        //免邮信息
        if (cart.feeInfo != null && cart.feeInfo.isValid()) {
            bizOrderCartlistCouponText1Vg.setVisibility(View.VISIBLE);
            bizOrderCartlistCouponText1Line.setVisibility(View.VISIBLE);
            bizOrderCartlistCouponText1LeftTv.setText(cart.feeInfo.preDoc);

            // INVISIBLE hides the right-hand text while keeping its space. Every other type shows
            // doc.
            if (cart.feeInfo.type == 1) {
                bizOrderCartlistCouponText1RightTv.setVisibility(View.INVISIBLE);
            } else {
                bizOrderCartlistCouponText1RightTv.setText(cart.feeInfo.doc);
                bizOrderCartlistCouponText1RightTv.setVisibility(View.VISIBLE);
            }
        } else {
            bizOrderCartlistCouponText1Vg.setVisibility(View.GONE);
            bizOrderCartlistCouponText1Line.setVisibility(View.GONE);
        }
    }

    private void bindCouponData() {
        //优惠券
        if (cart.promotionDescWap != null) {
            // Empty or null strings count as absent. The two flags choose among three layouts.
            boolean firstShow = StringUtils.isNotEmpty(cart.promotionDescWap.showEnjoyPromotionTxt1);
            boolean secondShow = StringUtils.isNotEmpty(cart.promotionDescWap.showEnjoyPromotionTxt1Gift);

            // When neither text is present, the whole promotion container is removed.
            if (!firstShow && !secondShow) {
                bizOrderCartlistCouponText23Vg.setVisibility(View.GONE);

            } else {
                bizOrderCartlistCouponText23Vg.setVisibility(View.VISIBLE);

                // When both texts are present, both rows and both icons are shown. For example,
                // txt1 "A" with gift "B" puts "A" in text2 and "B" in text3.
                if (firstShow && secondShow) {
                    bizOrderCartlistCouponText2Vg.setVisibility(View.VISIBLE);
                    bizOrderCartlistCouponText3Vg.setVisibility(View.VISIBLE);

                    bizOrderCartlistCouponText2Iv.setVisibility(View.VISIBLE);
                    bizOrderCartlistCouponText3Iv.setVisibility(View.VISIBLE);

                    bizOrderCartlistCouponText2Tv.setText(cart.promotionDescWap.showEnjoyPromotionTxt1);
                    bizOrderCartlistCouponText3Tv.setText(cart.promotionDescWap.showEnjoyPromotionTxt1Gift);
                } else {
                    // When only one text is present, only the text2 row is used and both icons are
                    // hidden. For example, a gift-only promotion puts its gift text into text2Tv.
                    bizOrderCartlistCouponText2Vg.setVisibility(View.VISIBLE);
                    bizOrderCartlistCouponText3Vg.setVisibility(View.GONE);

                    bizOrderCartlistCouponText2Iv.setVisibility(View.GONE);
                    bizOrderCartlistCouponText3Iv.setVisibility(View.GONE);

                    if (firstShow) {
                        bizOrderCartlistCouponText2Tv.setText(cart.promotionDescWap.showEnjoyPromotionTxt1);
                    } else {
                        bizOrderCartlistCouponText2Tv.setText(cart.promotionDescWap.showEnjoyPromotionTxt1Gift);
                    }
                }
            }
        } else {
            // Without a promotion description, the container is hidden. The inner rows keep their
            // previous state.
            bizOrderCartlistCouponText23Vg.setVisibility(View.GONE);

        }

        CartCommentAlert commentAlert = cart.commentAlert;
        // The bar and its divider are shown only when the alert has non-null doc text. tagName is
        // not checked.
        boolean isShowComment = commentAlert != null && commentAlert.doc != null;
        TextUtils.setVisibility(mCommentAlertLayout, isShowComment);
        TextUtils.setVisibility(mCommentAlertDividerView, isShowComment);
        // The texts are set whenever the alert exists, even when doc is null and the bar is
        // hidden.
        if (commentAlert != null) {
            mCommentAlertTitleTv.setText(commentAlert.doc);
            mCommentAlertTagTv.setText(commentAlert.tagName);
        }

    }

}
