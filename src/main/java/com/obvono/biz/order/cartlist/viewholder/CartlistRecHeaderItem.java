/*
 * Shows a fixed recommendation header row: it only looks up its image view, registers no listeners
 * and ignores the bound data. Whatever the layout itself supplies is what appears.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartWrapper;
import com.obvono.lib.list.item.ZZBaseItem;

public class CartlistRecHeaderItem extends ZZBaseItem<CartWrapper> {

    protected ImageView bizOrderItemCartlistRecheaderIv;
    protected View rootView;

    public CartlistRecHeaderItem(FragmentActivity context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public void initView(View convertView) {
        // The image view is looked up but never changed, so its content comes only from the
        // layout.
        bizOrderItemCartlistRecheaderIv = (ImageView) convertView.findViewById(R.id.biz_order_item_cartlist_recheader_iv);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData(CartWrapper data, int positionInAdapter) {
    }
}
