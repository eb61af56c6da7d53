package com.obvono.lib.chat.udesk;

import android.app.Activity;
import android.content.Context;

import com.obvono.lib.chat.utils.ChatUtils;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;

import cn.udesk.UdeskChat;

/**
 * Set-up of the customer-service chat after login: the app's unread bookkeeping starts afresh and
 * the chat (the Udesk SDK's, here its stand-in) is told who the customer is.
 */
public class UdeskUtils {

    public static void init(Context context, Activity activity) {
        ChatUtils.resetAllConfig();
        AccountManager account = ProxyFactory.getAccountManager();
        UdeskChat.init(account.getUserId(), account.getNickName());
    }
}
