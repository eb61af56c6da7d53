/*
 * Keeps a first-install flag and the last installed version code in shared preferences, reading
 * and writing through the context from ProxyFactory. The guide screen clears the flag and records
 * the current version together.
 */
package com.obvono.android.constants;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SharedPrefsUtils;
import com.obvono.lib.utils.system.DevicesUtils;

public class MainAppConfig {

    private static final String KEY_FIRST_INSTALL = "obvono_isFirstInstall";
    private static final String KEY_LAST_VERSION = "obvono_lastVersion";

    /**
     * 是否是第一次安装
     *
     * @return
     */
    public static boolean isFirstInstall() {
        // Defaults to true when the key has never been written, so a fresh install reports true
        // until updateFirstInstall runs.
        return SharedPrefsUtils.getBoolean(ProxyFactory.getContext(), KEY_FIRST_INSTALL, true);
    }

    /**
     * 更新已安装的本地配置
     */
    public static void updateFirstInstall() {
        SharedPrefsUtils.setBoolean(ProxyFactory.getContext(), KEY_FIRST_INSTALL, false);
    }

    /**
     * 读取上次安装的版本号
     *
     * @return 返回int型版本号。
     */
    public static int readLastVersion() {
        // Returns 0 when no version has been stored yet.
        return SharedPrefsUtils.getInteger(ProxyFactory.getContext(), KEY_LAST_VERSION, 0);
    }

    /**
     * 写入当前版本的版本号
     */
    public static void writeLastVersion() {
        int currentVersion = DevicesUtils.getAppVersionCode(ProxyFactory.getContext());
        SharedPrefsUtils.setInteger(ProxyFactory.getContext(), KEY_LAST_VERSION, currentVersion);
    }


}
