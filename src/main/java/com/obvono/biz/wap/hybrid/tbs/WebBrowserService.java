/*
 * Initializes the X5 web engine through QbSdk and returns how many milliseconds the setup calls
 * took. It applies two core settings, then registers a pre-init callback and a download/install
 * listener. Both only log, and only when LogUtils.DEBUG is set. Finally it starts the environment
 * with the callback.
 */
package com.obvono.biz.wap.hybrid.tbs;

import android.content.Context;

import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.obvono.lib.utils.log.LogUtils;

import java.util.HashMap;

public class WebBrowserService
{
    public static long initX5WebView(Context context)
    {
        long satrt = System.currentTimeMillis();
        if (LogUtils.DEBUG)
        {
            LogUtils.w("开始初始化腾讯X5内核", "context:" + context);
        }

        //x5内核初始化接口
        HashMap<String, Object> map = new HashMap<String, Object>();

        // Both settings go through initTbsSettings ahead of the initX5Environment call below.
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);

        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);

        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback()
        {
            @Override
            public void onViewInitFinished(boolean x5CoreLoaded)
            {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                if (LogUtils.DEBUG)
                {
                    LogUtils.w("app", " onViewInitFinished is " + x5CoreLoaded);
                }
            }

            @Override
            public void onCoreInitFinished()
            {

                if (LogUtils.DEBUG)
                {
                    LogUtils.w("app", " onCoreInitFinished is ");
                }
            }
        };
        // Only download progress and install events are logged; the int argument appears only in
        // the progress message.
        QbSdk.setTbsListener(new TbsListener()
        {
            @Override
            public void onDownloadFinish(int i)
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.w("app", "onDownloadFinish");
                }
            }

            @Override
            public void onInstallFinish(int i)
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.w("app", "onInstallFinish");
                }
            }

            @Override
            public void onDownloadProgress(int i)
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.w("app", "onDownloadProgress:" + i);
                }
            }
        });
        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);
        // Measures only the time until initX5Environment returns; nothing here waits for cb's
        // callbacks, so their results are not part of this figure.
        long result = System.currentTimeMillis() - satrt;
        if (LogUtils.DEBUG)
        {
            LogUtils.w("结束初始化腾讯X5内核, 耗时:" + result + "ms");
        }
        return result;
    }
}
