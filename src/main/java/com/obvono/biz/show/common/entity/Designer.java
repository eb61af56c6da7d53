/*
 * Plain designer profile holder with an optional video Feed. setVideoFeed ignores null, so a feed
 * that is already set is kept.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class Designer {

    public String nationality;
    public String address;

    // Designer 背景图
    public String bgimgwap;

    public String did;
    public String dname;
    public String company;
    public String descriptionText;
    public boolean isShowMore;

    public String loveId;

    public String avatar;

    public Feed videoFeed;

    public void setVideoFeed(Feed feed) {
        if (feed != null)
            videoFeed = feed;
    }

    public Feed getVideoFeed() {
        return videoFeed;
    }

    public interface DesignerGetter {
        Designer getDesigner();

        ZZGridOption getGridOption();
    }
}
