/*
 * Binds one purchased goods row in the order list: image, name, SKU info, quantity, price or gift
 * label, status text, a divider, and up to two action buttons chosen from order type, payment,
 * confirmation, shipping and review flags. The constructor fixes a square image size from the
 * screen width and loads the button labels once. initView sizes the image, its overlay and the
 * root layout to that square. bindData tags the buttons and root with the adapter position, keeps
 * the current OrderGoods, then runs the bind helpers in order. onClick opens goods detail for row
 * clicks and reports button clicks with their position to itemClickListener.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderInnerConstants;
import com.obvono.biz.order.orderlist.entity.OrderGoods;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 订单列表中的每个商品的详情
 */
public class OrderlistGoodsItem extends ZZBaseItem<OrderGoods.OrderGoodsGetter> implements View.OnClickListener {
    protected RelativeLayout mRootLayout;
    protected ImageView mIvImage;
    protected View mImgForegroundView;//商品图片的前景
    protected TextView mInfoTv;
    protected TextView mTvDate;
    protected TextView mTvPrice;
    protected View mLineLast;
    protected LinearLayout mLlDate;
    protected TextView mTvLeftbtn;
    protected TextView mTvRightbtn;
    protected LinearLayout mLlAction;
    protected TextView mGiftTv;
    protected TextView mNumTv;
    private TextView mTvName;
    protected View rootView;

    /**
     * Last bound goods, read by onClick; it is null until bindData runs, and in that case a row
     * click opens nothing.
     */
    private OrderGoods orderGoods;
    private String gotoComment;
    //ImageView的宽度
    private final int imageViewWidth;
    //ImageView的高度
    private final int imageViewHeight;
    /**
     * Button labels read once from resources in the constructor, so bindAction only has to pick
     * among ready strings.
     */
    private final String confirmShipping;
    private final String lookShipping;//查看物流
    private String lookComment;
    private String soonLookComment;
    private String editLookComment;
    /**
     * Height in pixels of the thin divider, used by bindLineView for the last row and for rows
     * that do not close a group of goods.
     */
    private final int px1 = 1;
    /**
     * Height of the thicker divider placed under the goods that closes a group, read from a
     * dimension resource.
     */
    private final int dividerBigHeight;

    public OrderlistGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        int orderlistMargin = ProxyFactory.getProxy().getContext().getResources().getDimensionPixelSize(R.dimen.biz_order_orderlist_margin);
        // Example: on a 1080-pixel-wide screen, 1080 / 3.086 is about 349.97, which the int cast
        // truncates to 349, so the image becomes 349 by 349 pixels.
        imageViewWidth = (int) (DevicesUtils.getScreenResolution(activity).widthPixels / 3.086f);
        // Height equals width, so the image area is always square.
        imageViewHeight = imageViewWidth;
        dividerBigHeight = ResUtils.getDimensionPixelOffset(activity, R.dimen.biz_order_orderlist_divider_big_height);
        confirmShipping = activity.getString(R.string.biz_order_orderlist_confirm_shipping);
        lookShipping = activity.getString(R.string.biz_order_orderlist_look_shipping);
        lookComment = activity.getString(R.string.biz_order_orderlist_look_comment);
        soonLookComment = activity.getString(R.string.biz_order_orderlist_look_comment_soon);
        editLookComment = activity.getString(R.string.biz_order_orderlist_look_comment_edit);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mRootLayout = (RelativeLayout) rootView.findViewById(R.id.biz_order_orderlist_root_layout);
        mIvImage = (ImageView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_iv_image);
        mImgForegroundView = this.rootView.findViewById(R.id.biz_order_orderlist_goods_img_foreground_view);
        mTvName = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_tv_name);
        mInfoTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_info_tv);
        mTvDate = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_tv_date);
        mTvPrice = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_tv_price);
        mLineLast = this.rootView.findViewById(R.id.biz_order_orderlist_goods_line_last);
        mLlDate = (LinearLayout) this.rootView.findViewById(R.id.biz_order_orderlist_goods_ll_date);
        mTvLeftbtn = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_tv_leftbtn);
        mTvRightbtn = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_tv_rightbtn);
        mLlAction = (LinearLayout) this.rootView.findViewById(R.id.biz_order_orderlist_goods_ll_action);
        mGiftTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_gift_tv);
        mNumTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_goods_num_tv);

        //更新商品图片的尺寸
        updateLayoutParams(mIvImage.getLayoutParams(), imageViewWidth, imageViewHeight);
        updateLayoutParams(mImgForegroundView.getLayoutParams(), imageViewWidth, imageViewHeight);
        // The root layout's height is set to the image width, so the row is exactly as tall as its
        // square image; the root's width is left untouched.
        updateRootLayoutHeight(mRootLayout.getLayoutParams(), imageViewWidth);
    }

    /**
     * Writes the size into the existing params object without calling setLayoutParams, so it takes
     * effect at the next layout pass, which for initView is the first one; null params are
     * skipped.
     */
    private void updateLayoutParams(ViewGroup.LayoutParams layoutParams, int width, int height) {
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    private void updateRootLayoutHeight(ViewGroup.LayoutParams layoutParams, int imageViewWidth) {
        if (layoutParams != null) {
            layoutParams.height = imageViewWidth;
        }
    }

    @Override
    public void setListener() {
        // Both buttons and the whole row share this listener; onClick tells them apart by
        // comparing the clicked view with rootView.
        mTvLeftbtn.setOnClickListener(this);
        mTvRightbtn.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderGoods.OrderGoodsGetter itemGetter, int position) {
        // These position tags are read back in onClick to report which row's button was pressed.
        mTvLeftbtn.setTag(position);
        mTvRightbtn.setTag(position);
        rootView.setTag(position);

        OrderGoods orderGoods = itemGetter.getOrderGoods();
        // Kept in a field because onClick needs the goods of this row as it was last bound.
        this.orderGoods = orderGoods;

        //sku info
        TextUtils.setText(mInfoTv, orderGoods.getInfoShow());
        TextUtils.setVisibility(mInfoTv, orderGoods.getInfoShow());
        // A gift shows its gift label in place of the price. bindBasicInfo runs later and sets
        // mTvPrice visibility from the price text only for goods that are not gifts.
        if (orderGoods.isGift) {
            mGiftTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mGiftTv, View.VISIBLE);
            mTvPrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvPrice, View.GONE);
        } else {
            mGiftTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mGiftTv, View.GONE);
            mTvPrice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvPrice, View.VISIBLE);
        }
        final Context context = ProxyFactory.getContext();

        // Expired goods grey out name, SKU info and quantity with one shared color; otherwise each
        // gets its own color. Both branches set all three, so a recycled row does not keep the
        // previous goods' colors.
        if (orderGoods.isExpired()) {
            TextUtils.setColor(context, mTvName, R.color.biz_order_orderlist_order_expired_color);
            TextUtils.setColor(context, mInfoTv, R.color.biz_order_orderlist_order_expired_color);
            TextUtils.setColor(context, mNumTv, R.color.biz_order_orderlist_order_expired_color);
        } else {
            TextUtils.setColor(context, mTvName, R.color.biz_order_orderlist_gray);
            TextUtils.setColor(context, mInfoTv, R.color.biz_order_orderlist_text_color_second);
            TextUtils.setColor(context, mNumTv, android.R.color.black);
        }

        TextUtils.setText(mNumTv, orderGoods.getSkuNumShow());
        TextUtils.setVisibility(mNumTv, orderGoods.getSkuNumShow());

        //图片
        bindImage(orderGoods);
        //商品名称+商品价格+商品日期状态
        bindBasicInfo(orderGoods);
        //底部分割线
        bindLineView(orderGoods);
        //评论+修改评论+查看物流+确认收货
        bindAction(orderGoods);

        //过期的有蒙层
        setImgForeground(orderGoods);
    }

    private void setImgForeground(OrderGoods orderGoods) {
        // Picks the overlay color from expiry: bg_white_50 for expired goods, the goods-image
        // foreground color otherwise.
        boolean isExpire = orderGoods.isExpired();
        int colorValue;
        if (isExpire) {
            colorValue = ContextCompat.getColor(ProxyFactory.getContext(), R.color.bg_white_50);
        } else {
            colorValue = ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_order_orderlist_goods_img_foreground_color);
        }

        if (mImgForegroundView != null) {
            mImgForegroundView.setBackgroundColor(colorValue);
        }
    }

    /**
     * 状态+物流
     */
    private void setActionBtn(String action1, String action2) {
        // With both labels null the whole action bar is GONE. Otherwise a button with a null label
        // becomes INVISIBLE rather than GONE, so it keeps its space and the other button does not
        // shift. For example, setActionBtn(soonLookComment, null) shows the left button, hides the
        // right one and keeps the bar visible.
        if (action1 != null || action2 != null) {
            if (action1 != null) {
                mTvLeftbtn.setText(action1);
                mTvLeftbtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvLeftbtn, View.VISIBLE);
            } else {
                // The text is cleared as well, so a recycled button does not carry an old label.
                mTvLeftbtn.setText(null);
                mTvLeftbtn.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTvLeftbtn, View.INVISIBLE);
            }

            if (action2 != null) {
                mTvRightbtn.setText(action2);
                mTvRightbtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvRightbtn, View.VISIBLE);
            } else {
                mTvRightbtn.setText(null);
                mTvRightbtn.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTvRightbtn, View.INVISIBLE);
            }

            mLlAction.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLlAction, View.VISIBLE);
        } else {
            mLlAction.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLlAction, View.GONE);
        }
    }

    /**
     * 底部按钮
     */
    private void bindAction(OrderGoods orderGoods) {
        // Buttons depend on order type, then payment status, then whether the goods is confirmed,
        // then the review and shipping flags. Every path ends in exactly one setActionBtn call, so
        // both buttons are reset on each bind.
        int orderType = orderGoods.getOrderType();

        // Type ORDER_TYPE_NOPAY (awaiting payment) never shows buttons; unknown types fall to the
        // default and show none.
        switch (orderType) {
            case OrderExtConstants.ORDER_TYPE_NOPAY:
                setActionBtn(null, null);
                break;
            case OrderExtConstants.ORDER_TYPE_PAYED:
                // Paid and confirmed: disabledShaidan hides both buttons. Otherwise a reviewed
                // item shows lookComment when isFeaturedShaidan is true or editLookComment when
                // false, next to lookShipping if there is an express number. An unreviewed item
                // shows soonLookComment, plus lookShipping only when an express number exists.
                if (orderGoods.payStatus == OrderInnerConstants.ORDER_PAYED_STATUS) {//已支付
                    if (orderGoods.confirm) {//已确认商品
                        if (orderGoods.disabledShaidan) {

                            setActionBtn(null, null);

                        } else {//已点评或者未点评

                            if (orderGoods.commented) {//已点评
                                //是否追评
                                String action1 = orderGoods.isFeaturedShaidan() ? lookComment : editLookComment;
                                //是否有物流
                                String action2 = orderGoods.hasExpressNumber ? lookShipping : null;

                                setActionBtn(action1, action2);

                            } else {//未点评

                                if (orderGoods.hasExpressNumber) {//有物流

                                    setActionBtn(soonLookComment, lookShipping);

                                } else {//没有物流

                                    setActionBtn(soonLookComment, null);
                                }

                            }

                        }
                    } else {//未确认商品
                        // Paid but not confirmed: once shipping status differs from
                        // SHIPPING_STATUS_NOTSEND, the left button is confirmShipping and the
                        // right is lookShipping when an express number exists; goods not yet
                        // shipped show no buttons.
                        if (orderGoods.shippingStatus != OrderInnerConstants.SHIPPING_STATUS_NOTSEND) {//已发货

                            if (orderGoods.hasExpressNumber) {//有物流
                                setActionBtn(confirmShipping, lookShipping);
                            } else {//没有物流
                                setActionBtn(confirmShipping, null);
                            }

                        } else {//未发货
                            setActionBtn(null, null);
                        }
                    }
                } else {
                    setActionBtn(null, null);
                }
                break;
            case OrderExtConstants.ORDER_TYPE_COMPLETED:
                // Type ORDER_TYPE_COMPLETED only ever offers a comment button, never shipping.
                if (orderGoods.disabledShaidan) {//check是否显示晒单
                    setActionBtn(null, null);
                } else {
                    if (orderGoods.isFeaturedShaidan()) {
                        setActionBtn(lookComment, null);
                    } else {
                        setActionBtn(editLookComment, null);
                    }
                }
                break;
            case OrderExtConstants.ORDER_TYPE_OTHER:
                // Unlike ORDER_TYPE_PAYED, disabledShaidan alone does not hide the buttons here;
                // both disabledShaidan and a missing express number must hold. Example:
                // disabledShaidan true with an express number, paid, confirmed and not commented
                // gives soonLookComment and lookShipping.
                if (orderGoods.disabledShaidan && !orderGoods.hasExpressNumber) {
                    setActionBtn(null, null);
                } else if (orderGoods.payStatus == OrderInnerConstants.ORDER_PAYED_STATUS) {//已支付
                    if (orderGoods.confirm) {//已确认商品
                        if (orderGoods.commented) {//已点评
                            //是否追评
                            String action1 = orderGoods.isFeaturedShaidan() ? lookComment : editLookComment;
                            //是否有物流
                            String action2 = orderGoods.hasExpressNumber ? lookShipping : null;

                            setActionBtn(action1, action2);

                        } else {//未点评

                            if (orderGoods.hasExpressNumber) {//有物流

                                setActionBtn(soonLookComment, lookShipping);

                            } else {//没有物流

                                setActionBtn(soonLookComment, null);
                            }

                        }
                    } else {//未确认商品
                        if (orderGoods.shippingStatus != OrderInnerConstants.SHIPPING_STATUS_NOTSEND) {//已发货

                            if (orderGoods.hasExpressNumber) {//有物流
                                setActionBtn(confirmShipping, lookShipping);
                            } else {//没有物流
                                setActionBtn(confirmShipping, null);
                            }

                        } else {//未发货
                            setActionBtn(null, null);
                        }
                    }
                } else {
                    setActionBtn(null, null);
                }
                break;
            default:
                setActionBtn(null, null);
                break;
        }
    }

    /**
     * 商品名称+商品价格+日期状态
     */
    private void bindBasicInfo(OrderGoods orderGoods) {
        // The name is set directly, while the price goes through TextUtils. For gifts the price
        // visibility is not touched here, so the GONE set in bindData stays.
        mTvName.setText(orderGoods.itemName);
        //price
        TextUtils.setText(mTvPrice, orderGoods.getSkuPriceShow());
        if (!orderGoods.isGift) {
            TextUtils.setVisibility(mTvPrice, orderGoods.getSkuPriceShow());
        }

        //right info
        //显示商品状态
        mTvDate.setText(orderGoods.orderDetailStateReadable);

        Context context = ProxyFactory.getContext();
        // The status text is green when isFaHuo or isFeaturedShaidan is true, black otherwise.
        if (orderGoods.isFaHuo() || orderGoods.isFeaturedShaidan()) {
            TextUtils.setColor(context, mTvDate, R.color.biz_order_green);
        } else {
            TextUtils.setColor(context, mTvDate, android.R.color.black);
        }

        //is gift
        if (orderGoods.isOutSideGift()) {
            if (orderGoods.getOrderType() != OrderExtConstants.ORDER_TYPE_NOPAY) {
                if (!StringUtils.isEmpty(orderGoods.orderDetailStateReadable)) {
                    mLlDate.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mLlDate, View.VISIBLE);
                } else {
                    mLlDate.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mLlDate, View.GONE);
                }
            } else {
                //待付款的赠品 不显示订单状态
                mLlDate.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLlDate, View.GONE);
            }
        } else {
            mLlDate.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLlDate, View.VISIBLE);
        }
    }

    /**
     * image
     */
    private void bindImage(OrderGoods orderGoods) {
        // With an image URL, the view is filled and cropped at the computed square size. Without
        // one, the logo drawable is centered at its own size, unscaled.
        if (!TextUtils.isEmpty(orderGoods.getSkuImgShow())) {
            //因为调整的是imageView的宽高，所以image最大的填充就行了
            mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, orderGoods.getSkuImgShow(), mIvImage, imageViewWidth, imageViewHeight);
        } else {
            mIvImage.setScaleType(ImageView.ScaleType.CENTER);
            //使用默认占位符
            mIvImage.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_order_obvono_logo));
        }
    }

    /**
     * 是否需要显示分割线
     */
    private void bindLineView(OrderGoods orderGoods) {
        // The cast to LinearLayout.LayoutParams means the divider's parent must be a LinearLayout.
        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) mLineLast.getLayoutParams();

        // The last row's divider is made INVISIBLE at a 1-pixel height, so it still occupies that
        // one pixel.
        if (orderGoods.isLast()) {
            int lineColor = 0;

            if (lineParams != null) {
                lineParams.height = px1;
                lineColor = R.color.biz_order_orderlist_small_line;
            }
            //最后一条-不需要分割线
            mLineLast.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mLineLast, View.INVISIBLE);
        } else {
            int lineColor = 0;

            if (lineParams != null) {
                // A row that closes a group of goods (isLastGoodsChild) gets the thicker divider
                // and the big-line color; other rows get a 1-pixel small line.
                if (orderGoods.isLastGoodsChild()) {
                    lineParams.height = dividerBigHeight;
                    lineColor = R.color.biz_order_orderlist_big_line;
                } else {
                    lineParams.height = px1;
                    lineColor = R.color.biz_order_orderlist_small_line;
                }
            }

            mLineLast.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), lineColor));

            mLineLast.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLineLast, View.VISIBLE);
        }

        //使用ConvertView的时候，需要传递一个isLast供convertView判断
        rootView.setTag(R.id.biz_order_orderlist_islast, orderGoods.isLast());
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Row clicks open goods detail through ZZUIBusDispatcher, except for an outside gift,
        // whose click is only logged in debug builds, or when itemId is empty or "0".
        if (v == rootView) {//跳转
            if (orderGoods != null) {
                if (orderGoods.isOutSideGift()) {
                    if (LogUtils.DEBUG) {
                        LogUtils.w("赠品是站外时不可跳转, orderGoods:" + orderGoods.itemName);
                    }
                } else if (!TextUtils.isEmpty(orderGoods.itemId) && !orderGoods.itemId.equals("0")) {
                    ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_ITEM, orderGoods.itemId, orderGoods.itemName);
                }
            }
        } else {
            // Button clicks report the position tag from bindData, the goods layout id and the
            // clicked view's id, so the listener can tell the left button from the right; a
            // missing or non-Integer tag drops the click.
            Object tagObj = v.getTag();

            if (tagObj != null && tagObj instanceof Integer) {
                int position = (int) tagObj;
                itemClickListener.onItemClickListener(position, R.layout.biz_order_item_orderlist_goods_new, v.getId(), v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
