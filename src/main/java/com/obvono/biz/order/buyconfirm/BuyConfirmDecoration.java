/*
 * Sets per-row spacing for a RecyclerView of confirm-option rows. For each row it looks up the
 * ConfirmOptionWrapper in the adapter and picks offsets by the row's kind: tip, text, image, name,
 * shipping, amount, splitter or SKU. Offsets derive from a pixel size computed once at
 * construction. The fragment that owns the adapter reports through isInSuite whether tip and
 * amount rows use suite spacing.
 */
package com.obvono.biz.order.buyconfirm;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.order.buyconfirm.reformer.ConfirmOptionWrapperReformer;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class BuyConfirmDecoration extends RecyclerView.ItemDecoration {

    private final int fourDp;
    /**
     * Pixel size of 10dp; most offsets in setMargin are multiples or halves of it.
     */
    private final int tenDp;
    private ZZBaseAdapter<ConfirmOptionWrapper> adapter;
    private int optionImgId = 0;
    private int optionConfrimId = 0;

    public BuyConfirmDecoration(ZZBaseAdapter<ConfirmOptionWrapper> adapter) {
        ProxyFactory.getProxy().getContext();
        this.adapter = adapter;
        tenDp = DevicesUtils.dip2px(ProxyFactory.getContext(), 10.0F);
        fourDp = DevicesUtils.dip2px(ProxyFactory.getContext(), 4.0F);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (adapter != null) {
            int itemPosition = position;
            int totalCount = adapter.getItemCount();
            // The child's adapter position indexes straight into the adapter's items; a row with
            // no wrapper keeps the zero offsets set by the base call.
            ConfirmOptionWrapper wrapper = adapter.getItem(itemPosition);
            if (wrapper != null) {
                setMargin(wrapper, outRect, totalCount, itemPosition, parent, view);
            }
        }
    }

    /**
     * Reads suite mode from the fragment that owns the adapter; with no fragment it falls back to
     * non-suite spacing.
     */
    private boolean isSuite() {
        BuyConfirmFragment fragment = (BuyConfirmFragment) adapter.getFragment();
        boolean isSuite = false;
        if (fragment != null) {
            isSuite = fragment.isInSuite();
        }
        return isSuite;
    }

    private void setMargin(ConfirmOptionWrapper wrapper, Rect outRect, int totalCount, int itemPosition, RecyclerView parent, View view) {
        // The side margin is 1.5 x tenDp and the large gap is 2.5 x tenDp, using integer halves:
        // if tenDp is 30 px, margin is 45 and bottomMargin is 75; if tenDp is 25, tenDp / 2 is 12,
        // so margin is 37 and bottomMargin is 62.
        int margin = tenDp + tenDp / 2;
        int bottomMargin = tenDp * 2 + tenDp / 2;
        int left = margin;
        int top = 0;
        int right = margin;
        int bottom = 0;
        // The kind checks run in order and the first match wins, so a wrapper that matches two
        // kinds gets the earlier kind's offsets; unmatched kinds get side margins only.
        if (ConfirmOptionWrapperReformer.isOptionTip(wrapper)) {
            if (isSuite()) {
                top = bottomMargin;
                bottom = bottomMargin;
            } else {
                top = tenDp * 2;
            }
        } else if (ConfirmOptionWrapperReformer.isOptionTxt(wrapper)) {
            // Text, image and splitter rows span the full width with no side inset.
            left = 0;
            right = 0;
            top = 2 * tenDp;
        } else if (ConfirmOptionWrapperReformer.isOptionImg(wrapper)) {
            left = 0;
            right = 0;
            top = tenDp * 2;
        } else if (ConfirmOptionWrapperReformer.isOptionName(wrapper)) {
            left = margin - 2;
            top = margin;
        } else if (ConfirmOptionWrapperReformer.isShipping(wrapper)) {
            top = margin;
            // Only the shipping row that is the very same object as the last list entry gets the
            // large bottom gap.
            int itemSize = adapter.getDataList().size();
            // the last shipping row gets extra space at the bottom
            if (wrapper == adapter.getDataList().get(itemSize - 1)) {
                bottom = bottomMargin;
            }
        } else if (ConfirmOptionWrapperReformer.isOptionAmount(wrapper)) {
            top = 2 * tenDp;
            if (isSuite()) {
                // A negative bottom offset lets the next row overlap this one, by half of tenDp in
                // a suite or by 5 px otherwise.
                bottom = -(tenDp / 2);
            } else {
                bottom = -5;
            }
        } else if (ConfirmOptionWrapperReformer.isSpliter(wrapper)) {
            left = 0;
            right = 0;
            if (wrapper.confirmGroupID == ConfirmOptionWrapper.FirstSpliterInSuite) {
                top = 2 * tenDp + tenDp / 2;
            } else {
                top = 2 * tenDp + tenDp / 2;
            }
        } else if (ConfirmOptionWrapperReformer.isOptionSku(wrapper)) {
            top = 2 * tenDp;
        }
        outRect.set(left, top, right, bottom);
    }

}
