/*
 * Stores and reads the push device token and a phone-state flag in shared preferences. The setters
 * take their Context from ProxyFactory.getContext(), while the getters use the Context the caller
 * passes in.
 */
package com.obvono.lib.push;

import android.content.Context;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SharedPrefsUtils;

public class PushConfig {
    public static void setPushDeviceToken(String deviceToken) {
        SharedPrefsUtils.setString(ProxyFactory.getContext(), "obvono_push_devicetoken", deviceToken);
    }

    public static String getPushDeviceToken(Context context) {
        return SharedPrefsUtils.getString(context, "obvono_push_devicetoken");
    }

    public static void setGetPhoneState(boolean isGetPhoneState){
        SharedPrefsUtils.setBoolean(ProxyFactory.getContext(),"obvono_push_is_get_phone_state",isGetPhoneState);
    }

    public static boolean isGetPhoneState(Context context){
        // Returns false until setGetPhoneState has stored a value.
        return SharedPrefsUtils.getBoolean(context,"obvono_push_is_get_phone_state",false);
    }
}
