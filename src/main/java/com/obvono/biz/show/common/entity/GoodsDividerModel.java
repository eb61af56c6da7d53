/*
 * Holds no data; it marks a divider row and declares the getter that exposes it with its grid
 * option.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class GoodsDividerModel {

    public interface GoodsDividerModelGetter {
        GoodsDividerModel getDivider();

        ZZGridOption getGridOption();
    }
}
