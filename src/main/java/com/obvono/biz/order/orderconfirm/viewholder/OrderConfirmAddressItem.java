/*
 * Binds the shipping-address row of the order confirmation list and handles its taps. initView
 * looks up the child views, setListener wires three tap targets, and bindData shows either the
 * name and address or an add prompt, then draws the agreement checkbox. Taps on the top area go to
 * the shared item click handler with this row's layout id and position. Taps on the agreement text
 * open a bottom web dialog. Taps on the checkbox flip the agree flag on the bound model and redraw
 * only the icon.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmAddress;
import com.obvono.biz.resource.entity.WapDialogInfo;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

/**
 * 收货地址
 */

public class OrderConfirmAddressItem extends ZZBaseItem<OrderConfirmAddress.OrderConfirmAddressGetter> implements View.OnClickListener {
    protected TextView bizOrderOrderconfirmAddressTvName;
    protected TextView bizOrderOrderconfirmAddressTvAddress;
    protected TextView bizOrderOrderconfirmAddressTvAdd;
    protected RelativeLayout bizOrderOrderconfirmAddressRlTop;
    protected TextView bizOrderOrderconfirmAddressTvAgreement;
    protected ImageView bizOrderOrderconfirmAddressIvAgreement;
    protected LinearLayout bizOrderOrderconfirmAddressLlCheckbox;

    protected View rootView;

    /**
     * Set by bindData and passed to handleItemClickListener, so a click reports the row that was
     * last bound here.
     */
    private int position;

    /**
     * Refers to the bound model itself, so toggling agree changes the model and survives
     * rebinding. It is null until the first bindData, which is why onClick and setAgreeStatus
     * check it.
     */
    private OrderConfirmAddress curAddress;

    public OrderConfirmAddressItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        // setListener and bindData use these fields without null checks, so these lookups must
        // already have run.
        bizOrderOrderconfirmAddressTvName = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_address_tv_name );
        bizOrderOrderconfirmAddressTvAddress = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_address_tv_address );
        bizOrderOrderconfirmAddressTvAdd = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_address_tv_add );
        bizOrderOrderconfirmAddressRlTop = (RelativeLayout) rootView.findViewById(R.id.biz_order_orderconfirm_address_rl_top );

        bizOrderOrderconfirmAddressTvAgreement = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_address_tv_agreement );
        bizOrderOrderconfirmAddressIvAgreement = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_address_iv_agreement );
        bizOrderOrderconfirmAddressLlCheckbox = (LinearLayout) rootView.findViewById(R.id.biz_order_orderconfirm_address_ll_checkbox );
    }

    @Override
    public void setListener() {
        // Only the top area, the agreement text and the checkbox container react to taps. The name
        // and address text views have no listeners of their own.
        bizOrderOrderconfirmAddressRlTop.setOnClickListener(this);
        bizOrderOrderconfirmAddressTvAgreement.setOnClickListener(this);
        bizOrderOrderconfirmAddressLlCheckbox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two tracking calls bracket the dispatch, so every tap is recorded whichever branch
        // runs.
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.biz_order_orderconfirm_address_tv_agreement) {
            gotoExpressDesc();
        } else if (viewId == R.id.biz_order_orderconfirm_address_rl_top) {
            handleItemClickListener(v, R.layout.biz_order_item_orderconfirm_address, position);
        } else if (viewId == R.id.biz_order_orderconfirm_address_ll_checkbox) {
            // The checkbox branch forwards nothing to handleItemClickListener. The new choice is
            // kept only in curAddress.agree.
            if (curAddress != null) {
                curAddress.agree = !curAddress.agree;
                setAgreeStatus();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void gotoExpressDesc() {
        // The sheet takes the full app width, and its height is the app height minus the common
        // dialog top margin, anchored to the bottom. For example, an app height of 2000 px and a
        // margin of 200 px give an 1800 px tall sheet.
        WapDialogInfo module = new WapDialogInfo(
                OrderApi.getWapUrl("/app/order/shipping"),
                DevicesUtils.getAppWidth(activity), DevicesUtils.getAppHeight(activity) - DisplayUtils.getComnonDialogTopMargin(activity,true), Gravity.BOTTOM, true, true);

        // Zeroing the horizontal margin lets the sheet span the whole width that was requested
        // above.
        module.marginHorizontal = 0;

        // The route lookup may return null, and then nothing is shown. A finishing activity is
        // also skipped. showAllowingStateLoss lets the dialog appear even after the activity has
        // saved its state.
        ZZDialogFragment fragment = ZZFragmentBus.getDialogFragment("fragment://biz_wap/dialog_wap");
        if (fragment != null && !activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("dialogUrlModel", module);
            fragment.setArguments(bundle);
            fragment.showAllowingStateLoss(activity.getSupportFragmentManager(), "express_wap_alert");
        }
    }

    @Override
    public void bindData(OrderConfirmAddress.OrderConfirmAddressGetter data, int position) {
        // The getter must return a non-null address, since the model is dereferenced right away in
        // the emptiness check.
        OrderConfirmAddress orderConfirmAddress = data.getOrderConfirmAddress();
        curAddress = orderConfirmAddress;

        this.position = position;

        // If either the name or the address is empty, both are hidden and the add prompt is shown.
        // For example, name "A" with an empty address shows the prompt. INVISIBLE keeps the views'
        // space, so the row height does not jump between the two states.
        if (TextUtils.isEmpty(orderConfirmAddress.getNameShow()) || TextUtils.isEmpty(orderConfirmAddress.getAddressShow())) {
            bizOrderOrderconfirmAddressTvName.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmAddressTvName, View.INVISIBLE);
            bizOrderOrderconfirmAddressTvAddress.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmAddressTvAddress, View.INVISIBLE);
            bizOrderOrderconfirmAddressTvAdd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmAddressTvAdd, View.VISIBLE);
        } else {
            bizOrderOrderconfirmAddressTvName.setText(orderConfirmAddress.getNameShow());
            bizOrderOrderconfirmAddressTvAddress.setText(orderConfirmAddress.getAddressShow());
            bizOrderOrderconfirmAddressTvName.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmAddressTvName, View.VISIBLE);
            bizOrderOrderconfirmAddressTvAddress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmAddressTvAddress, View.VISIBLE);
            bizOrderOrderconfirmAddressTvAdd.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderOrderconfirmAddressTvAdd, View.INVISIBLE);
        }

        // Recycled rows may carry another model's icon, so the checkbox is redrawn on every bind.
        setAgreeStatus();
    }

    /**
     * Picks the pressed or normal checkbox drawable from agree. When no model is bound, it leaves
     * the icon as it is.
     */
    private void setAgreeStatus() {
        if (curAddress != null) {
            if (curAddress.agree) {
                bizOrderOrderconfirmAddressIvAgreement.setImageResource(R.drawable.biz_order_btn_checkbox_pressed);
            } else {
                bizOrderOrderconfirmAddressIvAgreement.setImageResource(R.drawable.biz_order_btn_checkbox_normal);
            }
        }
    }

}
