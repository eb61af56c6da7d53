/*
 * Renders one selectable payment-method row in a list built on ZZBaseItem. initView caches the
 * row's child views, setListener makes this item the click handler for the row and three of its
 * children, and bindData fills them from the PaymentSelect returned by the getter, so initView
 * must run before either of the other two. When the option has a non-empty huabeiInfos list, an
 * extra block shows the chosen entry's price and period, plus an optional huabeiTint message.
 * Every click is forwarded through handleItemClickListener with the row layout id and is also
 * reported to the two analytics libraries.
 */
package com.obvono.biz.pay.common.viewholder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.entity.HuabeiInfo;
import com.obvono.biz.pay.common.entity.PaymentSelect;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

public class PaymentSelectItem extends ZZBaseItem<PaymentSelect.PaymentSelectGetter> implements View.OnClickListener {

    protected View rootView;

    protected ImageView bizPayPaymentSelectIvIcon;

    protected TextView bizPayPaymentSelectTvName;

    protected TextView bizPayPaymentSelectTvRemark;

    protected ImageView bizPayPaymentSelectIvSelect;

    protected TextView bizPayPaymentSelectTvHuabeidesc;

    protected RelativeLayout bizPayPaymentSelectTvHuabei;

    protected View bizPayPaymentSelectViewBottomline;

    protected RelativeLayout bizPayPaymentSelectViewTop;

    protected TextView bizPayPaymentSelectTvMsg;

    public PaymentSelectItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        bizPayPaymentSelectIvIcon = rootView.findViewById(R.id.biz_pay_payment_select_iv_icon);
        bizPayPaymentSelectTvName = rootView.findViewById(R.id.biz_pay_payment_select_tv_name);
        bizPayPaymentSelectTvRemark = rootView.findViewById(R.id.biz_pay_payment_select_tv_remark);
        // setFlags replaces the whole flag set, so setting the underline also clears
        // anti-aliasing, which the next line turns back on.
        bizPayPaymentSelectTvRemark.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bizPayPaymentSelectTvRemark.getPaint().setAntiAlias(true);
        bizPayPaymentSelectIvSelect = rootView.findViewById(R.id.biz_pay_payment_select_iv_select);
        bizPayPaymentSelectTvHuabeidesc = rootView.findViewById(R.id.biz_pay_payment_select_tv_huabeidesc);
        bizPayPaymentSelectTvHuabei = rootView.findViewById(R.id.biz_pay_payment_select_rl_huabei);
        bizPayPaymentSelectViewBottomline = rootView.findViewById(R.id.biz_pay_payment_select_view_bottomline);
        bizPayPaymentSelectViewTop = rootView.findViewById(R.id.biz_pay_payment_select_view_top);
        bizPayPaymentSelectTvMsg = rootView.findViewById(R.id.biz_pay_payment_select_tv_msg);
    }

    @Override
    public void setListener() {
        // The row and three children share this single onClick, so the receiver tells them apart
        // by the view it is given.
        rootView.setOnClickListener(this);
        bizPayPaymentSelectTvRemark.setOnClickListener(this);
        bizPayPaymentSelectViewTop.setOnClickListener(this);
        bizPayPaymentSelectTvHuabei.setOnClickListener(this);
    }

    @Override
    public void bindData(PaymentSelect.PaymentSelectGetter paymentSelectGetter, int position) {
        // The three tappable children carry the bound position as their tag, rewritten on each
        // bind so it always matches the data shown.
        bizPayPaymentSelectViewTop.setTag(position);
        bizPayPaymentSelectTvHuabei.setTag(position);
        bizPayPaymentSelectTvRemark.setTag(position);
        PaymentSelect paymentSelect = paymentSelectGetter.getPaymentSelect();
        // Each visibility branch sets the state explicitly both ways, so nothing from an earlier
        // bind of this view stays visible, and every change is mirrored to VdsAgent.
        if (paymentSelect.noLine) {
            bizPayPaymentSelectViewBottomline.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizPayPaymentSelectViewBottomline, View.INVISIBLE);
        } else {
            bizPayPaymentSelectViewBottomline.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizPayPaymentSelectViewBottomline, View.VISIBLE);
        }

        // A null list and an empty list both take the else branch, which hides both the
        // installment block and the message.
        if (paymentSelect.huabeiInfos != null && paymentSelect.huabeiInfos.size() > 0) {
            bizPayPaymentSelectTvHuabei.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizPayPaymentSelectTvHuabei, View.VISIBLE);
            // Start from the first entry and let any selected entry override it: with several
            // marked selected the last one wins, and with none (for example three unselected
            // entries) the first one is shown.
            HuabeiInfo checked = paymentSelect.huabeiInfos.get(0);
            for (HuabeiInfo info : paymentSelect.huabeiInfos) {
                if (info.selected) {
                    checked = info;
                }
            }
            // Uses the same format string and arguments as the title in
            // HuabeiInstallmentSelectItem, so this summary repeats the text of the entry chosen in
            // the dialog.
            String prise = NumberUtils.getPrice(checked.prinAndFee);
            String format = String.format(ProxyFactory.getContext().getString(R.string.biz_pay_payment_huabei_desc), prise, checked.period);
            bizPayPaymentSelectTvHuabeidesc.setText(format);
            // The message appears only when installments exist and huabeiTint is non-empty; every
            // other path hides it.
            if (StringUtils.isNotEmpty(paymentSelect.huabeiTint)) {
                bizPayPaymentSelectTvMsg.setText(paymentSelect.huabeiTint);
                bizPayPaymentSelectTvMsg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizPayPaymentSelectTvMsg, View.VISIBLE);
            } else {
                bizPayPaymentSelectTvMsg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bizPayPaymentSelectTvMsg, View.GONE);
            }


        } else {
            bizPayPaymentSelectTvHuabei.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizPayPaymentSelectTvHuabei, View.GONE);
            bizPayPaymentSelectTvMsg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizPayPaymentSelectTvMsg, View.GONE);
        }

        if (paymentSelect.selected) {
            bizPayPaymentSelectIvSelect.setImageResource(R.drawable.biz_pay_btn_sel_selected);
        } else {
            bizPayPaymentSelectIvSelect.setImageResource(R.drawable.biz_pay_btn_sel_normal);
        }
        // paymentSelect.icon is used directly as a drawable resource id.
        bizPayPaymentSelectIvIcon.setImageDrawable(ProxyFactory.getContext().getResources().getDrawable(paymentSelect.icon));
        bizPayPaymentSelectTvName.setText(paymentSelect.name);
        if (!TextUtils.isEmpty(paymentSelect.remark)) {
            bizPayPaymentSelectTvRemark.setText(paymentSelect.remark);
            bizPayPaymentSelectTvRemark.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizPayPaymentSelectTvRemark, View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so no earlier remark stays on the view.
            bizPayPaymentSelectTvRemark.setText(null);
            bizPayPaymentSelectTvRemark.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizPayPaymentSelectTvRemark, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Whichever of the four views was tapped, handleItemClickListener receives the row layout
        // id.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_pay_item_payment_select);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
