/*
 * Shows an agreement checkbox and a link text in a gift-card shipping row. Tapping the checkbox
 * area flips `agree` on the bound entity and redraws the icon. Tapping the text opens a web dialog
 * fragment for the order shipping page, sized to the app window. Because the state lives in the
 * entity, not in the view, rebinding or recycling shows the same choice. Every click is also
 * reported to both analytics hooks.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftCardExpress;
import com.obvono.biz.resource.entity.WapDialogInfo;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

public class OrderConfirmGiftCardExpressItem extends ZZBaseItem<OrderConfirmGiftCardExpress.OrderConfirmGiftCardExpressGetter> implements View.OnClickListener{

    protected View rootView;
    protected ImageView bizOrderOrderconfirmGiftcardExpressAgreementIv;
    protected LinearLayout bizOrderOrderconfirmGiftcardExpressCheckboxLl;
    protected TextView bizOrderOrderconfirmGiftcardExpressAgreementTv;
    /**
     * The checkbox writes straight into this object, so whoever holds the entity sees the new
     * `agree` value.
     */
    private OrderConfirmGiftCardExpress giftCardExpress;

    public OrderConfirmGiftCardExpressItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.bizOrderOrderconfirmGiftcardExpressAgreementIv = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_express_agreement_iv);
        this.bizOrderOrderconfirmGiftcardExpressCheckboxLl = (LinearLayout) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_express_checkbox_ll);
        this.bizOrderOrderconfirmGiftcardExpressAgreementTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_giftcard_express_agreement_tv);
    }

    @Override
    public void setListener() {
        bizOrderOrderconfirmGiftcardExpressAgreementTv.setOnClickListener(this);
        bizOrderOrderconfirmGiftcardExpressCheckboxLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Branches by the clicked view's id. Any other id is only tracked.
        if (id == R.id.biz_order_orderconfirm_giftcard_express_agreement_tv) {
            gotoExpressDesc();
        } else if (id == R.id.biz_order_orderconfirm_giftcard_express_checkbox_ll) {
            // A tap before any `bindData` has nothing to toggle and is ignored.
            if (giftCardExpress != null) {
                giftCardExpress.agree = !giftCardExpress.agree;
                setAgreeStatus();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void gotoExpressDesc() {
        // The dialog is the full app width. Its height is the app height minus the common dialog
        // top margin; for example, 2000 - 300 gives 1700.
        WapDialogInfo wapDialogInfo = new WapDialogInfo(OrderApi.getWapUrl("/app/order/shipping"), DevicesUtils.getAppWidth(activity), DevicesUtils.getAppHeight(activity) - DisplayUtils.getComnonDialogTopMargin(activity, true), 80, true, true);
        // A zero horizontal margin goes with the full app width passed above.
        wapDialogInfo.marginHorizontal = 0;
        // The dialog fragment is looked up through the fragment bus by route string and may come
        // back null, in which case nothing is shown.
        ZZDialogFragment dialogFragment = ZZFragmentBus.getDialogFragment("fragment://biz_wap/dialog_wap");
        // Skips showing while the activity is finishing. `showAllowingStateLoss` lets the dialog
        // show even after the activity has saved its state.
        if (dialogFragment != null && !activity.isFinishing()) {
            Bundle bundle = new Bundle();
            // The URL model reaches the dialog as a Parcelable argument under this key.
            bundle.putParcelable("dialogUrlModel", wapDialogInfo);
            dialogFragment.setArguments(bundle);
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), "express_wap_alert");
        }
    }

    @Override
    public void bindData(OrderConfirmGiftCardExpress.OrderConfirmGiftCardExpressGetter getter, int position) {
        giftCardExpress = getter.getOrderConfirmGiftCardExpress();
        // Redraws on each bind, so a recycled row shows this entity's state instead of the
        // previous one.
        setAgreeStatus();
    }

    private void setAgreeStatus() {
        // With no bound entity, the icon keeps whatever drawable it already had.
        if (giftCardExpress != null) {
            if (giftCardExpress.agree) {
                bizOrderOrderconfirmGiftcardExpressAgreementIv.setImageResource(R.drawable.biz_order_btn_checkbox_pressed);
            } else {
                bizOrderOrderconfirmGiftcardExpressAgreementIv.setImageResource(R.drawable.biz_order_btn_checkbox_normal);
            }
        }
    }
}
