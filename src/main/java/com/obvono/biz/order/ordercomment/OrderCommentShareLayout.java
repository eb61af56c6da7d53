/*
 * Shows up to two action buttons, a coupon-claim text and a share row, from the button list in an
 * OrderShareCouponInfo, and forwards taps on them to a registered listener. setCouponInfo scans
 * the list and keeps the last button of each of the two types in fields. It then fills and shows
 * or hides the matching views. onClick later hands those same stored buttons to the listener.
 * Every visibility change except the share row's left icon is mirrored to VdsAgent. setCouponInfo
 * never resets the stored buttons, so clearButtonData must run before new info arrives; otherwise
 * a type missing from the new list keeps the earlier button.
 */
package com.obvono.biz.order.ordercomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.List;

public class OrderCommentShareLayout
        extends LinearLayout implements View.OnClickListener {

    protected TextView mCouponGetTv;
    protected TextView mCouponShareTv;
    protected ImageView mCouponShareLeftImg;
    protected LinearLayout mCouponShareLayout;
    protected LinearLayout mShareLayout;
    private OrderShareCouponInfo mCouponInfo;
    /**
     * Button of type ONLY_COUPON from the latest setCouponInfo. It stays set until clearButtonData
     * or a newer button of that type replaces it.
     */
    private OrderShareCouponInfo.ShareButton couponButton = null;
    /**
     * Button of type COUPON_SHARE, kept the same way as couponButton.
     */
    private OrderShareCouponInfo.ShareButton shareButton = null;
    private OrderCommentShareClickListener mShareClickListener;

    public OrderCommentShareLayout(Context context) {
        this(context, null);
    }

    public OrderCommentShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OrderCommentShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OrderCommentShareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Only the claim text and the share row container get this class as click listener, so onClick
     * only has to tell those two ids apart.
     */
    private void init(Context context) {
        inflate(context, R.layout.biz_order_ordercomment_share_layout, this);
        mCouponGetTv = (TextView) findViewById(R.id.biz_order_ordercomment_share_coupon_get_tv);
        mCouponShareTv = (TextView) findViewById(R.id.biz_order_ordercomment_share_coupon_share_tv);
        mCouponShareLeftImg = (ImageView) findViewById(R.id.biz_order_ordercomment_share_coupon_share_left_img);
        mCouponShareLayout = (LinearLayout) findViewById(R.id.biz_order_ordercomment_share_coupon_share_layout);
        mShareLayout = (LinearLayout) findViewById(R.id.biz_order_ordercomment_share_layout);

        mCouponGetTv.setOnClickListener(this);
        mCouponShareLayout.setOnClickListener(this);
    }

    /**
     * Resets only the stored buttons and leaves the views untouched. After this, a tap sends a
     * null button to the listener until setCouponInfo finds new ones.
     */
    public void clearButtonData() {
        couponButton = null;
        shareButton = null;
    }

    /**
     * A null info returns early and leaves views and stored buttons as they were. An empty or null
     * list hides the whole layout. A non-empty list only toggles the two child views and never
     * sets this layout back to VISIBLE.
     */
    public void setCouponInfo(OrderShareCouponInfo orderCouponInfo) {

        this.mCouponInfo = orderCouponInfo;

        if (mCouponInfo == null) {
            return;
        }

        List<OrderShareCouponInfo.ShareButton> buttons = mCouponInfo.buttons;
        if (CollectionsUtil.isNotEmpty(buttons)) {

            // Null entries and types other than 1 and 2 are skipped. A later entry of the same
            // type overwrites an earlier one.
            for (OrderShareCouponInfo.ShareButton button : buttons) {

                if (button != null) {

                    if(button.type == OrderShareCouponInfo.ShareButtonType.ONLY_COUPON) {
                        couponButton = button;
                    } else if(button.type == OrderShareCouponInfo.ShareButtonType.COUPON_SHARE) {
                        shareButton = button;
                    }
                }

            }

            //如果可以领取优惠券，设置
            if(couponButton != null) {
                // couponType is tagged on the client side (JSONField skips it on parse) so the
                // listener can tell which case the tapped button came from.
                couponButton.couponType = OrderShareCouponInfo.ShareButtonType.ONLY_COUPON;
                mCouponGetTv.setText(couponButton.doc);
                mCouponGetTv.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility((View) mCouponGetTv, VISIBLE);
            } else {
                mCouponGetTv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility((View) mCouponGetTv, GONE);
            }

            //如果可以分享，设置
            if(shareButton != null) {
                mCouponShareTv.setText(shareButton.doc);
                mCouponShareTv.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility((View) mCouponShareTv, VISIBLE);
                // The left icon shows only for a positive coupon amount. For example, coupon 0
                // hides it and coupon 5 shows it.
                mCouponShareLeftImg.setVisibility(shareButton.coupon > 0 ? VISIBLE : GONE);

                // With both buttons present the share button is tagged COUPON_SHARE (2). With only
                // the share button it gets 3, a value with no ShareButtonType constant.
                if (couponButton != null) {
                    shareButton.couponType = OrderShareCouponInfo.ShareButtonType.COUPON_SHARE;
                } else {
                    shareButton.couponType = 3;
                }

            } else {
                mCouponShareTv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility((View) mCouponShareTv, GONE);
            }

        } else {
            this.setVisibility(GONE);
            VdsAgent.onSetViewVisibility((View) this, GONE);
        }
    }

    /**
     * Overrides the text setCouponInfo set. It is a no-op if the view was not found.
     */
    public void setCouponGetTv(String s) {
        if (mCouponGetTv != null) {
            mCouponGetTv.setText(s);
        }
    }

    public void setCouponShareTv(String s) {
        if (mCouponShareTv != null) {
            mCouponShareTv.setText(s);
        }
    }

    public void setOrderCouponInfo(OrderShareCouponInfo orderCouponInfo) {
        if (orderCouponInfo == null) {
            return;
        }

        switch (orderCouponInfo.state) {
            case OrderShareCouponInfo.OrderShareState.FEATURED_PRECENT5_ZERO:
            case OrderShareCouponInfo.OrderShareState.FEATURED_PRECENT2_ZERO:
            case OrderShareCouponInfo.OrderShareState.FEATURED_SUPER:
            case OrderShareCouponInfo.OrderShareState.FEATURED_SHARE:
                break;
        }
    }

    /**
     * Sends the clicked view's id and the button stored for that view. The button is null if
     * setCouponInfo found none of that type or clearButtonData ran. Analytics tracking runs after
     * the listener returns.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();

        if (viewId == R.id.biz_order_ordercomment_share_coupon_get_tv) {
            if(mShareClickListener != null) {
                mShareClickListener.onShareClick(viewId, couponButton);
            }
        } else if (viewId == R.id.biz_order_ordercomment_share_coupon_share_layout) {
            if(mShareClickListener != null) {
                mShareClickListener.onShareClick(viewId, shareButton);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setShareClickListener(OrderCommentShareClickListener clickListener) {
        this.mShareClickListener = clickListener;
    }

    /**
     * viewId tells the receiver which of the two views was tapped, since either may pass a null
     * button.
     */
    public interface OrderCommentShareClickListener {
        void onShareClick(int viewId, OrderShareCouponInfo.ShareButton shareButton);
    }
}
