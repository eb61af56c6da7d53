package com.obvono.biz.pay.common.helper;

import android.text.TextUtils;

/**
 * The string that the Alipay SDK returns from PayTask.pay, split into its parts. The SDK answers
 * with fields joined by ';', each in the form key={value}, for example
 * "resultStatus={9000};memo={};result={...}".
 */
public class AlipayPayResult {

    private String resultStatus;
    private String result;

    public AlipayPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The value between "key={" and the "}" that ends the field (followed by ';' or the end), or
     * null when the key is absent.
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (from < content.length()) {
            int at = content.indexOf(prefix, from);
            if (at < 0) {
                return null;
            }
            if (at == 0 || content.charAt(at - 1) == ';') {
                start = at + prefix.length();
                break;
            }
            from = at + 1;
        }
        if (start < 0) {
            return null;
        }
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf('}');
        }
        return end >= start ? content.substring(start, end) : content.substring(start);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
