/*
 * HomeBannerWrapper groups the banner list, which fastjson fills from the "dataList" key rather
 * than "banners", with a list of GIF strings. Its getter interface pairs it with a ZZGridOption.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class HomeBannerWrapper {
    @JSONField(name = "dataList")
    public List<HomeBanner> banners;
    public List<String> gifList;

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface HomeBannerWrapperGetter {
        HomeBannerWrapper getHomeBanner();

        ZZGridOption getGridOption();
    }
}
