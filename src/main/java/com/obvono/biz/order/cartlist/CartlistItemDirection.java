/*
 * Decorates the cart list in three ways: it adds bottom spacing under the last row, lays a
 * translucent mask over rows that can't be bought, and draws a right-hand border beside box rows.
 * Row data comes from the adapter by position, which onDrawOver reads from a tag that each child
 * view must carry. Pixel sizes are resolved once in the constructor from the proxy's context,
 * while the box border height is measured lazily from the first box row drawn.
 */
package com.obvono.biz.order.cartlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartItem;
import com.obvono.biz.order.cartlist.entity.CartWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZItemDecorationHelper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class CartlistItemDirection extends RecyclerView.ItemDecoration {


    private final ZZBaseAdapter<CartWrapper> adapter;
    private final Paint layerPaint;
    private final Paint linePaint;
    private final int appWidth;
    /**
     * Extra space under the last row, equal to the bottom action bar height dimension.
     */
    private final int lastBottomMargin;
    /**
     * The mask starts at this x so the checkbox column stays uncovered.
     */
    private final int checkboxWidth;
    private final int tinyLineHeight;
    private final int thickLineHeight;
    /**
     * Cached after the first measurement and never reset, so every box row's border uses the first
     * box row's height.
     */
    private int boxViewHeight = 0;

    public CartlistItemDirection(ZZBaseAdapter<CartWrapper> adapter) {
        layerPaint = new Paint();
        linePaint = new Paint();
        this.adapter = adapter;
        Context context = ProxyFactory.getProxy().getContext();
        appWidth = DevicesUtils.getAppWidth(context);
        lastBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.biz_order_cartlist_bottom_action_height);
        layerPaint.setColor(Color.parseColor("#99ffffff"));
        layerPaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.parseColor("#e4e4e4"));
        linePaint.setAntiAlias(true);
        checkboxWidth = context.getResources().getDimensionPixelSize(R.dimen.biz_order_cartlist_cb_width);
        tinyLineHeight = DevicesUtils.dip2px(context, 1f);
        thickLineHeight = DevicesUtils.dip2px(context, 10f);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        super.getItemOffsets(outRect, position, parent);
        if (adapter != null) {
            // Only the last row gets extra space, and only if it is not a box row.
            if (position == adapter.getItemCount() - 1) {
                if (adapter.getItem(position).getBox() != null) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, lastBottomMargin);
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            // The cast to Integer needs this tag set on every bound child; the tag gives the
            // adapter position, which differs from the child index i.
            int position = (Integer) childView.getTag(R.id.id_item_position);
            if (adapter != null) {
                CartWrapper item = adapter.getItem(position);
                if (item != null) {
                    if (item.isUnshelve()) {
                        // 如果是不可购买的，那么需要给该条目添加上一个阴影蒙层效果；
                        if (item.getCartCosmoBottom() == null) {
                            // 蒙层顶部让出上方分隔线的高度
                            int top;
                            top = childView.getTop();
                            int bottom = childView.getBottom();
                            int addTop;
                            // The top is pushed down past the separator drawn above the row: a
                            // thin line for cosmo rows and for items inside a suite or cosmo or at
                            // position 0, a thick gap otherwise.
                            if (item.getCartCosmo() != null) {
                                addTop = tinyLineHeight;
                            } else if (item.getCartSuite() != null) {
                                // This checks i, the first visible child, not adapter position 0,
                                // so a suite row scrolled to the top loses its top offset.
                                if (i != 0) {
                                    addTop = thickLineHeight;
                                } else {
                                    addTop = 0;
                                }
                            } else if (item.getCartItem() != null) {
                                CartItem cartItem = item.getCartItem();
                                if (cartItem.isSuite || cartItem.isCosmo || position == 0) {
                                    addTop = tinyLineHeight;
                                } else {
                                    addTop = thickLineHeight;
                                }
                            } else {
                                addTop = 0;
                            }

                            top = top + addTop;
                            int addBottom;
                            // The last row of a group ends with a thick gap, which the mask also
                            // leaves uncovered.
                            if (item.isLast()) {
                                addBottom = thickLineHeight;
                            } else {
                                addBottom = 0;
                            }
                            bottom = bottom - addBottom;
                            // Worked example at density 3: the thin line is 3px and the thick gap
                            // 30px. A plain non-first item spanning 300 to 600 that is last gets a
                            // mask from y 330 to 570.
                            c.drawRect(checkboxWidth, top, appWidth, bottom, layerPaint);
                        }
                    } else {
                        if (item.getBox() != null) {
                            // A measured height of 0, as happens before layout, leaves the cache
                            // empty, so the next draw measures again.
                            if (boxViewHeight == 0) {
                                //因为Box方块边框线的宽度有些条目保留了两侧的空间，所以需要单独获得他的高度来设置线的高度
                                View boxBox = childView.findViewById(R.id.biz_res_item_root);
                                if (boxBox != null) {
                                    boxViewHeight = boxBox.getHeight();
                                } else {
                                    boxViewHeight = childView.getHeight();
                                }
                            }
                            ZZItemDecorationHelper.drawRightLine(c, childView, linePaint, boxViewHeight);
                        }
                    }
                }
            }
        }
    }
}
