/*
 * Declares no members; all behavior comes from RegisterAndrBindPhoneBaseV2Activity.
 */
package com.obvono.biz.account.registerv2;

public class RegisterAndBindPhoneV2Activity extends RegisterAndrBindPhoneBaseV2Activity {
}
