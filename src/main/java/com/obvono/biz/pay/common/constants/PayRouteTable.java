/*
 * Registers the payment screen with the router by mapping one route string to PaymentActivity in
 * the map the caller passes in.
 */
package com.obvono.biz.pay.common.constants;

import android.app.Activity;

import com.obvono.biz.pay.payment.PaymentActivity;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;

import java.util.Map;

public class PayRouteTable implements ZZRouteTableInitializer {

	@Override
	public void initRouterTable(Map<String, Class<? extends Activity>> routerMapping) {
		// Map.put replaces any activity already registered under this same route key.
		routerMapping.put("activity://biz_pay/payment", PaymentActivity.class);
	}
}
