/*
 * Binds one product row of a cart group: a checkbox, a cover image sized to the row width, and one
 * of two blocks. The read-only block shows prices, quantity and expected dispatch text, and the
 * edit block shows the count with minus and plus buttons. bindData stores the entity and position,
 * then sets the checkbox, loads the image and picks a block from isEdit. The image width is fixed
 * once in the constructor from the screen, and each image's height is derived from that width and
 * the cover's scale. Clicks on the root, SKU text, checkbox, minus and plus all go to onClick,
 * which forwards them with the bound position to the inherited handleItemClickListener.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartCosmo;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class CartlistCosmoContainerItem extends ZZBaseItem<CartCosmo.CartCosmoGetter> implements View.OnClickListener {

    /**
     * Width in pixels shared by the image frame and the image request: app width minus 40dp minus
     * the horizontal margin dimension. For example, 1080px wide at density 3 with a 48px margin
     * gives 1080 - 120 - 48 = 912.
     */
    private final int imageViewWidth;
    protected View rootView;

    protected ImageView bizOrderCartlistCosmoContainerCbIv;

    protected TextView bizOrderCartlistCosmoContainerNowpriceTv;
    protected TextView bizOrderCartlistCosmoContainerOriginpriceTv;
    protected TextView bizOrderCartlistCosmoContainerAmountTv;
    protected TextView bizOrderCartlistCosmoContainerExpressTv;

    protected ImageView bizOrderCartlistCosmoContainerImgIv;
    protected FrameLayout bizOrderCartlistCosmoContainerImgFl;

    protected TextView bizOrderCartlistCosmoContainerSkumodifyTv;

    protected LinearLayout bizOrderCartlistCosmoContainerShowVg;

    protected ImageView bizOrderCartlistCosmoContainerMinusTv;
    protected TextView bizOrderCartlistCosmoContainerCountTv;
    protected ImageView bizOrderCartlistCosmoContainerPlusTv;
    protected RelativeLayout bizOrderCartlistCosmoContainerEditVg;

    private CartCosmo cartCosmo;
    /**
     * Set by bindData and passed on every click, so the handler knows which row was tapped.
     */
    private int position;

    public CartlistCosmoContainerItem(FragmentActivity fragmentActivity, Fragment fragment) {
        super(fragmentActivity, fragment);
        // Uses the application-wide context from ProxyFactory, so the width is computed once per
        // item instance, before any view exists.
        Context context = ProxyFactory.getContext();
        this.imageViewWidth = DevicesUtils.getAppWidth(context) - DevicesUtils.dip2px(context, 40f) - context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        bizOrderCartlistCosmoContainerCbIv = (ImageView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_cb_iv);

        bizOrderCartlistCosmoContainerNowpriceTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_nowprice_tv);
        bizOrderCartlistCosmoContainerOriginpriceTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_originprice_tv);
        // OR-ing the flag keeps the existing paint flags and adds strike-through, so the original
        // price is always drawn crossed out.
        bizOrderCartlistCosmoContainerOriginpriceTv.setPaintFlags(bizOrderCartlistCosmoContainerOriginpriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        bizOrderCartlistCosmoContainerAmountTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_amount_tv);
        bizOrderCartlistCosmoContainerExpressTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_express_tv);

        bizOrderCartlistCosmoContainerImgIv = (ImageView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_img_iv);
        bizOrderCartlistCosmoContainerSkumodifyTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_skumodify_tv);
        bizOrderCartlistCosmoContainerMinusTv = (ImageView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_minus_iv);
        bizOrderCartlistCosmoContainerCountTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_count_tv);
        bizOrderCartlistCosmoContainerPlusTv = (ImageView) view.findViewById(R.id.biz_order_cartlist_cosmo_container_plus_iv);
        bizOrderCartlistCosmoContainerEditVg = (RelativeLayout) view.findViewById(R.id.biz_order_cartlist_cosmo_container_edit_vg);

        bizOrderCartlistCosmoContainerShowVg = (LinearLayout) view.findViewById(R.id.biz_order_cartlist_cosmo_container_show_vg);
        bizOrderCartlistCosmoContainerImgFl = (FrameLayout) view.findViewById(R.id.biz_order_cartlist_cosmo_container_img_fl);
    }

    @Override
    public void setListener() {
        // The root is looked up through rootView, so setListener depends on initView having set
        // that field first.
        rootView.findViewById(R.id.biz_order_cartlist_cosmo_container_root).setOnClickListener(this);
        bizOrderCartlistCosmoContainerSkumodifyTv.setOnClickListener(this);
        bizOrderCartlistCosmoContainerCbIv.setOnClickListener(this);
        bizOrderCartlistCosmoContainerMinusTv.setOnClickListener(this);
        bizOrderCartlistCosmoContainerPlusTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_item_cartlist_cosmo_container, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(CartCosmo.CartCosmoGetter itemData, int position) {
        CartCosmo cartCosmo = itemData.getCartCosmo();
        this.cartCosmo = cartCosmo;
        this.position = position;

        //----checked
        setCheckStatus(cartCosmo);
        //----img
        loadImg(cartCosmo);

        // Edit mode shows the count editor, otherwise the read-only price block; the checkbox and
        // image are set before this for both modes.
        if (cartCosmo.isEdit) {
            setEditData(cartCosmo);
        } else {
            setShowData(cartCosmo);
        }
    }

    private void setEditData(CartCosmo cartCosmo) {
        // INVISIBLE rather than GONE, so the hidden block still takes its space in layout while
        // the edit block is shown.
        bizOrderCartlistCosmoContainerShowVg.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoContainerShowVg, View.INVISIBLE);

        bizOrderCartlistCosmoContainerEditVg.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoContainerEditVg, View.VISIBLE);
        // The count shows the raw amount, including 0 or negative values, unlike the x-label in
        // the read-only block.
        bizOrderCartlistCosmoContainerCountTv.setText(String.valueOf(cartCosmo.amount));
    }

    private void setShowData(CartCosmo cartCosmo) {
        bizOrderCartlistCosmoContainerShowVg.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoContainerShowVg, View.VISIBLE);

        bizOrderCartlistCosmoContainerEditVg.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoContainerEditVg, View.INVISIBLE);
        //nowprice originprice
        setPrice(cartCosmo);
        // An amount of 3 shows "x3"; 0 or below clears the text rather than showing "x0".
        if (cartCosmo.amount > 0) {
            bizOrderCartlistCosmoContainerAmountTv.setText("x" + cartCosmo.amount);
        } else {
            bizOrderCartlistCosmoContainerAmountTv.setText(null);
        }
        setExpress(cartCosmo);
    }

    private void setExpress(CartCosmo cartCosmo) {
        // Unshelved rows drop the dispatch line with GONE; otherwise a blank expectPostTime hides
        // it with INVISIBLE, so it keeps its space.
        if (cartCosmo.unshelve) {
            bizOrderCartlistCosmoContainerExpressTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoContainerExpressTv, View.GONE);
        } else {
            if (StringUtils.isNotBlank(cartCosmo.expectPostTime)) {
                // expectPostTime fills the format specifier in the string resource.
                String format = String.format(ProxyFactory.getContext().getString(R.string.biz_order_cartlist_key_express), cartCosmo.expectPostTime);
                bizOrderCartlistCosmoContainerExpressTv.setText(format);
                bizOrderCartlistCosmoContainerExpressTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoContainerExpressTv, View.VISIBLE);
            } else {
                bizOrderCartlistCosmoContainerExpressTv.setText(null);
                bizOrderCartlistCosmoContainerExpressTv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoContainerExpressTv, View.INVISIBLE);
            }
        }
    }

    private void loadImg(CartCosmo model) {
        // With no cover, the URL stays null and the height 0, so the frame gets zero height while
        // keeping the full width.
        int imgHeight = 0;
        String imgUrl = null;
        if (model.cover != null) {
            imgUrl = model.cover.md5;
            // getScale is treated as width over height: a width of 912 with a scale of 1.5 gives a
            // height of 608, truncated by the int cast.
            float w_h_scale = 1.0f / model.cover.getScale();
            imgHeight = (int) (imageViewWidth * w_h_scale);
        }
        ViewGroup.LayoutParams layoutParams = bizOrderCartlistCosmoContainerImgFl.getLayoutParams();
        // When the frame has no layout params, its size is left as it is, but the image request
        // below still uses the computed size.
        if (layoutParams != null) {
            layoutParams.width = imageViewWidth;
            layoutParams.height = imgHeight;
            bizOrderCartlistCosmoContainerImgFl.setLayoutParams(layoutParams);
        }
        // The cover's md5 field is passed as the image address, together with the activity and
        // fragment held by the base class.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, imgUrl, bizOrderCartlistCosmoContainerImgIv, imageViewWidth, imgHeight);
    }

    private void setPrice(CartCosmo model) {
        // A plan price of 0 or less clears the current price.
        if (model.cosmoPlanPrice > 0) {
            String cosmoPlanPriceStr = NumberUtils.getPriceWithYuanSigin(model.cosmoPlanPrice, true);
            bizOrderCartlistCosmoContainerNowpriceTv.setText(cosmoPlanPriceStr);
        } else {
            bizOrderCartlistCosmoContainerNowpriceTv.setText(null);
        }
        // The struck-through original price appears only when it is positive and differs from the
        // plan price: a plan price of 99 with an original of 129 shows both, and an original of 99
        // shows only the current price.
        if (model.cosmoPlanOriginalPrice > 0 && model.cosmoPlanOriginalPrice != model.cosmoPlanPrice) {
            String originPriceStr = NumberUtils.getPriceWithYuanSigin(model.cosmoPlanOriginalPrice, true);
            bizOrderCartlistCosmoContainerOriginpriceTv.setText(originPriceStr);
        } else {
            bizOrderCartlistCosmoContainerOriginpriceTv.setText(null);
        }
    }

    private void setCheckStatus(CartCosmo model) {
        // In edit mode the box reflects userChecked and is shown even for unshelved products;
        // outside edit mode it reflects checked.
        if (model.isEdit) {
            setCheckStatus(model.userChecked);
        } else {
            if (model.unshelve) {
                //下架产品
                bizOrderCartlistCosmoContainerCbIv.setVisibility(View.INVISIBLE);
            } else {
                //库存产品
                setCheckStatus(model.checked);
            }
        }
    }

    private void setCheckStatus(boolean checked) {
        if (checked) {
            bizOrderCartlistCosmoContainerCbIv.setImageResource(R.drawable.biz_res_btn_select_hl);
        } else {
            bizOrderCartlistCosmoContainerCbIv.setImageResource(R.drawable.biz_res_btn_select);
        }
        // Showing the box here undoes an INVISIBLE set for an unshelved product on an earlier
        // bind.
        bizOrderCartlistCosmoContainerCbIv.setVisibility(View.VISIBLE);
    }

}
