/*
 * Quantity stepper row for the amount wrapper built by the reformer. The count lives both in
 * amountShow and in the bound wrapper's displayInt, and the two are written together. bindData
 * restores from displayInt, so a recycled cell shows the wrapper's count. Plus and minus read the
 * number shown on the button, keep it between 1 and 200 and within the wrapper's amount limit, and
 * write it back. Every click on either button is then passed to itemClickListener, whether or not
 * the count changed. bindData has to run before any click, since the handlers read mWrapper.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.view.ToastUtils;

public class BuyConfirmOptionAmountItem extends ZZBaseItem<ConfirmOptionWrapper> implements View.OnClickListener {
    protected LinearLayout bizOrderBuyconfirmOptionAmountTopline;
    protected LinearLayout bizOrderBuyconfirmOptionAmountBottomline;
    protected TextView textBuylimit;
    protected ImageButton btnAmountMinus;
    protected Button btnAmountNum;
    protected ImageButton btnAmountPlus;
    protected View rootView;
    private int amountShow = 1;// 需要提交的购买数量
    /**
     * Adapter position reported with clicks; it holds 1 until the first bindData.
     */
    private int position = 1;
    private ConfirmOptionWrapper mWrapper;

    public BuyConfirmOptionAmountItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizOrderBuyconfirmOptionAmountTopline = rootView.findViewById(R.id.biz_order_buyconfirm_option_amount_topline);
        bizOrderBuyconfirmOptionAmountBottomline = rootView.findViewById(R.id.biz_order_buyconfirm_option_amount_bottomline);
        textBuylimit = rootView.findViewById(R.id.biz_order_buyconfirm_option_amount_buylimit);
        btnAmountNum = rootView.findViewById(R.id.biz_order_buyconfirm_fragment_option_amount_num);
        btnAmountMinus = rootView.findViewById(R.id.biz_order_buyconfirm_option_amount_minus);
        btnAmountPlus = rootView.findViewById(R.id.biz_order_buyconfirm_option_amount_plus);
    }

    @Override
    public void setListener() {
        btnAmountMinus.setOnClickListener(this);
        btnAmountPlus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_order_buyconfirm_option_amount_plus) {
            onPlusBtnClick();
        } else if (v.getId() == R.id.biz_order_buyconfirm_option_amount_minus) {
            onMinusBtnClick();
        }
        itemClickListener.onItemClickListener(position, R.layout.biz_order_buyconfirm_option_amount, 0, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private int getCurrentAmount() {
        // The text is only ever set from an int by this class, so it parses back to the current
        // count.
        return Integer.valueOf(btnAmountNum.getText().toString());
    }

    private void updateAmountView() {
        // The wrapper is written first so the count survives rebinding after the cell is recycled.
        mWrapper.displayInt = amountShow;
        btnAmountNum.setText(String.valueOf(amountShow));
    }

    private void onMinusBtnClick() {
        int currentAmount = getCurrentAmount();
        // One is the floor: at 1 the minus tap changes nothing but is still reported.
        if (currentAmount == 1) {
            return;
        }
        amountShow = currentAmount - 1;
        updateAmountView();
    }

    private void onPlusBtnClick() {
        int currentAmount = getCurrentAmount();
        int amountLimit = mWrapper.getAmountLimit();
        // A fixed ceiling of 200 that applies even when the wrapper has no amount limit.
        if (currentAmount == 200) {
            return;
        }

        // Example: with amountLimit 3 and 3 shown, a toast is formatted with 3 and the count
        // stays. An amountLimit of 0 or below leaves only the 200 ceiling.
        if (amountLimit > 0 && currentAmount >= amountLimit) {
            int resId = isInSuite() ? R.string.biz_order_buyconfirm_amount_buylimit_suite_warn : R.string.biz_order_buyconfirm_amount_buylimit_item_warn;
            final Context context = ProxyFactory.getContext();
            final String warn = context.getResources().getString(resId);
            ToastUtils.showToast(context, String.format(warn, amountLimit), false);
            return;
        }

        // amountShow equals the shown count here, because bindData and updateAmountView set the
        // text from it.
        ++amountShow;
        updateAmountView();
    }

    private boolean isInSuite() {
        // Without a fragment the warnings use the single-item wording.
        BuyConfirmFragment confirmModeFragment = (BuyConfirmFragment) fragment;
        if (confirmModeFragment != null) {
            return confirmModeFragment.isInSuite();
        }
        return false;
    }

    @Override
    public void bindData(ConfirmOptionWrapper model, int position) {
        this.position = position;
        mWrapper = model;
        // The promotion variant formats two numbers, the promotion limit and how many were already
        // bought; the plain variant formats only the amount limit.
        if (mWrapper.getAmountLimit() > 0) {
            final Context context = ProxyFactory.getContext();
            if (model.promotionLimit != null) {
                int limitCount = model.promotionLimit.promotionLimit;
                int buyedCount = model.promotionLimit.promotionBuyed;
                int resId = isInSuite() ? R.string.biz_order_buyconfirm_amount_buylimit_promotion_suite : R.string.biz_order_buyconfirm_amount_buylimit_promotion_item;
                String warn = context.getResources().getString(resId);
                textBuylimit.setText(String.format(warn, limitCount, buyedCount));
            } else {
                int amountLimit = mWrapper.amountLimit;
                int resId = isInSuite() ? R.string.biz_order_buyconfirm_amount_buylimit_suite : R.string.biz_order_buyconfirm_amount_buylimit_item;
                String warn = context.getResources().getString(resId);
                textBuylimit.setText(String.format(warn, amountLimit));
            }
            textBuylimit.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(textBuylimit, View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's height, so the row does not resize between limited and
            // unlimited items.
            textBuylimit.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(textBuylimit, View.INVISIBLE);
        }
        // Restoring amountShow with the text keeps the plus handler's increment in step with what
        // is shown.
        amountShow = mWrapper.displayInt;
        btnAmountNum.setText(String.valueOf(mWrapper.displayInt));
    }
}
