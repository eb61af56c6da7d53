/*
 * Binds one ordered product into an order-confirm list row: image, title, option text, expected
 * delivery, current and original price, quantity and a divider. bindData stores the item and
 * position, sets the divider and image, then passes the text fields to bindRightShowStatusData.
 * How those fields display depends on the item's two flags, isSuite and isCosmo. initView must run
 * first, because both methods use the views it finds.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmItem;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

public class OrderConfirmGoodsItem extends ZZBaseItem<OrderConfirmItem.OrderConfirmItemGetter> implements View.OnClickListener {

    protected LinearLayout bizOrderOrderconfirmGoodsRoot;
    protected ImageView bizOrderOrderconfirmGoodsIvImage;
    protected TextView bizOrderOrderconfirmGoodsTvName;
    protected TextView bizOrderOrderconfirmGoodsTvOption;
    protected TextView bizOrderOrderconfirmGoodsTvExpress;
    protected TextView bizOrderOrderconfirmGoodsTvNowprice;
    protected TextView bizOrderOrderconfirmGoodsTvOriginprice;
    protected TextView bizOrderOrderconfirmGoodsTvAmount;
    protected View bizOrderOrderconfirmGoodsViewLine;
    protected View rootView;
    private OrderConfirmItem item;
    private int position;
    /**
     * Read from the context that ProxyFactory holds when the item is created. The height equals
     * the width, so the loader is asked for a square.
     */
    private final int imageViewWidth = ProxyFactory.getProxy().getContext().getResources().getDimensionPixelSize(R.dimen.biz_order_orderconfirm_goods_image_size);
    private final int imageViewHeight = imageViewWidth;

    public OrderConfirmGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizOrderOrderconfirmGoodsIvImage = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_iv_image);
        bizOrderOrderconfirmGoodsTvName = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_tv_name);
        bizOrderOrderconfirmGoodsTvOption = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_tv_option);
        bizOrderOrderconfirmGoodsTvExpress = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_tv_express);
        bizOrderOrderconfirmGoodsTvNowprice = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_tv_nowprice);
        bizOrderOrderconfirmGoodsTvOriginprice = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_tv_originprice);
        bizOrderOrderconfirmGoodsTvAmount = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_goods_tv_amount);
        bizOrderOrderconfirmGoodsRoot = (LinearLayout) rootView.findViewById(R.id.biz_order_orderconfirm_goods_root);
        bizOrderOrderconfirmGoodsViewLine = rootView.findViewById(R.id.biz_order_orderconfirm_goods_view_line);
        // OR-ing in the flag keeps the existing paint flags, and strike-through is set once per
        // view rather than on each bind.
        bizOrderOrderconfirmGoodsTvOriginprice.setPaintFlags(bizOrderOrderconfirmGoodsTvOriginprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only reports the click to the two analytics helpers.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(OrderConfirmItem.OrderConfirmItemGetter getter, int position) {
        OrderConfirmItem item = getter.getOrderConfirmItem();
        this.item = item;
        this.position = position;
        // INVISIBLE hides the last row's divider but keeps its space. Both branches set the state,
        // so a divider state from an earlier bind does not remain.
        if (item.isLast) {
            bizOrderOrderconfirmGoodsViewLine.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGoodsViewLine, View.INVISIBLE);
        } else {
            bizOrderOrderconfirmGoodsViewLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGoodsViewLine, View.VISIBLE);
        }
        // skuImg is loaded at the fixed square size for every item, suites and cosmo items
        // included.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, item.skuImg, bizOrderOrderconfirmGoodsIvImage, imageViewWidth, imageViewHeight);
        bindRightShowStatusData(item);
    }

    /**
     * 绑定右边部分不同展示状态的data数据
     */
    private void bindRightShowStatusData(OrderConfirmItem item) {
        // Suite and cosmo rows use a 12sp title and all other rows use 15sp. Both sizes are set
        // explicitly, so the size from an earlier bind does not stay.
        if (item.isSuite || item.isCosmo) {
            bizOrderOrderconfirmGoodsTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            bizOrderOrderconfirmGoodsTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        bizOrderOrderconfirmGoodsTvName.setText(item.title);
        bizOrderOrderconfirmGoodsTvOption.setText(item.optionStr);
        // The delivery line is hidden, keeping its space, for cosmo items and whenever
        // StringUtils.isEmpty reports expectPostTime empty. Otherwise expectPostTime is inserted
        // as-is into the cart-list format string, whereas the gift row converts a time value with
        // DateTimeUtils first.
        if (item.isCosmo || StringUtils.isEmpty(item.expectPostTime)) {
            bizOrderOrderconfirmGoodsTvExpress.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGoodsTvExpress, View.INVISIBLE);
        } else {
            String express = String.format(ProxyFactory.getContext().getString(R.string.biz_order_cartlist_key_express), item.expectPostTime);
            bizOrderOrderconfirmGoodsTvExpress.setText(express);
            bizOrderOrderconfirmGoodsTvExpress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmGoodsTvExpress, View.VISIBLE);
        }
        // The quantity source depends on the kind of item: cosmo items show realAmount, suites
        // show nothing, and all others show amount. Example: a cosmo item with realAmount 2 and
        // amount 5 shows x2; the same values on a plain item show x5; a value of 0 clears the
        // view.
        if (item.isCosmo) {
            if (item.realAmount > 0) {
                bizOrderOrderconfirmGoodsTvAmount.setText("x" + item.realAmount);
            } else {
                bizOrderOrderconfirmGoodsTvAmount.setText(null);
            }
        } else if (item.isSuite) {
            bizOrderOrderconfirmGoodsTvAmount.setText(null);
        } else {
            if (item.amount > 0) {
                bizOrderOrderconfirmGoodsTvAmount.setText("x" + item.amount);
            } else {
                bizOrderOrderconfirmGoodsTvAmount.setText(null);
            }
        }
        // Follows the same price rule as the goods header: the current price shows when positive,
        // and the original price only when positive and different. Example: skuPrice 59 with
        // skuOriginalPrice 59 shows just the current price.
        if (item.skuPrice > 0) {
            bizOrderOrderconfirmGoodsTvNowprice.setText(NumberUtils.getPriceWithYuanSigin(item.skuPrice, true));
        } else {
            bizOrderOrderconfirmGoodsTvNowprice.setText(null);
        }
        if (item.skuOriginalPrice > 0 && item.skuOriginalPrice != item.skuPrice) {
            bizOrderOrderconfirmGoodsTvOriginprice.setText(NumberUtils.getPriceWithYuanSigin(item.skuOriginalPrice, true));
        } else {
            bizOrderOrderconfirmGoodsTvOriginprice.setText(null);
        }
    }
}
