/*
 * Shows the show-center header row: a coupon amount and a vertically flipping ticker of trend
 * entries, each with an avatar and a line of text. initView finds the views and setListener wires
 * the root and the my-showlist link. bindData stores the header entity, then setScrollInfo
 * rebuilds the ticker from it. Tapping the link opens the user's share-order page; other taps
 * reach only the analytics calls.
 */
package com.obvono.biz.order.showcenter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.showcenter.entity.ShowCenterHeader;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.List;

public class ShowCenterHeaderItem extends ZZBaseItem<ShowCenterHeader.ShowCenterHeaderGetter>
        implements View.OnClickListener {

    protected View rootView;
    protected TextView mCouponTitleTv;
    protected TextView mCouponPriceTv;
    protected TextView mMyShowlistLinkTv;
    protected TextView mCountTitleTv;
    protected ViewFlipper mScrollInfoViewFlipper;

    /**
     * Header from the last bind; setScrollInfo reads it, so bindData must assign it before calling
     * that method.
     */
    private ShowCenterHeader mShowCenterHeader;

    public ShowCenterHeaderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View convertView) {
        rootView = convertView;

        mCouponTitleTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_header_coupon_title_tv);
        mCouponPriceTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_header_coupon_price_tv);
        mMyShowlistLinkTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_header_my_showlist_link_tv);
        mScrollInfoViewFlipper = (ViewFlipper) convertView.findViewById(R.id.biz_order_item_showcenter_header_scroll_info_view_flipper);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
        mMyShowlistLinkTv.setOnClickListener(this);
    }

    @Override
    public void bindData(ShowCenterHeader.ShowCenterHeaderGetter getter, int position) {
        // Keeps the adapter position on the root view for click handling.
        rootView.setTag(position);

        mShowCenterHeader = getter.getHeader();
        // A null header returns before any view is touched, so a recycled row keeps its previous
        // coupon text and ticker.
        if (null == mShowCenterHeader) {
            return;
        }

        // Prefixes the yen sign to the coupon value; for example, a value of 20 shows ¥20.
        mCouponPriceTv.setText(String.valueOf("\u00a5" + mShowCenterHeader.getedCoupons));
        setScrollInfo();
    }

    private void setScrollInfo() {
        if (null != mShowCenterHeader) {
            List<ShowCenterHeader.ChildTrend> dataList = mShowCenterHeader.commentsCouponTrends;
            if (CollectionsUtil.isNotEmpty(dataList)) {
                // Avatars load as 15dp squares, converted to pixels because the image loader takes
                // pixel sizes.
                int iconWidth = DevicesUtils.dip2px(ProxyFactory.getContext(), 15);
                // Clears the old children so that rebinding a recycled row does not append a
                // second set of trend views.
                if (null != mScrollInfoViewFlipper && mScrollInfoViewFlipper.getChildCount() > 0) {
                    mScrollInfoViewFlipper.removeAllViews();
                }
                for (ShowCenterHeader.ChildTrend trend : dataList) {
                    // Null entries are skipped, so the ticker can hold fewer views than the list
                    // has entries.
                    if (null == trend) {
                        continue;
                    }
                    // Inflated with no parent; the view is attached to the flipper below.
                    View view = View.inflate(ProxyFactory.getContext(), R.layout.biz_order_showcenter_header_scroll_view, null);
                    ImageView iconImage = (ImageView) view.findViewById(R.id.biz_order_item_showcenter_header_scrollview_icon_img);
                    ZZImageloader.loadImageWithImageViewSize(activity, fragment, trend.avatar, iconImage, iconWidth, iconWidth);
                    TextView infoTv = (TextView) view.findViewById(R.id.biz_order_item_showcenter_header_scrollview_info_tv);
                    infoTv.setText(trend.doc);
                    if (null != mScrollInfoViewFlipper) {
                        mScrollInfoViewFlipper.addView(view);
                    }
                }
                // Animations are set and flipping starts only after all children are added. If the
                // trend list is null or empty, the method never gets here and the flipper keeps
                // whatever it already held.
                mScrollInfoViewFlipper.setInAnimation(activity, R.anim.push_up_in);
                mScrollInfoViewFlipper.setOutAnimation(activity, R.anim.push_up_out);
                mScrollInfoViewFlipper.startFlipping();
            }

        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the link opens the share-order page; a tap on the root falls through to tracking
        // alone.
        if (v == mMyShowlistLinkTv) {
            ZZUIBusDispatcher.gotoMyShareOrder();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
