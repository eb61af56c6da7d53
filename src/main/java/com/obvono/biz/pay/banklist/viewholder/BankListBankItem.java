/*
 * Row view for one bank. initView finds the name, price and icon views in the inflated row.
 * bindData fills them from a BankWrapper, using its derived price text and logo URL. The icon is
 * requested at a fixed square size read from a dimension resource in the constructor.
 */
package com.obvono.biz.pay.banklist.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.pay.R;
import com.obvono.biz.pay.banklist.BankWrapper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;

public class BankListBankItem extends ZZBaseItem<BankWrapper> {
    protected TextView bizPayBanklistBankTvName;
    protected TextView bizPayBanklistBankTvPrice;
    protected ImageView bizPayBanklistBankIvIcon;
    protected View rootView;
    private final int imageViewWidth;
    private final int imageViewHeight;

    public BankListBankItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        imageViewWidth = activity.getResources().getDimensionPixelSize(R.dimen.biz_pay_banklist_bank_icon);
        // Height equals width, so the icon is requested as a square.
        imageViewHeight = imageViewWidth;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        bizPayBanklistBankIvIcon = rootView.findViewById(R.id.biz_pay_banklist_bank_iv_icon);
        bizPayBanklistBankTvName = rootView.findViewById(R.id.biz_pay_banklist_bank_tv_name);
        bizPayBanklistBankTvPrice = rootView.findViewById(R.id.biz_pay_banklist_bank_tv_price);
    }

    @Override
    public void bindData(BankWrapper data, int position) {
        // Relies on initView having found the views and on initFields having filled the derived
        // values, or the price and logo come back null.
        bizPayBanklistBankTvName.setText(data.bankName);
        bizPayBanklistBankTvPrice.setText(data.getMinAmountShow());
        ZZImageloader.loadImageWithImageViewSize(this.activity, this.fragment,
                data.getWapLogoShow(),
                bizPayBanklistBankIvIcon,
                imageViewWidth, imageViewHeight,
                true, null, null, 0);
    }

    /**
     * No listeners are attached, so rows react to no clicks.
     */
    @Override
    public void setListener() {

    }
}
