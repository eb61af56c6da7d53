/*
 * Intercepts content URLs in the hybrid web view, such as topics, favorite boxes, items, boxes,
 * presell, shelves and goods lists, and opens native screens for them. shouldOverrideUrlLoading
 * picks a handler from a path prefix plus a StringUtils path check. Most handlers act only when a
 * router config exists and both of their paired config fields are empty, and return false
 * otherwise so the web view loads the page. Topic paths and favorite-box paths share one parser
 * that splits the last path segment on underscores. A topic can also switch a tab by posting a
 * HybridEvent on the default EventBus. onPageFinished records the last loaded URL so the item
 * handler can close a pay-success page.
 */
package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.net.Uri;

import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.R;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示页面，用于处理主导航Tab切换，点击专题，点击商品等操作
 */

public class ZZWapShowInterceptor implements ZZWapInterceptor {
    private long eventId;

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * The last URL reported by onPageFinished, and null before the first finished load.
     * handleItemDetailUrlLoad reads it to decide whether to close the screen.
     */
    private String endUrl;

    /**
     * Set in onCreate. While it is null, getView returns null and view actions are skipped.
     */
    private ZZWapContact.Presenter presenter;

    @Override
    public void onCreate(ZZWapContact.Presenter presenter, String sourceUrl, boolean isOpenTab) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateStartLoadObvonoUrl(Uri uri) {

    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri uri) {

    }

    @Override
    public void onPageFinished(String url) {
        this.endUrl = url;
    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri uri, String url, String path) {
        // The first matching branch wins, and a handler's false does not fall through to later
        // branches. Favorite-box paths go through handleTopicUrlLoad too, so they are gated by the
        // topic config fields.
        if (path.startsWith("/topic/") && StringUtils.findUrlPathEndNumberWithoutSlash(uri, "/topic/")) { //专题
            //appSwitch=true&appBottom=true&appTab=true  切换Tab
            return handleTopicUrlLoad(url, path);
        } else if (path.startsWith("/favoriteboxes/") && StringUtils.findUrlPathEndNumberWithoutSlash(uri, "/favoriteboxes/")) {
            //清单
            return handleTopicUrlLoad(url, path);
        } else if (path.startsWith("/item") && StringUtils.findUrlPathEndNumber(uri, "/item")) {//商品
            return handleItemDetailUrlLoad(url);
        } else if (isBoxUrl(uri, path)) {//清单列表、清单详情
            return handleBoxUrlLoad(url);
        } else if (path.startsWith("/presell") && StringUtils.findUrlPathEndNumber(uri, "/presell")) {//预售
            return handlePresellUrlLoad(url);
        } else if ("/tags/oneLevelTagList".equals(path)) {
            // 单品一级列表
            return handleGoodsShelfUrlLoad(url);
        } else if ("/shelf".equals(path)) {
            // /shelf opens the filter screen without any router config check. shelfId is null when
            // the id parameter is absent.
            Map<String, String> params = StringUtils.getQueryParams(url);
            String shelfId = null;
            if (params != null) {
                shelfId = params.get("id");
            }
            ZZUIBusDispatcher.gotoFilterV2Activity(shelfId);
            return true;
        } else if (path.startsWith("/shelves/") && StringUtils.findUrlPathTwoLevel(uri, "/shelves/")) {
            String two = null;
            // The last path segment is parsed as an int; for a path such as /shelves/3/12 the call
            // gets 12 and 0. A non-numeric segment is caught and printed, yet the branch still
            // returns true, so the web view does not load the URL.
            String[] paths = path.split("/");
            if (paths != null) {
                two = paths[paths.length - 1];
            }
            try {
                ZZUIBusDispatcher.gotoFilterSecondNewActivity(Integer.parseInt(two), 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return true;
        } else if ("/goods/item".equals(path)) {//三级列表
            return handleTwoGoodsShelfUrlLoad1(url);
        } else if (path.startsWith("/goods_") && StringUtils.findUrlPathEndNumberWithoutSlash(uri, "/goods_")) {//三级列表
            return handleTwoGoodsShelfUrlLoad2(path);
        } else if (path.startsWith("/goods/") && StringUtils.findUrlPathEndNumberWithoutSlash(uri, "/goods/")) {
            return handleTwoGoodsShelfUrlLoad3(path);
        }
        return false;
    }

    /**
     * Example: /topic/14_1 splits into 14 and 1, and subRefId 1 passes. With appSwitch=true a tab
     * switch is posted; otherwise the topic screen opens. A last segment without exactly one
     * underscore, or a second part that NumberUtils.toInt maps to -1, returns false.
     */
    private boolean handleTopicUrlLoad(String url, String path) {
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_topic) && StringUtils.isEmpty(appRouterConfig.app_wap_topic)) {
            //到这步专题或者清单的解析是一样的，路径末尾形如 14_1
            //appSwitch=true&appBottom=true&appTab=true  切换Tab
            //原生跳转
            String[] endValues = findEndNums(path);
            if (endValues != null && endValues.length == 2) {
                String first = endValues[0];
                String second = endValues[1];
                int subRefId = NumberUtils.toInt(second);
                if (subRefId != -1) {
                    // Only the exact text true for appSwitch selects the tab route.
                    boolean isWapTab = "true".equals(StringUtils.findText(url, "appSwitch"));
                    result = true;
                    if (isWapTab) {
                        gotoTopicTab(first, second);
                    } else {
                        String title = StringUtils.findText(url, "title");
                        if (StringUtils.isEmpty(title)) {
                            // A missing title falls back to a string resource. A title that fails
                            // UTF-8 decoding is kept in its raw form.
                            title = ProxyFactory.getContext().getString(R.string.biz_wap_topic_title);
                        } else {
                            try {
                                title = URLDecoder.decode(title, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        ZZUIBusDispatcher.gotoTopic(first, subRefId, title);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Posts a target-action HybridEvent with action topic and command switchtab. Both ids go into
     * the action fields and into its params map.
     */
    private void gotoTopicTab(String refId, String subRefId) {
        Map<String, String> params = new HashMap<>();
        ZZHybridTargetAction targetAction = new ZZHybridTargetAction("topic", new String[]{"switchtab"}, params);
        targetAction.refId = refId;
        targetAction.subRefId = subRefId;
        params.put("refId", refId);
        params.put("subRefId", subRefId);

        HybridEvent event = new HybridEvent();
        event.isTargetAction = true;
        event.targetAction = targetAction;
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the last path segment split on underscores. It returns null when the path has no
     * slash or ends with one. For example, /goods/2_8 gives 2 and 8, and /topic/14 gives the
     * single part 14.
     */
    private String[] findEndNums(String path) {
        int lastIndex = path.lastIndexOf("/");
        if (lastIndex != -1) {
            lastIndex += 1;
            if (lastIndex < path.length()) {
                String endValue = path.substring(lastIndex, path.length());
                if (StringUtils.isNotEmpty(endValue)) {
                    return endValue.split("_");
                }
            }
        }
        return null;
    }

    /**
     * Returns the second part only when the segment has exactly two parts and the first equals
     * firstNum. For example, 14_1 with firstNum 14 gives 1, and anything else gives null.
     */
    private String findEndNum(String path, String firstNum) {
        String[] endValues = findEndNums(path);
        if (endValues != null && endValues.length == 2) {
            String first = endValues[0];
            String second = endValues[1];
            if (firstNum.equals(first)) {
                return second;
            }
        }
        return null;
    }

    /**
     * Repeats the findEndNums parsing inline. For example, /goods/2_8 opens the second-level
     * filter with 2 and 8. Both parts must be non-empty and must not convert to -1.
     */
    private boolean handleTwoGoodsShelfUrlLoad3(String path) {//跳转三级商品列表 /goods/2_8
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_tag_second) && StringUtils.isEmpty(appRouterConfig.app_wap_tag_second)) {
            int lastIndex = path.lastIndexOf("/");
            if (lastIndex != -1) {
                lastIndex += 1;
                if (lastIndex < path.length()) {
                    String endValue = path.substring(lastIndex, path.length());
                    if (StringUtils.isNotEmpty(endValue)) {
                        String[] endValues = endValue.split("_");
                        if (endValues != null && endValues.length == 2) {
                            String first = endValues[0];
                            String second = endValues[1];
                            if (StringUtils.isNotEmpty(first) && StringUtils.isNotEmpty(second)) {
                                if (NumberUtils.toInt(first) != -1 && NumberUtils.toInt(second) != -1) {
                                    ZZUIBusDispatcher.gotoFilterSecondNewActivity(first, second);
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Here the last segment itself starts with goods. /goods_2_0 splits into goods, 2 and 0 and
     * passes 2 and 0, while /goods_2 passes 2 with null. Any other part count, or a first part
     * other than goods, returns false.
     */
    private boolean handleTwoGoodsShelfUrlLoad2(String path) {//跳转三级商品列表 /goods_2_0
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_tag_second) && StringUtils.isEmpty(appRouterConfig.app_wap_tag_second)) {
            int lastIndex = path.lastIndexOf("/");
            if (lastIndex != -1) {
                lastIndex += 1;
                if (lastIndex < path.length()) {
                    String endValue = path.substring(lastIndex, path.length());
                    if (StringUtils.isNotEmpty(endValue)) {
                        String[] endValues = endValue.split("_");
                        if (endValues != null) {
                            if (endValues.length == 2 && "goods".equals(endValues[0])) {
                                String second = endValues[1];
                                if (StringUtils.isNotEmpty(second) && NumberUtils.toInt(second) != -1) {
                                    ZZUIBusDispatcher.gotoFilterSecondNewActivity(second, null);
                                    result = true;
                                }
                            } else if (endValues.length == 3 && "goods".equals(endValues[0])) {
                                String second = endValues[1];
                                String third = endValues[2];
                                if (StringUtils.isNotEmpty(second) && StringUtils.isNotEmpty(third) && NumberUtils.toInt(second) != -1 && NumberUtils.toInt(third) != -1) {
                                    ZZUIBusDispatcher.gotoFilterSecondNewActivity(second, third);
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads ptag and two from the URL. Only ptag is required, so two may reach the dispatcher as
     * null.
     */
    private boolean handleTwoGoodsShelfUrlLoad1(String url) {
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_tag_second) && StringUtils.isEmpty(appRouterConfig.app_wap_tag_second)) {
            //界面跳转
            String ptag = StringUtils.findText(url, "ptag");
            String two = StringUtils.findText(url, "two");
            if (StringUtils.isNotEmpty(ptag)) {
                result = true;
                ZZUIBusDispatcher.gotoFilterSecondNewActivity(ptag, two);
            }
        }
        return result;
    }

    /**
     * Either path shape counts, and /box/html is tested before the broader /b prefix. The result
     * only decides whether handleBoxUrlLoad runs.
     */
    private boolean isBoxUrl(Uri uri, String path) {
        if (path.startsWith("/box/html") && StringUtils.findUrlPathEndNumber(uri, "/box/html")) { //清单详情
            return true;
        } else if (path.startsWith("/b") && StringUtils.findUrlPathEndNumber(uri, "/b")) {//清单列表
            return true;
        }
        return false;
    }

    private boolean handlePresellUrlLoad(String url) {
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_presell) && StringUtils.isEmpty(appRouterConfig.app_wap_presell)) {
            // The presell id is the last URL path value and must be non-empty. wapTitle may be
            // null and is passed on as it is.
            String presellId = StringUtils.urlPathLastValue(url);
            String wapTitle = StringUtils.findText(url, "wapTitle");
            if (StringUtils.isNotEmpty(presellId)) {
                result = true;
                ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_PRESELL, presellId, wapTitle);
            }
        }
        return result;
    }

    private boolean handleGoodsShelfUrlLoad(String url) {
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        // Local handling needs a config in which both goodsShelf fields are empty. When it
        // applies, a fixed activity route opens.
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_goodsShelf) && StringUtils.isEmpty(appRouterConfig.app_wap_goodsShelf)) {//本地处理
            //单品一级列表
            ZZUIBusDispatcher.gotoTarget("activity://biz_show/filter");
            result = true;
        }
        return result;
    }

    private boolean handleBoxUrlLoad(String url) {
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_box) && StringUtils.isEmpty(appRouterConfig.app_wap_box)) {
            // The box id is the last URL path value. The detail screen is opened with a null
            // second argument.
            String boxId = StringUtils.urlPathLastValue(url);
            if (StringUtils.isNotEmpty(boxId)) {
                result = true;
                ZZUIBusDispatcher.gotoBoxDetail(boxId, null);
            }
        }
        return result;
    }

    private boolean handleItemDetailUrlLoad(String url) {
        boolean result = false;
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        // Once the config allows local handling, this returns true even when itemId is empty.
        // boxId, wapTitle, preseat and preseatTagId may each be null.
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_item) && StringUtils.isEmpty(appRouterConfig.app_wap_item)) {
            //本地处理

            String itemId = StringUtils.urlPathLastValue(url);
            String boxId;

            String preseat;
            String perseatTagID;

            String wapTitle;
            boxId = StringUtils.findText(url, "boxId");
            wapTitle = StringUtils.findText(url, "wapTitle");

            preseat = StringUtils.findText(url, "preseat");
            perseatTagID = StringUtils.findText(url, "preseatTagId");

            ZZUIBusDispatcher.gotoGoodsDetailFromBox(5, itemId, 0L, boxId, wapTitle, preseat, perseatTagID);
            // If the last finished page was /orderpay/itempay, the screen is closed after goods
            // detail has been launched.
            if (StringUtils.isNotEmpty(endUrl)) {
                Uri uri = Uri.parse(endUrl);
                if (uri != null && "/orderpay/itempay".equals(uri.getPath())) {//关闭当前支付成功页面
                    ZZWapContact.View view = getView();
                    if (view != null) {
                        view.finishActivity();
                    }
                }
            }
            result = true;
        }
        return result;
    }

    private ZZWapContact.View getView() {
        if (presenter != null) {
            return presenter.getWeakView().get();
        }
        return null;
    }

}
