/*
 * Lists the payment channels; toString gives each one a lowercase code, with WXPAY giving
 * "wxnative".
 */
package com.obvono.biz.pay.common.entity;

public enum PayPlatform {

	NONE, ALIPAY, WXPAY, UPAY;

	public String toString() {
		switch (this) {
			case NONE:
				return "none";
			case ALIPAY:
				return "alipay";
			case WXPAY:
				return "wxnative";
			case UPAY:
				return "unionpay";
		}

		return "none";
	}
}
