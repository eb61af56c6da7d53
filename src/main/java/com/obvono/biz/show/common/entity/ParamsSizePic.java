/*
 * Holds a size-chart picture entry with its pixel size, ids and a creation time.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * 尺码
 */
public class ParamsSizePic implements ZZEntityInitializer {

    public String sizePic;
    public int id;
    public int itemId;
    public int itemParamsIconId;
    public int sizeWidth;
    public int sizeHeight;
    public long ctime;

    /**
     * Does nothing; the parsed fields are used as they are.
     */
    @Override
    public void initFields() {

    }

    public interface ParamsSizePicGetter {
        ParamsSizePic getParamsSizePic();
        ZZGridOption getGridOption();
    }
}
