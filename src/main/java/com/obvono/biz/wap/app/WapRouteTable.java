/*
 * Registers the wap module's routes by mapping the wap activity URL to ZZWapActivity in the given
 * table. Each call also adds a new wap fragment router to ZZFragmentBus.
 */
package com.obvono.biz.wap.app;

import android.app.Activity;

import com.obvono.biz.wap.webview.ZZWapActivity;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;

import java.util.Map;

public class WapRouteTable implements ZZRouteTableInitializer {

    public WapRouteTable() {
    }

    @Override
    public void initRouterTable(Map<String, Class<? extends Activity>> map) {
        map.put("activity://biz_wap/wap", ZZWapActivity.class);

        ZZFragmentBus.addFragmentRouter(new WapFragmentRouteTable());
    }
}
