/*
 * Builds the ordered list of PaymentWrapper rows that a payment page renders: a header row first,
 * then, for orders that are not free, selectable rows for Alipay and WeChat Pay, optionally
 * Huabei, and optionally Upay. getWrappers is the entry point; it calls createHeaderWrapper and
 * then createSelectWrapper, and both append to the same list. Each row pairs an entity with a
 * layout set through wrapper.option, and its text comes from the Context returned by ProxyFactory.
 * Which row starts selected is derived from payInfo.payPlatform and payInfo.isHuabei.
 */
package com.obvono.biz.pay.payment;

import android.content.Context;

import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.entity.HuabeiInfo;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.entity.PaymentHeader;
import com.obvono.biz.pay.common.entity.PaymentSelect;
import com.obvono.biz.pay.common.entity.PaymentWrapper;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.lib.proxy.ProxyFactory;

import java.util.ArrayList;
import java.util.List;

public class PaymentReformer {


    /**
     * Any exception while building is caught and printed, so the caller gets the rows appended
     * before the failure, possibly an empty list, instead of an exception.
     */
    public static ArrayList<PaymentWrapper> getWrappers(PayInfo payInfo) {
        ArrayList<PaymentWrapper> wrappers = new ArrayList<PaymentWrapper>();

        try {

            createHeaderWrapper(payInfo, wrappers);


            // Free orders get only the header row, with no payment method rows.
            if (!payInfo.isFreeOrder()) {
                createSelectWrapper(payInfo, wrappers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wrappers;
    }

    /**
     * The wrapper is added to the list before its entity is filled; later field writes still show
     * because the list holds the same object. The branch picks either a selection-page header or a
     * result header, which is a success row or a failure row.
     */
    private static void createHeaderWrapper(PayInfo payInfo, ArrayList<PaymentWrapper> list) {
        Context context = ProxyFactory.getProxy().getContext();
        PaymentHeader entity = new PaymentHeader();
        PaymentWrapper wrapper = new PaymentWrapper(entity);
        list.add(wrapper);

        entity.payInfo = payInfo;
        //选择支付聚合页
        if (payInfo.isSelectPayPage) {
            wrapper.option
                    .itemType(R.layout.biz_pay_item_payment_header)
                    .maxColumn(1);

            entity.bkg = R.drawable.biz_pay_shape_payment_select;
            entity.title = context.getString(R.string.biz_pay_payment_title);
            // On the selection page the remark depends on the order: none for free orders, one
            // text when foreShowOrder is set, another otherwise.
            if (payInfo.isFreeOrder()) {
                entity.remark = null;
            } else if (payInfo.foreShowOrder) {
                entity.remark = context.getString(R.string.biz_pay_payment_remark_fromsubmit);
            } else {
                entity.remark = context.getString(R.string.biz_pay_payment_remark_nopay);
            }
            entity.tag = R.drawable.biz_pay_btn_tag;
        }
        //支付结果页
        else {
            // The success row uses its own layout and sets no background, title, remark or tag;
            // only payInfo is set on the entity.
            if (payInfo.paySuccess) {
                wrapper.option
                        .itemType(R.layout.biz_pay_item_payment_success)
                        .maxColumn(1);

            } else {
                wrapper.option
                        .itemType(R.layout.biz_pay_item_payment_header)
                        .maxColumn(1);

                entity.bkg = R.drawable.biz_pay_shape_payment_fail;
                entity.isFail = true;
                entity.title = context.getString(R.string.biz_pay_payment_fail);
                if (payInfo.isFreeOrder()) {
                    entity.remark = context.getString(R.string.biz_pay_payment_remark_free_fail);
                } else {
                    entity.remark = context.getString(R.string.biz_pay_payment_remark_fail);
                }
                entity.tag = R.drawable.biz_pay_btn_tag_fail;
            }
        }


    }

    /**
     * Rows follow a fixed order: Alipay, WeChat, Huabei, Upay. For example, with payPlatform
     * ALIPAY and isHuabei true, the Alipay row is unselected and the Huabei row is selected; with
     * WXPAY, only the WeChat row is selected.
     */
    private static void createSelectWrapper(PayInfo payInfo, ArrayList<PaymentWrapper> list) {

        PayPlatform payPlatform = payInfo.payPlatform;

        PaymentWrapper alipay = createAlipay(payPlatform == PayPlatform.ALIPAY && !payInfo.isHuabei);
        list.add(alipay);


        PaymentWrapper wxpay = createWxpay(payInfo.payPlatform);
        list.add(wxpay);

        // The Huabei row appears only when the installment list is non-null and non-empty.
        if (payInfo.huabeiInfos != null
            && payInfo.huabeiInfos.size() > 0) {
            //只有用的是支付宝,而且用了花呗,才选中
            boolean selected = false;
            // selected ends true only for ALIPAY with isHuabei set; every other path leaves it
            // false.
            if (payInfo.payPlatform != PayPlatform.ALIPAY) {
                selected = false;
            } else if (payInfo.isHuabei) {
                selected = payInfo.isHuabei;
            }

            PaymentWrapper huabei = createHuabei(payInfo.huabeiInfos, payInfo.huabeiTint, selected);
            list.add(huabei);
        }

        // The Upay row is gated by the config flag switch_upay being exactly the string "true"; a
        // null config or any other value hides it.
        final AppRouterConfig config = StartAdHandler.getAppRouterConfig();
        if (config != null && "true".equals(config.switch_upay)) {
            PaymentWrapper upay = createUpay(payInfo.payPlatform, payInfo);
            list.add(upay);
        }
    }

    /**
     * The Huabei row reports ALIPAY as its platform, so it is told apart from the plain Alipay row
     * by huabeiInfos and huabeiTint, not by payPlatform.
     */
    public static PaymentWrapper createHuabei(List<HuabeiInfo> huabeiInfos, String huabeiTint, boolean selected) {

        Context context = ProxyFactory.getProxy().getContext();
        PaymentSelect entity = new PaymentSelect();
        PaymentWrapper wrapper = new PaymentWrapper(entity);
        wrapper.option
                .itemType(R.layout.biz_pay_item_payment_select)
                .maxColumn(1);

        entity.icon = R.drawable.biz_pay_btn_huabei;
        entity.name = context.getString(R.string.biz_pay_payment_select_huabei);
        entity.remark = null;
        entity.payPlatform = PayPlatform.ALIPAY;
        entity.selected = selected;

        entity.huabeiInfos = huabeiInfos;
        entity.huabeiTint = huabeiTint;
        return wrapper;
    }


    private static PaymentWrapper createAlipay(boolean selected) {
        Context context = ProxyFactory.getProxy().getContext();
        PaymentSelect entity = new PaymentSelect();
        PaymentWrapper wrapper = new PaymentWrapper(entity);
        wrapper.option
                .itemType(R.layout.biz_pay_item_payment_select)
                .maxColumn(1);

        entity.icon = R.drawable.biz_pay_btn_alipay;
        entity.name = context.getString(R.string.biz_pay_payment_select_alipay);
        entity.remark = null;
        entity.payPlatform = PayPlatform.ALIPAY;
        entity.selected = selected;
        return wrapper;
    }


    private static PaymentWrapper createWxpay(PayPlatform selected) {
        Context context = ProxyFactory.getProxy().getContext();
        PaymentSelect entity = new PaymentSelect();
        PaymentWrapper wrapper = new PaymentWrapper(entity);
        wrapper.option
                .itemType(R.layout.biz_pay_item_payment_select)
                .maxColumn(1);
        entity.icon = R.drawable.biz_pay_btn_wxpay;
        entity.name = context.getString(R.string.biz_pay_payment_select_wxpay);
        entity.remark = null;
        entity.payPlatform = PayPlatform.WXPAY;

        // Selected only when the current platform is WXPAY.
        entity.selected = selected == PayPlatform.WXPAY;
        return wrapper;
    }


    private static PaymentWrapper createUpay(PayPlatform selected, PayInfo payInfo) {
        Context context = ProxyFactory.getProxy().getContext();
        PaymentSelect entity = new PaymentSelect();
        PaymentWrapper wrapper = new PaymentWrapper(entity);
        wrapper.option
                .itemType(R.layout.biz_pay_item_payment_select)
                .maxColumn(1);
        entity.icon = R.drawable.biz_pay_btn_upay;
        entity.name = context.getString(R.string.biz_pay_payment_select_upay);
        // The remark text is shown only for orders that are not free.
        if (!payInfo.isFreeOrder()) {
            entity.remark = context.getString(R.string.biz_pay_payment_upay_remark);
        } else {
            entity.remark = null;
        }

        entity.payPlatform = PayPlatform.UPAY;

        entity.selected = selected == PayPlatform.UPAY;
        return wrapper;
    }

}
