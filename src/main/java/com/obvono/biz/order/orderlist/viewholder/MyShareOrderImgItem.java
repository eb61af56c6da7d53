/*
 * Binds one tile in the two-column grid of the user's shared orders. The tile shows the cover
 * photo or, when there is none, a same-sized placeholder, plus an optional comment strip and a row
 * advertising a coupon or share reward. bindData runs three steps: it sets the reward row, then
 * the comment strip and corner rounding, then sizes and loads the image. The tile width is
 * computed once per item from the app width and is reused for both the photo and the placeholder.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.ordercomment.me.ShareOrderInfo;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class MyShareOrderImgItem extends ZZBaseItem<ShareOrderInfo.ShareOrderInfoGetter> implements View.OnClickListener {

    protected LinearLayout mRootLayout;
    protected RoundedImageView mItemImg;
    protected MyShareOrderDefImgView mItemDefImgView;
    protected TextView mItemFeaturedTv;
    protected TextView mItemFeaturedTitleTv;
    private LinearLayout mBottomLayout;


    protected ImageView mtemFeaturedCouponLeftImg;
    protected TextView mItemFeaturedCouponInfoTv;
    protected View rootView;
    protected LinearLayout mCouponInfoLayout,mDividerLayout;

    /**
     * Half of the app width after subtracting 50dp of spacing. For example, if the app is 1080px
     * wide and dip2px gives 150px, (1080 - 150) / 2f = 465. It is computed when the item is
     * created, so a later width change does not reach it.
     */
    int mCommentImgWidth = (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - DevicesUtils.dip2px(ProxyFactory.getContext(), 50)) / 2f);


    public MyShareOrderImgItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        int layoutRes = R.layout.biz_order_my_shareorder_img_item;
        mRootLayout = (LinearLayout) view.findViewById(R.id.biz_order_my_shareorder_img_root_layout);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.biz_order_my_shareorder_img_item_bottom_content_layout);
        mItemImg = (RoundedImageView) view.findViewById(R.id.biz_order_my_shareorder_img_item_img);
        mItemDefImgView = (MyShareOrderDefImgView) view.findViewById(R.id.biz_order_my_shareorder_img_item_def_img_view);
        mItemFeaturedTv = (TextView) view.findViewById(R.id.biz_order_my_shareorder_img_item_featured_tv);
        mItemFeaturedTitleTv = (TextView) view.findViewById(R.id.biz_order_my_shareorder_img_item_featured_title_tv);
        mItemFeaturedCouponInfoTv = (TextView) view.findViewById(R.id.biz_order_my_shareorder_img_item_featured_coupon_info_tv);
        mtemFeaturedCouponLeftImg = (ImageView) view.findViewById(R.id.biz_order_my_shareorder_img_item_featured_coupon_left_img);
        mCouponInfoLayout = (LinearLayout) view.findViewById(R.id.biz_order_my_shareorder_img_item_featured_coupon_info_layout);
        mDividerLayout = (LinearLayout) view.findViewById(R.id.biz_order_my_shareorder_img_item_featured_divider_layout);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(ShareOrderInfo.ShareOrderInfoGetter value, int pos) {
        rootView.setTag(pos);

        ShareOrderInfo orderlist = value.getShareOrderInfo();

        ZZGridOption option = value.getGridOption();

        int maxColumn = option.getMaxColumn();
        int horizontalMargin = option.getHorizontalMargin();

        setCouponVisiable(orderlist);
        int radius = DevicesUtils.dip2px(ProxyFactory.getContext(), 5);
        // With a comment, the bottom text strip sits under the photo, so only the top two corners
        // are rounded to join it. Without a comment the strip is hidden and all four corners are
        // rounded by 5dp.
        if (StringUtils.isNotBlank(orderlist.userComment)) {
            mItemFeaturedTitleTv.setText(orderlist.userComment);
            TextUtils.setVisibility(mBottomLayout, true);
            mItemImg.setCornerRadius(radius, radius, 0, 0);
        } else {
            TextUtils.setVisibility(mBottomLayout, false);
            mItemImg.setCornerRadius(radius);
        }
        setImg(orderlist);
    }

    private void setCouponVisiable(ShareOrderInfo orderlist) {
        // The featured label follows isSelected alone, regardless of the reward counts.
        TextUtils.setVisibility(mItemFeaturedTv, orderlist.isSelected);

        // canGetSelected takes priority over canGetShare: with canGetSelected 2 and canGetShare 4,
        // only the coupon icon and text are shown. The share text appears only when canGetSelected
        // is 0 or less. Each visibility change is also reported to the GrowingIO agent.
        if(orderlist.canGetSelected > 0 ){
            String couponInfo = ResUtils.format(ProxyFactory.getContext(), R.string.biz_order_my_share_order_can_get_coupon_info, orderlist.canGetSelected);
            mtemFeaturedCouponLeftImg.setImageResource(R.drawable.biz_order_show_coupon_icon);
            mItemFeaturedCouponInfoTv.setText(couponInfo);
            mCouponInfoLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mCouponInfoLayout, View.VISIBLE);
            mDividerLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mDividerLayout, View.VISIBLE);
        }else if( orderlist.canGetShare > 0){
            String shareInfo = ResUtils.format(ProxyFactory.getContext(), R.string.biz_order_my_share_order_share_coupon_info,orderlist.canGetShare );
            mtemFeaturedCouponLeftImg.setImageResource(R.drawable.biz_order_show_friends_icon);
            mItemFeaturedCouponInfoTv.setText(shareInfo);
            mCouponInfoLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mCouponInfoLayout, View.VISIBLE);
            mDividerLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mDividerLayout, View.VISIBLE);
        }else {
            mCouponInfoLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mCouponInfoLayout, View.GONE);
            mDividerLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mDividerLayout, View.GONE);

        }
    }


    private void setImg(ShareOrderInfo orderlist) {
        // The height keeps the photo's ratio: with width 465 and scale 0.75, 465 / 0.75 = 620. A
        // scale of 0 makes the float division infinite, and the int cast turns that into
        // Integer.MAX_VALUE.
        float scale = orderlist.getScale();
        int viewHeight = (int) (mCommentImgWidth / scale);

        // An empty cover shows the placeholder at the same width and height, so tiles with and
        // without photos line up. After either branch, exactly one of the two views is visible.
        if (TextUtils.isEmpty(orderlist.cover)) {
            setImgLp(mItemDefImgView, viewHeight);
            mItemDefImgView.setData(mCommentImgWidth, viewHeight, R.string.biz_order_my_share_order_no_upload_photo);
            mItemDefImgView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mItemDefImgView, View.VISIBLE);
            mItemImg.setVisibility(View.GONE);
        } else {
            setImgLp(mItemImg, viewHeight);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, orderlist.cover, mItemImg, mCommentImgWidth, viewHeight);
            mItemDefImgView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mItemDefImgView, View.GONE);
            mItemImg.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only width and height are overwritten on the existing params object, so its other fields set
     * by the layout are kept.
     */
    private void setImgLp(View view, int imgHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mCommentImgWidth;
        layoutParams.height = imgHeight;
        view.setLayoutParams(layoutParams);

    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_my_shareorder_img_item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
