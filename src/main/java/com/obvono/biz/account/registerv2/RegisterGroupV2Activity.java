/*
 * Register-group entry screen that reuses the base register-and-bind activity unchanged.
 */
package com.obvono.biz.account.registerv2;

public class RegisterGroupV2Activity extends RegisterAndrBindPhoneBaseV2Activity {
}
