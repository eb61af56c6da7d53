/*
 * Bottom bar of the cart list, showing the select-all control, the total and savings, and the buy
 * or delete button. Every constructor inflates the layout and then calls bindData with a null
 * cart, so the bar starts in a disabled, zero-priced state before any cart arrives. bindData
 * switches between checkout mode and edit mode through the edit flag. In turn it sets the selector
 * drawable, the price texts, and the button's label and enabled state. Taps do nothing until
 * setClickListener is called; onClick then maps the three tappable areas to action indices 0, 1
 * and 2.
 */
package com.obvono.biz.order.cartlist.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.Cart;
import com.obvono.biz.resource.widget.action.BottomAction;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;

public class CartlistBottomView extends FrameLayout implements View.OnClickListener {
    protected TextView leftTv;
    protected TextView rightTv;
    private View rootView;
    private TextView nowPriceTv;
    private TextView originPriceTv;

    /**
     * Receiver of bottom actions; it is null until setClickListener, and onClick checks it before
     * each call.
     */
    private BottomAction.BottomActionClickListener clickListener;

    public CartlistBottomView(Context context) {
        super(context);
        initView();
    }

    public CartlistBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartlistBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly under this
        // FrameLayout, so the lookups below search inside it.
        this.rootView = View.inflate(getContext(), R.layout.biz_order_view_cartlist_bottom, this);
        this.leftTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_bottom_left_tv);
        this.rightTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_bottom_right_tv);
        this.nowPriceTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_bottom_nowprice_tv);
        this.originPriceTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_bottom_originprice_tv);
        // Puts the bar in its empty checkout state as soon as the views exist.
        bindData(null, false);
    }

    public CartlistBottomView setClickListener(BottomAction.BottomActionClickListener clickListener) {
        this.clickListener = clickListener;
        this.leftTv.setOnClickListener(this);
        this.rightTv.setOnClickListener(this);
        // The price group is made tappable as well as the two text buttons. The bar itself is
        // registered too, so taps on it also pass through onClick and its tracking call.
        findViewById(R.id.biz_order_cartlist_bottom_nowprice_price_vg).setOnClickListener(this);
        setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // The left selector gives index 0, the price group 1 and the right button 2; each call is
        // skipped while no listener is set.
        if (id == R.id.biz_order_cartlist_bottom_left_tv) {
            if (clickListener != null) {
                clickListener.onBottomActionClick(0);
            }
        } else if (id == R.id.biz_order_cartlist_bottom_right_tv) {
            if (clickListener != null) {
                clickListener.onBottomActionClick(2);
            }
        } else if (id == R.id.biz_order_cartlist_bottom_nowprice_price_vg) {
            if (clickListener != null) {
                clickListener.onBottomActionClick(1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 绑定数据
     *
     * @param edit true 表示编辑状态
     */
    public void bindData(Cart cart, boolean edit) {
        // With a null cart, the edit flag chooses between two states. Edit mode hides the price
        // and shows the delete label; checkout mode shows a 0.0 price and the buy label. In both
        // the right button is disabled and the selector unchecked.
        if (cart != null) {
            setSelectedStatus(cart, edit);
            setPrice(cart, edit);
            setSubmitBtn(cart, edit);
        } else {
            leftDrawable(R.drawable.biz_res_btn_select);
            this.originPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.originPriceTv, View.GONE);
            if (edit) {
                this.nowPriceTv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(this.nowPriceTv, View.INVISIBLE);
                this.rightTv.setText(R.string.biz_order_cartlist_action_del);
            } else {
                this.nowPriceTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(this.nowPriceTv, View.VISIBLE);
                this.nowPriceTv.setText(NumberUtils.getPriceWithYuanSigin(0.0, true));
                this.rightTv.setText(R.string.biz_order_cartlist_action_buy);
            }
            this.rightTv.setEnabled(false);
        }
    }

    /**
     * 设置左侧全选/取消全选的选择状态
     *
     * @param cart     cart
     * @param isEdited :true when the cartlist is in editer status
     */
    private void setSelectedStatus(Cart cart, boolean isEdited) {
        // In edit mode the selector follows userChecked. In checkout mode it is highlighted only
        // when checkAll is set and at least one item is selected, so an empty selection never
        // shows as all selected.
        if (isEdited) {
            if (cart != null && cart.userChecked) {
                leftDrawable(R.drawable.biz_res_btn_select_hl);
            } else {
                leftDrawable(R.drawable.biz_res_btn_select);
            }
        } else {
            if (cart != null && cart.checkAll && cart.selectCount > 0) {
                leftDrawable(R.drawable.biz_res_btn_select_hl);
            } else {
                leftDrawable(R.drawable.biz_res_btn_select);
            }
        }
    }

    /**
     * 设置购物车的金额
     *
     * @param cart     cart
     * @param isEdited 是否为购物车编辑状态
     */
    private void setPrice(Cart cart, boolean isEdited) {
        if (isEdited) {
            /*编辑状态下，无价格，都隐藏*/
            this.nowPriceTv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.nowPriceTv, View.INVISIBLE);
            this.originPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.originPriceTv, View.GONE);
        } else {
            // Reads cart fields directly, so this path needs a non-null cart, which bindData
            // guarantees.
            this.nowPriceTv.setText(NumberUtils.getPriceWithYuanSigin(cart.totalPrice, true));
            this.nowPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.nowPriceTv, View.VISIBLE);
            // A savings line appears only when the original total is positive and differs from the
            // total. For example, original 120 and total 100 give a saving of 20, formatted into
            // the resource string. If the total exceeds the original, the saving is clamped to 0.
            if (cart.originalTotalPrice > 0 && cart.originalTotalPrice != cart.totalPrice) {
                String string = ProxyFactory.getContext().getString(R.string.biz_order_cartlist_bottom_originprice);
                double saving = (cart.originalTotalPrice - cart.totalPrice);
                saving = saving < 0 ? 0 : saving;
                this.originPriceTv.setText(String.format(string, NumberUtils.getPriceWithYuanSigin(saving, true)));
                this.originPriceTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(this.originPriceTv, View.VISIBLE);
            } else {
                originPriceTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(originPriceTv, View.GONE);
            }
        }
    }

    /**
     * 设置购物车提交按钮
     *
     * @param cart     cart
     * @param isEdited 是否为购物车编辑状态
     */
    private void setSubmitBtn(Cart cart, boolean isEdited) {
        // In edit mode the label is always the delete text; only the enabled state depends on
        // userCheckedCount.
        if (isEdited) {
            if (cart.userCheckedCount > 0) {
                this.rightTv.setText(R.string.biz_order_cartlist_action_del);
                this.rightTv.setEnabled(true);
            } else {
                this.rightTv.setText(R.string.biz_order_cartlist_action_del);
                this.rightTv.setEnabled(false);
            }
        } else {
            if (cart.selectCount > 0) {
                String buy = ProxyFactory.getContext().getString(R.string.biz_order_cartlist_action_buy_formatter);
                // Counts above 99 are capped in the label: a selectCount of 150 shows as 99+,
                // while 12 shows as 12.
                if (cart.selectCount > 99) {
                    this.rightTv.setText(String.format(buy, "99+"));
                } else {
                    this.rightTv.setText(String.format(buy, String.valueOf(cart.selectCount)));
                }

                this.rightTv.setEnabled(true);
            } else {
                this.rightTv.setText(R.string.biz_order_cartlist_action_buy);
                this.rightTv.setEnabled(false);
            }
        }
    }

    /*设置左侧选择器的选择状态*/
    private CartlistBottomView leftDrawable(@DrawableRes int res) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws with
        // whatever bounds the drawable already has.
        Drawable drawable = getContext().getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.leftTv.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

}
