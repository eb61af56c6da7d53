/*
 * Holds one basic product parameter as a key/value pair, with an optional icon; it can be filled
 * from a JSON object.
 */
package com.obvono.biz.show.common.entity;

import com.alibaba.fastjson.JSONObject;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * 产品基本参数
 */
public class ParamsBasic implements ZZEntityInitializer {

    public String key;
    public String value;
    public String icon;

    public ParamsBasic() {
    }

    /**
     * Sets only the icon, leaving key and value null.
     */
    public ParamsBasic(String icon) {
        this.icon = icon;
    }

    @Override
    public void initFields() {

    }

    /**
     * Reads "title" into key and "val" into value. A null object leaves both null, and icon is not
     * set on this path.
     */
    public ParamsBasic(JSONObject object) {
        if (object != null) {
            this.key = object.getString("title");
            this.value = object.getString("val");
        }
    }

    public interface ParamsBasicGetter {
        ParamsBasic getParamsBasic();
        ZZGridOption getGridOption();
    }
}
