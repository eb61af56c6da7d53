/*
 * Binds the header row of the pay-complete list. initView looks up the row's views by id once, and
 * bindData then fills them from the Title that the row's data carries. The order number is
 * formatted into a string resource. The title flag chooses between a block without the price and
 * one with the price. isGiftCard picks the order-info text. initView has to run before bindData,
 * because bindData writes to the views that initView stores.
 */
package com.obvono.biz.show.paycompete.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

public class PayCompleteTitleItem extends ZZBaseItem<Title.TitleGetter> {

    protected TextView mOrderSnTv;
    protected TextView bizShowItemPayCompleteOrderInfoTv;
    protected LinearLayout bizShowItemPayCompleteNoLl;
    protected TextView bizShowItemPayCompletePriceTv;
    protected RelativeLayout bizShowItemPayCompleteYesRl;
    protected View mRootView;
    protected View rootView;

    public PayCompleteTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void bindData(Title.TitleGetter data, int position) {
        Title title = data.getTitle();
        // A null Title returns without touching any view, so each view keeps whatever it showed
        // before.
        if (null != title) {
            String orderSn = ResUtils.format(activity, R.string.biz_pay_payment_complete_order_sn, title.getTitle());
            TextUtils.setText(mOrderSnTv, orderSn);

            // When flag is true, the "no" block and the price are hidden and the "yes" block is
            // shown. Each setVisibility call is followed by a VdsAgent call that reports the same
            // visibility, so the two always have to be changed together.
            if (title.flag) {
                bizShowItemPayCompleteNoLl.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bizShowItemPayCompleteNoLl, View.GONE);
                bizShowItemPayCompletePriceTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bizShowItemPayCompletePriceTv, View.GONE);

                bizShowItemPayCompleteYesRl.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizShowItemPayCompleteYesRl, View.VISIBLE);
            } else {
                // The price is only formatted and set on this branch. On the true branch the price
                // view keeps its old text but is hidden.
                String price = NumberUtils.getPriceWithYuanSigin(title.price, true);
                bizShowItemPayCompletePriceTv.setText(price);

                bizShowItemPayCompleteNoLl.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizShowItemPayCompleteNoLl, View.VISIBLE);
                bizShowItemPayCompletePriceTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizShowItemPayCompletePriceTv, View.VISIBLE);

                bizShowItemPayCompleteYesRl.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bizShowItemPayCompleteYesRl, View.GONE);
            }

            // Gift-card orders get the card info string, and every other order gets the goods info
            // string. This is set whatever the flag is.
            if (title.isGiftCard) {
                bizShowItemPayCompleteOrderInfoTv.setText(R.string.biz_pay_payment_complete_info_card);
            } else {
                bizShowItemPayCompleteOrderInfoTv.setText(R.string.biz_pay_payment_complete_info_goods);
            }
        }
    }

    @Override
    public void initView(View rootView) {
        // Only mRootView is assigned here. Each view is found by its id inside the row's root view
        // and cast to the layout type it is declared as.
        mRootView = rootView;
        mOrderSnTv = (TextView) rootView.findViewById(R.id.biz_show_item_pay_complete_order_sn_tv);
        bizShowItemPayCompleteNoLl = (LinearLayout) rootView.findViewById(R.id.biz_show_item_pay_complete_no_ll);
        bizShowItemPayCompletePriceTv = (TextView) rootView.findViewById(R.id.biz_show_item_pay_complete_price_tv);
        bizShowItemPayCompleteYesRl = (RelativeLayout) rootView.findViewById(R.id.biz_show_item_pay_complete_yes_rl);
        bizShowItemPayCompleteOrderInfoTv = (TextView) rootView.findViewById(R.id.biz_show_item_pay_complete_order_info_tv);
    }

    /**
     * This row registers no listeners.
     */
    @Override
    public void setListener() {

    }
}
