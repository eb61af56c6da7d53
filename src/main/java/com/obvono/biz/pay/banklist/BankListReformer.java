/*
 * Turns the raw response JSON into BankWrapper items. It reads data.bankList as a JSON array
 * string and parses it with fastjson. It then runs initFields on each item and tags it with the
 * bank item layout and one column, so BankListGroup can build its view.
 */
package com.obvono.biz.pay.banklist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.pay.R;
import com.obvono.lib.network.reformer.ZZNetDataReformer;

import java.util.List;

public class BankListReformer implements ZZNetDataReformer<BankWrapper> {
    @Override
    public List<BankWrapper> reformData(String originString) {
        List<BankWrapper> datas = null;

        // A missing data object or an empty bankList leaves datas null.
        try {
            JSONObject result = JSON.parseObject(originString);
            if (result != null) {
                JSONObject data = result.getJSONObject("data");
                if (data != null) {
                    String bankListString = data.getString("bankList");

                    if (!TextUtils.isEmpty(bankListString)) {
                        datas = JSON.parseArray(bankListString, BankWrapper.class);
                        if (datas != null) {
                            for (BankWrapper wrapper : datas) {
                                wrapper.initFields();

                                wrapper.option.itemType(R.layout.biz_pay_item_banklist_bank)//分组类型
                                        .maxColumn(1)//最大列数
                                ;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed; the method returns whatever datas held at
            // that point, null if parsing had not finished.
            e.printStackTrace();
        }

        return datas;
    }


}
