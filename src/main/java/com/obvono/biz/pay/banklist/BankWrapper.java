/*
 * One bank entry parsed from JSON, with display values derived in initFields. The logo URL is
 * copied only when non-empty and otherwise stays null, and minAmount is formatted into a price
 * string by NumberUtils. Both getters return null until initFields has run.
 */
package com.obvono.biz.pay.banklist;

import android.text.TextUtils;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class BankWrapper extends ZZGridEntity implements ZZEntityInitializer {
    public String bankName;
    public String wapLogo;
    public double minAmount;

    private String wapLogoShow;
    private String minAmountShow;

    @Override
    public void initFields() {
        if (!TextUtils.isEmpty(wapLogo)) {
            wapLogoShow = wapLogo;
        }

        minAmountShow =NumberUtils.getPriceEndWithYuanSigin(minAmount, true);
    }

    public String getWapLogoShow() {
        return wapLogoShow;
    }

    public String getMinAmountShow() {
        return minAmountShow;
    }
}
