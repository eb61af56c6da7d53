/*
 * Binds the header row of a cart group: a select-all checkbox and a list of promotion texts that
 * is rebuilt on each bind. bindData keeps the header entity so that onClick can open a coupon
 * dialog when the whole header is tapped and preview data exists. Before that, onClick forwards
 * the click with the bound position to the inherited handleItemClickListener. In edit mode the box
 * shows userChecked; otherwise an unshelved group hides the box and clears its texts, and other
 * groups show checkAll.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartCosmoHeader;
import com.obvono.biz.order.cartlist.widget.CartlistCouponDialog;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.activity.AppManager;

public class CartlistCosmoHeaderItem extends ZZBaseItem<CartCosmoHeader.CartCosmoHeaderGetter> implements View.OnClickListener {
    protected View rootView;
    protected ImageView bizOrderCartlistCosmoHeaderCbIv;
    protected TextView bizOrderCartlistCosmoHeaderTitleTv;
    protected LinearLayout bizOrderCartlistCosmoHeaderTextsLl;

    private int position;

    /**
     * The header bound last; onClick reads it, and while it is null before the first bind the
     * dialog is skipped.
     */
    private CartCosmoHeader cosmoInfo;

    public CartlistCosmoHeaderItem(FragmentActivity fragmentActivity, Fragment fragment) {
        super(fragmentActivity, fragment);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        bizOrderCartlistCosmoHeaderCbIv = (ImageView) view.findViewById(R.id.biz_order_cartlist_cosmo_header_cb_iv);
        bizOrderCartlistCosmoHeaderTitleTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_header_title_tv);
        bizOrderCartlistCosmoHeaderTextsLl = (LinearLayout) view.findViewById(R.id.biz_order_cartlist_cosmo_header_texts_ll);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
        bizOrderCartlistCosmoHeaderCbIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_order_item_cartlist_cosmo_header, position);
        // The dialog is considered only for a click on the header root, not for a click on the
        // checkbox.
        if (view.getId() == R.id.biz_order_cartlist_cosmo_header_root) {
            if (cosmoInfo != null && cosmoInfo.promotionPreView != null && cosmoInfo.promotionPreView.length > 0) {
                //没有优惠券，不显示弹框
                Activity currentActivity = AppManager.getAppManager().currentActivity();
                if (currentActivity != null && currentActivity instanceof FragmentActivity && !currentActivity.isFinishing()) {
                    FragmentActivity fragmentActivity = (FragmentActivity) currentActivity;
                    // Each tap builds a new dialog from the preview array, under a fixed tag.
                    CartlistCouponDialog.newInstance(cosmoInfo.promotionPreView).showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), "CartlistCouponDialog_Cosmo");
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bindData(CartCosmoHeader.CartCosmoHeaderGetter itemData, int position) {
        this.position = position;
        CartCosmoHeader cartCosmoHeader = itemData.getCartCosmoHeader();
        this.cosmoInfo = cartCosmoHeader;

        if (cartCosmoHeader.isEdit) {
            setCheckStatus(cartCosmoHeader.userChecked);
        } else {
            if (cartCosmoHeader.unshelve) {
                bizOrderCartlistCosmoHeaderCbIv.setVisibility(View.INVISIBLE);
            } else {
                setCheckStatus(cartCosmoHeader.checkAll);
            }
        }

        // Unshelved groups get an empty text list in every mode; removing the views clears rows
        // left from an earlier bind.
        if (cartCosmoHeader.unshelve) {
            bizOrderCartlistCosmoHeaderTextsLl.removeAllViews();
        } else {
            setCouponTexts(cartCosmoHeader);
        }
    }

    private void setCouponTexts(CartCosmoHeader model) {
        // The container is cleared first so that a rebind does not append to the previous rows; a
        // null list leaves it empty.
        bizOrderCartlistCosmoHeaderTextsLl.removeAllViews();
        if (model.cosmoPromotionList != null) {
            boolean showNext = model.promotionPreView != null && model.promotionPreView.length > 0;
            int index = 0;
            String[] cosmoPromotionList = model.cosmoPromotionList;
            for (String text : cosmoPromotionList) {
                View view = View.inflate(activity, R.layout.biz_order_item_cartlist_cosmo_coupon, null);
                bizOrderCartlistCosmoHeaderTextsLl.addView(view);
                ImageView nextImg = (ImageView) view.findViewById(R.id.biz_order_cartlist_cosmo_coupon_next_iv);
                TextView textView = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_coupon_text_iv);
                textView.setText(text);
                // The arrow marks only the last row, and only when a preview exists: three texts
                // with a non-empty preview show it at index 2, and with no preview on no row.
                if (index == model.cosmoPromotionList.length - 1 && showNext) {
                    nextImg.setVisibility(View.VISIBLE);
                } else {
                    nextImg.setVisibility(View.GONE);
                }
                index++;
            }
        }
    }

    private void setCheckStatus(boolean checked) {
        if (checked) {
            bizOrderCartlistCosmoHeaderCbIv.setImageResource(R.drawable.biz_res_btn_select_hl);
        } else {
            bizOrderCartlistCosmoHeaderCbIv.setImageResource(R.drawable.biz_res_btn_select);
        }
        // Showing the box here undoes an INVISIBLE set for an unshelved group on an earlier bind.
        bizOrderCartlistCosmoHeaderCbIv.setVisibility(View.VISIBLE);
    }
}
