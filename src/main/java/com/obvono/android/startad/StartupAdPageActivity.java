/*
 * Shows a full-screen startup ad image for three seconds and then closes itself, or closes early
 * when the image is tapped, opening the ad's jump target first. A stored ad model, when one
 * exists, supplies both the image file path and the jump data. The delayed timer and the click
 * listener both lead into gotoTargetPage, where the gotoed flag lets only the first caller act.
 * onDestroy cancels the timer and releases the image.
 */
package com.obvono.android.startad;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.unreadmsg.AdPreference;
import com.obvono.biz.resource.unreadmsg.entity.AdModel;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.system.DevicesUtils;

/**
 * 描述：启动时的广告页面
 */
public class StartupAdPageActivity extends Activity {
    private ImageView ivAd;
    /**
     * Seconds before the page closes by itself; 3 gives a 3000 ms delay, the same length as the
     * zoom animation.
     */
    private int displaySecond = 3;
    /**
     * Set by the first gotoTargetPage call, so a tap and the timer cannot both redirect or finish
     * twice.
     */
    private boolean gotoed = false;
    private Handler handler = new Handler();

    private AdModel adModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_startupadpage);
        initUI();
        adModel = AdPreference.getAdModel();
        if (adModel != null) {
            String ad = AdPreference.getAdImgFilePath(adModel);
            DisplayMetrics dm = DevicesUtils.getScreenResolution(this);
            // Loads the ad file scaled to the screen's pixel size and skips the memory cache.
            // Without a stored model the view stays empty, but the timer still closes the page.
            ZZImageloader.loadImageWithImageViewSizeNoCacheInMemery(this, null, ad, ivAd, dm.widthPixels, dm.heightPixels);
        }
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                gotoTargetPage(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoTargetPage(false);
            }
        }, displaySecond * 1000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending auto-close runnable so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (ivAd != null) {
            ZZImageloader.clearRequest(this, ivAd);
            ivAd.setImageBitmap(null);
        }
        super.onDestroy();
    }

    private void initUI() {
        ivAd = (ImageView) findViewById(R.id.ivAd);
        startScaleAnim();
    }

    private void gotoTargetPage(boolean clicked) {
        if (!gotoed) {
            gotoed = true;
            if (clicked) {
                // Redirects only when jump data exists and serializes to a non-empty JSON string;
                // finish runs in every case.
                if (adModel != null && adModel.jump != null && (!TextUtils.isEmpty(JSON.toJSONString(adModel.jump)))) {
                    ZZUIBusDispatcher.handleMsgRediectFrom(adModel.jump.msgRefType, adModel.jump.msgRefId, adModel.jump.msgRefStr, "19");
                }
            }
            finish();
        }
    }

    private void startScaleAnim() {
        // Zooms the ad from its current scale to 115% on both axes over the same three seconds the
        // page is shown.
        ObjectAnimator objScale = ObjectAnimator.ofPropertyValuesHolder(ivAd,
                PropertyValuesHolder.ofFloat("scaleX", 1.15f),
                PropertyValuesHolder.ofFloat("scaleY", 1.15f));
        objScale.setDuration(3000);
        objScale.setInterpolator(new AccelerateDecelerateInterpolator());
        objScale.start();
    }
}
