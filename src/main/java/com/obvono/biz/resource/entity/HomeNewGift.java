package com.obvono.biz.resource.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Gift entry parsed from JSON.
 */
public class HomeNewGift {
    public boolean flag;//是否有礼物
    public String url;//	字符串	跳转的详情页
    public BaseImg img;//	图片
    public int type;//	礼物的类型
    public String v4Id;//	V4 id
    public String v4Doc;//	V4 文案
    public String v4Img;//	V4 图片
    public String v4Color;//	V4 字体颜色
    /**
     * Not parsed from JSON; only code sets it.
     */
    @JSONField(deserialize = false)
    public boolean delay;
}
