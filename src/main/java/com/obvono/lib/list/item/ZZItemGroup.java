/*
 * Builds items for a view type and hands out their shared click listener.
 */
package com.obvono.lib.list.item;

public interface ZZItemGroup {

    ZZItem createItem(int itemType);

    ZZItemClickListener getItemClickListener();
}
