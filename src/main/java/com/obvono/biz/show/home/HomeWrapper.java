/*
 * Adapts a Box into a grid list item: the wrapped Box is handed out through the BoxProvider
 * contract, and the grid layout option comes from the option field inherited from ZZGridEntity.
 */
package com.obvono.biz.show.home;

import android.support.annotation.Keep;

import com.obvono.biz.show.common.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

@Keep
public class HomeWrapper extends ZZGridEntity implements Box.BoxProvider {


    private Box box;

    public HomeWrapper() {
    }

    public HomeWrapper(Box box) {
        this.box = box;
    }

    @Override
    public Box getBox() {
        return box;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }


}
