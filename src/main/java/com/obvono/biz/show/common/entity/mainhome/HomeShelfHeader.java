/*
 * HomeShelfHeader groups one HomeShelfTag, a list of HomeShelfSubTag entries and a list of
 * HomeShelfBox items for a shelf header, with no behaviour of its own. HomeShelfHeaderGetter pairs
 * it with a ZZGridOption.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.obvono.biz.show.mainhome.home.HomeShelfBox;
import com.obvono.biz.show.mainhome.home.HomeShelfSubTag;
import com.obvono.biz.show.mainhome.home.HomeShelfTag;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.List;

public class HomeShelfHeader {

    public HomeShelfTag oneFrame;
    public ArrayList<HomeShelfSubTag> twoFrames;
    public List<HomeShelfBox> items;


    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface HomeShelfHeaderGetter {
        HomeShelfHeader getHomeShelfHeader();

        ZZGridOption getGridOption();
    }

}
