/*
 * HomeFourSquaresWrapper keeps the Box list passed to its only constructor, which assigns the
 * reference as given. Its getter interface names the accessor getHomeTopicFourSquaresWrapper and
 * pairs it with a ZZGridOption.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class HomeFourSquaresWrapper {
    public List<Box> datas;

    public HomeFourSquaresWrapper(List<Box> datas) {
        this.datas = datas;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */

    public interface HomeFourSquaresWrapperGetter {
        HomeFourSquaresWrapper getHomeTopicFourSquaresWrapper();

        ZZGridOption getGridOption();
    }
}
