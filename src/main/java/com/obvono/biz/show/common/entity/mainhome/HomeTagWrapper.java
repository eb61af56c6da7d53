/*
 * Groups a list of HomeTag with an optional HomeSlideHeader, which is set after construction. The
 * nested getter interface pairs a wrapper with a ZZGridOption.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class HomeTagWrapper {
    public List<HomeTag> tags;
    public HomeSlideHeader mHomeSlideHeader;

    public void setHomeSlideHeader(HomeSlideHeader homeSlideHeader) {
        mHomeSlideHeader = homeSlideHeader;
    }

    public interface HomeTagWrapperGetter{
        HomeTagWrapper getHomeTagWrapper();
        ZZGridOption getGridOption();
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through tags.
     */
    public HomeTagWrapper(List<HomeTag> homeTags) {
        this.tags = homeTags;
    }
}
