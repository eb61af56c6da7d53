/*
 * Holds the show block of the can share order reply, mapped by fastjson by field name. couponPrice
 * is excluded from deserialization, so it stays 0 unless code sets it.
 */
package com.obvono.biz.order.ordercomment;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.BaseImg;

import java.util.List;

public class OrderCommentShareInfo {
    public String id;
    //用户头像
    public String avatar;
    //用户简称
    public String userName;
    //用户地域
    public String simpleAddress;
    //评论
    public String userComment;
    //图片urls
    public List<BaseImg> images;
    //精选封面
    public String cover;
    //优惠金额
    @JSONField(deserialize = false)
    public int couponPrice;
}
