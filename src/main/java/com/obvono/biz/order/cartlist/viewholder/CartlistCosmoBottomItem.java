/*
 * Shows the footer row of a cart group: a divider line that appears only when the entity's isLast
 * flag is set, and a toggle whose label and arrow icon follow the isUp flag. initView must run
 * before setListener and bindData, since both use the views it looks up. bindData records the
 * position that onClick later hands, with this row's layout id, to the inherited
 * handleItemClickListener.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartCosmoBottom;
import com.obvono.lib.list.item.ZZBaseItem;

public class CartlistCosmoBottomItem extends ZZBaseItem<CartCosmoBottom.CartCosmoBottomGetter> implements View.OnClickListener {

    /**
     * Set by bindData and read in onClick; it stays 0 until the first bind.
     */
    private int position;

    protected View rootView;
    protected ImageView bizOrderCartlistCosmoBottomBtnIv;
    protected LinearLayout bizOrderCartlistCosmoBottomRootVg;
    protected TextView bizOrderCartlistCosmoBottomTxtTv;
    protected View bizOrderCartlistCosmoBottomLastlineView;

    public CartlistCosmoBottomItem(FragmentActivity fragmentActivity, Fragment fragment) {
        super(fragmentActivity, fragment);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        bizOrderCartlistCosmoBottomBtnIv = (ImageView) view.findViewById(R.id.biz_order_cartlist_cosmo_bottom_btn_iv);
        bizOrderCartlistCosmoBottomRootVg = (LinearLayout) view.findViewById(R.id.biz_order_cartlist_cosmo_bottom_root_vg);
        bizOrderCartlistCosmoBottomTxtTv = (TextView) view.findViewById(R.id.biz_order_cartlist_cosmo_bottom_txt_tv);
        bizOrderCartlistCosmoBottomLastlineView = view.findViewById(R.id.biz_order_cartlist_cosmo_bottom_lastline_view);
    }

    @Override
    public void setListener() {
        bizOrderCartlistCosmoBottomRootVg.setOnClickListener(this);
    }

    @Override
    public void bindData(CartCosmoBottom.CartCosmoBottomGetter itemData, int position) {
        this.position = position;
        CartCosmoBottom cartCosmoBottom = itemData.getCartCosmoBottom();
        // Both branches set the divider explicitly, so a view bound earlier with the other flag
        // value is reset; each VdsAgent call reports the same visibility change to the GrowingIO
        // tracker.
        if (cartCosmoBottom.isLast) {
            bizOrderCartlistCosmoBottomLastlineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoBottomLastlineView, View.VISIBLE);
        } else {
            bizOrderCartlistCosmoBottomLastlineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistCosmoBottomLastlineView, View.GONE);
        }
        // isUp picks the string and the arrow drawable together, so the label and the icon always
        // agree.
        if (cartCosmoBottom.isUp) {
            bizOrderCartlistCosmoBottomTxtTv.setText(R.string.biz_order_cartlist_cosmo_up);
            bizOrderCartlistCosmoBottomBtnIv.setImageResource(R.drawable.biz_order_cosmo_up);
        } else {
            bizOrderCartlistCosmoBottomTxtTv.setText(R.string.biz_order_cartlist_cosmo_down);
            bizOrderCartlistCosmoBottomBtnIv.setImageResource(R.drawable.biz_order_cosmo_down);
        }
    }

    @Override
    public void onClick(View v) {
        // The tracking hooks wrap the dispatch: GrowingIO before handleItemClickListener, Sensors
        // Data after it returns.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_item_cartlist_cosmo_bottom, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
