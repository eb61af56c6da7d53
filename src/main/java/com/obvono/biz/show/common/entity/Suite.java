/*
 * Holds a product suite with its prices, cover size, end time and child boxes. Fields marked with
 * deserialize = false are skipped by fastjson and must be filled by code. getScale turns the cover
 * size into a width-to-height ratio.
 */
package com.obvono.biz.show.common.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

/**
 * 套装
 */
public class Suite {
    /**
     * 套装的类型
     */
    public static final int SCENE = 0;

    public String id;
    public String headImg;

    public double discountMaxPrice;
    public double suitePrice;
    public double originPrice;

    public String slogan;

    public int width;
    public int height;

    public long endTime;
    /**
     * 套装组合里单品是否在售，false：全部在售。true：部分在售。
     */
    public boolean minNoEqualMax;

    /**
     * 当前套装最低价格
     */
    @JSONField(deserialize = false)
    public double minSuitePrice;
    /**
     * 当前套装对应原价
     */
    @JSONField(deserialize = false)
    public double originPrice2;


    public int showCover;

    /**
     * Not parsed from JSON; stays null until code fills it.
     */
    @JSONField(deserialize = false)
    public List<Box> children;


    /**
     * 套装价格的自定义显示
     */
    @JSONField(deserialize = false)
    public CharSequence priceShow;

    /**
     * 根据套装的宽高，计算套装的宽高比
     */
    public float getScale() {
        // Defaults to 1 when width or height is zero, which also avoids dividing by zero. Example:
        // width 750 and height 500 give 1.5.
        float scale = 1;
        if (height != 0 && width != 0) {
            scale = (float) width / (float) height;
        }

        return scale;
    }

    public interface SuiteGetter {

        Suite getSuite();

        ZZGridOption getGridOption();
    }
}
