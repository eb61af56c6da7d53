/*
 * Turns Android screens and clicks into analytics page and element names and hands them to
 * SenorDataHelper. Activity screens get a title from the activity's simple class name and intent
 * extras. When no class matches, the title comes from the router_url extra, then gets the suffix
 * "页面" and is set as the window title before it is reported. Fragment screens build a title from
 * the class name plus caller-supplied names and return it. Click and marketing-event methods map
 * an integer id to fixed names, and marketing events also resolve a reference id through
 * getItemOrBoxId. The overridden instance methods let ZZSenorFactory reach these static helpers
 * through its interface.
 */
package com.obvono.biz.resource.statistics;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.push.xiaomi.MiPushUtils;
import com.obvono.lib.sdk.statistics.SenorDataHelper;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.factory.SenorShareModel;
import com.obvono.lib.widget.factory.ZZSenorFactory;

import java.util.Map;

/**
 * Three overridden methods serve ZZSenorFactory.ZZActivityViewScreenUtilsInterface by delegating
 * to static helpers; every other member is static and needs no instance.
 */
public class ZZActivityViewScreenUtils implements ZZSenorFactory.ZZActivityViewScreenUtilsInterface {
    // 仅仅只是activity
    public static void trackActivityOrFragment(Activity activity, String title) {
        if (activity == null) {
            return;
        }
        activity.setTitle(title);
        SenorDataHelper.trackViewScreen(activity, title);
    }


    // 仅仅只是activity
    public static void trackActivityOrFragment(Activity activity) {
        if (activity == null) {
            return;
        }

        // The extras read here feed individual branches; senorDataType is consulted only by the
        // BindSwitchActivity branch.
        Intent intent = activity.getIntent();
        String senorDataType = intent.getStringExtra("biz_res_senordata_type");
        String routerUrl = intent.getStringExtra("router_url");
        String simpleName = activity.getClass().getSimpleName();
        String title = null;

        // Returning here skips both setTitle and trackViewScreen for this class; the empty-title
        // check below has the same effect for branches that leave title null.
        if (simpleName.equals("MainWrapperActivity")) {
            return;
        } else if (simpleName.equals("GoodsListContainerActivity")) {
            title = "二级货架";
        } else if (simpleName.equals("AddOnItemListActivity")) {
            title = "免邮凑单区";
        } else if (simpleName.equals("GoodsNewActivity")) {
            return;
        } else if (simpleName.equals("GoodsSuiteActivity")) {
            title = "设计师手选组合";
        } else if (simpleName.equals("activity://biz_wap/wap")) {
            title = "";
        } else if (simpleName.equals("BoxDetailActivity") || simpleName.equals("ShowDetailContainerActivity")) {
            return;
        } else if (simpleName.equals("OrderConfirmActivity")) {
            title = "订单确认";
        } else if (simpleName.equals("AddressAddActivity")) {
            int resource = intent.getIntExtra("biz_address_add", 0);
            // Only AddrAdd_AddAddr selects the "add" title. Any other value, including the default
            // 0 when the extra is absent, gives the "edit" title.
            if (resource == AccountExtConstants.AddrAdd_AddAddr) {
                title = "添加新收货地址";
            } else {
                title = "编辑我的收货地址";
            }
        } else if (simpleName.equals("AddressAddActivity")) {
            title = "编辑收货地址";
        } else if (simpleName.equals("AddressListActivity")) {
            title = "管理我的收获地址";
        } else if (simpleName.equals("CollectContainerActivity")) {
            title = "我的收藏";
        } else if (simpleName.equals("MyMessageActivity")) {
            title = "我的消息";
        } else if (simpleName.equals("MyShareOrderListActivity")) {
            title = "我的晒单";
        } else if (simpleName.equals("MyProfileActivity")) {
            title = "个人资料";
        } else if (simpleName.equals("FeedBackActivity")) {
            title = "打小报告";
        } else if (simpleName.equals("AccountSafeActivity")) {
            title = "账号安全";
        } else if (simpleName.equals("SettingsActivity")) {
            title = "通用设置";
        } else if (simpleName.equals("OrderCommentActivity")) {
            int shareOrderType = intent.getIntExtra("share_order_type", 0);
            // A share_order_type other than SHARE_ORDER_SEND, SHARE_ORDER_SHOW and
            // SHARE_ORDER_MODIFY leaves title null, so the empty check below skips tracking.
            if (shareOrderType == OrderExtConstants.SHARE_ORDER_SEND) {
                title = "晒单";
            } else if (shareOrderType == OrderExtConstants.SHARE_ORDER_SHOW) {
                title = "查看晒单";
            } else if (shareOrderType == OrderExtConstants.SHARE_ORDER_MODIFY) {
                title = "编辑晒单";
            }
        } else if (simpleName.equals("LoginGroupV2Activity")) {
            title = "登录聚合";
        } else if (simpleName.equals("PwdSetV2Activity")) {
            title = "忘记密码";
        } else if (simpleName.equals("RegisterActivity")) {
            title = "修改密码";
        } else if (simpleName.equals("RegisterAndBindPhoneV2Activity")) {
            // An absent extra defaults to false, so the activity is reported as phone binding
            // rather than registration.
            boolean isRegister = intent.getBooleanExtra("biz_account_login_group_is_register_bool", false);
            if (isRegister) {
                title = "用户注册";
            } else {
                title = "绑定手机号";
            }
        } else if (simpleName.equals("BindActivity")) {
            // An account type other than "phone" or "email", including a missing extra, leaves
            // title null and nothing is tracked.
            String accountType = intent.getStringExtra("account_type_str");
            boolean isBind = intent.getBooleanExtra("account_bind_bool", true);
            if ("phone".equals(accountType)) {
                title = "手机绑定";
            } else if ("email".equals(accountType)) {
                title = "邮箱绑定";
            }
        } else if (simpleName.equals("BindWechatActivity")) {
            title = "微信绑定";
        } else if (simpleName.equals("BindSwitchActivity")) {
            // titleStr holds the action part and title holds the account part, and they are joined
            // below; for example "wechat" with "unbind" gives "微信解绑", reported as "微信解绑页面".
            String titleStr = null;
            if ("replace".equals(senorDataType)) {
                titleStr = "更换";
            } else if ("unbind".equals(senorDataType)) {
                titleStr = "解绑";
            }

            String accountType = intent.getStringExtra("account_type_str");
            if ("phone".equals(accountType)) {
                title = "手机";
            } else if ("email".equals(accountType)) {
                title = "邮箱";
            } else if ("wechat".equals(accountType)) {
                title = "微信";
            }
            // If either the account type or the action is unrecognised the whole title becomes
            // null, so a half-built name like "手机" alone is never reported.
            title = (title == null || titleStr == null) ? null : title + titleStr;
        } else if (simpleName.equals("SearchActivity")) {
            return;
        } else if (simpleName.equals("PaymentActivity")) {
            title = "选择支付方式";
        } else if (simpleName.equals("PayCompleteActivity")) {
            title = "支付成功";
        } else if (simpleName.equals("UdeskChatActivity")) {
            title = "联系客服";
        } else if (simpleName.equals("AboutUsActivity")) {
            title = "关于造作";
        } else if (simpleName.equals("ShareActivity")) {
            title = "分享";
        } else {
            // Classes not listed above fall back to a router_url lookup; an unmatched or missing
            // route returns null and the screen is not tracked.
            title = getFmWrapperActivityTitle(activity);
        }

        // StringUtils.isEmpty treats both null and "" as empty, so the branch that assigns "" also
        // ends here without setting a title or tracking.
        if (StringUtils.isEmpty(title)) {
            return;
        }

        // The suffix is added only at this point, so every branch above stores the bare name; for
        // example "订单确认" becomes "订单确认页面", which is both the window title and the tracked name.
        title = title + "页面";
        activity.setTitle(title);
        SenorDataHelper.trackViewScreen(activity, title);
    }

    // 仅仅只是Fragment
    public static String trackActivityOrFragment(Fragment fragment, String actName, String fragmentName) {
        if (fragment == null) {
            return null;
        }
        String simpleName = fragment.getClass().getSimpleName();
        String title = null;

        if (simpleName.equals("MainHomeFragment")) {
            title = "首页";
        } else if (simpleName.equals("TopicContainerFragment")) {
            title = "发现页面";
        } else if (simpleName.equals("OneLevelTagListFragmentNew")) {
            title = "一级货架页面";
        } else if (simpleName.equals("BoxListFragment")) {
            // Java string concatenation turns a null fragmentName into the text "null", so "家具"
            // gives "发现-家具页面" while null gives "发现-null页面".
            title = "发现-" + fragmentName + "页面";
        } else if (simpleName.equals("CartlistFragment")) {
            title = "购物车页面";
        } else if (simpleName.equals("UserCenterFragment")) {
            title = "个人中心页面";
        } else if (simpleName.equals("GoodsNewFragment") || simpleName.equals("NewCommentParentFragment")) {
            // For example actName "沙发" and fragmentName "详情" give "沙发-商品详情页面-详情"; the comment
            // fragment variant below inserts "晒单-" before fragmentName.
            title = actName + "-商品详情页面-" + fragmentName;
        } else if (simpleName.equals("GoodsNewCommentFragment")) {
            title = actName + "-商品详情页面-晒单-" + fragmentName;
        } else if (simpleName.equals("OrderCouponListFragment")) {
            title = "订单确认-可使用优惠券";
        } else if (simpleName.equals("SearchResultFragment")) {
            title = "搜索结果页面";
        } else if (simpleName.equals("CollectTabFragment")) {
            title = "我的收藏-" + fragmentName;
        } else if (simpleName.equals("MessageFragment")) {
            title = "我的消息-" + fragmentName;
        } else if (simpleName.equals("UpdateVersionFragment")) {
            title = "提示App更新";
        } else if (simpleName.equals("BuyConfirmFragment")) {
            // The caller's fragmentName is used unchanged as the whole title, so its format is
            // entirely up to the caller.
            title = fragmentName;
        } else if (simpleName.equals("OneLevelRightChildFragment")) {
            title = actName + "-" + fragmentName + "页面";
        } else if (simpleName.equals("GoodsListFragment")) {
            title = actName + "-" + fragmentName + "页面";
        } else if (simpleName.equals("ShowDetailFragment")) {
            title = "精选晒单-" + actName + "-" + fragmentName;
        }


        // An unmatched fragment class still reaches this call with a null title, and the method
        // then returns null.
        SenorDataHelper.trackViewScreen(fragment, title, null);
        return title;
    }


    /**
     * Passes the caller's title straight through, with no class-name lookup and no null check on
     * the fragment.
     */
    public static void trackActivityOrFragment(Fragment fragment, String title) {
        SenorDataHelper.trackViewScreen(fragment, title, null);
    }

    /**
     * Only sets the window title; unlike the other Activity overloads it sends nothing to
     * SenorDataHelper.
     */
    public static void trackZZWapView(Activity activity, String title) {
        if (activity == null) {
            return;
        }
        activity.setTitle(title);
    }


    /**
     * 获取Wrapper中对应的页面名称
     * 请注意只对和senordata强相关的Wrapper页进行获取
     */
    public static String getFmWrapperActivityTitle(Activity wrapperActivity) {
        if (wrapperActivity == null) {
            return null;
        }
        String result = null;

        Intent intent = wrapperActivity.getIntent();
        if (intent != null) {
            String routerUrl = intent.getStringExtra("router_url");
            if ("activity://biz_show/topic".equals(routerUrl)) {
                result = "发现";
            } else if ("activity://biz_cart/cartlist".equals(routerUrl)) {
                result = "购物车";
            } else if ("activity://biz_show/filter".equals(routerUrl)) {
                result = "一级货架";
            } else if ("activity://app/usercenter".equals(routerUrl)) {
                result = "我的";
            } else if ("activity://biz_order/buyconfirm".equals(routerUrl)) {
                result = "组合弹层";
            } else if ("activity://biz_order/my_share_order".equals(routerUrl) || "activity://biz_order/my_share_order".equals(routerUrl)) {
                result = "我的晒单";
            }
        }

        return result;
    }

    /**
     * Works in two passes: the first switch prepares fallback names, and the second either
     * overrides pageName and viewId for a listed id or falls back to them. pageName starts as
     * "首页", so listed ids that only rename the element, such as TYPE_main_blister, report "新人礼浮泡"
     * on "首页".
     */
    public static void trackGoodsDetailClick(Activity activity, int resId, String viewId) {
        String pageName = "首页";
        // 未命中下方任何分支时使用的元素名和页面名
        String defaultElementName = null;
        String defaultPageName = null;

        switch (resId) {
            case ZZSenorClickType.TYPE_main_meau_area_more:
                defaultElementName = "全品目录更多商品按钮" + "-" + viewId;
                defaultPageName = "首页";
                break;
            case 10007:
                defaultElementName = viewId;
                defaultPageName = "首页";
                break;
        }

        // This switch has no case for TYPE_main_meau_area_more or 10007, so those ids always reach
        // default and use the names set by the first switch. For example, TYPE_main_meau_area_more
        // with viewId "X" sends element "全品目录更多商品按钮-X" on page "首页". Any other unlisted id
        // sends null for both names.
        switch (resId) {
            case ZZSenorClickType.TYPE_main_blister:
                viewId = "新人礼浮泡";
                break;
            case ZZSenorClickType.TYPE_main_app_serach:
                viewId = "搜索按钮";
                break;
            case ZZSenorClickType.TYPE_main_app_scan:
                viewId = "扫描按钮";
                break;
            case 10005:
                // Concatenating with "" leaves a non-null viewId unchanged but turns null into the
                // text "null".
                viewId = "" + viewId;
                break;
            case ZZSenorClickType.TYPE_mobilesort_first_class_search:
                pageName = "一级货架页";
                viewId = "搜索框";
                break;
            case ZZSenorClickType.TYPE_appsearch:
                viewId = "搜索框";
                pageName = "搜索结果页";
                break;
            // Both ids share this branch through fall-through; they change only the page name and
            // keep the caller's viewId.
            case ZZSenorClickType.TYPE_appsearch_filter:
            case ZZSenorClickType.TYPE_appsearch_result_show_all:
                pageName = "搜索结果页";
                break;
            case ZZSenorClickType.TYPE_cart_full_gitf_hint:
                viewId = "满赠提示条";
                pageName = "购物车";
                break;
            case ZZSenorClickType.TYPE_cart_full_minus_hint:
                viewId = "满减提示条";
                pageName = "购物车";
                break;
            case ZZSenorClickType.TYPE_cart_full_every_minus_hint:
                viewId = "每满减提示条";
                pageName = "购物车";
                break;
            // Only the page changes here, so the caller's viewId is reported as the element name.
            case ZZSenorClickType.TYPE_detail_app_share_method:
                pageName = "商品详情页面";
                break;
            case ZZSenorClickType.TYPE_detail_feed:
                // The caller's viewId is appended with no separator; for example "3" becomes
                // "单品页-Feed3".
                viewId = "单品页-Feed" + viewId;
                pageName = "商品详情页面";
                break;
            case ZZSenorClickType.TYPE_LOGIN:
                pageName = "登录页面";
                break;
            case ZZSenorClickType.TYPE_REGISTER:
                pageName = "注册页面";
                break;
            case ZZSenorClickType.TYPE_ORDER_CONFIRM:
                pageName = "订单确认页";
                break;
            case ZZSenorClickType.TYPE_PAY:
                pageName = "选择支付页";
                break;
            case ZZSenorClickType.TYPE_PAY_FAILED:
                pageName = "支付失败页";
                break;
            case ZZSenorClickType.TYPE_CART_LIST:
                pageName = "购物车";
                break;
            default:
                viewId = defaultElementName;
                pageName = defaultPageName;
                break;
        }

        // The page name is passed before the element name in this three-argument call.
        SenorDataHelper.trackViewClick(activity, pageName, viewId);
    }

    /**
     * Only id 10033 gets a page name; every other id reports a null page with the caller's viewId.
     */
    public static void trackUserClick(Activity activity, int resId, String viewId) {
        String thirdPageName = null;

        switch (resId) {
            case 10033:
                thirdPageName = "个人中心页面";
                break;
        }

        SenorDataHelper.trackViewClick(activity, thirdPageName, viewId);
    }

    /**
     * Unlike the other click helpers, the caller's thirdPageName and viewId are never rewritten;
     * only the fourth argument depends on resId.
     */
    public static void trackClick(Activity activity, int resId, String thirdPageName, String viewId) {
        String pageName;

        // Only TYPE_NO_POST supplies the last argument. Other ids send null there while still
        // passing thirdPageName and viewId.
        switch (resId) {
            case ZZSenorClickType.TYPE_NO_POST:
                pageName = "免邮凑单区";
                break;
            default:
                pageName = null;
                break;
        }

        SenorDataHelper.trackViewClick(activity, thirdPageName, viewId, pageName);
    }

    /**
     * The caller's pageName and viewId pass through unchanged for ids not listed, and the last
     * argument to trackViewClick is always "商品详情页面" whatever the id.
     */
    public static void trackGoodsDetailClick(Activity activity, int resId, String pageName, String viewId) {
        switch (resId) {
            case ZZSenorClickType.TYPE_detail_size_colour:
                viewId = "选型选色按钮";
                break;
            case ZZSenorClickType.TYPE_detail_app_share:
                viewId = "分享按钮";
                break;
            case ZZSenorClickType.TYPE_detail_collect:
                viewId = "收藏按钮";
                break;
            case ZZSenorClickType.TYPE_detail_service:
                viewId = "客服";
                break;
            case ZZSenorClickType.TYPE_detail_cart:
                viewId = "购物车";
                break;
            case ZZSenorClickType.TYPE_detail_suite_buy:
                viewId = "组合提示条";
                break;
            case ZZSenorClickType.TYPE_detail_full_gift:
                viewId = "满赠按钮";
                break;
            case ZZSenorClickType.TYPE_detail_addto_cart:
                viewId = "加入购物车";
                break;
            case ZZSenorClickType.TYPE_detail_soon_buy:
                viewId = "立即购买";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_cart:
                // Suffixes are appended to the caller's pageName. For example, "沙发" with
                // TYPE_detail_suitepopud_cart becomes "沙发-商品详情页面".
                pageName = pageName + "-商品详情页面";
                viewId = "商品购买弹层加入购买车按钮";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_cart_suite:
                pageName = pageName + "-商品详情页面";
                viewId = "组合购买弹层加入购物车按钮";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_cart_suite_design_group:
                // The designer-group variants append "-组合聚合页" after the detail suffix, so "沙发"
                // becomes "沙发-商品详情页面-组合聚合页".
                pageName = pageName + "-商品详情页面-组合聚合页";
                viewId = "组合购买弹层加入购物车按钮";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_soonbuy:
                pageName = pageName + "-商品详情页面";
                viewId = "商品购买弹层立即购买按钮";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_soonbuy_suite:
                pageName = pageName + "-商品详情页面";
                viewId = "组合购买弹层立即购买按钮";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_soonbuy_suite_design_group:
                pageName = pageName + "-商品详情页面-组合聚合页";
                viewId = "组合购买弹层立即购买按钮";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_confirm_add:
            case ZZSenorClickType.TYPE_detail_suitepopud_confirm_add_suite:
                pageName = pageName + "-商品详情页面";
                viewId = "确认加入";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_confirm_buy:
            case ZZSenorClickType.TYPE_detail_suitepopud_confirm_buy_suite:
                pageName = pageName + "-商品详情页面";
                viewId = "确认下单";
                break;
            case ZZSenorClickType.TYPE_detail_first_addto_cart:
                viewId = "组合加入购物车按钮";
                break;
            case ZZSenorClickType.TYPE_detail_first_addto_cart_designer_group:
                // Unlike TYPE_detail_first_addto_cart above, this variant also changes the page,
                // and it appends only "-组合聚合页" with no detail-page suffix.
                pageName = pageName + "-组合聚合页";
                viewId = "组合加入购物车按钮";
                break;
            case ZZSenorClickType.TYPE_detail_suitepopud_contact:
            case ZZSenorClickType.TYPE_detail_suitepopud_shopcart:
                // These two ids append the suffix to the page but keep the caller's viewId as the
                // element name.
                pageName = pageName + "-商品详情页面";
                break;
            case ZZSenorClickType.TYPE_detail_promotion_tag:
                viewId = "优惠短语按钮";
                break;
        }

        SenorDataHelper.trackViewClick(activity, pageName, viewId, "商品详情页面");
    }


    @Override
    public void trackShareClickFactory(Activity activity, int resId, String thirdPageName, String viewId) {
        // Interface entry point; thirdPageName becomes the pageName of the four-argument detail
        // click overload, so the suffix rules there apply.
        trackGoodsDetailClick(activity, resId, thirdPageName, viewId);
    }


    /**
     * Chooses element and page names from the adapter id, then hands everything to the
     * eight-argument overload; the title, secondId, goTo and index pass through untouched.
     */
    public static void trackMktEvent(Activity activity, int recyAdapter, String title, String secondId, Box.GoTo goToData, int index) {
        // 未单独指定页面名时默认为搜索页
        String pageName = "搜索页";
        String elementName;

        switch (recyAdapter) {
            case ZZSenorMtkEventType.TYPE_app_bottom_memu:
                elementName = "App底部菜单栏";
                pageName = null;
                break;
            case ZZSenorMtkEventType.TYPE_main_banner:
                elementName = "banner";
                pageName = "首页";
                break;
            case ZZSenorMtkEventType.TYPE_main_meau_area:
                elementName = "全品目录各品类区域商品/Box";
                pageName = "首页";
                break;
            case 50006:
                elementName = "全品目录各品类区域二级品类";
                pageName = "首页";
                break;
            case ZZSenorMtkEventType.TYPE_main_app_meun_area_banner:
                elementName = "App全品目录各品类banner图";
                pageName = "首页";
                break;
            case ZZSenorMtkEventType.TYPE_find_first_class:
                elementName = "发现页各一级tag";
                pageName = "发现页";
                break;
            case ZZSenorMtkEventType.TYPE_find_second_class:
                elementName = "发现页二级tag";
                pageName = "发现页";
                break;
            case ZZSenorMtkEventType.TYPE_find_select:
                elementName = "精选晒单tag下各晒单";
                pageName = "发现页";
                break;
            // Id 50003 sends no element name, and the overloads below report it with goToData.url
            // as the reference id instead of the id from getItemOrBoxId.
            case 50003:
                elementName = null;
                pageName = "首页";
                break;
            case ZZSenorMtkEventType.TYPE_find_other:
                elementName = "其他tag下各Box";
                pageName = "发现页";
                break;
            case ZZSenorMtkEventType.TYPE_deatail_recommend_itembox:
                elementName = "商品详情页推荐商品";
                pageName = "商品详情页面";
                break;
            case ZZSenorMtkEventType.TYPE_deatail_suite_itembox:
                elementName = "商品详情页组合商品";
                pageName = "商品详情页面";
                break;
            case ZZSenorMtkEventType.TYPE_mobilesort_first_class:
                elementName = "移动端一级分类";
                pageName = "移动端一级货架页";
                break;
            case ZZSenorMtkEventType.TYPE_mobilesort_first_class_new:
                elementName = "App一级货架页各一级分类按钮";
                pageName = "新版一级货架页面";
                break;
            case ZZSenorMtkEventType.TYPE_mobilesort_second_class_parent:
                elementName = "移动端二级分类";
                pageName = "移动端一级货架页";
                break;
            case ZZSenorMtkEventType.TYPE_mobilesort_second_class_parent_new:
                elementName = "App一级货架页各二级分类按钮";
                pageName = "新版一级货架页面";
                break;
            case ZZSenorMtkEventType.TYPE_mobilesort_second_class_second:
                pageName = "移动端二级货架页";
                elementName = "移动端二级分类";
                break;
            case ZZSenorMtkEventType.TYPE_mobilesort_first_class_banner:
                pageName = "移动端一级货架页";
                elementName = "banner";
                break;
            case ZZSenorMtkEventType.TYPE_mobilesort_second_class_banner:
                pageName = "移动端二级货架页";
                elementName = "banner";
                break;
            case ZZSenorMtkEventType.TYPE_appsearch_hotword:
                // No page is set here, so this and the discount-word case keep the initial default
                // page name.
                elementName = "各热门搜索词";
                break;
            case ZZSenorMtkEventType.TYPE_appsearch_discountword:
                elementName = "各优惠词";
                break;
            case ZZSenorMtkEventType.TYPE_main_popout:
                elementName = "弹层";
                pageName = "首页";
                break;
            case ZZSenorMtkEventType.TYPE_cart_guesslike:
                pageName = "购物车";
                elementName = "猜你喜欢";
                break;
            default:
                elementName = null;
                pageName = null;
                break;
        }

        // This overload takes elementName before pageName, then passes them to trackViewMtkEvent
        // in the opposite order, page first.
        trackMktEvent(activity, recyAdapter, elementName, pageName, title, secondId, goToData, index);
    }

    /**
     * Does not use the per-id table of the six-argument overload; it names the page and element
     * only for the two ids checked below and forwards the caller's extra map.
     */
    public static void trackMktEvent(Activity activity, int recyAdapter, String title, String secondId,
                                     Box.GoTo goToData, int index, Map<String, String> extra) {
        String secondPageN = null;
        String secondElementN = null;
        // Only TYPE_mobilesort_second_class_fiter and TYPE_mobilesort_second_class_itembox_new carry
        // page and element names. Every other id sends null for both.
        if (ZZSenorMtkEventType.TYPE_mobilesort_second_class_fiter == recyAdapter
                || ZZSenorMtkEventType.TYPE_mobilesort_second_class_itembox_new == recyAdapter) {
            secondPageN = "新版二级货架页面";
            secondElementN = "App二级货架页各二级分类按钮";
        }

        // The reference id comes from getItemOrBoxId first, and id 50003 then swaps in the goTo
        // url; a null goToData keeps the earlier value, which is already null.
        String refId = getItemOrBoxId(goToData);
        if (50003 == recyAdapter) {
            refId = null == goToData ? refId : goToData.url;
        }
        // The position sent is one more than index, so index 0 is reported as 1.
        SenorDataHelper.trackViewMtkEvent(activity, secondPageN, secondElementN, title, secondId, refId, index + 1, extra);
    }


    /**
     * Takes explicit element and page names and sends null for the extra map; the overload below
     * differs only in forwarding an extra map.
     */
    public static void trackMktEvent(Activity activity, int recyAdapter, String elementName, String pageName,
                                     String title, String secondId, Box.GoTo goToData, int index) {
        String refId = getItemOrBoxId(goToData);
        if (50003 == recyAdapter) {
            refId = null == goToData ? refId : goToData.url;
        }
        SenorDataHelper.trackViewMtkEvent(activity, pageName, elementName, title, secondId, refId, index + 1, null);
    }

    /**
     * Same reference-id rule and index + 1 conversion as above, with the caller's extra map
     * forwarded.
     */
    public static void trackMktEvent(Activity activity, int recyAdapter, String elementName, String pageName,
                                     String title, String secondId, Box.GoTo goToData, int index, Map<String, String> extra) {
        String refId = getItemOrBoxId(goToData);
        if (50003 == recyAdapter) {
            refId = null == goToData ? refId : goToData.url;
        }
        SenorDataHelper.trackViewMtkEvent(activity, pageName, elementName, title, secondId, refId, index + 1, extra);
    }

    /**
     * Thin pass-through so callers need not depend on SenorDataHelper directly.
     */
    public static void trackShareEvent(Activity activity, SenorShareModel model) {
        SenorDataHelper.trackShareEvent(activity, model);
    }

    /**
     * Thin pass-through that forwards the url unchanged.
     */
    public static void trackChatEvent(Activity activity, String url) {
        SenorDataHelper.trackChatEvent(activity, url);
    }

    @Override
    public void trackShareFactory(Activity activity, SenorShareModel model) {
        // Interface route to the static share tracker.
        trackShareEvent(activity, model);
    }

    @Override
    public void trackViewFactory(Activity activity, String firstPageName, String secondPageName) {
        // Goes through the two-argument Activity overload, so firstPageName becomes the window
        // title exactly as given, with no "页面" suffix.
        trackActivityOrFragment(activity, firstPageName);
    }


    /**
     * Returns goToData.refId only when it is non-blank, not "0", and ref is REF_ITEM, REF_PRESELL,
     * REF_BOX or REF_TAG. Otherwise it returns null, including when goToData is null.
     */
    public static String getItemOrBoxId(Box.GoTo goToData) {
        String refId = null;
        if (null != goToData
                && StringUtils.isNotBlank(goToData.refId)
                && (!"0".equals(goToData.refId))) {
            if (goToData.ref == GlobalConstants.REF_ITEM) {
                refId = goToData.refId;
            } else if (goToData.ref == GlobalConstants.REF_PRESELL) {
                refId = goToData.refId;
            } else if (goToData.ref == GlobalConstants.REF_BOX) {
                refId = goToData.refId;
            } else if (goToData.ref == GlobalConstants.REF_TAG) {
                refId = goToData.refId;
            }
        }

        return refId;
    }

    //box跳转 根据 goto
    public static Box.GoTo getRealyBoxGoto(Box box) {
        // Keeps the box's own goTo when getItemOrBoxId finds a usable id in it; otherwise, for
        // example when refId is "0", blank or of an unlisted ref type, it builds a fresh REF_BOX
        // reference from boxId. A null box returns null.
        Box.GoTo gotoBox = null;
        if (null != box) {
            gotoBox = box.goTo;
            String refId = ZZActivityViewScreenUtils.getItemOrBoxId(gotoBox);
            // A null goTo also ends up here, because getItemOrBoxId returns null for it.
            if (StringUtils.isEmpty(refId))
                gotoBox = new Box.GoTo(GlobalConstants.REF_BOX, box.boxId);
        }

        return gotoBox;
    }


    /**
     * Passes the WebView and the asyn flag to SenorDataHelper unchanged.
     */
    public static void showUpWebView(WebView webView, boolean asyn) {
        SenorDataHelper.showUpWebView(webView, asyn);
    }

    public static void trackLogin() {
        // The push token is read from the app context and handed to MiPushUtils before the login
        // event is sent to SenorDataHelper.
        String tokenStr = PushConfig.getPushDeviceToken(ProxyFactory.getContext());
        MiPushUtils.profilePushId(tokenStr);
        LogUtils.d("sa.senor track login......xmId: " + tokenStr);
        SenorDataHelper.trackLogin();
    }

}
