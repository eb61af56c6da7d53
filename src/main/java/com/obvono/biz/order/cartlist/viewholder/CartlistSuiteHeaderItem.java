/*
 * Renders the header row of a cart suite in a list and reports taps on its controls. initView
 * looks up the views once, and setListener sends the select, minus and plus controls to onClick.
 * bindData fills the views from the suite wrapped by the bound getter and saves the row position
 * in a field. onClick later passes that saved position along, so a click refers to the row's
 * latest bind. Edit mode shows the quantity editor unless the suite is unshelved; every other case
 * shows the price group with the amount.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartSuite;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.number.NumberUtils;

/**
 * <p/>
 * 描述 ：购物车套装头部
 */
public class CartlistSuiteHeaderItem extends ZZBaseItem<CartSuite.CartSuiteGetter> implements View.OnClickListener {

    protected TextView bizOrderCartlistHeaderRightTv;
    protected View rootView;
    protected ImageView bizOrderCartlistHeaderMinusTv;
    protected ImageView bizOrderCartlistHeaderPlusTv;
    protected View bizOrderCartlistHeaderViewThickline;
    protected TextView bizOrderCartlistHeaderNowpriceTv;
    protected RelativeLayout bizOrderCartlistHeaderRightVg;
    protected LinearLayout bizOrderCartlistHeaderModifyVg;
    protected TextView bizOrderCartlistHeaderOriginpriceTv;
    protected TextView bizOrderCartlistHeaderCountTv;
    private ImageView selectIv;
    private CartSuite cartSuite;
    /**
     * Row index from the latest bindData; onClick forwards it, and it stays 0 until the first
     * bind.
     */
    private int position;

    public CartlistSuiteHeaderItem(FragmentActivity context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        this.bizOrderCartlistHeaderRightTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_header_right_tv);
        this.selectIv = (ImageView) rootView.findViewById(R.id.biz_order_cartlist_header_select_iv);
        this.bizOrderCartlistHeaderNowpriceTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_header_nowprice_tv);
        this.bizOrderCartlistHeaderOriginpriceTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_header_originprice_tv);
        // ORs the strike-through flag into the existing paint flags, so the original price is
        // drawn crossed out and flags already set on the view are kept.
        this.bizOrderCartlistHeaderOriginpriceTv.setPaintFlags(bizOrderCartlistHeaderOriginpriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.bizOrderCartlistHeaderRightVg = (RelativeLayout) rootView.findViewById(R.id.biz_order_cartlist_header_right_vg);
        this.bizOrderCartlistHeaderMinusTv = (ImageView) rootView.findViewById(R.id.biz_order_cartlist_header_minus_iv);
        this.bizOrderCartlistHeaderCountTv = (TextView) rootView.findViewById(R.id.biz_order_cartlist_header_count_tv);
        this.bizOrderCartlistHeaderPlusTv = (ImageView) rootView.findViewById(R.id.biz_order_cartlist_header_plus_iv);
        this.bizOrderCartlistHeaderModifyVg = (LinearLayout) rootView.findViewById(R.id.biz_order_cartlist_header_modify_vg);
        this.bizOrderCartlistHeaderViewThickline = rootView.findViewById(R.id.biz_order_cartlist_header_view_thickline);
    }

    @Override
    public void setListener() {
        // Only these three controls are wired, and they share one handler; the clicked view passed
        // along is what tells them apart.
        this.selectIv.setOnClickListener(this);
        this.bizOrderCartlistHeaderMinusTv.setOnClickListener(this);
        this.bizOrderCartlistHeaderPlusTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        view.getId();
        // Sends the clicked view, this item's layout id and the position saved by bindData to the
        // base class's click handler.
        handleItemClickListener(view, R.layout.biz_order_item_cartlist_header, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bindData(CartSuite.CartSuiteGetter item, int position) {
        CartSuite suite = item.getCartSuite();
        this.cartSuite = suite;
        this.position = position;
        // The thick divider is hidden above the first suite and shown otherwise; setting it in
        // both branches means the result never depends on an earlier bind.
        if (cartSuite.isFirst) {
            this.bizOrderCartlistHeaderViewThickline.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.bizOrderCartlistHeaderViewThickline, View.GONE);
        } else {
            this.bizOrderCartlistHeaderViewThickline.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.bizOrderCartlistHeaderViewThickline, View.VISIBLE);
        }

        setCheckStatus(cartSuite);
        // An unshelved suite in edit mode falls to the else branch, so it shows prices rather than
        // the quantity editor. INVISIBLE rather than GONE keeps the hidden group's space in the
        // layout.
        if (cartSuite.isEdit && !cartSuite.unshelve) {
            bindRightEditStatusData(cartSuite);
            this.bizOrderCartlistHeaderModifyVg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.bizOrderCartlistHeaderModifyVg, View.VISIBLE);
            this.bizOrderCartlistHeaderRightVg.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.bizOrderCartlistHeaderRightVg, View.INVISIBLE);
        } else {
            bindRightEditShowData(cartSuite);
            this.bizOrderCartlistHeaderModifyVg.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.bizOrderCartlistHeaderModifyVg, View.INVISIBLE);
            this.bizOrderCartlistHeaderRightVg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.bizOrderCartlistHeaderRightVg, View.VISIBLE);
        }
    }

    /**
     * Edit mode is checked first, so in edit mode even an unshelved suite shows its selector,
     * driven by userChecked. Outside edit mode an unshelved suite hides the selector, and the
     * others show the checked flag.
     */
    private void setCheckStatus(CartSuite suite) {
        if (suite.isEdit) {
            setCheckStatus(suite.userChecked);
        } else if (suite.unshelve) {
            this.selectIv.setVisibility(View.INVISIBLE);
        } else {
            setCheckStatus(suite.checked);
        }
    }

    /**
     * Always makes the selector visible again, which undoes the INVISIBLE set for an unshelved
     * suite on an earlier bind.
     */
    private void setCheckStatus(boolean status) {
        if (status) {
            selectIv.setImageResource(R.drawable.biz_res_btn_select_hl);
        } else {
            selectIv.setImageResource(R.drawable.biz_res_btn_select);
        }
        selectIv.setVisibility(View.VISIBLE);
    }

    private void bindRightEditStatusData(CartSuite suite) {
        // Edit mode shows the bare amount number, without the x prefix used in display mode.
        this.bizOrderCartlistHeaderCountTv.setText(String.valueOf(suite.amount));
    }

    /**
     * Prices are shown only when positive; otherwise the text is cleared with null so no earlier
     * value remains. The original price appears only when it is positive and differs from the
     * suite price. For example, suitePrice 80 and suiteOriginPrice 100 show both, with 100 struck
     * through, while equal prices show only the current one.
     */
    private void bindRightEditShowData(CartSuite suite) {
        if (suite.suitePrice > 0) {
            bizOrderCartlistHeaderNowpriceTv.setText(NumberUtils.getPriceWithYuanSigin(suite.suitePrice, true));
        } else {
            bizOrderCartlistHeaderNowpriceTv.setText(null);
        }

        if (suite.suiteOriginPrice > 0 && suite.suiteOriginPrice != suite.suitePrice) {
            bizOrderCartlistHeaderOriginpriceTv.setText(NumberUtils.getPriceWithYuanSigin(suite.suiteOriginPrice, true));
        } else {
            bizOrderCartlistHeaderOriginpriceTv.setText(null);
        }
        // The amount is shown as x followed by the number, for example x2 for an amount of 2.
        bizOrderCartlistHeaderRightTv.setText("x" + suite.amount);

    }
}
