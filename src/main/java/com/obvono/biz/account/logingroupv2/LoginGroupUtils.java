/*
 * Decides whether a send-check-code label is in a clickable state by comparing its current text
 * with two string resources, "sending" and "send". The TextView must be non-null.
 */
package com.obvono.biz.account.logingroupv2;

import android.widget.TextView;

import com.obvono.biz.account.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;

public class LoginGroupUtils {
    public static boolean isCheckCodeEnable(TextView textView) {
        boolean isEnable = false;
        String content = textView.getText().toString();
        String sendingStr = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_account_login_send_check_code_sending);
        String sendStr = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_account_send_check_code);
        // True only on an exact match with either resource string, so any other text, such as a
        // countdown or an empty label, returns false.
        if (sendingStr.equals(content) || sendStr.equals(content)) {
            isEnable = true;
        }
        return isEnable;
    }
}
