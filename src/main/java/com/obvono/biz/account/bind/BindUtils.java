/*
 * Checks a user-entered phone number or email before binding. A type of "phone" checks the value
 * as a phone number, and any other type checks it as an email. A failed check shows the matching
 * toast. For example, type "email" with a bad address shows the email toast and returns false.
 */
package com.obvono.biz.account.bind;

import android.content.Context;

import com.obvono.biz.account.R;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class BindUtils {

  public static boolean checkUserName(Context context, String type, String value) {
    boolean result;
    boolean isPhone;
    String content;

    isPhone = type.equals("phone");
    content =
        isPhone ? context.getString(R.string.biz_account_login_phone_toast)
            : context.getString(R.string.biz_account_login_email_toast);
    result = isPhone ? TextUtils.isPhone(value) : TextUtils.isEmail(value);
    if (!result) {
      ToastUtils.showToast(context, content, false);
    }

    return result;
  }
}
