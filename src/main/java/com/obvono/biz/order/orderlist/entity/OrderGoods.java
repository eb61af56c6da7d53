/*
 * Represents one line item of an order, deserialized from JSON with recId mapped to goodsId, plus
 * display fields computed by initFields(orderType, orderSn, suite, isExpired). The no-argument
 * initFields from ZZEntityInitializer does nothing, so the four-argument version has to be called
 * explicitly. It stores the context first, then runs initImage, initOptions, setIsGift, setPrice
 * and the state-text step, each reading what came before. For type ORDER_TYPE_OTHER, goodsPrice,
 * initGoodsPrice and goodsNumber are copied into the sku fields, so the later logic reads a single
 * set of fields. Items inside a suite get neither a price text nor a quantity text.
 */
package com.obvono.biz.order.orderlist.entity;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderInnerConstants;
import com.obvono.biz.resource.buyconfirm.common.OrderGoodsOption;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.string.SpannableStringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderGoods implements ZZEntityInitializer {

    public static final int ITEM_TYPE_GIFT_OUTSIDE = 4; //赠品
    /**
     * The JSON key recId fills goodsId, which getGoodsId returns.
     */
    @JSONField(name = "recId")
    public String goodsId;

    public String metaSkuId;
    public String itemId;
    public String itemName;
    public int itemType;
    public int skuNumber;
    public String skuImg;
    public int goodsNumber;
    public double goodsPrice;       //单品的价格
    public double initGoodsPrice;   //单品原价
    public double skuPrice;         //单品的价格
    public double skuOriginalPrice; //单品原价
    public double couponUse; // 订单抵扣的乐币

    /**
     * 订单商品发货状态：0，未发货；1，已发货；2，已签收；
     */
    public int shippingStatus;

    public List<OrderGoodsOption> options;
    public String orderDetailStateReadable;
    public long expressDate;
    public String expressDateStr;
    public String expressNumber;
    public int fahuoState;
    public int payStatus;
    public long confirmTime;
    /**
     * Read by isFeaturedShaidan; when true, the item's state text becomes the featured text.
     */
    public boolean isSelected;
    public boolean commented;
    public int shaidanCouponState;  //精选晒单优惠券状态
    public boolean disabledShaidan; //是否置灰（精选晒单）
    /**
     * 是否是赠品
     */
    public boolean isGift;
    /**
     * 是否已发货
     */
    public boolean hasExpressNumber;
    /**
     * Set from JSON; when true and the item is not featured, the state text is cleared.
     */
    public boolean confirm;

    @JSONField(deserialize = false)
    private String infoShow;
    @JSONField(deserialize = false)
    private boolean isExpired;
    @JSONField(deserialize = false)
    private CharSequence skuPriceShow;
    @JSONField(deserialize = false)
    private String skuNumShow;
    @JSONField(deserialize = false)
    private String skuImgShow;
    /**
     * 是否是订单里的最后一件商品
     */
    @JSONField(deserialize = false)
    private boolean isLast;
    /**
     * 是否是最后一个子商品
     */
    @JSONField(deserialize = false)
    private boolean isLastGoodsChild;
    /**
     * 参考订单状态, 主要用来区分是待付款列表还是已付款列表
     */
    @JSONField(deserialize = false)
    private int orderType;
    /**
     * 订单Sn
     */
    @JSONField(deserialize = false)
    private String orderSn;
    /**
     * 是否是合套
     */
    @JSONField(deserialize = false)
    private boolean isSuite;

    class ShippingStatusType {

        /**
         * 未发货
         */
        public static final int NO = 0;
        /**
         * 已发货
         */
        public static final int ALEADY = 1;
        /**
         * 快递已签收
         */
        public static final int RECEIVE = 2;

        public static final int STOCK = 3;
    }

    class CouponStateType {

        public static final int NORMAL = 0;
        public static final int MIDDLE = 1;
        public static final int FEATURED = 2;
    }

    /**
     * True only for shipping status 1 or 2; 0 and STOCK (3) both give false.
     */
    public boolean isFaHuo() {
        return shippingStatus == ShippingStatusType.ALEADY || shippingStatus == ShippingStatusType.RECEIVE;
    }

    public void setFahuoState(int fahuoState) {
        this.fahuoState = fahuoState;
    }

    public int getFahuoState() {
        return fahuoState;
    }

    public int getShaidanCouponState() {
        return shaidanCouponState;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public String getInfoShow() {
        return infoShow;
    }

    public String getSkuNumShow() {
        return skuNumShow;
    }

    public String getSkuImgShow() {
        return skuImgShow;
    }

    public CharSequence getSkuPriceShow() {
        return skuPriceShow;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isLastGoodsChild() {
        return isLastGoodsChild;
    }

    public void setLastGoodsChild(boolean lastGoodsChild) {
        isLastGoodsChild = lastGoodsChild;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * 实例化一些自己的数据类型
     */
    public void initFields(int orderType, String orderSn, boolean suite, boolean isExpired) {
        //合套内的商品如果过期, 全部 都给过期处理
        this.isExpired = isExpired;
        // orderType and isSuite must be stored before the helpers run, since setIsGift, setPrice
        // and initOptions all branch on them.
        this.orderType = orderType;
        this.orderSn = orderSn;
        this.isSuite = suite;
        initImage();
        initOptions();
        setIsGift();
        // setPrice must follow setIsGift, because a gift gets a null price text. For example, type
        // ORDER_TYPE_OTHER with goodsPrice 0 becomes a gift, so skuPriceShow is null.
        setPrice();
        // This runs last so that setNoPayDate, which it calls, can override the text chosen before
        // it.
        setOrderDetailStateReadable(orderType);
    }

    /**
     * 是否是赠品
     */
    private void setIsGift() {
        // For type ORDER_TYPE_OTHER a zero goodsPrice marks a gift, and inside a suite a zero
        // skuPrice does. Otherwise isGift keeps its JSON value.
        if (orderType == OrderExtConstants.ORDER_TYPE_OTHER) {
            this.isGift = goodsPrice == 0;
        }
        //普通合
        else if (isSuite) {
            this.isGift = skuPrice == 0;
        }
    }

    private void setPrice() {
        // Type ORDER_TYPE_OTHER carries its prices in goodsPrice and initGoodsPrice. They are
        // copied into the sku fields so one pair drives the display.
        if (orderType == OrderExtConstants.ORDER_TYPE_OTHER) {
            skuPrice = goodsPrice;
            skuOriginalPrice = initGoodsPrice;
        }
        // Only standalone, non-gift items get a price text; suite members and gifts get null.
        if (!isSuite && !isGift) {
            String priceWithYuanSigin = NumberUtils.getPriceWithYuanSigin(skuPrice, true);
            String priceWithYuanSigin1 = NumberUtils.getPriceWithYuanSigin(skuOriginalPrice, true);
            // The comparison is exact on doubles. Equal prices give a single coloured price.
            // Otherwise, for example skuPrice 59 and skuOriginalPrice 99, the promotion style
            // shows both strings, with colours switched to the expired pair when isExpired is set.
            if (skuPrice == skuOriginalPrice) {
                skuPriceShow = SpannableStringUtils.createTextColor(
                        ProxyFactory.getContext(),
                        priceWithYuanSigin,
                        isExpired() ?
                                R.color.biz_order_orderlist_order_expired_color
                                : R.color.biz_order_orderlist_text_color_second
                );
            } else {
                if (isExpired) {
                    skuPriceShow = SpannableStringUtils.createPromotionStyle(
                            ProxyFactory.getContext(),
                            priceWithYuanSigin,
                            priceWithYuanSigin1,
                            R.color.biz_order_orderlist_order_expired_color,
                            R.color.biz_order_orderlist_order_expired_color_50);
                } else {
                    skuPriceShow = SpannableStringUtils.createPromotionStyle(
                            ProxyFactory.getContext(),
                            priceWithYuanSigin,
                            priceWithYuanSigin1,
                            R.color.biz_order_orderlist_text_color_second,
                            R.color.biz_order_orderlist_text_color_second_50
                    );
                }
            }
        } else {
            skuPriceShow = null;
        }
    }

    private void initImage() {
        skuImgShow = skuImg;
    }

    private void initOptions() {
        if (options == null) {
            // A null list is replaced by an empty one, so code reading options afterwards never
            // sees null.
            options = new ArrayList<>();
        }
        if (CollectionsUtil.isNotEmpty(options)) {
            StringBuilder optionBuilder = new StringBuilder();
            int length = options.size();
            // Null entries are skipped and names are joined with " / ". For example, names Red and
            // L give "Red / L". If every entry is null, nothing is appended and infoShow is null.
            for (int j = 0; j < length; j++) {
                OrderGoodsOption item = options.get(j);
                if (item != null) {
                    if (optionBuilder.length() > 0) {
                        optionBuilder.append(" / ");
                    }
                    optionBuilder.append(item.name);
                }
            }
            infoShow = optionBuilder.length() > 0 ? optionBuilder.toString() : null;
        } else {
            infoShow = null;
        }

        // Type ORDER_TYPE_OTHER takes its quantity from goodsNumber.
        if (orderType == OrderExtConstants.ORDER_TYPE_OTHER) {
            skuNumber = goodsNumber;
        }
        if (isSuite) {
            //合套不需要显示购买数量
            skuNumShow = null;
        } else {
            // Builds the quantity label, for example skuNumber 2 gives "x2"; for type
            // ORDER_TYPE_OTHER the value was just copied from goodsNumber.
            skuNumShow = "x" + skuNumber;
        }
    }

    private void setOrderDetailStateReadable(int orderType) {
        // A featured item gets the featured text, and a confirmed one gets null. Otherwise the
        // value from JSON stays. setNoPayDate runs afterwards, so for unpaid orders an express
        // date or expiry overrides even the featured text.
        if (isFeaturedShaidan()) {
            //精选晒单的商品显示精选信息
            setFeaturedExpress(ProxyFactory.getContext());
        } else if (confirm) {
            //收货了不需要显示
            orderDetailStateReadable = null;
        }
        //过期处理
        setNoPayDate();
    }

    private void setConfirmDate(Context context) {
        String confirmDateStr = confirmTime > 0 ? DateTimeUtils.getDate(confirmTime) : null;
        if (confirmDateStr != null) {
            orderDetailStateReadable = String.format(
                    context.getString(R.string.biz_order_orderlist_goods_date_confirm),
                    confirmDateStr
            );
        } else {
            orderDetailStateReadable = context.getString(R.string.biz_order_orderlist_goods_date_confirm_null);
        }
        if (payStatus == OrderInnerConstants.ORDER_PAYED_STATUS
                && confirm) {
            //已支付并已收货
            if (commented) {
                //如果已经晒单了，就不需要显示什么了
                orderDetailStateReadable = null;
            } else {
                orderDetailStateReadable = null;
            }
        }
        //精选晒单的商品显示「精选好物」
        setFeaturedExpress(context);
    }

    private void setFeaturedExpress(Context context) {
        if (isFeaturedShaidan()) {
            orderDetailStateReadable = context.getString(R.string.biz_order_orderlist_goods_date_featured);
        }
    }

    /**
     * 根据订单类型设置物流日期信息
     */
    private void setExpressDate(Context context, int orderType) {
        LogUtils.d("orderDetailStateReadable: " + orderDetailStateReadable);
        if (expressDateStr != null) {
            if (orderType == OrderExtConstants.ORDER_TYPE_NOPAY) {
                orderDetailStateReadable = String.format(
                        context.getString(R.string.biz_order_orderlist_goods_date_express),
                        expressDateStr);
            } else if (isOutSideGift()) {
                orderDetailStateReadable = null;
            } else {
                orderDetailStateReadable = context.getString(R.string.biz_order_orderlist_goods_date_express_null);
            }
        } else {
            if (isOutSideGift()) {
                orderDetailStateReadable = null;
            } else {
                orderDetailStateReadable = context.getString(R.string.biz_order_orderlist_goods_date_express_null);
            }
        }
        //过期处理不需要显示了
        if (isNoPayExpired()) {
            orderDetailStateReadable = null;
        }
    }

    /**
     * 未付款订单是否已过期
     */
    public boolean isNoPayExpired() {
        // Only unpaid orders (type ORDER_TYPE_NOPAY) can count as expired here.
        return orderType == OrderExtConstants.ORDER_TYPE_NOPAY && isExpired;
    }

    public void setNoPayDate() {
        // Only type ORDER_TYPE_NOPAY is touched. The express date replaces the text, then expiry
        // clears it, so expiry wins.
        if (orderType == OrderExtConstants.ORDER_TYPE_NOPAY) {
            //有物流日期时显示，过期则不显示
            if (expressDateStr != null) {
                orderDetailStateReadable = String.format(
                        ProxyFactory.getContext().getString(R.string.biz_order_orderlist_goods_date_express),
                        expressDateStr);
            }
            if (isNoPayExpired()) {
                orderDetailStateReadable = null;
            }
        }
    }

    /**
     * Featured status comes straight from the JSON field isSelected.
     */
    public boolean isFeaturedShaidan() {
        return isSelected;
    }

    /**
     * 是否是外部赠品
     */
    public boolean isOutSideGift() {
        // True only when the item is a gift and its itemType equals ITEM_TYPE_GIFT_OUTSIDE; a gift
        // of any other type gives false.
        return isGift && itemType == ITEM_TYPE_GIFT_OUTSIDE;
    }

    @Override
    public void initFields() {
    }

    public interface OrderGoodsGetter {
        OrderGoods getOrderGoods();
    }
}
