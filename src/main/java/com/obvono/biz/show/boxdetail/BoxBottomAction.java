/*
 * Builds the bottom action bar of a box detail page from a BoxDetailInfo. initBtnWithBoxDetailInfo
 * picks a layout from bottomBtnStyle, lazily creates and attaches the matching child view, and
 * fills it from bottomBtns. The layouts are one text button, two equal buttons, a bar with side
 * icons around a center text, or a shipping-cart bar. A background tone is computed once per call
 * into bkgColorType and then read by the helpers that pick background, divider and text colors and
 * comment icons. Each button's type string is mapped to an internal code that selects its image or
 * text. For the cart style, text goes out through ShipCartBannerListener, and clicks are
 * translated into the shared listener's codes.
 */
package com.obvono.biz.show.boxdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvono.biz.resource.widget.action.BottomAction;
import com.obvono.biz.resource.widget.action.BottomIconView;
import com.obvono.biz.resource.widget.action.OneAction;
import com.obvono.biz.resource.widget.action.ShippingCartBottomAction;
import com.obvono.biz.resource.widget.action.TwoEqualAction;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BottomBtn;
import com.obvono.biz.show.boxdetail.entity.BoxDetailInfo;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.string.SpannableStringUtils;
import com.obvono.lib.utils.text.StringUtils;

public class BoxBottomAction extends FrameLayout {
    /**
     * Background tones stored in bkgColorType; setBackgroundColor sends any value other than gray
     * or red to the black branch.
     */
    private static final byte BKG_COLOR_TYPE_BLACK = 1;
    private static final byte BKG_COLOR_TYPE_GRAY = 2;
    private static final byte BKG_COLOR_TYPE_RED = 3;

    /**
     * Shared by styles "2" and "4". Whichever of them binds first creates it, and its left-button
     * visibility is set only at that moment.
     */
    private BottomAction threeOrTwoLeftAction;
    private TwoEqualAction twoEqualAction;
    /**
     * Each child view is created on the first bind of its style and reused afterwards; nothing
     * here removes a view once it has been added.
     */
    private OneAction oneAction;
    private ShippingCartBottomAction mShippingCartBottomAction;

    /**
     * Resolved on the first initBtnWithBoxDetailInfo call and kept; a value of 0 counts as not yet
     * loaded.
     */
    private int redColor;
    private int grayColor;
    private int blackColor;

    /**
     * Set at the start of each bind with a non-empty style, before any binder runs, because all
     * the color and icon helpers read it.
     */
    private byte bkgColorType;

    public BoxBottomAction(Context context) {
        super(context);
    }

    public BoxBottomAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxBottomAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point; returns this so calls can be chained. Styles map as follows: "1" is one text
     * button, "2" is a center text plus a right icon with the left slot hidden, "3" is two equal
     * text buttons, "4" is a left icon, a center text and a right icon, and "5" is the cart bar.
     * An empty, null or unknown style binds nothing and leaves bkgColorType as it was.
     */
    public BoxBottomAction initBtnWithBoxDetailInfo(BoxDetailInfo boxDetailInfo, BottomAction.BottomActionClickListener clickListener) {
        // Colors are loaded through the proxy's context, not the view's own context.
        Context context = ProxyFactory.getProxy().getContext();
        if (blackColor == 0) blackColor = context.getResources().getColor(R.color.lib_widget_black);
        if (redColor == 0) redColor = context.getResources().getColor(R.color.biz_show_red);
        if (grayColor == 0) grayColor = Color.parseColor("#888889");
        // The helpers below call equals on bottomBtnStyle without their own null check; they are
        // reached only through this branch.
        if (!TextUtils.isEmpty(boxDetailInfo.bottomBtnStyle)) {
            bkgColorType = getBkgColorType(boxDetailInfo);
            if (boxDetailInfo.bottomBtnStyle.equals("1")) {
                bindDataForOneBtn(boxDetailInfo, clickListener);
            } else if (boxDetailInfo.bottomBtnStyle.equals("3")) {
                bindDataForTwoBtnEqual(boxDetailInfo, clickListener);
            } else if (boxDetailInfo.bottomBtnStyle.equals("2")) {
                bindDataForTwoBtnLeft(boxDetailInfo, clickListener);
            } else if (boxDetailInfo.bottomBtnStyle.equals("4")) {
                bindDataForThreeBtn(boxDetailInfo, clickListener);
            } else if (boxDetailInfo.bottomBtnStyle.equals("5")) {
                bindDataNewShipCartBtn(boxDetailInfo, clickListener);
            }
        }

        return this;
    }

    /**
     * Returns gray only when at least one button is goods, no goods button has a coupon, and every
     * goods button is unShelve; otherwise it returns black. For example, two unshelved goods
     * buttons without coupons give gray. A coupon on either of them, no goods buttons at all, or a
     * null bottomBtns list gives black.
     */
    private byte getBkgColorType(BoxDetailInfo boxDetailInfo) {
        byte colorType = BKG_COLOR_TYPE_BLACK;
        if (boxDetailInfo.bottomBtns != null) {
            boolean hasCoupon = false;
            boolean hasOnShelf = false;
            boolean hasGoods = false;
            for (BottomBtn bottomBtn : boxDetailInfo.bottomBtns) {
                if (bottomBtn.isGoods()) {
                    hasGoods = true;
                    if (bottomBtn.isHasCoupon()) {
                        hasCoupon = true;
                    }
                    if (!bottomBtn.unShelve) {
                        hasOnShelf = true;
                    }
                }
            }
            if (!hasCoupon && !hasOnShelf && hasGoods) {
                colorType = BKG_COLOR_TYPE_GRAY;
            }
        }

        return colorType;
    }

    /**
     * Colors only the first child of the container and leaves an empty container unchanged. Types
     * other than gray and red get black.
     */
    private void setBackgroundColor(ViewGroup homeButtonContainer, byte type) {
        View homeButtonContainerChild = null;
        if (homeButtonContainer.getChildCount() > 0) {
            homeButtonContainerChild = homeButtonContainer.getChildAt(0);
        }

        if (homeButtonContainerChild != null) {
            switch (type) {
                case BKG_COLOR_TYPE_GRAY:
                    homeButtonContainerChild.setBackgroundColor(grayColor);
                    break;
                case BKG_COLOR_TYPE_RED:
                    homeButtonContainerChild.setBackgroundColor(redColor);
                    break;
                default:
                    homeButtonContainerChild.setBackgroundColor(blackColor);
                    break;
            }
        }
    }

    /**
     * Creates the cart bar only once. Later calls with style "5" rebind nothing, so the banner
     * text stays as it was set on the first call.
     */
    private void bindDataNewShipCartBtn(BoxDetailInfo boxDetailInfo, final BottomAction.BottomActionClickListener clickListener) {
        if (mShippingCartBottomAction == null) {
            mShippingCartBottomAction = new ShippingCartBottomAction(getContext());
            addView(mShippingCartBottomAction);
            // Wraps the caller's listener so the cart bar's own click codes become the codes the
            // other styles report; if the caller's listener is null, clicks are ignored.
            mShippingCartBottomAction.setBottomClickListener(new BottomAction.BottomActionClickListener() {
                @Override
                public void onBottomActionClick(int NOTIFICATION) {
                    // maps the cart bar's action codes to the listener's codes
                    switch (NOTIFICATION) {
                        // For example, ADD reaches the listener as 1; codes other than CONTACT,
                        // SHIP_CARD, ADD and BUY are dropped.
                        case ShippingCartBottomAction.ClickType.CONTACT:
                            if (clickListener != null) {
                                clickListener.onBottomActionClick(2);
                            }
                            break;
                        case ShippingCartBottomAction.ClickType.SHIP_CARD:
                            if (clickListener != null) {
                                clickListener.onBottomActionClick(3);
                            }
                            break;
                        case ShippingCartBottomAction.ClickType.ADD:
                            if (clickListener != null) {
                                clickListener.onBottomActionClick(1);
                            }
                            break;
                        case ShippingCartBottomAction.ClickType.BUY:
                            if (clickListener != null) {
                                clickListener.onBottomActionClick(0);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            // Text for the cart style comes from the first button. It reaches the screen only
            // through mBannerListener, which must be set before this call for setCenterText to
            // forward it.
            setTextContent(boxDetailInfo.bottomBtns.get(0), boxDetailInfo, true);
        }
    }

    /**
     * Needs exactly three buttons: index 0 fills the left icon slot, index 1 the center text, and
     * index 2 the right icon slot. Any other count leaves the bar untouched.
     */
    private void bindDataForThreeBtn(BoxDetailInfo boxDetailInfo, BottomAction.BottomActionClickListener clickListener) {
        if (boxDetailInfo.bottomBtns != null && boxDetailInfo.bottomBtns.size() == 3) {
            if (threeOrTwoLeftAction == null) {
                threeOrTwoLeftAction = new BottomAction(getContext());
                // Both side buttons are visible, but only when style "4" is the one that creates
                // the shared view.
                threeOrTwoLeftAction.leftBtnVisibility(View.VISIBLE).rightBtnVisibility(View.VISIBLE);
                addView(threeOrTwoLeftAction);
                threeOrTwoLeftAction.setClickListener(clickListener);
            }
            // Background and divider colors are reapplied on every bind, so a tone change between
            // calls shows up.
            setBackgroundColor(threeOrTwoLeftAction, bkgColorType);
            setLineColorForBottomAction();
            BottomBtn leftBottomBtn = boxDetailInfo.bottomBtns.get(0);
            BottomBtn centerBottomBtn = boxDetailInfo.bottomBtns.get(1);
            BottomBtn rightBottomBtn = boxDetailInfo.bottomBtns.get(2);
            setImageContent(leftBottomBtn, boxDetailInfo, true, bkgColorType);
            setTextContent(centerBottomBtn, boxDetailInfo, true);
            setImageContent(rightBottomBtn, boxDetailInfo, false, bkgColorType);
        }
    }

    /**
     * Needs exactly one button, whose text fills the single action; with any other count nothing
     * changes.
     */
    private void bindDataForOneBtn(BoxDetailInfo boxDetailInfo, BottomAction.BottomActionClickListener clickListener) {
        if (boxDetailInfo.bottomBtns != null && boxDetailInfo.bottomBtns.size() == 1) {
            if (oneAction == null) {
                oneAction = new OneAction(getContext());
                addView(oneAction);
                oneAction.setClickListener(clickListener);
            }
            setBackgroundColor(oneAction, bkgColorType);
            BottomBtn leftBottomBtn = boxDetailInfo.bottomBtns.get(0);
            setTextContent(leftBottomBtn, boxDetailInfo, true);

        }
    }

    /**
     * Needs exactly two buttons; index 0 goes to the left half and index 1 to the right half
     * through the isTop flag.
     */
    private void bindDataForTwoBtnEqual(BoxDetailInfo boxDetailInfo, BottomAction.BottomActionClickListener clickListener) {
        if (boxDetailInfo.bottomBtns != null && boxDetailInfo.bottomBtns.size() == 2) {
            if (twoEqualAction == null) {
                twoEqualAction = new TwoEqualAction(getContext());
                addView(twoEqualAction);
                twoEqualAction.setClickListener(clickListener);
            }
            setBackgroundColor(twoEqualAction, bkgColorType);
            setLineColorForTwoEqualAction();
            BottomBtn bottomBtnLeft = boxDetailInfo.bottomBtns.get(0);
            BottomBtn bottomBtnRight = boxDetailInfo.bottomBtns.get(1);
            setTextContent(bottomBtnLeft, boxDetailInfo, true);
            setTextContent(bottomBtnRight, boxDetailInfo, false);
        }
    }

    /**
     * Gray or red backgrounds get a white center divider; black gets the gray color.
     */
    private void setLineColorForTwoEqualAction() {
        switch (bkgColorType) {
            case BKG_COLOR_TYPE_GRAY:
            case BKG_COLOR_TYPE_RED:
                twoEqualAction.centerLineColor(Color.WHITE);
                break;
            default:
                twoEqualAction.centerLineColor(grayColor);
                break;
        }
    }

    /**
     * Applies the same rule as the two-equal divider to both dividers of the shared bar.
     */
    private void setLineColorForBottomAction() {
        switch (bkgColorType) {
            case BKG_COLOR_TYPE_GRAY:
            case BKG_COLOR_TYPE_RED:
                threeOrTwoLeftAction.leftLineColor(Color.WHITE).rightLineColor(Color.WHITE);
                break;
            default:
                threeOrTwoLeftAction.leftLineColor(grayColor).rightLineColor(grayColor);
                break;
        }
    }

    /**
     * Needs exactly two buttons: index 0 becomes the center text and index 1 the right icon slot.
     */
    private void bindDataForTwoBtnLeft(BoxDetailInfo boxDetailInfo, BottomAction.BottomActionClickListener clickListener) {
        if (boxDetailInfo.bottomBtns != null
                && boxDetailInfo.bottomBtns.size() == 2) {
            if (threeOrTwoLeftAction == null) {
                threeOrTwoLeftAction = new BottomAction(getContext());
                // The left button is hidden but still takes space, because INVISIBLE keeps its
                // layout.
                threeOrTwoLeftAction.leftBtnVisibility(View.INVISIBLE).rightBtnVisibility(View.VISIBLE);
                addView(threeOrTwoLeftAction);
                threeOrTwoLeftAction.setClickListener(clickListener);
            }
            setBackgroundColor(threeOrTwoLeftAction, bkgColorType);
            setLineColorForBottomAction();
            BottomBtn leftBottomBtn = boxDetailInfo.bottomBtns.get(0);
            BottomBtn rightBottomBtn = boxDetailInfo.bottomBtns.get(1);
            setTextContent(leftBottomBtn, boxDetailInfo, true);
            setImageContent(rightBottomBtn, boxDetailInfo, false, bkgColorType);
        }
    }

    /**
     * Maps the button type to an image code, then to a drawable and optional badge text. Type "1"
     * gives code 1, "2" gives 3, "3" gives 0, "4" gives 4 and "5" gives 2; empty or unknown types
     * give -1 and no drawable.
     */
    private void setImageContent(BottomBtn bottomBtn, BoxDetailInfo boxDetailInfo, boolean isLeft, byte type) {
        String text = null;
        int imageType;
        if (TextUtils.isEmpty(bottomBtn.type)) {
            imageType = -1;
        } else {
            switch (bottomBtn.type) {
                case "1":
                    imageType = 1;
                    break;
                case "2":
                    imageType = 3;
                    break;
                case "3":
                    imageType = 0;
                    break;
                case "4":
                    imageType = 4;
                    break;
                case "5":
                    imageType = 2;
                    break;
                default:
                    imageType = -1;
                    break;
            }
        }

        int resId = -1;
        switch (imageType) {
            case 0:
                resId = R.drawable.biz_show_btn_bottom_join_selector;
                break;
            case 1:
                resId = R.drawable.biz_show_btn_bottom_buy_bg_drawable;
                break;
            case 2:
                // For example, 150 chats on a black background picks the max-black drawable with
                // no text, while 7 chats picks the white drawable with the text "7". 0 chats
                // leaves the text null.
                int chatCount = boxDetailInfo.chatsCount;
                if (chatCount > 99) {
                    switch (type) {
                        case BKG_COLOR_TYPE_RED:
                            resId = R.drawable.biz_show_btn_bottom_comment_maxred_selector;
                            break;
                        case BKG_COLOR_TYPE_GRAY:
                            resId = R.drawable.biz_show_btn_bottom_comment_maxgray_selector;
                            break;
                        case BKG_COLOR_TYPE_BLACK:
                            resId = R.drawable.biz_show_btn_bottom_comment_maxblack_selector;
                            break;
                        default:
                            resId = -1;
                            break;
                    }
                } else {
                    if (chatCount > 0) {
                        text = String.valueOf(chatCount);
                    }
                    resId = R.drawable.biz_show_btn_bottom_comment_white_selector;
                }
                break;
            case 3:
                resId = R.drawable.biz_res_bottom_action_contact_bg;
                break;
            case 4:
                resId = R.drawable.biz_show_btn_bottom_invite_selector;
                break;
            default:
                break;
        }
        // resId stays -1 when no drawable applies, and the slot setter treats that as a reset.
        setImageContent(boxDetailInfo, resId, text, isLeft, type);
    }

    /**
     * Only styles "2" and "4" have icon slots. Styles "1" and "3" ignore image content, and
     * nothing happens while the shared bar is null.
     */
    private void setImageContent(BoxDetailInfo boxDetailInfo, int imageResId, String text, boolean isLeft, byte type) {
        if (boxDetailInfo.bottomBtnStyle.equals("1")) {
        } else if (boxDetailInfo.bottomBtnStyle.equals("3")) {
        } else if (boxDetailInfo.bottomBtnStyle.equals("2") && threeOrTwoLeftAction != null) {
            setLeftOrRightForThreeBtn(imageResId, text, isLeft);
        } else if (boxDetailInfo.bottomBtnStyle.equals("4") && threeOrTwoLeftAction != null) {
            setLeftOrRightForThreeBtn(imageResId, text, isLeft);
        }
    }

    /**
     * Sets the text color first: red text on a red tone, black otherwise. A positive resource id
     * then fills the chosen side's text and image; any other id resets that side.
     */
    private void setLeftOrRightForThreeBtn(int imageResId, String text, boolean isLeft) {
        switch (bkgColorType) {
            case BKG_COLOR_TYPE_RED:
                if (isLeft) {
                    threeOrTwoLeftAction.leftTextColor(redColor);
                } else {
                    threeOrTwoLeftAction.rightTextColor(redColor);
                }
                break;
            default:
                if (isLeft) {
                    threeOrTwoLeftAction.leftTextColor(blackColor);
                } else {
                    threeOrTwoLeftAction.rightTextColor(blackColor);
                }
                break;
        }

        if (imageResId > 0) {
            if (isLeft) {
                threeOrTwoLeftAction.leftText(text).leftImage(imageResId);
            } else {
                threeOrTwoLeftAction.rightText(text).rightImage(imageResId);
            }
        } else {
            if (isLeft) {
                threeOrTwoLeftAction.leftBtnReset();
            } else {
                threeOrTwoLeftAction.rightBtnReset();
            }
        }
    }

    /**
     * Maps the button type with the same table as setImageContent, then builds a top line and an
     * optional lower line. isTop picks the left half only in style "3"; the other styles ignore
     * it.
     */
    private void setTextContent(BottomBtn bottomBtn, BoxDetailInfo boxDetailInfo, boolean isTop) {
        CharSequence topText = null;
        CharSequence centerBottomText = null;
        int textType;
        if (TextUtils.isEmpty(bottomBtn.type)) {
            textType = -1;
        } else {
            switch (bottomBtn.type) {
                case "1":
                    textType = 1;
                    break;
                case "2":
                    textType = 3;
                    break;
                case "3":
                    textType = 0;
                    break;
                case "4":
                    textType = 4;
                    break;
                case "5":
                    textType = 2;
                    break;
                default:
                    textType = -1;
                    break;
            }
        }

        Context context = ProxyFactory.getProxy().getContext();
        switch (textType) {
            case 0:
                // applyed selects the second activity string; otherwise the first one is used.
                if (bottomBtn.applyed) {
                    topText = context.getString(R.string.biz_show_action_activity2);
                } else {
                    topText = context.getString(R.string.biz_show_action_activity1);
                }
                break;
            case 1:
                // For buyType 17, an unshelved button shows only the unshelve string, on the lower
                // line. Otherwise the current price goes on top, with the presell string below
                // when presell exists and canBuyPresell is true.
                if (bottomBtn.buyType == 17) {
                    if (bottomBtn.unShelve) {
                        topText = null;
                        centerBottomText = context.getString(R.string.biz_show_action_unShelve);
                    } else {
                        topText = bottomBtn.getNowPriceShow();
                        if (bottomBtn.presell != null && bottomBtn.presell.canBuyPresell()) {
                            centerBottomText = context.getString(R.string.biz_show_action_presell);
                        }
                    }
                } else {
                    // For other buy types, an unshelved button shows only the unshelve string, on
                    // top.
                    if (bottomBtn.unShelve) {
                        topText = context.getString(R.string.biz_show_action_unShelve);
                    } else {
                        // With an origin price, the top line is a styled pair of current and
                        // origin prices, and the coupon title, if any, becomes the lower line.
                        // Without a coupon title, the lower line is the goods string, except in
                        // the new cart style, where it stays null.
                        String couponText = null;
                        if (!TextUtils.isEmpty(bottomBtn.getOriginPriceShow())) {
                            topText = SpannableStringUtils.createPromotionStyle(
                                    context, bottomBtn.getNowPriceShow(), bottomBtn.getOriginPriceShow(),
                                    R.color.biz_res_red_text_color, R.color.biz_res_bottom_action_center_origin_text_color,
                                    R.dimen.text_size_medium,
                                    R.dimen.text_size_second
                            );
                            if (bottomBtn.getPromotionView() != null) {
                                couponText = bottomBtn.getPromotionView().getCouponTitleShow();
                            }
                        } else {
                            topText = bottomBtn.getNowPriceShow();
                        }
                        if (StringUtils.isEmpty(couponText)) {
                            if (!boxDetailInfo.isNewShipCartStyle()) {
                                centerBottomText = context.getString(R.string.biz_show_action_goods);
                            }
                        } else {
                            centerBottomText = couponText;
                        }
                    }
                }

                break;
            case 2:
                // With chats, the title is formatted with the count; for example, 12 chats fills
                // 12 into the second comment title. With no chats, the first title is used.
                if (boxDetailInfo.chatsCount > 0) {
                    topText = String.format(context.getString(R.string.biz_show_boxdetail_comment_title2), boxDetailInfo.chatsCount);
                } else {
                    topText = context.getString(R.string.biz_show_boxdetail_comment_title1);
                }
                break;
            case 3:
                topText = context.getString(R.string.biz_show_action_contact);
                break;
            case 4:
                topText = context.getString(R.string.biz_show_action_share);
                break;
            default:
                break;
        }

        // isTop is passed on as isLeft.
        setCenterText(boxDetailInfo, topText, centerBottomText, isTop);
    }

    /**
     * Routes the two lines by style: "1" goes to the single button, "3" to the left or right half,
     * "2" and "4" to the center slot of the shared bar, and "5" to the banner listener, but only
     * when both the cart bar and the listener exist.
     */
    private void setCenterText(BoxDetailInfo boxDetailInfo, CharSequence topText, CharSequence bottomText, boolean isLeft) {
        if (boxDetailInfo.bottomBtnStyle.equals("1") && oneAction != null) {
            oneAction.topText(topText).bottomText(bottomText);
        } else if (boxDetailInfo.bottomBtnStyle.equals("3") && twoEqualAction != null) {
            if (isLeft) {
                twoEqualAction.lefTopText(topText).lefBottomText(bottomText);
            } else {
                twoEqualAction.rightTopText(topText).rightBottomText(bottomText);
            }
        } else if (boxDetailInfo.bottomBtnStyle.equals("2") && threeOrTwoLeftAction != null) {
            threeOrTwoLeftAction.centerTopText(topText).centerBottomText(bottomText);
        } else if (boxDetailInfo.bottomBtnStyle.equals("4") && threeOrTwoLeftAction != null) {
            threeOrTwoLeftAction.centerTopText(topText).centerBottomText(bottomText);
        } else if (boxDetailInfo.bottomBtnStyle.equals("5") && mShippingCartBottomAction != null && mBannerListener != null) {
            mBannerListener.onUpdateBanner(topText, bottomText);
        }
    }

    /**
     * Does nothing until style "5" has created the cart bar.
     */
    public void setCartCount(int count) {
        if (mShippingCartBottomAction != null) {
            mShippingCartBottomAction.setCartCount(count);
        }
    }

    /**
     * Receives the cart style's text; set it before initBtnWithBoxDetailInfo so the first bind
     * reaches it.
     */
    private ShipCartBannerListener mBannerListener;
    public void setBannerListener(ShipCartBannerListener bannerListener) {
        mBannerListener = bannerListener;
    }

    /**
     * Like setCartCount, this is ignored until the cart bar exists.
     */
    public void addCartAnim(BottomIconView.BottomAnimListener listener) {
        if (mShippingCartBottomAction != null) {
            mShippingCartBottomAction.addCartAnim(listener);
        }
    }

    /**
     * Receives the top line as text and the lower line as centerBottomText.
     */
    public interface ShipCartBannerListener {
        void onUpdateBanner(CharSequence text, CharSequence centerBottomText);
    }
}
