/*
 * Holds one product inside a suite list. Equality and hashing use only itemId, so two entries for
 * the same item count as duplicates in sets and maps.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * 用于套装列表界面
 */
public class SuiteGoods implements ZZEntityInitializer {

    public String id;
    public String title;
    public long itemId;
    public String headImg;
    public int number;
    public String[] colorBlock;

    public Box.GoTo mGoTo;

    @Override
    public void initFields() {

    }

    public interface SuiteGoodsGetter {
        SuiteGoods getSuiteGoods();

        ZZGridOption getGridOption();
    }

    /**
     * Only another SuiteGoods with the same itemId is equal; id, title and the other fields are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof SuiteGoods) {
            SuiteGoods suiteGoods = (SuiteGoods) obj;
            if(itemId == suiteGoods.itemId){
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Casts the long itemId to int, which keeps equal itemIds giving equal hashes, as equals
        // requires.
        return (int)itemId;
    }

    /**
     * Returns Object's default text (class name and hash), which with the hashCode override above
     * is based on itemId.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
