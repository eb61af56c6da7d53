/*
 * Turns a shared-order entry into a BaseImg so it can be shown through image-based views. It
 * copies its cover and user text into the inherited image and text fields, and collects sibling
 * orders as an image list.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.List;

public class ShareOrder extends BaseImg {

    public int id;

    public String cover;

    //用户和评论描述
    public String userName;

    public String userComment;

    public List<BaseImg> images;

    public boolean isSelected;

    /**
     * Copies cover into md5 only when cover is non-null. It copies userName into title and
     * userComment into desc only when they are non-empty, so values already in those fields stay
     * when the source is missing.
     */
    public void initFields() {
        if (this.cover != null) {
            this.md5 = this.cover;
        }
        initUserContent();
    }

    private void initUserContent(){
        if (!TextUtils.isEmpty(userName)) {
            this.title = userName;
        }
        if (!TextUtils.isEmpty(userComment)) {
            this.desc = userComment;
        }
    }

    /**
     * Always replaces images with a new list. Null entries are skipped, and a null or empty input
     * leaves an empty list. Each order is added as a BaseImg, its own superclass.
     */
    public void setImgs(List<ShareOrder> shareOrders) {

        images = new ArrayList<>();
        if(CollectionsUtil.isNotEmpty(shareOrders)){
            for(ShareOrder order : shareOrders){
                if(order != null){
                    images.add(order);
                }
            }
        }
    }

    public interface ShareOrderGetter {

        ShareOrder getShareOrder();

        ZZGridOption getGridOption();
    }
}
