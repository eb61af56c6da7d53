/*
 * Shows one row of the installment dialog, bound from a HuabeiInfo. bindData sets a title from the
 * prinAndFee price and period, a line with eachFee as a price, a selected or normal check image
 * and an optional divider. Taps anywhere on the row are forwarded with the row layout id, the
 * value that HuabeiInstallmentFragment's click handler checks.
 */
package com.obvono.biz.pay.huabei;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.entity.HuabeiInfo;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;

public class HuabeiInstallmentSelectItem extends ZZBaseItem<HuabeiInfo> implements View.OnClickListener {

    protected View rootView;

    protected TextView bizPayHuabeiinstallmentSelectTitleTv;

    protected TextView bizPayHuabeiinstallmentSelectDescTv;

    protected ImageView bizPayPaymentSelectIvSelect;

    protected View bizPayHuabeiinstallmentSelectLineView;



    public HuabeiInstallmentSelectItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        bizPayHuabeiinstallmentSelectTitleTv = rootView.findViewById(R.id.biz_pay_huabeiinstallment_select_title_tv);
        bizPayHuabeiinstallmentSelectDescTv = rootView.findViewById(R.id.biz_pay_huabeiinstallment_select_desc_tv);
        bizPayPaymentSelectIvSelect = rootView.findViewById(R.id.biz_pay_huabeiinstallment_select_select_iv);
        bizPayHuabeiinstallmentSelectLineView = rootView.findViewById(R.id.biz_pay_huabeiinstallment_select_line_view);
    }

    @Override
    public void setListener() {
        // Only the root view is clickable, so the whole row acts as one target.
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(HuabeiInfo huabeiInfo, int position) {
        // The root carries the bound position as its tag, rewritten on each bind.
        rootView.setTag(position);
        Context context = ProxyFactory.getContext();

        // Uses the same format string and arguments as the summary in PaymentSelectItem, so that
        // row repeats the title of the chosen entry.
        String prise = NumberUtils.getPrice(huabeiInfo.prinAndFee);
        String string = String.format(context.getString(R.string.biz_pay_payment_huabei_desc), prise, huabeiInfo.period);
        bizPayHuabeiinstallmentSelectTitleTv.setText(string);
        // The second line formats eachFee through the same price helper.
        String str = String.format(context.getString(R.string.biz_pay_payment_huabei_select), NumberUtils.getPrice(huabeiInfo.eachFee));
        bizPayHuabeiinstallmentSelectDescTv.setText(str);

        if(huabeiInfo.selected){
            bizPayPaymentSelectIvSelect.setImageResource(R.drawable.biz_pay_btn_sel_selected);
        } else {
            bizPayPaymentSelectIvSelect.setImageResource(R.drawable.biz_pay_btn_sel_normal);
        }
        // INVISIBLE rather than GONE keeps the divider's space, so every row keeps the single
        // height that getWindowSize multiplies.
        if(huabeiInfo.noLine){
            bizPayHuabeiinstallmentSelectLineView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizPayHuabeiinstallmentSelectLineView, View.INVISIBLE);
        } else {
            bizPayHuabeiinstallmentSelectLineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizPayHuabeiinstallmentSelectLineView, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The row layout id passed here is the clickId that
        // HuabeiInstallmentFragment.onItemClickListener compares against.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_pay_item_huabeiinstallment_select);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
