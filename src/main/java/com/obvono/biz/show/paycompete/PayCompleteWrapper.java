/*
 * Wraps either a Box or a Title as one grid row. The constructor used decides which is set, and
 * the other getter returns null. The grid option is the inherited option configured by the
 * presenter, and isClickClose always returns true.
 */
package com.obvono.biz.show.paycompete;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class PayCompleteWrapper extends ZZGridEntity implements Box.BoxGetter, Title.TitleGetter {
    private Box mBox;
    private Title mTitle;

    public PayCompleteWrapper(Box box) {
        mBox = box;
    }

    public PayCompleteWrapper(Title header) {
        mTitle = header;
    }

    @Override
    public Box getBox() {
        return mBox;
    }

    @Override
    public Title getTitle() {
        return mTitle;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    @Override
    public boolean isClickClose() {
        return true;
    }
}
