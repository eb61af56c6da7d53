/*
 * Android UI and input helpers. Null-safe TextView setters, visibility toggles driven by text or a
 * flag, empty-field checks that show a toast, and regex or length checks for passwords, emails,
 * phone numbers and codes.
 */
package com.obvono.lib.utils.text;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.regex.Pattern;

public class TextUtils {

    private static final String REGEX_EMAIL = "^[0-9a-zA-Z]([-_.~]?[0-9a-zA-Z])*@[0-9a-zA-Z]([-.]?[0-9a-zA-Z])*\\.[a-zA-Z]{2,4}$";
    /**
     * matches() requires the whole string to fit this pattern, which gives the same rule as
     * StringUtils.matchPwd. The value passed in must not be null.
     */
    private static final String REGEX_PWD = "[a-zA-Z0-9]{6,12}";

    public static boolean isEmpty(CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }

    public static void setTextColor(Context context, TextView textView, int textcolorId) {
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(context, textcolorId));
        }
    }

    public static void setText(TextView textView, int resId) {
        if (textView == null) return;
        try {
            Context mContext = textView.getContext();
            String string = mContext.getString(resId);
            setText(textView, string);
        } catch (Exception e) {
            // If the resource lookup throws, the raw id number is shown as the text instead.
            setText(textView, "" + resId);
            e.printStackTrace();
        }

    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView == null) return;
        textView.setText(text);
    }

    public static void setVisibility(TextView view, CharSequence text) {
        if (view == null)
            return;
        // Null or empty text hides the view with GONE, so it also gives up its layout space.
        int visible = !isEmpty(text) ? View.VISIBLE : View.GONE;
        view.setVisibility(visible);
        // Every visibility change is also reported to VdsAgent, after it has been applied.
        VdsAgent.onSetViewVisibility((View) view, visible);
    }

    public static void setVisibility(View view, CharSequence text) {
        if (view == null)
            return;
        int visible = !isEmpty(text) ? View.VISIBLE : View.GONE;
        view.setVisibility(visible);
        VdsAgent.onSetViewVisibility(view, visible);
    }

    public static void setVisibility(View view, boolean isVisible) {
        if (view == null)
            return;
        int visible = isVisible ? View.VISIBLE : View.GONE;
        view.setVisibility(visible);
        VdsAgent.onSetViewVisibility(view, visible);
    }

    public static boolean checkNull(Context context, String tips, int message) {
        String messageStr = context.getString(message);
        return checkNull(context, tips, messageStr);
    }

    /**
     * Returns true when the field is empty, after showing the message. checkError below uses the
     * opposite polarity.
     */
    public static boolean checkNull(Context context, String tips, String message) {
        if (isEmpty(tips)) {
            ToastUtils.showToast(context, message, false);
            return true;
        }
        return false;
    }

    public static boolean passwordIsValid(String password) {
        return matcher(REGEX_PWD, password);
    }

    public static boolean isPhone(String phoneNumber) {
        if (!isEmpty(phoneNumber)) {
            String newString = phoneNumber.replace(" ", "");
            // Only spaces are removed, and then only the length and the leading '1' are checked.
            // For example "138 0000 0000" passes.
            if (newString.length() == 11 && newString.startsWith("1")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPhoneCheckCode(String checkCode) {
        // The code must be exactly four characters long.
        return !isEmpty(checkCode) && checkCode.length() == 4;
    }

    public static boolean isEmail(String email) {
        return matcher(REGEX_EMAIL, email);
    }

    private static boolean matcher(String regex, String str) {
        return Pattern.compile(regex).matcher(str).matches();
    }

    public static boolean checkError(Context context, String source, String message) {
        if (isEmpty(source)) {
            ToastUtils.showToast(context, message, false);
            return false;
        }
        return true;
    }

    public static String replaceBr(String source) {
        try {
            // Only the exact form "<br/>" is turned into a newline; "<br>" and "<br />" stay as
            // they are.
            if (!isEmpty(source) && source.indexOf("<br/>") != -1) {
                source = source.replaceAll("<br/>", "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    public static void setColor(Context context, TextView target, int resId) {
        if (context == null) return;
        if (target == null) return;
        int colorId = 0;
        try {
            colorId = ContextCompat.getColor(context, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 marks a failed lookup, so a resolved color whose int value is 0 is skipped as well.
        if (colorId != 0) {
            target.setTextColor(colorId);
        }
    }
}
