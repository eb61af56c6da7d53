/*
 * Coupon-style card with an icon, a title and a slogan line. Every constructor inflates the same
 * layout into this view, caches the three children, and then applies the optional icon, title and
 * slogan XML attributes. The public setters change the same children later from code.
 */
package com.obvono.biz.show.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.show.R;

/**
 * 优惠券样式公用组件
 */

public class CouponLayout extends RelativeLayout {


    protected ImageView bizShowPresellBookingViewImg;
    protected TextView bizShowPresellBookingViewTitleTv;
    protected TextView bizShowPresellBookingViewDataTv;
    private Drawable mDrawable;
    private String title;
    private String slogan;


    public CouponLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation comes before initView because findViewById only finds children once the layout is
     * attached to this view.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.biz_show_presell_booking_view, this);
        initView();

        Resources.Theme theme = context.getTheme();
        // With null attrs, as from the one-argument constructor, the array holds no values and
        // each getter below returns null.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.CouponLayout, 0, 0);
        try {
            mDrawable = typedArray.getDrawable(R.styleable.CouponLayout_icon);
            title = typedArray.getString(R.styleable.CouponLayout_title);
            slogan = typedArray.getString(R.styleable.CouponLayout_slogan);
            // Only attributes actually set override the inflated layout, so an absent icon, title
            // or slogan keeps the layout's own content.
            if (mDrawable != null) {
                setImg(mDrawable);
            }
            if (title != null) {
                setTitle(title);
            }
            if (slogan != null) {
                setSlogan(slogan);
            }
        } finally {
            // Recycle in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    private void initView() {
        bizShowPresellBookingViewImg = findViewById(R.id.biz_show_presell_booking_view_img);
        bizShowPresellBookingViewTitleTv = findViewById(R.id.biz_show_presell_booking_view_title_tv);
        bizShowPresellBookingViewDataTv = findViewById(R.id.biz_show_presell_booking_view_data_tv);
    }


    public void setImg(Drawable drawable) {
        bizShowPresellBookingViewImg.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        bizShowPresellBookingViewTitleTv.setText(title);
    }


    public void setSlogan(String slogan) {
        bizShowPresellBookingViewDataTv.setText(slogan);
    }
}
