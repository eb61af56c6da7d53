/*
 * Title block with title, subtitle, hint and postscript strings, and a background colour stored as
 * an int.
 */
package com.obvono.biz.order.orderconfirm.entity;

public class OrderConfirmTitle {
    public String title;
    public String subTitle;
    public String hint;
    public String postScript;
    public int bkgColor;

    public interface OrderConfirmTitleGetter {
        OrderConfirmTitle getOrderConfirmTitle();
    }
}
