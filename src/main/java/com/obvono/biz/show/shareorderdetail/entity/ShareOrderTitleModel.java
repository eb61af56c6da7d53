/*
 * Holds one title string for a list row; its nested getter interface, which ShowWrapper
 * implements, pairs the title with a grid option.
 */
package com.obvono.biz.show.shareorderdetail.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ShareOrderTitleModel {
    public String title;

    public ShareOrderTitleModel(String title) {
        this.title = title;
    }

    public interface ShareOrderTitleModelGetter {
        ShareOrderTitleModel getShareOrderTitleModel();

        ZZGridOption getGridOption();
    }
}
