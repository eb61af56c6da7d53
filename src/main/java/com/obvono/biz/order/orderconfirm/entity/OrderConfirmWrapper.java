/*
 * Holds one section of the order confirmation page so that sections of different kinds can sit in
 * one grid list as the same entity type. Each single-argument constructor stores its argument in
 * the matching private field. Each getter from the fourteen implemented getter interfaces returns
 * its own field. Row binders such as OrderConfirmAddressItem take the matching getter interface
 * and pull their model out through it. A wrapper built by a single-argument constructor therefore
 * answers with a non-null part from only one getter (if the argument was non-null). Every other
 * getter returns null.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class OrderConfirmWrapper extends ZZGridEntity implements OrderConfirmTitle.OrderConfirmTitleGetter,
        OrderConfirmAddress.OrderConfirmAddressGetter,
        OrderConfirmInfo.OrderConfirmInfoGetter,
        OrderConfirmGift.OrderConfirmGiftGetter,
        OrderConfirmBill.OrderConfirmBillGetter,
        OrderConfirmPromotion.OrderConfirmPromotionGetter,
        OrderConfirmItem.OrderConfirmItemGetter,
        OrderConfirmSuite.OrderConfirmSuiteGetter,
        OrderConfirmCosmo.OrderConfirmCosmoGetter,
        OrderConfirmCosmoBottom.OrderConfirmCosmoBottomGetter,
        OrderConfirmGoodsHeader.OrderConfirmGoodsHeaderGetter,
        OrderConfirmPriceDesc.OrderConfirmPriceGetter,
        OrderConfirmRemark.OrderConfirmRemarkGetter,
        OrderConfirmGiftCardExpress.OrderConfirmGiftCardExpressGetter {

    /**
     * The class has no setters, so these fields are only ever written by the constructors below.
     * At most one of them is non-null in any instance.
     */
    private OrderConfirmTitle title;
    private OrderConfirmAddress address;
    private OrderConfirmInfo info;
    private OrderConfirmGift gift;
    private OrderConfirmBill bill;
    private OrderConfirmPromotion promotion;
    private OrderConfirmItem item;
    private OrderConfirmSuite suite;
    private OrderConfirmCosmo cosmo;
    private OrderConfirmCosmoBottom cosmoBottom;
    private OrderConfirmGoodsHeader goodsHeader;
    private OrderConfirmPriceDesc priceDesc;
    private OrderConfirmRemark remark;
    private OrderConfirmGiftCardExpress giftCardExpress;

    /**
     * Leaves every part null, so every getter of an instance built this way returns null.
     */
    public OrderConfirmWrapper() {
    }

    /**
     * The overload is picked from the argument's static type. A bare null literal would match all
     * fourteen single-argument constructors and not compile without a cast.
     */
    public OrderConfirmWrapper(OrderConfirmBill bill) {
        this.bill = bill;
    }

    public OrderConfirmWrapper(OrderConfirmGift gift) {
        this.gift = gift;
    }

    public OrderConfirmWrapper(OrderConfirmInfo info) {
        this.info = info;
    }

    public OrderConfirmWrapper(OrderConfirmAddress address) {
        this.address = address;
    }

    public OrderConfirmWrapper(OrderConfirmTitle title) {
        this.title = title;
    }

    public OrderConfirmWrapper(OrderConfirmPromotion promotion) {
        this.promotion = promotion;
    }

    public OrderConfirmWrapper(OrderConfirmItem item) {
        this.item = item;
    }

    public OrderConfirmWrapper(OrderConfirmGoodsHeader goodsHeader) {
        this.goodsHeader = goodsHeader;
    }

    public OrderConfirmWrapper(OrderConfirmSuite suite) {
        this.suite = suite;
    }

    public OrderConfirmWrapper(OrderConfirmCosmo cosmo) {
        this.cosmo = cosmo;
    }

    public OrderConfirmWrapper(OrderConfirmCosmoBottom cosmoBottom) {
        this.cosmoBottom = cosmoBottom;
    }

    public OrderConfirmWrapper(OrderConfirmPriceDesc priceDesc) {
        this.priceDesc = priceDesc;
    }

    public OrderConfirmWrapper(OrderConfirmRemark remark) {
        this.remark = remark;
    }

    public OrderConfirmWrapper(OrderConfirmGiftCardExpress giftCardExpress) {
        this.giftCardExpress = giftCardExpress;
    }

    /**
     * The getters hand back the stored reference unchanged. Callers must ask only for the part the
     * wrapper was built with, because OrderConfirmAddressItem.bindData dereferences the result
     * without a null check.
     */
    @Override
    public OrderConfirmTitle getOrderConfirmTitle() {
        return title;
    }

    @Override
    public OrderConfirmAddress getOrderConfirmAddress() {
        return address;
    }

    @Override
    public OrderConfirmInfo getOrderConfirmInfo() {
        return info;
    }

    @Override
    public OrderConfirmGift getOrderConfirmGift() {
        return gift;
    }

    @Override
    public OrderConfirmBill getOrderConfirmBill() {
        return bill;
    }

    @Override
    public OrderConfirmPromotion getOrderConfirmPromotion() {
        return promotion;
    }

    @Override
    public OrderConfirmCosmo getOrderConfirmCosmo() {
        return cosmo;
    }

    @Override
    public OrderConfirmItem getOrderConfirmItem() {
        return item;
    }

    @Override
    public OrderConfirmSuite getOrderConfirmSuite() {
        return suite;
    }

    @Override
    public OrderConfirmCosmoBottom getOrderConfirmCosmoBottom() {
        return cosmoBottom;
    }

    @Override
    public OrderConfirmGoodsHeader getOrderConfirmGoodsHeader() {
        return goodsHeader;
    }

    /**
     * The interface method is named getOrderConfirmPrice, but it is satisfied by the priceDesc
     * field.
     */
    @Override
    public OrderConfirmPriceDesc getOrderConfirmPrice() {
        return priceDesc;
    }

    @Override
    public OrderConfirmRemark getOrderConfirmRemark() {
        return remark;
    }

    @Override
    public OrderConfirmGiftCardExpress getOrderConfirmGiftCardExpress() {
        return giftCardExpress;
    }
}
