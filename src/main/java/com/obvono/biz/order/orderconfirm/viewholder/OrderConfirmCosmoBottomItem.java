/*
 * Binds the expand/collapse footer row of a bundled-goods group in the order confirmation list.
 * bindData reads the footer model: isLast decides whether the trailing line view is shown, and
 * isUp picks the text and arrow pair. A tap on the container passes the view, this layout id and
 * the bound position to the shared item click handler. The row never flips isUp itself.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmCosmoBottom;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 展开／关闭 绑定
 */

public class OrderConfirmCosmoBottomItem extends ZZBaseItem<OrderConfirmCosmoBottom.OrderConfirmCosmoBottomGetter> implements View.OnClickListener {
    protected LinearLayout bizOrderOrderconfirmCosmoBottomRootVg;
    protected TextView bizOrderOrderconfirmCosmoBottomTxtTv;
    protected ImageView bizOrderOrderconfirmCosmoBottomBtnIv;
    protected View bizOrderOrderconfirmCosmoBottomLastlineView;

    /**
     * Stored by initView, though the click listener goes on the inner container, not on this view.
     */
    protected View rootView;
    private int position;
    public OrderConfirmCosmoBottomItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizOrderOrderconfirmCosmoBottomTxtTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_bottom_txt_tv );
        bizOrderOrderconfirmCosmoBottomBtnIv = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_bottom_btn_iv );
        bizOrderOrderconfirmCosmoBottomLastlineView = rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_bottom_lastline_view );
        bizOrderOrderconfirmCosmoBottomRootVg = (LinearLayout) rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_bottom_root_vg );
    }

    @Override
    public void setListener() {
        // Only the container takes taps; the text and the arrow inside it are covered by the
        // container's listener.
        bizOrderOrderconfirmCosmoBottomRootVg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The layout id lets the shared handler tell this footer's clicks apart from other row
        // types, and the position identifies which group's footer was tapped.
        handleItemClickListener(v, R.layout.biz_order_item_orderconfirm_cosmo_bottom, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(OrderConfirmCosmoBottom.OrderConfirmCosmoBottomGetter data, int position) {
        this.position = position;
        // Despite its name, this variable holds the footer model, and it must be non-null because
        // its flags are read at once.
        OrderConfirmCosmoBottom orderShipAddress = data.getOrderConfirmCosmoBottom();
        // GONE removes the line's space entirely, so the footer is shorter when it is not the last
        // one.
        if (orderShipAddress.isLast) {
            bizOrderOrderconfirmCosmoBottomLastlineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmCosmoBottomLastlineView, View.VISIBLE);
        } else {
            bizOrderOrderconfirmCosmoBottomLastlineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmCosmoBottomLastlineView, View.GONE);
        }

        // When isUp is true, the up text and up arrow are shown; otherwise the down pair is. The
        // new state shows only after the model changes and the row is bound again.
        if (orderShipAddress.isUp) {
            bizOrderOrderconfirmCosmoBottomTxtTv.setText(R.string.biz_order_cartlist_cosmo_up);
            bizOrderOrderconfirmCosmoBottomBtnIv.setImageResource(R.drawable.biz_order_orderconfirm_up);
        } else {
            bizOrderOrderconfirmCosmoBottomTxtTv.setText(R.string.biz_order_cartlist_cosmo_down);
            bizOrderOrderconfirmCosmoBottomBtnIv.setImageResource(R.drawable.biz_order_orderconfirm_down);
        }
    }

}
