/*
 * Plain data holder for the item, order and prompt texts shown on the comment screen.
 */
package com.obvono.biz.order.ordercomment;

public class OrderCommentInfo {
    public String itemId;
    public String itemName;
    public String orderSn;
    public String preInputString;
    public boolean isShaidan;
    public String topContent;
    public String couponText;
}
