/*
 * Fills a gift-card row from the order info. It sets a checkbox icon from `useGiftCard`, a
 * description with the most gift-card value that can be used, and the gift-card discount amount.
 * `bindData` keeps the info so a tap on the price frame can open `OrderGiftListFragment` with the
 * order's gift cards. That sheet opens only when the list is non-empty and the activity is not
 * finishing. Every click is reported to both analytics hooks.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmInfo;
import com.obvono.biz.order.ordergift.OrderGiftListFragment;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;

public class OrderConfirmGiftCardItem extends ZZBaseItem<OrderConfirmInfo.OrderConfirmInfoGetter> implements View.OnClickListener{

    protected ImageView bizOrderOrderconfirmGiftcardIvStatus;
    protected ImageView bizOrderOrderconfirmGiftcardTvPriceNext;
    protected TextView bizOrderOrderconfirmGiftcardTvPrice;
    protected FrameLayout bizOrderOrderconfirmGiftcardFlPrice;
    protected TextView bizOrderOrderconfirmGiftcardNameTv;
    protected LinearLayout bizOrderOrderconfirmGiftcardRootLl;
    protected TextView bizOrderOrderconfirmGiftcardDescTv;
    protected View rootView;
    /**
     * The info from the last `bindData`. `onClick` reads its gift-card list, so a tap before
     * binding opens nothing.
     */
    private OrderConfirmInfo info;

    public OrderConfirmGiftCardItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        this.bizOrderOrderconfirmGiftcardIvStatus = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_iv_status);
        this.bizOrderOrderconfirmGiftcardTvPrice = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_tv_price);
        this.bizOrderOrderconfirmGiftcardTvPriceNext = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_tv_price_next);
        this.bizOrderOrderconfirmGiftcardFlPrice = (FrameLayout) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_fl_price);
        this.bizOrderOrderconfirmGiftcardNameTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_name_tv);
        this.bizOrderOrderconfirmGiftcardRootLl = (LinearLayout) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_root_ll);
        this.bizOrderOrderconfirmGiftcardDescTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_desc_tv);
    }

    @Override
    public void setListener() {
        // Only the price frame answers clicks. Tapping the checkbox icon does not change
        // `useGiftCard` here.
        bizOrderOrderconfirmGiftcardFlPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_order_orderconfirm_giftcard_fl_price) {
            // A missing info object, a null list or an empty list leaves the click doing nothing
            // except the tracking call.
            if (this.info != null && this.info.giftCardList != null && this.info.giftCardList.size() > 0) {
                OrderGiftListFragment fragment = OrderGiftListFragment.newInstance(this.info.giftCardList);
                FragmentActivity fragmentActivity = getFragmentActivity();
                // The activity from the base item may be null, or finishing. In either case the
                // sheet is not shown.
                if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                    fragment.showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), "order_gift_list");
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(OrderConfirmInfo.OrderConfirmInfoGetter getter, int position) {
        OrderConfirmInfo orderConfirmInfo = getter.getOrderConfirmInfo();
        this.info = orderConfirmInfo;
        // The icon only mirrors `useGiftCard` from the info; this item never changes it.
        if (orderConfirmInfo.useGiftCard) {
            bizOrderOrderconfirmGiftcardIvStatus.setImageResource(R.drawable.biz_order_btn_checkbox_pressed);
        } else {
            bizOrderOrderconfirmGiftcardIvStatus.setImageResource(R.drawable.biz_order_btn_checkbox_normal);
        }
        String orderconfirm_giftcard_max = ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_giftcard_max);
        String price = NumberUtils.getPriceWithYuanSigin(orderConfirmInfo.giftCardsMaxCanUse, true);
        // The formatted maximum (for example, the yuan-sign string for `giftCardsMaxCanUse`) fills
        // the placeholder in the description resource.
        bizOrderOrderconfirmGiftcardDescTv.setText(String.format(orderconfirm_giftcard_max, price));
        // Shows the discount already applied from gift cards, formatted the same way as the
        // maximum.
        this.bizOrderOrderconfirmGiftcardTvPrice.setText(NumberUtils.getPriceWithYuanSigin(orderConfirmInfo.giftCardDiscount, true));
    }
}
