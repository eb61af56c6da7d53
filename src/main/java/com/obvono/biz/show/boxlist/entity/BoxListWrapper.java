package com.obvono.biz.show.boxlist.entity;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

/**
 * Wraps one grid item for the box list, holding a box, a comment, a tag list, or nothing. Each
 * constructor sets only its own field, and the no-argument form is used for separator items. The
 * is- methods test which field is non-null, so callers can choose a view from them. isClickClose
 * always returns false.
 */
public class BoxListWrapper extends ZZGridEntity implements Box.BoxGetter, HomeComment.HomeCommentGetter, BoxListTab.BoxListTabGetter {


    private Box box;
    private HomeComment homeComment;

    private List<BoxListTab> boxListTabs;

    public BoxListWrapper() {
    }

    public BoxListWrapper(List<BoxListTab> boxListTabs) {
        this.boxListTabs = boxListTabs;
    }

    public BoxListWrapper(HomeComment homeComment) {
        this.homeComment = homeComment;
    }

    @Override
    public HomeComment getHomeComment() {
        return homeComment;
    }

    public BoxListWrapper(Box box) {
        this.box = box;
    }

    @Override
    public Box getBox() {
        return box;
    }

    @Override
    public ZZGridOption getGridOption() {
        return this.option;
    }

    @Override
    public boolean isHomeComment() {
        return (null != homeComment);
    }

    @Override
    public boolean isClickClose() {
        return false;
    }

    @Override
    public List<BoxListTab> getBoxListTabs() {
        return boxListTabs;
    }

    public boolean isBoxListTabs() {
        return null != boxListTabs;
    }
}
