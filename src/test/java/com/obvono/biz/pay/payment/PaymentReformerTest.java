/*
 * Checks which pay ways PaymentReformer.getWrappers offers for an order read from an intent, as
 * the payment page reads it. The offered helper keeps only the rows with a PaymentSelect. The
 * tests turn the union pay switch off, "false" and "true" through StartAdHandler's static router
 * config, which is cleared before and after each test so no config carries over. They also check
 * the preselection and that a zero amount offers no way.
 */
package com.obvono.biz.pay.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.entity.PaymentSelect;
import com.obvono.biz.pay.common.entity.PaymentWrapper;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;

import org.junit.After;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pay methods that the payment page offers, by the config switches.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentReformerTest {

    /** As the app does at start: the proxy that the reformers take the context from. */
    @Before
    public void registerProxy() {
        // Registration must come before getProxy on the next line.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
        StartAdHandler.setAppRouterConfig(null, null); // no config of a test that ran before
    }

    @After
    public void tearDown() {
        // The config is static, so clearing it after each test keeps later tests in the same
        // process from seeing it.
        StartAdHandler.setAppRouterConfig(null, null);
    }

    /**
     * Rows without a PaymentSelect, such as row 0 here, are skipped, so only pay ways are listed,
     * in row order.
     */
    private static List<PayPlatform> offered(PayInfo payInfo) {
        List<PayPlatform> platforms = new ArrayList<>();
        for (PaymentWrapper wrapper : PaymentReformer.getWrappers(payInfo)) {
            PaymentSelect select = wrapper.getPaymentSelect();
            if (select != null) {
                platforms.add(select.payPlatform);
            }
        }
        return platforms;
    }

    /** As the payment page reads the order from its intent. */
    private static PayInfo order(double amount) {
        return PayInfo.getPayInfoFromIntent(new Intent().putExtra("orderSn", "SN1").putExtra("orderId", "1")
                .putExtra("orderAmount", amount));
    }

    @Test
    public void unionPayOnlyWhenItsSwitchIsOn() {
        // With no config only Alipay and WeChat pay are offered.
        assertEquals(Arrays.asList(PayPlatform.ALIPAY, PayPlatform.WXPAY), offered(order(99)));

        AppRouterConfig config = new AppRouterConfig();
        config.switch_upay = "false";
        StartAdHandler.setAppRouterConfig(config, null);
        // "false" gives the same result as having no config.
        assertEquals(Arrays.asList(PayPlatform.ALIPAY, PayPlatform.WXPAY), offered(order(99)));

        // The same object is changed after being set and is not set again, and the test expects
        // getWrappers to see the "true".
        config.switch_upay = "true";
        assertEquals(Arrays.asList(PayPlatform.ALIPAY, PayPlatform.WXPAY, PayPlatform.UPAY), offered(order(99)));
    }

    @Test
    public void alipayIsPreselectedAndAFreeOrderOffersNothing() {
        List<PaymentWrapper> rows = PaymentReformer.getWrappers(order(99));
        // Row 0 is not a pay way, so row 1 is the first one, and it must be Alipay, preselected.
        assertTrue(rows.get(1).getPaymentSelect().selected);
        assertEquals(PayPlatform.ALIPAY, rows.get(1).getPaymentSelect().payPlatform);

        // A zero amount offers no pay way and leaves a single row.
        assertEquals(0, offered(order(0)).size());
        assertEquals(1, PaymentReformer.getWrappers(order(0)).size());
    }
}
