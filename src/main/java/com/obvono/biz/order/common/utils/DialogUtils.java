/*
 * Shows the order list rule dialog using an image parsed from a JSON string in AppConfig. It does
 * nothing when the activity is missing or finishing, or when no image could be parsed.
 */
package com.obvono.biz.order.common.utils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.order.orderlist.dialog.OrderListRuleDialog;
import com.obvono.biz.resource.unreadmsg.entity.AppConfig;
import com.obvono.biz.resource.unreadmsg.entity.ImgModel;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

public class DialogUtils {

    /**
     * 显示晒单规则弹层
     */
    public static void showShaidanRuleDialog(FragmentActivity activity) {
        // Returns early for a null or finishing activity, so no dialog is attached to a screen
        // that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String orderListBottomImg = AppConfig.getOrderListBottomImg();
        ImgModel img = null;
        // A null or empty config string skips parsing, so img stays null and only the log line
        // runs.
        if (StringUtils.isNotEmpty(orderListBottomImg)) {
            // Malformed JSON is caught and its stack trace printed, which leaves img null and
            // sends control to the else branch.
            try {
                img = JSON.parseObject(orderListBottomImg, ImgModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (img != null) {
            OrderListRuleDialog.newInstance(1006, img).showDialog(activity.getSupportFragmentManager());
        } else {
            LogUtils.e("图片为空，不显示弹层");
        }
    }

}
