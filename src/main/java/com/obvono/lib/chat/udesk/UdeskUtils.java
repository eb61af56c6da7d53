package com.obvono.lib.chat.udesk;

import android.app.Activity;
import android.content.Context;

import com.obvono.lib.chat.utils.ChatUtils;

/**
 * Set-up of the customer-service chat after login. The chat itself is the Udesk SDK's, which no
 * registry serves: here the set-up only starts the app's own unread bookkeeping afresh.
 */
public class UdeskUtils {

    public static void init(Context context, Activity activity) {
        ChatUtils.resetAllConfig();
    }
}
