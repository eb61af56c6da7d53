/*
 * Holds one row of the collection list: a box, a designer or a title. Whichever constructor is
 * used sets that one field and leaves the others null. The getters let shared code read the
 * content, and getGridOption returns the inherited option that the reformer fills with a layout id
 * and column count.
 */
package com.obvono.biz.show.collect.tab;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class CollectTabWrapper extends ZZGridEntity implements Designer.DesignerGetter, Box.BoxGetter, Title.TitleGetter {
    public Box mBox;
    public Designer mDesigner;
    public Title mTitle;

    public CollectTabWrapper() {
    }

    public CollectTabWrapper(Title title) {
        mTitle = title;
    }

    public CollectTabWrapper(Designer designer) {
        mDesigner = designer;
    }

    public CollectTabWrapper(Box box) {
        mBox = box;
    }

    @Override
    public Designer getDesigner() {
        return mDesigner;
    }

    @Override
    public Title getTitle() {
        return mTitle;
    }

    @Override
    public Box getBox() {
        return mBox;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    @Override
    public boolean isClickClose() {
        return false;
    }

}
