/*
 * Describes a command from web pages as a target, a list of actions and query parameters. toAction
 * parses a URL query into an instance and fills target-specific fields, such as decoded text or
 * json, and the anchor ids. Receivers then test the actions with the has-action helpers. Instances
 * can also be built directly, as the home refresh event does, and params is never null after
 * construction.
 */
package com.obvono.biz.resource.hybrid;

import com.obvono.lib.utils.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ZZHybridTargetAction {

    /**
     * Target names compared with the target query value in toAction. Only topic, layer and toast
     * get extra parsing there.
     */
    public static final String TARGET_HOME = "home";
    public static final String TARGET_CART = "cart";
    public static final String TARGET_ME = "me";
    public static final String TARGET_TOPIC = "topic";
    public static final String TARGET_LAYER = "layer";
    public static final String TARGET_APPCONFIG = "appconfig";
    public static final String TARGET_MAIN = "main";

    //目标tab为“商品货架”
    public static final String TARGET_GOODSSHELF = "goodsshelf";

    public static final String TARGET_TOAST = "toast";

    public static final String TARGET_USER = "user";

    public static final String TARGET_VERSION = "version";
    public static final String TARGET_CURRENT = "current";


    /**
     * The has-action helpers match these exactly, except anchor, which toAction finds as a
     * substring of the raw actions value.
     */
    public static final String ACTION_GOTO = "goto";
    public static final String ACTION_SWITCH_TAB = "switchtab"; //比如首页切到商品货架
    public static final String ACTION_ANCHOR = "anchor";    //锚点定位
    public static final String ACTION_REFRESH = "refresh";
    public static final String ACTION_RELOAD = "reload";

    //增加一个show Action，以便相关目标做相关显示的动作，如toast的显示等
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CLOSE = "close";

    //query接口查询并获取相关数据
    public static final String ACTION_API_QUERY = "api_query";

    //动画
    public boolean animated = true;

    public String target;
    public String[] actions;
    public Map<String, String> params;
    public boolean isError;
    public String text;
    public String json;

    //传递需要通过tab页切换到了某个具体的commonfragment需要向下传递的用来区分具体栏目的标志id
    public String refId;

    //取锚点形式定位
    public String subRefId;

    public boolean isScrollToTop;

    /**
     * Keeps the given map itself rather than a copy, and substitutes an empty HashMap for null so
     * that params.get never runs on a null map.
     */
    public ZZHybridTargetAction(String target, String[] actions, Map<String, String> params) {
        this.target = target;
        this.actions = actions;
        this.params = params;
        if (params == null) {
            this.params = new HashMap<>();
        }
    }

    public void setScrollToTop(boolean scrollToTop) {
        isScrollToTop = scrollToTop;
    }

    public boolean isScrollToTop() {
        return isScrollToTop;
    }

    /**
     * Linear scan with an exact, case-sensitive match, so position does not matter. For example,
     * actions show,refresh gives true.
     */
    public boolean hasRefreshAction() {
        for (String action : actions) {
            if (ACTION_REFRESH.equals(action)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasReloadAction() {
        for (String action : actions) {
            if (ACTION_RELOAD.equals(action)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSwitchTabAction() {
        for (String action : actions) {
            if (ACTION_SWITCH_TAB.equals(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when there is no query map, no target or no actions. Otherwise the whole query
     * map becomes params, so every query key stays readable. Example:
     * target=toast&actions=show&text=hi%20there&isError=true yields target toast, actions [show],
     * text hi there and isError true.
     */
    public static ZZHybridTargetAction toAction(String url) {
        ZZHybridTargetAction targetAction = null;
        Map<String, String> queryParams = StringUtils.getQueryParams(url);
        if (queryParams == null) {
            return targetAction;
        }
        String target = queryParams.get("target");
        if (!StringUtils.isNotEmpty(target)) {
            return targetAction;
        }

        String action = queryParams.get("actions");
        if (!StringUtils.isNotEmpty(action)) {
            return targetAction;
        }

        // Splits on commas, so refresh,switchtab gives two actions. A value made only of commas,
        // such as a single comma, splits to an empty array and returns null.
        String[] actions = action.split(",");
        if (actions == null || actions.length <= 0) {
            return targetAction;
        }

        targetAction = new ZZHybridTargetAction(target, actions, queryParams);
        switch (target) {
            case TARGET_TOPIC:
                parseId(targetAction);
                break;

            case TARGET_LAYER:
                targetAction.json = getValueWithDecode(targetAction, "json");
                break;

            case TARGET_TOAST:
                targetAction.text = getValueWithDecode(targetAction, "text");
                String error = targetAction.params.get("isError");
                // Only the exact string true marks an error. Any other value, or no value, leaves
                // isError false.
                if ("true".equals(error)) {
                    targetAction.isError = true;
                }
                break;
        }

        // Tested on the raw actions string whatever the target. Animation stays on unless animated
        // is exactly false, and for topic targets parseId simply rewrites the same ids.
        if (action.contains(ACTION_ANCHOR)) {
            String animated = targetAction.params.get("animated");
            if ("false".equals(animated)) {
                targetAction.animated = false;
            }
            parseId(targetAction);
        }

        return targetAction;
    }

    /**
     * URL-decodes the value as UTF-8. It returns null when the key is missing or empty and also
     * when decoding throws, for example on a malformed percent escape.
     */
    private static String getValueWithDecode(ZZHybridTargetAction targetAction, String key) {
        String value = targetAction.params.get(key);
        if (StringUtils.isNotEmpty(value)) {
            try {
                value = URLDecoder.decode(value, "UTF-8");
                return value;
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies refId and subRefId from params. An absent key sets the field to null.
     */
    private static void parseId(ZZHybridTargetAction targetAction) {
        String refId = targetAction.params.get("refId");
        String anchorId = targetAction.params.get("subRefId");
        targetAction.refId = refId;
        targetAction.subRefId = anchorId;
    }
}
