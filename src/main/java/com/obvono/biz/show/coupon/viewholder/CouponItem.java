/*
 * Draws one coupon card: amount, target name, expiry text coloured by the delay flag, a strip of
 * thumbnails, a delete icon for expired coupons, and a grey "unusable" state. Root and delete-icon
 * clicks are forwarded with the coupon layout id. Taps inside the thumbnail list are forwarded
 * with the list's own view id so the receiver can tell them apart.
 */
package com.obvono.biz.show.coupon.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.widget.recyclerview.OnRecyclerClickListener;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.utils.RecyclerUtils;
import com.obvono.biz.show.coupon.entity.Coupon;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.lineview.BoardLinearLayout;

public class CouponItem extends ZZBaseItem<Coupon> implements View.OnClickListener {
    protected TextView bizShowItemCouponPriceTv;
    protected TextView bizShowItemCouponDateTv;
    protected TextView bizShowItemCouponTitleTv;
    protected RecyclerView bizShowItemChildImgRv;
    protected View rootView;
    private View mRootView;
    protected TextView bizShowItemCouponPriceYuanTv;
    private RecyclerUtils mRecyclerUtils;
    protected ImageView bizShowItemCouponDelImg;
    protected TextView bizShowItemCouponUnuseableTv;
    /**
     * Row index from the latest bindData; the thumbnail tap listener reports it, so it must be set
     * before any tap.
     */
    private int position;
    /**
     * Background used when the coupon cannot be used; otherwise the card is white.
     */
    private int unUseableCouponBgColor = Color.parseColor("#F6F6F6");
    protected BoardLinearLayout bizShowItemCouponSubroot;

    public CouponItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        mRootView = view;
        bizShowItemCouponPriceTv = ((TextView) view.findViewById(R.id.biz_show_item_coupon_price_tv));
        bizShowItemCouponDateTv = ((TextView) view.findViewById(R.id.biz_show_item_coupon_date_tv));
        bizShowItemCouponTitleTv = ((TextView) view.findViewById(R.id.biz_show_item_coupon_title_tv));
        bizShowItemChildImgRv = ((RecyclerView) view.findViewById(R.id.biz_show_item_child_img_rv));
        bizShowItemCouponPriceYuanTv = ((TextView) view.findViewById(R.id.biz_show_item_coupon_price_yuan_tv));
        bizShowItemCouponDelImg = (ImageView) view.findViewById(R.id.biz_show_item_coupon_del_img);
        bizShowItemCouponUnuseableTv = (TextView) view.findViewById(R.id.biz_show_item_coupon_unuseable_tv);
        bizShowItemCouponSubroot = (BoardLinearLayout) view.findViewById(R.id.biz_show_item_coupon_subroot);

        setRecycler();
    }

    /**
     * Runs once per view from initView, so the thumbnail size is fixed for the life of this item
     * and follows the screen width.
     */
    private void setRecycler() {
        //设置recycler
        Context context = ProxyFactory.getProxy().getContext();
        // Sums the horizontal chrome: three horizontal margins, four 8dp gaps and three small
        // margins, all in pixels.
        int space = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 3 + DevicesUtils.dip2px(context, 8.0F) * 4 + context.getResources().getDimensionPixelSize(R.dimen.margin_layout_small) * 3;
        int screenWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        // Splits the remaining width in half and then into three, with integer division at each
        // step; for example, a 1080 px width less 300 px space gives 780, then 390, then 130 px.
        int imageSize = (screenWidth - space) / 2 / 3;
        ViewGroup.LayoutParams linearLayoutParams = bizShowItemChildImgRv.getLayoutParams();
        // The height is only forced when layout params already exist; otherwise the list keeps its
        // layout height.
        if (linearLayoutParams != null) {
            linearLayoutParams.height = imageSize;
            bizShowItemChildImgRv.setLayoutParams(linearLayoutParams);
        }
        mRecyclerUtils = new RecyclerUtils();
        // imageSize is passed on so the thumbnail cells match the strip height set above.
        mRecyclerUtils.setRecycler(activity, fragment, bizShowItemChildImgRv, null, true, imageSize);
    }

    @Override
    public void setListener() {
        mRootView.setOnClickListener(this);
        bizShowItemCouponDelImg.setOnClickListener(this);
        // A touch listener on the whole inner list replaces per-thumbnail clicks; any tap in it
        // reports the list's id and the list view itself rather than a child.
        bizShowItemChildImgRv.addOnItemTouchListener(new OnRecyclerClickListener(activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        GrowingHelper.trackClick(v);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(position, R.layout.biz_show_item_coupon, bizShowItemChildImgRv.getId(), bizShowItemChildImgRv);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        ));
    }

    @Override
    public void bindData(Coupon data, int dataIndex) {
        position = dataIndex;
        // The row index is stored on both clickable views, so a handler that only receives the
        // View can recover which coupon was hit.
        mRootView.setTag(dataIndex);
        bizShowItemCouponDelImg.setTag(dataIndex);
        // The delete icon is shown only for expired coupons. INVISIBLE rather than GONE keeps its
        // space, so the layout does not shift between rows.
        if (data.isExpire) {
            bizShowItemCouponDelImg.setVisibility(View.VISIBLE);
            bizShowItemCouponDelImg.setOnClickListener(this);
        } else {
            bizShowItemCouponDelImg.setVisibility(View.INVISIBLE);
        }
        // The amount shown comes from worth, not price.
        String price = Integer.toString(data.worth);
        String title = data.targetName;
        //标题文字
        TextUtils.setText(bizShowItemCouponPriceTv, price);
        TextUtils.setText(bizShowItemCouponTitleTv, title);
        //text 颜色
        int color = data.delayCoupon ? R.color.biz_show_green : R.color.biz_show_my_coupon_date_def_color;
        color = ContextCompat.getColor(ProxyFactory.getContext(), color);
        bizShowItemCouponDateTv.setTextColor(color);
        String date = data.expireDesc;
        TextUtils.setText(bizShowItemCouponDateTv, date);
        //子图片
        mRecyclerUtils.setImgRecycler(data.itemList);
        //设置不能使用优惠券
        if (data.isItemCoupon && data.itemsIsNull()) {
            bizShowItemCouponSubroot.setBackgroundColor(unUseableCouponBgColor);
            bizShowItemCouponUnuseableTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) bizShowItemCouponUnuseableTv, View.VISIBLE);
        } else {
            bizShowItemCouponSubroot.setBackgroundColor(Color.WHITE);
            bizShowItemCouponUnuseableTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) bizShowItemCouponUnuseableTv, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both the root and the delete icon reach this call; the receiver tells them apart by the
        // view's id.
        handleItemClickListener(v, R.layout.biz_show_item_coupon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
