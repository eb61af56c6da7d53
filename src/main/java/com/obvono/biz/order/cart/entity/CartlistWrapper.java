/*
 * Wraps one cart list row that holds either a Suite or an Item, chosen by which constructor ran.
 * Unshelve, selection and group-id reads and writes go to whichever of the two is set. The
 * title-only constructor leaves isSuite false and item null. For such rows every accessor falls
 * back to false or null, and setSelected does nothing.
 */
package com.obvono.biz.order.cart.entity;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.obvono.biz.order.buyconfirm.entity.Item;
import com.obvono.biz.order.buyconfirm.entity.Suite;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

@Keep
public class CartlistWrapper extends ZZGridEntity implements Item.ItemProvider {
    /**
     * 是否是套装
     */
    private boolean isSuite;
    /**
     * isSuite如果是true,表示的是是Suite类型的内容
     */
    private Suite suite;
    /**
     * isSuite如果是false,表示的是Item 类型的内容
     */
    private Item item;
    /**
     * Nothing in this class reads or writes it.
     */
    public String cardTitle;
    public String title;
    /**
     * 记录这个item在列表中的位置
     */
    public int index;

    public boolean isSuite() {
        return isSuite;
    }

    /**
     * Header row: neither suite nor item is set, so isSuite keeps its default false.
     */
    public CartlistWrapper(@NonNull String title) {
        this.title = title;
    }

    public CartlistWrapper(@NonNull Suite suite) {
        this.suite = suite;
        this.isSuite = true;
    }

    public CartlistWrapper(@NonNull Item item) {
        this.item = item;
        this.isSuite = false;
    }

    @Override
    public Item getItem() {
        return item;
    }

    public Suite getSuite() {
        return suite;
    }

    /**
     * Returns the backing object's unshelve flag, or false when that object is null.
     */
    public boolean isUnshelve() {
        if (isSuite) {
            if (suite != null) {
                return suite.unshelve;
            }
        } else {
            if (item != null) {
                return item.unshelve;
            }
        }
        return false;
    }

    /**
     * Writes straight into the backing Suite or Item, so the change is visible to anything else
     * that holds that object.
     */
    public void setSelected(boolean selected) {
        if (isSuite) {
            if (suite != null) {
                suite.selected = selected;
            }
        } else {
            if (item != null) {
                item.selected = selected;
            }
        }
    }

    public boolean isSelected() {
        if (isSuite) {
            if (suite != null) {
                return suite.selected;
            }
        } else {
            if (item != null) {
                return item.selected;
            }
        }
        return false;
    }

    /**
     * Null for title rows or when the backing object is null.
     */
    public String getCartGroupId() {
        if (isSuite) {
            if (suite != null) {
                return suite.cartGroupId;
            }
        } else {
            if (item != null) {
                return item.cartGroupId;
            }
        }
        return null;
    }
}
