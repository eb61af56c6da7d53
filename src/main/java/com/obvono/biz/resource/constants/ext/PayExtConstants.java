/*
 * The route to the payment screen and the intent keys it receives: order number, order id, amount
 * as a double, a boolean force-show flag, and presale id and name.
 */
package com.obvono.biz.resource.constants.ext;

public class PayExtConstants {
  /*
   *   路由跳转
   * */
  public static final String Biz_Pay_PaymentActivity = "activity://biz_pay/payment";

  public static final String BIZ_PAY_PAYMENT_ORDERSN_STRING = "orderSn";
  public static final String BIZ_PAY_PAYMENT_ORDERID_STRING = "orderId";
  public static final String BIZ_PAY_PAYMENT_ORDERAMOUNT_DOUBLE = "orderAmount";
  public static final String BIZ_PAY_PAYMENT_FORCESHOWORDER_BOOLEAN = "foreShowOrder";
  public static final String BIZ_PAY_PAYMENT_PRESELLID_STRING = "presellId";
  public static final String BIZ_PAY_PAYMENT_PRESELLNAME_STRING = "presellName";
}
