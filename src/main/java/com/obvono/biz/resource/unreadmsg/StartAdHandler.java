package com.obvono.biz.resource.unreadmsg;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.unreadmsg.entity.AdModel;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfigEvent;
import com.obvono.biz.resource.unreadmsg.entity.CartCountModel;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Keeps the server's route config (AppRouterConfig, from /app/tabList) and fetches the app's
 * unread data (GET /cart/count): the cart count, which it posts as AppUnReadEvent, the html config,
 * the start ad (kept by AdPreference for the next launch) and the layers and version info, which it
 * hands to the callback that the application sets.
 */
public class StartAdHandler implements ZZNetCallback {

    public static final String API_FETCH_APP_UNREAD_COUNT = "/cart/count";

    /**
     * Receives the layers and version info of each fetch; set by the application.
     */
    public static Callback callback;

    private static StartAdHandler instance;
    private static AppRouterConfig appRouterConfig;

    public interface Callback {
        /**
         * @param layerBeanString the layers as a JSON array
         * @param version         the version info as a JSON object
         */
        void handleLayerDialogResponse(String layerBeanString, String version);

        boolean hasLayerShowNow();
    }

    public static synchronized StartAdHandler getInstance() {
        if (instance == null) {
            instance = new StartAdHandler();
        }
        return instance;
    }

    /**
     * Null until the config has been loaded.
     */
    public static AppRouterConfig getAppRouterConfig() {
        return appRouterConfig;
    }

    /**
     * Stores the config of the tab list response and tells the pages that it changed. A config
     * that names a wap host switches the wap pages to it.
     */
    public static void setAppRouterConfig(AppRouterConfig config, String configJson) {
        appRouterConfig = config;
        if (config != null && !TextUtils.isEmpty(config.config_wap_host)) {
            BaseAPI.setWapHost(config.config_wap_host);
        }
        EventBus.getDefault().post(new AppRouterConfigEvent());
    }

    public void fetchAppUnReadData() {
        new ZZNet.Builder()
                .url(BaseAPI.getHttpApiUrl(API_FETCH_APP_UNREAD_COUNT))
                .requestType(ZZNetRequestType.HttpGet)
                .needLogin(false)
                .enableStrongCallbak(true)
                .callback(this)
                .build()
                .sendRequest();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        return true;
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse response) {
        if (response.errorType != ZZNetErrorType.Success || TextUtils.isEmpty(response.rawString)) {
            return;
        }
        JSONObject json;
        CartCountModel model;
        try {
            json = JSON.parseObject(response.rawString);
            model = json == null ? null : json.toJavaObject(CartCountModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (model == null) {
            return;
        }
        if (model.appConfig != null) {
            model.appConfig.initFields();
        }
        EventBus.getDefault().post(new AppUnReadEvent(model.count));
        handleAds(model);
        if (callback != null && !callback.hasLayerShowNow()) {
            callback.handleLayerDialogResponse(json.getString("layers"), json.getString("version"));
        }
    }

    /**
     * The first ad becomes the start ad of the next launch and its image is downloaded in the
     * background; a response without ads drops the kept one.
     */
    private void handleAds(CartCountModel model) {
        final AdModel ad = model.ads != null && !model.ads.isEmpty() ? model.ads.get(0) : null;
        if (ad == null || TextUtils.isEmpty(ad.src)) {
            AdPreference.saveAdModel(null);
            return;
        }
        AdPreference.saveAdModel(ad);
        final String path = AdPreference.getAdImgFilePath(ad);
        if (new File(path).isFile()) {
            return;
        }
        final Context context = ProxyFactory.getContext();
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                File image = ZZImageloader.synDownloadImage(context, ZZImageloader.getImageUrl(ad.src, ad.width, ad.height, ZZImageloader.bigImageQuality));
                if (image != null) {
                    copyFile(image, new File(path));
                }
            }
        }, "start-ad-download");
        download.setDaemon(true);
        download.start();
    }

    private static void copyFile(File from, File to) {
        File tmp = new File(to.getPath() + ".tmp");
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtils.e("start ad image not saved: " + e);
            tmp.delete();
            return;
        }
        tmp.renameTo(to);
    }
}
