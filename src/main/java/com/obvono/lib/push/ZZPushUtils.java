/*
 * Starts the vendor push channel that matches the device maker: MiPushUtils on Xiaomi devices,
 * HuaweiPushUtils on Huawei devices, and nothing on other devices.
 */
package com.obvono.lib.push;

import android.content.Context;

import com.obvono.lib.push.huawei.HuaweiPushUtils;
import com.obvono.lib.push.xiaomi.MiPushUtils;
import com.obvono.lib.utils.system.DevicesUtils;

public class ZZPushUtils {
    public static void init(Context context) {
         if (DevicesUtils.isXiaomi()) {
             MiPushUtils.init(context);
        }else if (DevicesUtils.isHuawei()){
             HuaweiPushUtils.init(context);
         }

    }

    public static void initMiPush(Context context) {
    }
}
