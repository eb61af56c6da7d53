/*
 * Describes one bottom-bar button for a detail screen, filled partly from JSON and partly from
 * code. The type field holds a button code and buyType, the buy ids and the presell data say what
 * a buy button acts on. Fields marked to be skipped on deserialize, such as the coupon flag, the
 * price strings and the promotion view, are set only through setters after parsing. isGoods tells
 * whether a buy button points at something purchasable, and clone gives a shallow copy.
 */
package com.obvono.biz.show.boxdetail.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.buyconfirm.PromotionView;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.lib.utils.text.StringUtils;

public class BottomBtn implements Cloneable {

    /**
     * 购买
     */
    public static final String TYPE_BUY = "1";
    /**
     * 联系店铺
     */
    public static final String TYPE_CONTACT = "2";
    /**
     * 活动详情
     */
    public static final String TYPE_ACTIVITY = "3";
    /**
     * 邀请好友
     */
    public static final String TYPE_INVITE = "4";
    /**
     * 评论
     */
    public static final String TYPE_COMMENT = "5";
    /**
     * 卡券list列表
     */
    public static final String TYPE_CARD_LIST = "66";
    /**
     * 添加购物车
     */
    public static final String TYPE_ADD = "55";
    /**
     * 新左右结构 左
     */
    public static final String TYPE_LEFT = "21";

    /**
     * 新左右结构 右
     */
    public static final String TYPE_RIGHT = "22";

    /**
     * 一个按钮底部
     */
    public static final String STYLE_ONE_BUTTON = "1";

    /**
     * 左侧按钮大，右侧按钮小
     */
    public static final String STYLE_TWO_BUTTON_LEFT = "2";

    /**
     * 左右按钮一样大
     */
    public static final String STYLE_TWO_BUTTON_EQUAL = "3";

    /**
     * 三个按钮
     */
    public static final String STYLE_THREE_BUTTON = "4";

    /**
     * 新购物车按钮
     */
    public static final String STYLE_NEW_SHIP_CART_BUTTON = "5";

    /**
     * 底部按钮类型分类：{type}
     */
    public String type;

    /**
     * 购买类型：{buyType}
     */
    public int buyType = 0;
    /**
     * 套装ID：{buySuiteId}
     */
    public String buySuiteId;

    /**
     * 商品详情ID：{buyItemId}
     */
    public String buyItemId;


    /**
     * 商品SKUID ：{buySkuId}
     */
    public String buySkuId;

    /**
     * 预售ID：{buyPresellId}
     */
    public String buyPresellId;

    /**
     * 活动详情ID：{eventId}
     */
    public String eventId;

    /**
     * 是否已下架
     */
    @JSONField(deserialize = false)
    public boolean unShelve;


    /**
     * 是否被申请过：{applyed}
     */
    public boolean applyed;

    /**
     * 预售数据 ：{presell}
     */
    public Presell presell;

    /**
     * 是否有优惠券
     */
    @JSONField(deserialize = false)
    private boolean hasCoupon;

    /**
     * 打折商品的现价
     */
    @JSONField(deserialize = false)
    private String nowPriceShow;

    /**
     * 打折商品的原价
     */
    @JSONField(deserialize = false)
    private String originPriceShow;

    /**
     * 实体打折领卷view
     */
    @JSONField(deserialize = false)
    private PromotionView promotionView;

    public BottomBtn() {
        super();
    }

    public BottomBtn(String type) {
        super();
        this.type = type;
    }

    /**
     * Sets only type and buyType; the buy ids stay null until they are assigned.
     */
    public BottomBtn(String type, int buyType) {
        this.type = type;
        this.buyType = buyType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hascoupon) {
        this.hasCoupon = hascoupon;
    }

    public String getNowPriceShow() {
        return nowPriceShow;
    }

    public void setNowPriceShow(String mnowPriceShow) {
        this.nowPriceShow = mnowPriceShow;
    }

    public String getOriginPriceShow() {
        return originPriceShow;
    }

    public void setOriginPriceShow(String mOriginPriceShow) {
        this.originPriceShow = mOriginPriceShow;
    }

    public PromotionView getPromotionView() {
        return promotionView;
    }

    public void setPromotionView(PromotionView mPromotionView) {
        this.promotionView = mPromotionView;
    }

    /**
     * Example: type "1" with buyItemId "" and buySuiteId "7" returns true; type "2" returns false
     * whatever ids are set. Type must be non-null, because equals is called on it.
     */
    public boolean isGoods() {
        if (type.equals(TYPE_BUY)) {
            boolean isBuyAble = true;
            // At least one of the item, suite or presell ids must be non-empty, and any one of
            // them is enough.
            if (!StringUtils.isEmpty(this.buyItemId) || !StringUtils.isEmpty(this.buySuiteId) || !StringUtils.isEmpty(this.buyPresellId)) {
                isBuyAble = true;
            } else {
                isBuyAble = false;
            }
            return isBuyAble;
        }
        return false;
    }

    @Override
    public BottomBtn clone() {
        BottomBtn bottomBtn = null;
        try
        {
            bottomBtn = (BottomBtn)super.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return bottomBtn;
    }
}
