/*
 * Binds a plain text heading row of the cart list: initView finds the single TextView, and
 * bindData copies the wrapper's title into it on each bind.
 */
package com.obvono.biz.order.cartlist.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartWrapper;
import com.obvono.lib.list.item.ZZBaseItem;

public class CartlistTitle extends ZZBaseItem<CartWrapper> {

    protected TextView bizOrderCartlistTitleTv;

    public CartlistTitle(FragmentActivity context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public void initView(View view) {
        this.bizOrderCartlistTitleTv = (TextView) view.findViewById(R.id.biz_order_cartlist_title_tv);
    }

    /**
     * There are no controls to wire, so this is left empty.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void bindData(CartWrapper item, int position) {
        bizOrderCartlistTitleTv.setText(item.title);
    }
}
