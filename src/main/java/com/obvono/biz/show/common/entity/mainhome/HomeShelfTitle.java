/*
 * HomeShelfTitle holds a title, an optional LevelTag, a Box.GoTo and a display string titleShow.
 * initFields builds titleShow by formatting the biz_show_home_shelft_title resource with moreSize
 * and name, so setMoreSize and setName must be called first. setTitleShow can override the result.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class HomeShelfTitle implements ZZEntityInitializer {

    public String title;
    public LevelTag ptag;
    /**
     * It has no access modifier, so only classes in this package can read or write it directly.
     */
    Box.GoTo goTo;
    @JSONField(deserialize = false)
    private int moreSize;
    @JSONField(deserialize = false)
    private String name, titleShow;

    public HomeShelfTitle(String title) {
        this.title = title;
    }

    public HomeShelfTitle(LevelTag tag, String title) {
        this.ptag = tag;
        this.title = title;
    }

    @Override
    public void initFields() {
        // moreSize + "" turns the count into text, so 3 becomes "3"; if setName was never called,
        // name is passed as null.
        this.titleShow = ResUtils.format(ProxyFactory.getContext(), R.string.biz_show_home_shelft_title, moreSize + "", name);
    }

    public void setMoreSize(int moreSize) {
        this.moreSize = moreSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleShow() {
        return titleShow;
    }

    public void setTitleShow(String title) {
        this.titleShow = title;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface HomeShelfTitleGetter {
        HomeShelfTitle getHomeShelfTitle();

        ZZGridOption getGridOption();
    }
}
