/*
 * Shows one goods item of a suite in the buy confirm list: title, image, price, original price and
 * size. When the item has a confirmed SKU, the image and prices come from that SKU. Otherwise they
 * come from the item itself, unless the host activity is from the cart, in which case only the
 * title is updated. The item stored on bind is read later by the image click, which opens goods
 * detail. Whether the host is a BuyConfirmActivity with isFromCart set also picks which id the SKU
 * discount lookup uses.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.view.TextViewUtils;

public class BuyConfirmOptionSkuItem extends ZZBaseItem<ConfirmOptionWrapper> implements View.OnClickListener {
    /**
     * Pixel size read once from a dimension resource. It is used as both the width and the height
     * for every image load.
     */
    private final int imageSize;
    /**
     * Last bound item, shared with the image click listener. It stays null until a bind with
     * non-null goods, so a tap before then only gets tracked.
     */
    private Item suiteGoods;

    public BuyConfirmOptionSkuItem(FragmentActivity mActivity, Fragment mFragment) {
        super(mActivity, mFragment);
        Resources resources = mActivity.getResources();
        imageSize = resources.getDimensionPixelSize(R.dimen.biz_order_buyconfirm_option_sku_image_size);
    }

    public BuyConfirmFragment getMFragment() {
        // The cast needs the fragment to be a BuyConfirmFragment or null; any other type throws
        // ClassCastException.
        BuyConfirmFragment buyConfirmFragment = (BuyConfirmFragment) this.fragment;
        if (buyConfirmFragment != null) {
            return buyConfirmFragment;
        }
        return null;
    }

    public BuyConfirmActivity getMActivity() {
        // A null activity gives null, which every caller here checks. A non-null activity of
        // another type throws ClassCastException.
        BuyConfirmActivity buyConfirmActivity = (BuyConfirmActivity) this.activity;
        if (buyConfirmActivity != null) {
            return buyConfirmActivity;
        }
        return null;
    }

    @Override
    public void setListener() {

    }

    protected ImageView img;
    protected TextView name;
    protected TextView price;
    protected TextView priceOrigin;
    protected TextView size;

    @Override
    public void initView(View view) {
        img = view.findViewById(R.id.biz_buyconfirm_option_sku_img);
        name = view.findViewById(R.id.confirm_option_sku_title);
        price = view.findViewById(R.id.confirm_option_sku_price);
        priceOrigin = view.findViewById(R.id.confirm_option_sku_price_origin);
        size = view.findViewById(R.id.confirm_option_sku_size);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (suiteGoods != null) {
                    // Without a confirmed SKU the detail page gets sku id 0. The item id is passed
                    // as a string and the last argument as an empty string.
                    long skuId = suiteGoods.confirmedSku != null ? suiteGoods.confirmedSku.skuId : 0L;
                    ZZUIBusDispatcher.gotoGoodsDetail(String.valueOf(suiteGoods.itemId), skuId,suiteGoods.title ,"");
                }
                // Tracking runs after any navigation and also when no goods have been bound yet.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Object tagobj = v.getTag();
        // Only an Integer tag is logged, as the row position; any other tag is just tracked.
        if (tagobj instanceof Integer) {
            int tag = ((Integer) tagobj).intValue();
            LogUtils.i("confirm txt click in position " + tag);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(ConfirmOptionWrapper data, int position) {
        Item suiteGoods = data.suiteGoods;
        // Returning here leaves the views and the stored item from the previous binding unchanged.
        if (suiteGoods == null) return;
        this.suiteGoods = suiteGoods;
        name.setText(suiteGoods.title);
        //是否有选中的sku?
        if(suiteGoods.confirmedSku != null){
            updateInfoWithSku(suiteGoods.confirmedSku);
        }else{
            //如果是从购物车来的并且没有选中的sku,在这里就不做处理了.
            if(getMActivity() != null && getMActivity().isFromCart && suiteGoods.confirmedSku == null){
                LogUtils.e("购物车中没有选中sku不进行信息更新........");
                // Only the title has been updated, so the image, prices and size still show
                // whatever the previous binding set.
                return;
            }

            //正常显示商品信息
            updateInfoWithGoods(suiteGoods);
        }
    }

    private void updateInfoWithGoods(Item suiteGoods) {
        ZZImageloader.loadImageWithImageViewSize(activity,fragment,suiteGoods.headImg,img,imageSize,imageSize);
        price.setText(suiteGoods.getPriceDisplay(price.getContext()));
        priceOrigin.setText(suiteGoods.getOriginPriceDisplay(priceOrigin.getContext()));
        TextViewUtils.displayMiddleLine(priceOrigin);
        // Without a chosen SKU there is no size to show. INVISIBLE keeps the row layout the same
        // as in the SKU path.
        size.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(size, View.INVISIBLE);
    }

    //订单确认显示sku的信息
    private void updateInfoWithSku(Sku confirmedSku) {
        // The image loader needs the fragment, so without one nothing but the title is updated.
        if (fragment == null) {
            return;
        }
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, confirmedSku.img, img, imageSize, imageSize);
        // A host that is not a BuyConfirmActivity counts as not coming from the cart.
        boolean isFromCart = getMActivity() != null ? getMActivity().isFromCart : false;
        // SKU discounts are keyed by the suite goods id for cart orders and by the item id
        // otherwise. For an item with id 5 and suiteGoodsId 9, the lookup uses 9 from the cart and
        // 5 otherwise.
        long suiteGoodsId = isFromCart ? suiteGoods.suiteGoodsId : suiteGoods.id;
        // With a discount for this suite, the suite price and the original price are both shown.
        // Without one, the SKU's own price is shown and the original price is hidden.
        if (confirmedSku.hasDiscountMap(suiteGoodsId)) {
            String origin = confirmedSku.getPriceOriginInSuite(suiteGoodsId, price.getContext());
            String pricev = confirmedSku.getShowPrice(suiteGoodsId, price.getContext());
            price.setText(pricev);
            priceOrigin.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(priceOrigin, View.VISIBLE);
            priceOrigin.setText(origin);
            TextViewUtils.displayMiddleLine(priceOrigin);
        } else {
            price.setText(confirmedSku.getShowPrice(AppContextUtil.getContext()));
            priceOrigin.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(priceOrigin, View.INVISIBLE);
        }
        // The size is always shown in the SKU path, which undoes the hiding done in
        // updateInfoWithGoods on a recycled row.
        size.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(size, View.VISIBLE);
        size.setText(confirmedSku.getSize());
    }
}
