/*
 * Custom RelativeLayout that shows a cart summary banner above the cart list. It counts how many
 * of three amounts are positive (goods discount, usable coupon, rounded total) and shows a one-,
 * two- or three-cell layout to match, plus an optional gift row. setCart is the entry point and
 * stores the cart. The gift row's click listener later reads that stored cart to open the gift
 * screen. Every constructor calls initViews first, so all view fields are set before setCart can
 * run.
 */
package com.obvono.biz.order.cart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.order.R;
import com.obvono.biz.order.cart.entity.Cart;
import com.obvono.biz.order.moregift.OrderMoreGiftActivity;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.utils.ActivityStack;
import com.obvono.lib.common.utils.PriceUtils;
import com.obvono.lib.sdk.core.ComponentRegistry;

public class CartlistTopView extends RelativeLayout {
    /**
     * Inflating with this as parent attaches the layout and returns this view itself, so every
     * lookup below searches the inflated layout.
     */
    protected View rootView;
    /**
     * 购物车只有一项
     */
    protected TextView oneText;
    /**
     * 购物车有二项
     */
    protected TextView twoLeftTopText;
    protected TextView twoLeftBottomText;
    protected TextView twoRightTopText;
    protected TextView twoRightBottomText;
    /**
     * 购物车有三项
     */
    protected TextView threeLeftTopText;
    protected TextView threeLeftBottomText;
    protected TextView threeCenterTopText;
    protected TextView threeCenterBottomText;
    protected TextView threeRightTopText;
    protected TextView threeRightBottomText;
    /**
     * 赠品
     */
    protected TextView giftContentText;
    protected TextView giftButtonText;

    /**
     * Last cart passed to setCart; the gift click listener reads it at click time, so a click
     * always uses the latest call's cart.
     */
    private Cart cart;
    private View oneItem;
    private View twoRoot;
    private View threeRoot;
    private View giftRoot;

    public CartlistTopView(Context context) {
        super(context);
        initViews();
    }

    public CartlistTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CartlistTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.biz_order_cartlist_top, this);
        oneText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_one_tv);

        twoLeftTopText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_two_lefttop_tv);
        twoLeftBottomText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_two_leftbottom_tv);
        twoRightTopText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_two_righttop_tv);
        twoRightBottomText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_two_rightbottom_tv);

        threeLeftTopText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_three_lefttop_tv);
        threeLeftBottomText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_three_leftbottom_tv);
        threeCenterTopText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_three_cntertop_tv);
        threeCenterBottomText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_three_centerbottom_tv);
        threeRightTopText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_three_righttop_tv);
        threeRightBottomText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_three_rightbottom_tv);

        // The one-cell layout is just the single TextView, so it is toggled directly. The two- and
        // three-cell layouts are toggled through their root views.
        oneItem = oneText;

        twoRoot = rootView.findViewById(R.id.biz_order_cartlist_top_two_root);
        threeRoot = rootView.findViewById(R.id.biz_order_cartlist_top_three_root);
        giftRoot = rootView.findViewById(R.id.biz_order_cartlist_top_gift_root);
        giftContentText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_gift_tv_content);
        giftButtonText = (TextView) rootView.findViewById(R.id.biz_order_cartlist_top_gift_tv_btn);
        // Bound once here; the listener captures no cart and looks up the field on each click.
        bindGiftClick();
    }

    private void bindGiftClick() {
        giftRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing if no cart or gift has been set, or if the stack has no current
                // activity.
                if (cart != null) {
                    if (cart.gift != null) {
                        Activity curActivity = ActivityStack.getInstance().getCurrentActivity();
                        if (curActivity != null) {
                            Intent intent = new Intent(curActivity, OrderMoreGiftActivity.class);
                            intent.putExtra("OrderConfirmGiftHeader", cart.gift);
                            curActivity.startActivity(intent);
                            // Replaces the default activity transition with a fade in and fade
                            // out.
                            curActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            }
        });
    }

    /**
     * A null cart hides every cell layout and the whole view, while the gift row keeps whatever
     * visibility it had.
     */
    public void setCart(@Nullable Cart cart) {
        this.cart = cart;
        if (cart == null) {
            hideAll();
            setVisibility(View.GONE);
        } else {
            // E.g. discount 5, coupon 0, total 99.9 gives a showCount of 2.
            int showCount = countItems(cart);
            if (Logger.isDebug) Logger.debug("showCount===" + showCount);
            // With no positive amounts the cell layouts are hidden, but the view can still be
            // shown if the gift row binds.
            if (0 == showCount) {
                hideAll();
            } else {
                bindByCount(cart, showCount);
                setVisiableWithShowCount(showCount);
            }
            // bindGift is evaluated first, so the gift row is bound or hidden on every non-null
            // call. If the operands were swapped, short-circuiting would skip it whenever
            // showCount is positive and leave a stale gift row.
            if (bindGift(cart) || showCount > 0) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the gift row only when the first promotion text is non-empty. An empty second text
     * falls back to a default button label. Returns whether the row is now shown.
     */
    private boolean bindGift(@NonNull final Cart cart) {
        if (cart == null || cart.gift == null || TextUtils.isEmpty(cart.gift.showEnjoyPromotionTxt1)) {
            giftRoot.setVisibility(View.GONE);
            return false;
        } else {
            giftContentText.setText(cart.gift.showEnjoyPromotionTxt1);
            if (!TextUtils.isEmpty(cart.gift.showEnjoyPromotionTxt2)) {
                giftButtonText.setText(cart.gift.showEnjoyPromotionTxt2);
            } else {
                giftButtonText.setText(R.string.biz_order_cartlist_top_gift_btn);
            }
            giftRoot.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * For counts 1 to 3 exactly one of the three layouts is made visible. Other counts change
     * nothing; countItems never exceeds 3, and setCart handles 0 through hideAll.
     */
    private void setVisiableWithShowCount(int showCount) {
        switch (showCount) {
            case 1: {
                if (oneItem != null) {
                    oneItem.setVisibility(View.VISIBLE);
                }
                if (twoRoot != null) {
                    twoRoot.setVisibility(View.GONE);
                }
                if (threeRoot != null) {
                    threeRoot.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                if (oneItem != null) {
                    oneItem.setVisibility(View.GONE);
                }
                if (twoRoot != null) {
                    twoRoot.setVisibility(View.VISIBLE);
                }
                if (threeRoot != null) {
                    threeRoot.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                if (oneItem != null) {
                    oneItem.setVisibility(View.GONE);
                }
                if (twoRoot != null) {
                    twoRoot.setVisibility(View.GONE);
                }
                if (threeRoot != null) {
                    threeRoot.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Fills the texts of the layout that matches showCount; counts outside 1 to 3 bind nothing.
     */
    private void bindByCount(@NonNull final Cart cart, int showCount) {
        switch (showCount) {
            case 1: {
                bindOneItem(cart);
                break;
            }
            case 2: {
                bindTwoItems(cart);
                break;
            }
            case 3: {
                bindThreeItems(cart);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Hides only the three cell layouts; the gift row is left to bindGift.
     */
    private void hideAll() {
        if (oneItem != null) {
            oneItem.setVisibility(View.GONE);
        }
        if (twoRoot != null) {
            twoRoot.setVisibility(View.GONE);
        }
        if (threeRoot != null) {
            threeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the positive amounts, giving 0 to 3. The total is passed through roundPrice before
     * the test, so a total that roundPrice brings to 0 or below is not counted.
     */
    private int countItems(@NonNull final Cart cart) {
        int count = 0;
        if (cart.userCouponCanUse4Items > 0) {
            ++count;
        }
        if (cart.goodsDiscount > 0) {
            ++count;
        }
        if (PriceUtils.roundPrice(cart.totalPrice) > 0) {
            ++count;
        }
        return count;
    }

    /**
     * Only reached when all three amounts are positive. Left to right the cells show discount,
     * coupon, then rounded total, each above its label.
     */
    private void bindThreeItems(@NonNull final Cart cart) {
        threeLeftTopText.setText(PriceUtils.formatPrice(cart.goodsDiscount, true));
        threeCenterTopText.setText(PriceUtils.formatPrice(cart.userCouponCanUse4Items, true));
        final double plan = PriceUtils.roundPrice(cart.totalPrice);
        threeRightTopText.setText(PriceUtils.formatPrice(plan, true));

        threeLeftBottomText.setText(R.string.biz_order_cartlist_top_dicount);
        threeCenterBottomText.setText(R.string.biz_order_cartlist_top_coupon);
        threeRightBottomText.setText(R.string.biz_order_cartlist_top_plan);
    }

    /**
     * Exactly two amounts are positive here, so the first writes the left cell and the second the
     * right. E.g. discount 0, coupon 3, total 50: the coupon gets index 1 (left) and the total
     * index 2 (right).
     */
    private void bindTwoItems(@NonNull final Cart cart) {
        /**
         * index 表示当前是第几个有值的项:第 2 项显示在右侧,其余显示在左侧
         */
        int index = 0;
        if (cart.goodsDiscount > 0) {
            ++index;
            setPriceText(cart.goodsDiscount, R.string.biz_order_cartlist_top_dicount, index);
        }

        if (cart.userCouponCanUse4Items > 0) {
            ++index;
            setPriceText(cart.userCouponCanUse4Items, R.string.biz_order_cartlist_top_coupon, index);
        }

        // Same rounding as countItems, so this positive test agrees with the count that chose two
        // cells.
        final double plan = PriceUtils.roundPrice(cart.totalPrice);
        if (plan > 0) {
            ++index;
            setPriceText(plan, R.string.biz_order_cartlist_top_plan, index);
        }
    }

    /**
     * Index 2 writes the right pair of texts; any other index, here only 1, writes the left pair.
     */
    private void setPriceText(double price, @StringRes int textRes, int index) {
        if (index == 2) {
            twoRightTopText.setText(PriceUtils.formatPrice(price, true));
            twoRightBottomText.setText(textRes);
        } else {
            twoLeftTopText.setText(PriceUtils.formatPrice(price, true));
            twoLeftBottomText.setText(textRes);
        }
    }

    /**
     * Exactly one amount is positive, so only one branch below writes oneText. Each string
     * resource is a format template that receives the formatted price through String.format.
     */
    private void bindOneItem(@NonNull final Cart cart) {
        // Strings are resolved from the registry's context rather than this view's own context.
        Context context = ComponentRegistry.getInstance().getContext();
        if (cart.goodsDiscount > 0) {
            String str = context.getString(R.string.biz_order_cartlist_top_one_dicount);
            String strPrice = PriceUtils.formatPrice(cart.goodsDiscount, true);
            oneText.setText(String.format(str, strPrice));
        }

        if (cart.userCouponCanUse4Items > 0) {
            String str = context.getString(R.string.biz_order_cartlist_top_one_coupon);
            String strPrice = PriceUtils.formatPrice(cart.userCouponCanUse4Items, true);
            oneText.setText(String.format(str, strPrice));
        }

        final double plan = PriceUtils.roundPrice(cart.totalPrice);
        if (plan > 0) {
            String str = context.getString(R.string.biz_order_cartlist_top_one_plan);
            String strPrice = PriceUtils.formatPrice(plan, true);
            oneText.setText(String.format(str, strPrice));
        }
    }
}
