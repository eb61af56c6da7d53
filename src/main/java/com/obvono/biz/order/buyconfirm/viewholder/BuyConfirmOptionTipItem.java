/*
 * Shows an option's tip text in one TextView placed between a top line and a bottom line layout.
 * The two lines are looked up but not changed when data is bound.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseItem;

public class BuyConfirmOptionTipItem extends ZZBaseItem<ConfirmOptionWrapper> {
    protected View rootView;

    protected LinearLayout tipTopline;

    protected TextView optionTipTxt;

    protected LinearLayout tipBottomline;

    public BuyConfirmOptionTipItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView(View view) {
        tipTopline = view.findViewById(R.id.biz_order_buyconfirm_option_tip_topline);
        optionTipTxt = view.findViewById(R.id.biz_order_buyconfirm_option_tip_txt);
        tipBottomline = view.findViewById(R.id.biz_order_buyconfirm_option_tip_bottomline);
    }

    @Override
    public void bindData(ConfirmOptionWrapper data, int position) {
        // Unlike the name and shipping rows, there is no blank check here. A null text goes
        // straight to setText, which TextView shows as empty text.
        optionTipTxt.setText(data.displayText);
    }

}
