package com.obvono.biz.resource.unreadmsg;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.resource.unreadmsg.entity.AdModel;
import com.obvono.lib.proxy.ProxyFactory;

import java.io.File;

/**
 * The start ad to show at the next launch: its AdModel is kept in preferences and its image as a
 * file under the app's files dir, written by StartAdHandler when the unread data brings ads.
 */
public class AdPreference {

    private static final String SP_NAME = "sp_start_ad";
    private static final String KEY_AD_MODEL = "start_ad_model";
    private static final String AD_DIR = "startad";

    private static SharedPreferences getSp() {
        return ProxyFactory.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the ad for the next launch; null forgets it.
     */
    public static void saveAdModel(AdModel adModel) {
        getSp().edit().putString(KEY_AD_MODEL, adModel == null ? null : JSON.toJSONString(adModel)).commit();
    }

    public static AdModel getAdModel() {
        String json = getSp().getString(KEY_AD_MODEL, null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, AdModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Where the image of adModel is stored, one file per image key.
     */
    public static String getAdImgFilePath(AdModel adModel) {
        if (adModel == null || adModel.src == null) {
            return null;
        }
        File dir = new File(ProxyFactory.getContext().getFilesDir(), AD_DIR);
        return new File(dir, adModel.src.replaceAll("[^A-Za-z0-9._-]", "_")).getAbsolutePath();
    }

    /**
     * True when an ad is kept and its image has been downloaded.
     */
    public static boolean AdImgFileExist() {
        String path = getAdImgFilePath(getAdModel());
        return path != null && new File(path).isFile();
    }
}
