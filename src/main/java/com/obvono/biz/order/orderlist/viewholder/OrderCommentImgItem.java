/*
 * Binds one order-photo tile on the order comment screen. The tile is a square whose side is
 * imgWidth pixels from OrderCommentParams. It shows the order image cropped to fill the square, or
 * a small logo centred when no image address is given. The bound position is kept in mPos and
 * passed with the click, and clicks are taken on the inner root layout rather than the whole item
 * view.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.ordercomment.OrderCommentParams;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

public class OrderCommentImgItem extends ZZBaseItem<OrderCommentParams.OrderCommentParamsGetter> implements View.OnClickListener {
    private ImageView mOrdercommentImg;
    private OrderCommentParams mOrderCommentParams;

    private int mPos;

    protected RelativeLayout mRootLayout;
    protected View mForegroundView;

    protected View rootView;

    public OrderCommentImgItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;

        mOrdercommentImg = view.findViewById(R.id.biz_order_ordercomment_img);
        mRootLayout = view.findViewById(R.id.biz_order_ordercomment_root_layout);
        mForegroundView = view.findViewById(R.id.biz_order_orderlist_goods_img_foreground_view);
    }

    @Override
    public void setListener() {
        mRootLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderCommentParams.OrderCommentParamsGetter value, int pos) {
        // mPos is stored on every bind, before the null check, so onClick reports the latest
        // position even when no params are present.
        this.mPos = pos;
        LogUtils.d();

        mOrderCommentParams = value.getOrderCommentParams();

        if (mOrderCommentParams != null) {
            // The foreground view is sized to imgWidth by imgWidth whether or not an image exists;
            // for example, an imgWidth of 200 gives a 200x200 overlay.
            ViewGroup.LayoutParams layoutParams = mForegroundView.getLayoutParams();
            layoutParams.width = mOrderCommentParams.imgWidth;
            layoutParams.height = mOrderCommentParams.imgWidth;
            mForegroundView.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(mOrderCommentParams.image)) {
                ViewGroup.LayoutParams lp = mOrdercommentImg.getLayoutParams();
                lp.width = mOrderCommentParams.imgWidth;
                lp.height = mOrderCommentParams.imgWidth;
                mOrdercommentImg.setLayoutParams(lp);
                mOrdercommentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ZZImageloader.loadImageWithImageViewSize(activity, fragment, mOrderCommentParams.image, mOrdercommentImg, lp.width, lp.height);
            } else {
                // CENTER keeps the logo at its own size in the middle instead of cropping it. The
                // image view's layout params are left as they were.
                mOrdercommentImg.setScaleType(ImageView.ScaleType.CENTER);
                Drawable drawable = ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_order_obvono_logo_mini);
                mOrdercommentImg.setImageDrawable(drawable);
            }
        }

    }


    /**
     * Writes both sizes only when lp is non-null; the params still have to be applied to a view
     * before they take effect.
     */
    private void updateLayoutParams(ViewGroup.LayoutParams lp, int width, int height) {
        if (lp != null) {
            lp.width = width;
            lp.height = height;
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The stored position is passed explicitly, unlike the other items, which tag their root
        // view with it.
        handleItemClickListener(v, R.layout.biz_order_ordercomment_item_order_img, mPos);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
