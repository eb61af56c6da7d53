/*
 * HomeService bundles a title string, a HomeBanner used as its background and a list of
 * MainHomeWrapper children, all set in its constructor. The child list can be read or replaced
 * later through accessors that work on the same public field. HomeServiceGetter pairs it with a
 * ZZGridOption.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

/**
 * 服务站类
 */
public class HomeService {
    public String appTitle;
    public HomeBanner background;
    public List<MainHomeWrapper> mServiceChildList;

    public HomeService(String appTitle, HomeBanner background, List<MainHomeWrapper> serviceChildList) {
        this.appTitle = appTitle;
        this.background = background;
        this.mServiceChildList = serviceChildList;
    }



    public List<MainHomeWrapper> getServiceChildList() {
        return mServiceChildList;
    }

    public void setServiceChildList(List<MainHomeWrapper> serviceChildList) {
        this.mServiceChildList = serviceChildList;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface HomeServiceGetter {
        HomeService getHomeService();

        ZZGridOption getGridOption();
    }
}
