/*
 * Binds one gift entry of the order-confirm list into a row: name, count, image, a divider and,
 * for gifts that need a SKU choice, the select or modify prompt with the chosen SKU and its
 * delivery date. The constructor reads the image size, both prompt strings and the arrow drawable
 * once per item. initView looks up the child views, and bindData, which depends on those lookups
 * having run first, fills them from the gift returned by the getter. Each bind sets the visibility
 * of the divider and the prompt in every branch, so the visibility from a previous gift does not
 * carry over.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGift;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;

/**
 * Implements OnClickListener, but onClick only forwards the click to the two analytics helpers.
 */
public class OrderConfirmGiftGoodsItem extends ZZBaseItem<OrderConfirmGift.OrderConfirmGiftGetter> implements View.OnClickListener {

    private final int imageViewWidth;
    private final int imageViewHeight;
    private final String modifySku;
    private final String selectSku;
    private Drawable nextNormalImg;
    protected ImageView bizOrderOrderconfirmGiftgoodsIvImage;
    protected TextView bizOrderOrderconfirmGiftgoodsTvName;
    protected TextView bizOrderOrderconfirmGiftgoodsTvAmount;
    protected TextView bizOrderOrderconfirmGiftgoodsTvNext;
    protected TextView bizOrderOrderconfirmGiftgoodsTvSku;
    protected TextView bizOrderOrderconfirmGiftgoodsTvExpress;
    protected View bizOrderOrderconfirmGiftgoodsViewLine;
    protected View rootView;
    private OrderConfirmGift curGift;

    public OrderConfirmGiftGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // The image is requested as a square whose side is this dimension in pixels, read once per
        // item rather than on each bind.
        imageViewWidth = activity.getResources().getDimensionPixelSize(R.dimen.biz_order_orderconfirm_goods_image_size);
        imageViewHeight = imageViewWidth;
        modifySku = activity.getString(R.string.biz_order_orderconfirm_gift_modify_sku);
        selectSku = activity.getString(R.string.biz_order_orderconfirm_gift_select_sku);
        nextNormalImg = activity.getResources().getDrawable(R.drawable.biz_order_orderconfirm_gift_next_green);
        // Bounds are needed because the drawable is later attached with setCompoundDrawables,
        // which draws it using its own bounds. Without them the arrow would have zero size. The
        // bounds come from the minimum size, so a 24x24 asset gives (0, 0, 24, 24).
        nextNormalImg.setBounds(0, 0, nextNormalImg.getMinimumWidth(), nextNormalImg.getMinimumHeight());
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        // These lookups must run before bindData, which uses every view found here.
        bizOrderOrderconfirmGiftgoodsIvImage = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_giftgoods_iv_image);
        bizOrderOrderconfirmGiftgoodsTvName = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftgoods_tv_name);
        bizOrderOrderconfirmGiftgoodsTvAmount = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftgoods_tv_amount);
        bizOrderOrderconfirmGiftgoodsTvNext = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftgoods_tv_next);
        bizOrderOrderconfirmGiftgoodsTvSku = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftgoods_tv_sku);
        bizOrderOrderconfirmGiftgoodsTvExpress = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftgoods_tv_express);
        bizOrderOrderconfirmGiftgoodsViewLine = rootView.findViewById(R.id.biz_order_orderconfirm_giftgoods_view_line);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View view) {
        // Reports the click to both analytics agents; no other action is taken here.
        VdsAgent.onClick(this, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bindData(OrderConfirmGift.OrderConfirmGiftGetter getter, int position) {
        OrderConfirmGift gift = getter.getOrderConfirmGift();
        // curGift holds the gift from the latest bind.
        curGift = gift;
        bizOrderOrderconfirmGiftgoodsTvName.setText(gift.giftName);
        bizOrderOrderconfirmGiftgoodsTvAmount.setText(gift.getNumShow());
        // INVISIBLE hides the divider but keeps its layout space, so the last row keeps the same
        // height as the others.
        if (gift.isLast()) {
            bizOrderOrderconfirmGiftgoodsViewLine.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGiftgoodsViewLine, View.INVISIBLE);
        } else {
            bizOrderOrderconfirmGiftgoodsViewLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGiftgoodsViewLine, View.VISIBLE);
        }
        // Only gift type TYPE_NEED_SELECT_SKU shows the select or modify SKU text. All other types
        // hide it and clear the SKU and delivery texts.
        if (gift.giftType == OrderConfirmGift.TYPE_NEED_SELECT_SKU) {
            // A confirmed SKU switches the prompt to the modify text and drops the arrow. It also
            // shows the SKU option values and that SKU's delivery date.
            if (gift.confirmSku != null) {
                bizOrderOrderconfirmGiftgoodsTvNext.setText(modifySku);
                bizOrderOrderconfirmGiftgoodsTvNext.setCompoundDrawables(null, null, null, null);
                String sku = gift.skuOptionValues;
                bizOrderOrderconfirmGiftgoodsTvSku.setText(sku);
                String express = ProxyFactory.getContext().getString(R.string.biz_order_cartlist_key_express);
                // The delivery text is the cart-list format string filled with
                // confirmSku.expressTime after DateTimeUtils.getDate converts it. Only this branch
                // makes the delivery view visible.
                express = String.format(express, DateTimeUtils.getDate(gift.confirmSku.expressTime));
                bizOrderOrderconfirmGiftgoodsTvExpress.setText(express);
                bizOrderOrderconfirmGiftgoodsTvExpress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGiftgoodsTvExpress, View.VISIBLE);
            } else {
                bizOrderOrderconfirmGiftgoodsTvNext.setText(selectSku);
                // Without a confirmed SKU, the prompt shows the select text with the arrow on its
                // right, and the SKU and delivery texts are emptied.
                bizOrderOrderconfirmGiftgoodsTvNext.setCompoundDrawables(null, null, nextNormalImg, null);
                bizOrderOrderconfirmGiftgoodsTvSku.setText(null);
                bizOrderOrderconfirmGiftgoodsTvExpress.setText(null);
            }
            // This check runs after the prompt text is set and overrides the prompt's visibility.
            // A gift whose option list holds a single SKU never shows the prompt, whatever text it
            // holds. Example: with confirmSku null and onlyOneSkuInOptionList false, the select
            // prompt is visible with its arrow; with the flag true, the prompt is gone.
            if (gift.onlyOneSkuInOptionList) {
                bizOrderOrderconfirmGiftgoodsTvNext.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGiftgoodsTvNext, View.GONE);
            } else {
                bizOrderOrderconfirmGiftgoodsTvNext.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGiftgoodsTvNext, View.VISIBLE);
            }
        } else {
            // Gifts of any other type hide the prompt and clear both the SKU and delivery texts.
            bizOrderOrderconfirmGiftgoodsTvNext.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGiftgoodsTvNext, View.GONE);
            bizOrderOrderconfirmGiftgoodsTvSku.setText(null);
            bizOrderOrderconfirmGiftgoodsTvExpress.setText(null);
        }
        String imageUrl = null;
        // A confirmed SKU's own image takes precedence over the gift's display image, so choosing
        // a SKU changes the picture.
        if (gift.confirmSku == null) {
            imageUrl = gift.getGiftImageShow();
        } else {
            imageUrl = gift.confirmSku.img;
        }
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, imageUrl, bizOrderOrderconfirmGiftgoodsIvImage, imageViewWidth, imageViewHeight);
    }
}
