/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay), which no registry serves. A billing
 * stand-in: no plug-in is installed, so startPay starts no payment and the order stays unpaid.
 * The code ignores the result.
 */
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    /**
     * Plug-in not installed.
     */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
