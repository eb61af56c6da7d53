/*
 * Builds the items of a vote section by layout resource: the color layout gives a VoteColorItem
 * and the use-scene layout gives a VoteUseScenesItem, both sharing the group's activity and
 * fragment.
 */
package com.obvono.biz.show.common.viewholder.vote;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

/**
 * 投票的内容组件组，可能会有颜色投票，配套投票之类的组件
 */

public class VoteGroup extends ZZBaseItemGroup {

    public VoteGroup(int[][] items) {
        super(items);
    }

    @Override
    public ZZItem createItem(int layout) {
        ZZItem zzItem = null;
        if (layout == R.layout.biz_show_items_presale_color) {
            // 颜色投票
            zzItem = new VoteColorItem(activity, fragment);
        } else if (layout == R.layout.biz_show_items_presale_use_scenes) {
            // 使用场景投票
            zzItem = new VoteUseScenesItem(activity, fragment);
        }
        // Any other layout id gets null here.
        return zzItem;
    }
}
