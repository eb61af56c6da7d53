/*
 * Builds a bottom bar for buying, with contact and cart entries on the left, add and buy buttons,
 * and a single wide confirm button that replaces the cart area when it is given text. Construction
 * inflates the layout, finds the views, sizes the top divider from the screen width, wires every
 * tappable view to this class and starts with a hidden badge. The display methods and
 * setBuyTypeView switch between the split arrangement and the single-button arrangement, mostly by
 * passing a string resource to setOffShelfText. Taps become ClickType codes delivered to the
 * listener set with setBottomClickListener, while badge counts and the add animation are delegated
 * to the embedded BottomIconView.
 */
package com.obvono.biz.resource.widget.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

/**
 * Description: 购物车 或者 Phone 类型的 Action
 */

public class ShippingCartBottomAction extends FrameLayout implements View.OnClickListener {

    /**
     * Codes passed to onBottomActionClick. They start at 10001, away from the 0 and 1 indexes that
     * OneAction and TwoEqualAction report through the same listener type.
     */
    public static class ClickType {
        public static final int CONTACT = 10001;            // 点击联系客服
        public static final int SHIP_CARD = 10002;          // 点击购物车
        public static final int ADD = 10003;                // 点击加购物车
        public static final int BUY = 10004;                // 点击立即购买
        public static final int SELECT_CONFIRM = 10005;     // 选择 确认 按钮
    }

    protected View mForegroundView;                     // 前景view
    protected View mTopDividerView;                     // 顶部的分割线
    protected View rootView;
    protected RelativeLayout mConfirmRootview;          // 确定父容器
    protected TextView mOffShelfTv;                     // 未上架
    protected LinearLayout mOffShelfLayout;             // 未上架
    protected RelativeLayout mContactLayout;            // 联系客服
    protected RelativeLayout mShipCartLayout;           // 购物车
    protected LinearLayout mCartLayout;                 // 购物车
    private LinearLayout mLeftLayout;                   // 左边的容器
    protected TextView mAddTv;                          // 加入购物车、加入兑换单
    protected TextView mBuyTv;                          // 立即购买
    protected BottomIconView mCartIconView;             // 购物车Icon
    protected RelativeLayout mAddCartLayout;
    /**
     * Never changed in this class, so initData shows a count of 0.
     */
    private int cartCount = 0;                        // 记录购物车中商品个数
    private BottomAction.BottomActionClickListener mClickListener;
    private boolean initialized;
    protected Context context;

    public ShippingCartBottomAction(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ShippingCartBottomAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ShippingCartBottomAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * The order matters: views must be found before listeners are attached and the badge is set.
     * setListener dereferences five views without null checks, so the layout must contain all of
     * them.
     */
    protected void init(Context context) {
        View rootView = inflate(context, R.layout.biz_res_shipping_cart_bottom_action, this);
        initView(rootView);
        setListener();
        initData();
    }

    private void initView(View rootView) {
        mContactLayout = (RelativeLayout) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_contact_layout);
        mShipCartLayout = (RelativeLayout) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_ship_cart_layout);
        mCartIconView = (BottomIconView) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_cart_icon_view);
        mLeftLayout = (LinearLayout) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_left_layout);
        mBuyTv = (TextView) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_buy_tv);
        mAddTv = (TextView) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_add_tv);
        mConfirmRootview = (RelativeLayout) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_confirm_rootview);
        mCartLayout = (LinearLayout) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_cart_layout);
        mOffShelfTv = (TextView) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_off_shelf_tv);
        mOffShelfLayout = (LinearLayout) rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_off_shelf_layout);
        mTopDividerView = rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_top_divider_view);
        mForegroundView = rootView.findViewById(R.id.biz_res_shipping_cart_bottom_action_foreground_view);

        // 设置上面的线的长短
        setTopDividerWidth();
    }

    /**
     * The width works out to (screen width + dp2px result) / 2, truncated to int. For example, a
     * 1080 px screen with dp2px giving 360 yields a gap of (1080 - 360) / 2 = 360 and a width of
     * 720. It measures with ProxyFactory's context and runs only at construction, so later width
     * changes are not followed.
     */
    private void setTopDividerWidth() {
        if (mTopDividerView != null) {
            ViewGroup.LayoutParams layoutParams = mTopDividerView.getLayoutParams();
            Context context = ProxyFactory.getContext();
            int screenWidth = DevicesUtils.getAppWidth(context);
            float widthGap = screenWidth - DisplayUtils.dp2px(context, 120f);
            widthGap /= 2;
            layoutParams.width = (int) (screenWidth - widthGap);
            mTopDividerView.setLayoutParams(layoutParams);
        }
    }

    private void setListener() {
        mContactLayout.setOnClickListener(this);
        mShipCartLayout.setOnClickListener(this);
        mBuyTv.setOnClickListener(this);
        mAddTv.setOnClickListener(this);
        mOffShelfLayout.setOnClickListener(this);
    }

    private void initData() {
        setCartCount(cartCount);
    }

    /**
     * Does nothing if the layout had no icon view. Otherwise the listener goes to BottomIconView,
     * which calls it when the icon pulse ends.
     */
    public void addCartAnim(BottomIconView.BottomAnimListener listener) {
        if (mCartIconView != null) {
            mCartIconView.addCartAnim(listener);
        }
    }

    public void setCartCount(int count) {
        if (mCartIconView != null) {
            mCartIconView.setCartCount(count);
        }
    }

    /**
     * Non-empty text turns the bar into one button: the off-shelf layout shows, and the cart area
     * and top divider hide. Empty text restores them. Nothing changes at all if the text view is
     * missing.
     */
    public void setOffShelfText(String text) {
        if (mOffShelfTv != null) {
            mOffShelfTv.setText(text);
            // 设置按钮是否显示
            boolean isVisible = !TextUtils.isEmpty(text);
            TextUtils.setVisibility(mOffShelfLayout, isVisible);

            // 设置购物车、顶部分割线是否隐藏
            TextUtils.setVisibility(mCartLayout, !isVisible);
            TextUtils.setVisibility(mTopDividerView, !isVisible);
        }
    }

    /**
     * colorId is a color resource id, resolved against this view's context rather than passed as a
     * raw color. The overlay is made visible and stays visible, because nothing in this class
     * hides it again.
     */
    public ShippingCartBottomAction setForeground(int colorId) {
        mForegroundView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mForegroundView, View.VISIBLE);
        int color = ContextCompat.getColor(getContext(), colorId);
        mForegroundView.setBackgroundColor(color);
        return this;
    }

    /**
     * This and the display methods below it only choose the confirm button's label; a tap on that
     * button reports SELECT_CONFIRM whichever label is shown.
     */
    public void displayInGift() {
        String text = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_res_shipping_cart_confirmselect);
        setOffShelfText(text);
    }

    public void displayAddCart() {
        String text = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_res_shipping_cart_confirm_add);
        setOffShelfText(text);
    }

    public void displayInCart() {
        String text = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_res_shipping_cart_modify);
        setOffShelfText(text);
    }

    /**
     * Unlike the other display modes, this keeps the split add and buy buttons, hides only the
     * left contact and cart area, and relabels both buttons. It does not touch the off-shelf
     * button.
     */
    public void displayAddCartAndBuy() {
        mLeftLayout.setVisibility(View.GONE);                                       // 左侧的消失
        VdsAgent.onSetViewVisibility(mLeftLayout, View.GONE);
        mBuyTv.setText(R.string.biz_res_shipping_cart_coming_buy);                  // 即将购买
        mAddTv.setText(R.string.biz_res_shipping_cart_add_buy);
    }

    public void displayInBuyConfirm() {
        String text = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_res_shipping_cart_buynow);
        setOffShelfText(text);
    }

    /**
     * Each tappable view maps to one ClickType. A missing listener drops the tap, and every tap,
     * matched or not, is still passed to the analytics tracker.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_res_shipping_cart_bottom_action_contact_layout) {
            if (mClickListener != null) {
                mClickListener.onBottomActionClick(ClickType.CONTACT);
            }
        } else if (id == R.id.biz_res_shipping_cart_bottom_action_ship_cart_layout) {
            if (mClickListener != null) {
                mClickListener.onBottomActionClick(ClickType.SHIP_CARD);
            }
        } else if (id == R.id.biz_res_shipping_cart_bottom_action_buy_tv) {
            if (mClickListener != null) {
                mClickListener.onBottomActionClick(ClickType.BUY);
            }
        } else if (id == R.id.biz_res_shipping_cart_bottom_action_add_tv) {
            if (mClickListener != null) {
                mClickListener.onBottomActionClick(ClickType.ADD);
            }
        } else if (id == R.id.biz_res_shipping_cart_bottom_action_off_shelf_layout) {
            if (mClickListener != null) {
                mClickListener.onBottomActionClick(ClickType.SELECT_CONFIRM);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 根据购买类型设置底部按钮
     */
    public void setBuyTypeView(final String buyType) {
        // Only three values have an effect. "add_shop" sets the same label as displayAddCart,
        // "buy_now" sets a confirm-order label, and "add_shop_and_buy_now" switches to the split
        // layout. Any other value, null included, leaves the bar unchanged, and changes from
        // earlier calls are not reset first.
        if ("add_shop".equals(buyType)) {
            setOffShelfText(ResUtils.getString(ProxyFactory.getContext(), R.string.biz_res_shipping_cart_confirm_add));
        } else if ("buy_now".equals(buyType)) {
            setOffShelfText(ResUtils.getString(ProxyFactory.getContext(), R.string.biz_res_shipping_cart_confirm_order));
        }else if ("add_shop_and_buy_now".equals(buyType)) {
            displayAddCartAndBuy();
        }
    }

    /**
     * onClick reads the listener on each tap, so it may be set or replaced at any time, and null
     * stops the reports.
     */
    public void setBottomClickListener(BottomAction.BottomActionClickListener listener) {
        this.mClickListener = listener;
    }
}
