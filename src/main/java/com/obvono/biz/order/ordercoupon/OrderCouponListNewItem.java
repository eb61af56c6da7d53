/*
 * Binds one order coupon into a list row and lets the user expand its child coupons. initView
 * caches the row's views, which setListener and bindData then use, so it has to run first.
 * bindData fills the texts, the selection marker and the amount and description according to the
 * coupon's state, then setChildCoupon rebuilds the nested child rows. Clicks on the child header
 * toggle the child list through onMoreClickEvent and the isShowMore flag. Any other click goes to
 * the base item's click handling with this row's layout id and the last bound position.
 */
package com.obvono.biz.order.ordercoupon;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;

public class OrderCouponListNewItem extends ZZBaseItem<OrderCoupon> implements View.OnClickListener {

    protected View rootView;
    protected TextView bizOrderItemOrdercouponNameTv;
    protected TextView bizOrderItemOrdercouponAmountTv;
    protected TextView bizOrderItemOrdercouponDateTv;
    protected ImageView bizOrderItemOrdercouponPointView;

    private TextView mDescTv;

    /**
     * Views of the child-coupon section: the clickable header with its label and arrow, and the
     * container that holds one view per child coupon.
     */
    private LinearLayout mChildMoreTtitleLayout;
    private TextView mTypeTv;
    private ImageView mChildMoreTitleImg;
    private TextView mChildMoreTv;
    private LinearLayout mChildMoreLayout;

    /**
     * Adapter position from the latest bindData call, passed along with row clicks.
     */
    private int position;
    /**
     * Tells onMoreClickEvent whether to expand or collapse; it flips on each header click.
     */
    private boolean isShowMore = false;

    public OrderCouponListNewItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        bizOrderItemOrdercouponNameTv = (TextView) view.findViewById(R.id.biz_order_item_ordercoupon_name_tv);
        bizOrderItemOrdercouponAmountTv = (TextView) view.findViewById(R.id.biz_order_item_ordercoupon_amount_tv);
        mDescTv = (TextView) view.findViewById(R.id.biz_order_item_ordercoupon_desc_tv);
        bizOrderItemOrdercouponDateTv = (TextView) view.findViewById(R.id.biz_order_item_ordercoupon_date_tv);
        bizOrderItemOrdercouponPointView = (ImageView) view.findViewById(R.id.biz_order_item_ordercoupon_point_view);

        mChildMoreTtitleLayout = (LinearLayout) view.findViewById(R.id.biz_order_item_ordercoupon_child_more_title_layout);
        mChildMoreTitleImg = (ImageView) view.findViewById(R.id.biz_order_item_ordercoupon_child_more_title_img);
        mChildMoreTv = (TextView) view.findViewById(R.id.biz_order_item_ordercoupon_child_more_tv);
        mChildMoreLayout = (LinearLayout) view.findViewById(R.id.biz_order_item_ordercoupon_child_more_layout);

        mTypeTv = (TextView) view.findViewById(R.id.biz_order_item_ordercoupon_type_tv);
    }

    @Override
    public void setListener() {
        mChildMoreTtitleLayout.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderCoupon data, int position) {
        this.position = position;
        boolean canUse = data.isFailedCanUse();

        // The marker depends on isFailedCanUse. When it is true the marker is INVISIBLE, so it
        // keeps its space in the layout. Otherwise the marker shows the selected or normal icon,
        // depending on data.selected.
        if (canUse) {
            bizOrderItemOrdercouponPointView.setVisibility(View.INVISIBLE);
        } else {
            bizOrderItemOrdercouponPointView.setVisibility(View.VISIBLE);

            if (data.selected) {
                Drawable selectBackDrawable = ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_order_coupon_select_icon);
                bizOrderItemOrdercouponPointView.setImageDrawable(selectBackDrawable);
            } else {
                Drawable selectBackDrawable = ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_order_coupon_normal_icon);
                bizOrderItemOrdercouponPointView.setImageDrawable(selectBackDrawable);
            }
        }

        bizOrderItemOrdercouponNameTv.setText(data.couponUseLimit);
        mTypeTv.setText(data.couponType);
        bizOrderItemOrdercouponDateTv.setText(data.tip);
        // The description is reset to gray on every bind, so the red set for discount coupons does
        // not stay on a reused row.
        mDescTv.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.text_color_gray));

        // The amount starts red, and only the isFailedCanUse branch switches it to the primary
        // text color.
        TextUtils.setColor(ProxyFactory.getContext(), bizOrderItemOrdercouponAmountTv, R.color.biz_res_red);
        // The branches are checked in order, so isCanUse takes priority over isFailedCanUse. For
        // example, a useThisTime of 5 shows as ￥5.
        if (data.isCanUse()) { //可使用
            bizOrderItemOrdercouponAmountTv.setText(String.valueOf("￥" + data.useThisTime));

            // A discount-type coupon shows its discount with the 折 suffix in red, so 8 gives 8折.
            // Other usable coupons get an empty description.
            if (data.isZhekouType()) {
                mDescTv.setText(data.discount + "折");
                mDescTv.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_res_red));
            } else {
                mDescTv.setText("");
            }
        } else if (data.isFailedCanUse()) {  //不可使用
            TextUtils.setColor(ProxyFactory.getContext(), bizOrderItemOrdercouponAmountTv, R.color.text_color_primary);
            bizOrderItemOrdercouponAmountTv.setText(String.valueOf("￥" + (data.price)));
            mDescTv.setText("");
        } else {
            // This case covers coupons that pass neither check. Freight coupons show feeCouponTxt
            // unchanged and others show useThisTime with the currency sign; both use couponName as
            // the description.
            if (data.isYunFeiType()) {
                bizOrderItemOrdercouponAmountTv.setText(data.feeCouponTxt);
                mDescTv.setText(data.couponName);
            } else {
                bizOrderItemOrdercouponAmountTv.setText("￥" + data.useThisTime);
                mDescTv.setText(data.couponName);
            }
        }

        setChildCoupon(data);
    }

    /**
     * With any child coupons, the tip line is removed and the toggle header is shown; without
     * children it is the reverse. Each visibility change is reported to the analytics hook right
     * after it is made.
     */
    private void setChildCoupon(OrderCoupon data) {
        if (CollectionsUtil.isNotEmpty(data.childCoupon)) {
            bizOrderItemOrdercouponDateTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderItemOrdercouponDateTv, View.GONE);
            mChildMoreTtitleLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mChildMoreTtitleLayout, View.VISIBLE);
        } else {
            bizOrderItemOrdercouponDateTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderItemOrdercouponDateTv, View.VISIBLE);
            mChildMoreTtitleLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mChildMoreTtitleLayout, View.GONE);
        }

        // Child views left from an earlier bind of this reused row are removed before this
        // coupon's children are added.
        if (mChildMoreLayout.getChildCount() > 0) {
            mChildMoreLayout.removeAllViews();
        }
        ArrayList<OrderCoupon> childCouponList = data.childCoupon;
        // An empty child list stops here after the cleanup, so the container is left with no
        // views.
        if (!CollectionsUtil.isNotEmpty(childCouponList)) {
            return;
        }
        // Each child gets a new OrderCouponChildItemView built on the row's activity. The
        // container is set to GONE on every pass, so after a bind with children it starts
        // collapsed. For example, three children add three views.
        for (OrderCoupon couponChild : childCouponList) {
            OrderCouponChildItemView childItemView = new OrderCouponChildItemView(getFragmentActivity());
            childItemView.setData(couponChild);
            mChildMoreLayout.addView(childItemView);
            mChildMoreLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mChildMoreLayout, View.GONE);
        }
    }

    /**
     * The analytics hooks surround the dispatch, one before and one after. A header click toggles
     * the child list. Any other registered view, such as the row root, goes to the base click
     * handling.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == mChildMoreTtitleLayout) {
            onMoreClickEvent();
        } else {
            handleItemClickListener(v, R.layout.biz_order_item_ordercoupon_new, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Expanding sets the label, shows the children and rotates the down arrow 180° over 300 ms.
     * When the animation ends the rotation goes back to 0 and the up arrow is swapped in, so the
     * view is not left rotated. Collapsing mirrors this with −180° and the down arrow.
     */
    private void onMoreClickEvent() {
        if (!isShowMore) {
            mChildMoreTv.setText("收开明细");
            mChildMoreLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mChildMoreLayout, View.VISIBLE);

            mChildMoreTitleImg.setImageResource(com.obvono.biz.resource.R.drawable.biz_res_down_black);
            mChildMoreTitleImg.animate()
                    .rotation(180)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mChildMoreTitleImg.setRotation(0);
                            mChildMoreTitleImg.setImageResource(com.obvono.biz.resource.R.drawable.biz_res_up_black);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        } else {
            mChildMoreTv.setText("展开明细");
            mChildMoreLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mChildMoreLayout, View.GONE);

            mChildMoreTitleImg.setImageResource(com.obvono.biz.resource.R.drawable.biz_res_up_black);
            mChildMoreTitleImg.animate()
                    .rotation(-180)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mChildMoreTitleImg.setRotation(0);
                            mChildMoreTitleImg.setImageResource(com.obvono.biz.resource.R.drawable.biz_res_down_black);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }

        // The flag flips as soon as the animation starts, not when it ends, so a quick second
        // click acts on the new state.
        isShowMore = !isShowMore;
    }

}
