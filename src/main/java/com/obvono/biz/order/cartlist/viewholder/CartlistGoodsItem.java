/*
 * Renders one goods row of the cart list: a square product image, title, option text, expected
 * post time, count, current and struck-through original price, a promo slogan, divider lines and a
 * check mark. The constructor converts the fixed sizes to pixels once. initView looks up the child
 * views and sizes the image, and setListener wires the clickable views back to this object.
 * bindData stores the adapter position, then sets up the lines, check mark and slogan, loads the
 * image, and shows either the display panel or the edit panel. Every handled click forwards the
 * view, the goods layout id and the stored position to handleItemClickListener, so the owner tells
 * the clicks apart by view id.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartItem;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class CartlistGoodsItem extends ZZBaseItem<CartItem.CartItemGetter> implements View.OnClickListener {

    protected View rootView;

    protected ImageView bizOrderCartlistGoodsIvImage;
    protected TextView bizOrderCartlistGoodsTvName;
    protected TextView bizOrderCartlistGoodsTvOption;
    protected TextView bizOrderCartlistGoodsTvExpress;
    protected ImageView bizOrderCartlistGoodsIvCb;
    protected TextView bizOrderCartlistGoodsTvCoupon;
    protected TextView bizOrderCartlistGoodsTvAmount;
    protected TextView bizOrderCartlistGoodsTvNowprice;
    protected TextView bizOrderCartlistGoodsTvOriginprice;
    protected LinearLayout bizOrderCartlistGoodsEditVg;
    protected TextView bizOrderCartlistGoodsSkuTv;
    protected ImageView bizOrderCartlistGoodsMinusTv;
    protected TextView bizOrderCartlistGoodsCountTv;
    protected ImageView bizOrderCartlistGoodsPlusTv;
    protected LinearLayout bizOrderCartlistGoodsCountVg;
    protected LinearLayout bizOrderCartlistGoodsShowVg;
    private View lineView;
    protected View bizOrderCartlistGoodsLastlineView;

    private CartItem item;

    /**
     * Adapter position from the latest bindData; onClick reports it and setLine hides the top line
     * when it is 0.
     */
    private int position;
    /**
     * 90dp in pixels, used both for the image layout params and for the image load request, so the
     * bitmap is fetched at the size the view draws.
     */
    private final int imageViewWidth;
    private final int imageViewHeight;
    /**
     * Left margin for the top line of cosmo rows, so that line starts past the check-mark column.
     */
    private final int checkboxWidth;
    /**
     * Bottom margin of the top line for every row except the first cosmo row, which gets 0.
     */
    private final int lineBottom;

    /**
     * Pixel sizes are read through the proxy context's resources, not the activity passed in, and
     * stay fixed for the life of this item.
     */
    public CartlistGoodsItem(FragmentActivity context, Fragment fragment) {
        super(context, fragment);
        Context proxyContext = ProxyFactory.getProxy().getContext();
        imageViewWidth = DevicesUtils.dip2px(proxyContext, 90);
        imageViewHeight = imageViewWidth;
        checkboxWidth = proxyContext.getResources().getDimensionPixelSize(R.dimen.biz_order_cartlist_cb_width);
        lineBottom = proxyContext.getResources().getDimensionPixelSize(R.dimen.biz_order_cartlist_goods_line_bottom);
    }

    @Override
    public void initView(View convertView) {
        rootView = convertView;
        bizOrderCartlistGoodsIvImage = (ImageView) convertView.findViewById(R.id.biz_order_cartlist_goods_iv_image);
        bizOrderCartlistGoodsTvName = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_tv_name);
        // Sizing happens once per inflated view, before the first layout; updateLayoutParams
        // leaves the view alone if it has no layout params yet.
        updateLayoutParams(bizOrderCartlistGoodsIvImage.getLayoutParams(), imageViewWidth, imageViewHeight);
        bizOrderCartlistGoodsTvOption = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_tv_option);
        bizOrderCartlistGoodsTvExpress = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_tv_express);
        lineView = convertView.findViewById(R.id.biz_order_cartlist_goods_iv_thickline);
        bizOrderCartlistGoodsIvCb = (ImageView) convertView.findViewById(R.id.biz_order_cartlist_goods_iv_cb);
        bizOrderCartlistGoodsTvCoupon = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_tv_coupon);
        bizOrderCartlistGoodsTvAmount = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_tv_amount);
        bizOrderCartlistGoodsTvNowprice = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_tv_nowprice);
        bizOrderCartlistGoodsTvOriginprice = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_tv_originprice);
        // OR-ing in the strike-through flag keeps the paint flags already set on the view, such as
        // anti-aliasing.
        bizOrderCartlistGoodsTvOriginprice.setPaintFlags(bizOrderCartlistGoodsTvOriginprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        bizOrderCartlistGoodsSkuTv = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_sku_tv);
        bizOrderCartlistGoodsMinusTv = convertView.findViewById(R.id.biz_order_cartlist_goods_minus_iv);
        bizOrderCartlistGoodsCountTv = (TextView) convertView.findViewById(R.id.biz_order_cartlist_goods_count_tv);
        bizOrderCartlistGoodsPlusTv = convertView.findViewById(R.id.biz_order_cartlist_goods_plus_iv);
        bizOrderCartlistGoodsCountVg = convertView.findViewById(R.id.biz_order_cartlist_goods_count_vg);
        bizOrderCartlistGoodsEditVg = convertView.findViewById(R.id.biz_order_cartlist_goods_edit_vg);
        bizOrderCartlistGoodsShowVg = convertView.findViewById(R.id.biz_order_cartlist_goods_show_vg);
        bizOrderCartlistGoodsLastlineView = convertView.findViewById(R.id.biz_order_cartlist_goods_lastline_view);

    }

    /**
     * Mutates the params in place without calling requestLayout, so it takes effect only when
     * applied before the view is next laid out, as in initView.
     */
    private void updateLayoutParams(ViewGroup.LayoutParams layoutParams, int width, int height) {
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    @Override
    public void setListener() {
        // The root click reaches the owner only if the inflated root view carries the id
        // biz_order_cartlist_goods_root, which is the id onClick matches on.
        rootView.setOnClickListener(this);
        // The sku group is looked up only here and not kept in a field; its clicks are matched by
        // id in onClick.
        rootView.findViewById(R.id.biz_order_cartlist_goods_sku_vg).setOnClickListener(this);
        bizOrderCartlistGoodsIvCb.setOnClickListener(this);
        bizOrderCartlistGoodsMinusTv.setOnClickListener(this);
        bizOrderCartlistGoodsPlusTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The analytics hooks run on every click, including ids that match no branch and are then
        // not forwarded.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // All branches pass the same arguments; only the view, and so its id, differs, and the
        // receiver decides what a root, minus, plus, check-mark or sku click does.
        if (id == R.id.biz_order_cartlist_goods_root) {
            handleItemClickListener(v, R.layout.biz_order_item_cartlist_goods, position);
        } else if (id == R.id.biz_order_cartlist_goods_minus_iv) {
            handleItemClickListener(v, R.layout.biz_order_item_cartlist_goods, position);
        } else if (id == R.id.biz_order_cartlist_goods_plus_iv) {
            handleItemClickListener(v, R.layout.biz_order_item_cartlist_goods, position);
        } else if (id == R.id.biz_order_cartlist_goods_iv_cb) {
            handleItemClickListener(v, R.layout.biz_order_item_cartlist_goods, position);
        } else if (id == R.id.biz_order_cartlist_goods_sku_vg) {
            //弹出sku弹窗
            handleItemClickListener(v, R.layout.biz_order_item_cartlist_goods, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(CartItem.CartItemGetter data, int positionInAdapter) {
        final CartItem item = data.getCartItem();
        this.item = item;
        // Position must be stored before setLine runs, because setLine reads it to decide whether
        // the top line is visible.
        position = positionInAdapter;
        setLine(item);
        setCheckStatus(item);
        setCoupon(item);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, item.skuImg, bizOrderCartlistGoodsIvImage, imageViewWidth, imageViewHeight);

        // The edit panel shows only when the item is in edit mode, not unshelved and not cosmo;
        // for example isEdit true with unshelve true still gets the display panel. The other panel
        // is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (!item.isEdit || item.unshelve || item.isCosmo) {
            //右侧显示状态数据
            bindRightShowStatusData(item);
            bizOrderCartlistGoodsEditVg.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsEditVg, View.INVISIBLE);
            bizOrderCartlistGoodsShowVg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsShowVg, View.VISIBLE);
        } else {
            //右侧编辑状态数据
            bindRightEditStatusData(item);
            bizOrderCartlistGoodsEditVg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsEditVg, View.VISIBLE);
            bizOrderCartlistGoodsShowVg.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsShowVg, View.INVISIBLE);
        }
    }

    /**
     * Top line height is 1dp for suite, cosmo or first items and 10dp otherwise. For example, a
     * plain goods row at position 3 gets a visible 10dp line with lineBottom below it.
     */
    private void setLine(CartItem item) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        if (item.isSuite || item.isCosmo || item.isFirst) {
            layoutParams.height = DevicesUtils.dip2px(ProxyFactory.getContext(), 1);
        } else {
            layoutParams.height = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);
        }

        if (item.isCosmo) {
            layoutParams.leftMargin = checkboxWidth;
        } else {
            layoutParams.leftMargin = 0;
        }

        // The first cosmo row hides the line and drops its bottom margin. Any other row hides the
        // line only at adapter position 0.
        if (item.isCosmo && item.isFirst) {
            layoutParams.bottomMargin = 0;
            lineView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(lineView, View.INVISIBLE);
        } else {
            layoutParams.bottomMargin = lineBottom;
            if (position == 0) {
                lineView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(lineView, View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(lineView, View.VISIBLE);
            }
        }
        // GONE, not INVISIBLE, so rows that are not last take no space for the bottom line.
        if (item.isLast) {
            bizOrderCartlistGoodsLastlineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsLastlineView, View.VISIBLE);
        } else {
            bizOrderCartlistGoodsLastlineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsLastlineView, View.GONE);
        }
    }

    private void setCoupon(CartItem item) {
        // Text is set before the visibility check, so a recycled row never keeps an earlier
        // slogan. A null or empty slogan hides the view with GONE.
        bizOrderCartlistGoodsTvCoupon.setText(item.promptSlogan);
        if (StringUtils.isNotEmpty(item.promptSlogan)) {
            bizOrderCartlistGoodsTvCoupon.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsTvCoupon, View.VISIBLE);
        } else {
            bizOrderCartlistGoodsTvCoupon.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsTvCoupon, View.GONE);
        }
    }

    /**
     * In edit mode the mark shows userChecked and is hidden for suite and cosmo items. Otherwise
     * it shows checked and is also hidden for unshelved items, so an unshelved plain item can
     * still be marked while editing.
     */
    private void setCheckStatus(CartItem item) {
        if (item.isEdit) {
            if (item.isSuite || item.isCosmo) {
                bizOrderCartlistGoodsIvCb.setVisibility(View.INVISIBLE);
            } else {
                setCheckStatus(item.userChecked);
            }
        } else {
            if (item.isSuite || item.isCosmo || item.unshelve) {
                bizOrderCartlistGoodsIvCb.setVisibility(View.INVISIBLE);
            } else {
                setCheckStatus(item.checked);
            }
        }
    }

    /**
     * Chooses the selected or unselected drawable and always makes the mark visible again, undoing
     * an INVISIBLE left by an earlier binding of this recycled view.
     */
    private void setCheckStatus(boolean checked) {
        if (checked) {
            bizOrderCartlistGoodsIvCb.setImageResource(R.drawable.biz_res_btn_select_hl);
        } else {
            bizOrderCartlistGoodsIvCb.setImageResource(R.drawable.biz_res_btn_select);
        }
        bizOrderCartlistGoodsIvCb.setVisibility(View.VISIBLE);
    }

    private void bindRightEditStatusData(CartItem item) {
        String selectPromptStr = ProxyFactory.getContext().getString(R.string.biz_order_cartlist_goods_select);
        // optionStr is formatted into the select prompt string resource, so that resource needs a
        // placeholder for it.
        bizOrderCartlistGoodsSkuTv.setText(String.format(selectPromptStr, item.optionStr));
        // Suites hide the count controls. Other items show amount between the minus and plus
        // buttons.
        if (item.isSuite) {
            bizOrderCartlistGoodsCountVg.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsCountVg, View.INVISIBLE);
        } else {
            bizOrderCartlistGoodsCountTv.setText(String.valueOf(item.amount));
            bizOrderCartlistGoodsCountVg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsCountVg, View.VISIBLE);
        }
    }

    private void bindRightShowStatusData(CartItem item) {
        // Suite and cosmo titles use 12sp and others 15sp. The size is set on every bind because
        // recycled views keep the last one.
        if (item.isSuite || item.isCosmo) {
            bizOrderCartlistGoodsTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            bizOrderCartlistGoodsTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        bizOrderCartlistGoodsTvName.setText(item.title);
        bizOrderCartlistGoodsTvOption.setText(item.optionStr);
        // The post-time line is hidden for cosmo or unshelved items. For other items it is shown
        // only when expectPostTime is not blank, and it is cleared first when blank.
        if (item.isCosmo || item.unshelve) {
            bizOrderCartlistGoodsTvExpress.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsTvExpress, View.INVISIBLE);
        } else {
            if (StringUtils.isNotBlank(item.expectPostTime)) {
                String expectPostTimeStr = ProxyFactory.getContext().getString(R.string.biz_order_cartlist_key_express);
                String promptContent = String.format(expectPostTimeStr, item.expectPostTime);
                bizOrderCartlistGoodsTvExpress.setText(promptContent);
                bizOrderCartlistGoodsTvExpress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsTvExpress, View.VISIBLE);
            } else {
                bizOrderCartlistGoodsTvExpress.setText(null);
                bizOrderCartlistGoodsTvExpress.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(bizOrderCartlistGoodsTvExpress, View.INVISIBLE);
            }
        }

        // Cosmo rows show realAmount, suites show nothing, and other rows show amount. A count of
        // 0 or less clears the text, while amount 3 gives "x3".
        if (item.isCosmo) {
            if (item.realAmount > 0) {
                bizOrderCartlistGoodsTvAmount.setText("x" + item.realAmount);
            } else {
                bizOrderCartlistGoodsTvAmount.setText(null);
            }
        } else {
            //只有非套装才有数量显示
            if (item.isSuite) {
                bizOrderCartlistGoodsTvAmount.setText(null);
            } else {
                if (item.amount > 0) {
                    bizOrderCartlistGoodsTvAmount.setText("x" + item.amount);
                } else {
                    bizOrderCartlistGoodsTvAmount.setText(null);
                }
            }
        }
        // A price of 0 or less leaves the current price empty instead of showing a zero amount.
        if (item.skuPrice > 0) {
            bizOrderCartlistGoodsTvNowprice.setText(NumberUtils.getPriceWithYuanSigin(item.skuPrice, true));
        } else {
            bizOrderCartlistGoodsTvNowprice.setText(null);
        }
        // The original price shows only when it is positive and differs from skuPrice. With
        // skuPrice 99 and original 129 both are shown; with original 99 only the current price is.
        if (item.skuOriginalPrice > 0 && !(item.skuOriginalPrice == item.skuPrice)) {
            bizOrderCartlistGoodsTvOriginprice.setText(NumberUtils.getPriceWithYuanSigin(item.skuOriginalPrice, true));
        } else {
            bizOrderCartlistGoodsTvOriginprice.setText(null);
        }
    }
}
