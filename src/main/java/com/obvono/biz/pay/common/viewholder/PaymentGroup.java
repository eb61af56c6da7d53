/*
 * Maps each payment-page layout resource to the list item that renders it: the header, payment
 * selection or success item. createItem returns null for any other layout id. Each item receives
 * the activity and fragment held by the base group.
 */
package com.obvono.biz.pay.common.viewholder;

import com.obvono.biz.pay.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class PaymentGroup extends ZZBaseItemGroup {
    public PaymentGroup(int[][] layoutRes) {
        super(layoutRes);
    }

    @Override
    public ZZItem createItem(int layoutResId) {
        if (layoutResId == R.layout.biz_pay_item_payment_header) {
            return new PaymentHeaderItem(activity, fragment);
        } else if (layoutResId == R.layout.biz_pay_item_payment_select) {
            return new PaymentSelectItem(activity, fragment);
        } else if (layoutResId == R.layout.biz_pay_item_payment_success) {
            return new PaymentSuccessItem(activity, fragment);
        }
        return null;
    }
}
