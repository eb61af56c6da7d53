/*
 * Holds a designer entry with an image hash, nested icon data and a loved flag, plus a provider
 * that also returns the grid option for the entry.
 */
package com.obvono.biz.show.designer.entity;

import android.support.annotation.Keep;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

@Keep
public class DesignerNew {
    public String imageMd5;
    public IconObj iconObj;

    public String did;
    public boolean loved;
    public String name;

    @Keep
    public static class IconObj {
        public String name;
        public String imageMd5;
    }

    public void initFields() {
    }

    /**
     * Flips loved in place, so two calls restore the starting value.
     */
    public void toggle() {
        loved = !loved;
    }

    public interface DesignerNewProvider {
        public DesignerNew getDesignerNew();

        public ZZGridOption getGridOption();
    }
}
