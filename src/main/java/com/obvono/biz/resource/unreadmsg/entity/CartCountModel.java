package com.obvono.biz.resource.unreadmsg.entity;

import java.util.List;

/**
 * appConfig is a ZZEntityInitializer; its initFields writes its HTML values to preferences.
 */
public class CartCountModel {
    public boolean success;			//是否请求成功	BOOLEAN
    public int count;				//购物车商品个数	INT
    public List<String> pushTags;	//推送标签	LIST<STRING>
    public AppConfig appConfig;		//标签的app配置数据
    public List<AdModel> ads;	//广告配置	LIST<ADMODEL>
    /**
     * Other booleans default to false and counts to 0 unless set.
     */
    public boolean openUdesk = false;    //是否开启优得客
    public int msgNotRead;	//消息未读数

    public String showNewPopText;	//个人中心新人优惠弹窗文字	STRING
    public String showNewPopKey;	//个人中心新人优惠弹窗key	STRING
    public boolean showNewPop;	//个人中心新人优惠弹窗开关	BOOLEAN
    public boolean canGetAppShareCoupon;	//向用户发放邀请好友奖励的优惠券	BOOLEAN
    public boolean memberCenterSwitch;	//个人中心 我的会员 开关	BOOLEAN
}
