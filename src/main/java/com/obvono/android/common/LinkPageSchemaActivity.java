/*
 * Acts as a pass-through screen for incoming link intents. It reads a redirect from the intent's
 * data URI and runs it at once if the main screen is already alive. Otherwise it parks the
 * redirect in MainAppConstants and starts the main screen. Nothing is shown, since finish runs at
 * the end of onCreate.
 */
package com.obvono.android.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.android.constants.MainAppConstants;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

public class LinkPageSchemaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isStartedMainActivity = AppManager.getAppManager().findActivity(MainWrapperActivity.class);

        // The redirect is handled before gotoMain so that the parked fields are already set when
        // the main screen starts.
        handleExternalJump(isStartedMainActivity);

        if (!isStartedMainActivity) {
            ZZUIBusDispatcher.gotoMain();
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    /**
     * 处理push的路由规则
     *
     * @param isStartedMainActivity
     */
    private void handleExternalJump(boolean isStartedMainActivity) {
        String dataString = getIntent().getDataString();
        if (LogUtils.DEBUG)
            LogUtils.d("dataString:" + dataString);
        if (StringUtils.isNotEmpty(dataString)) {
            try {
                Uri uri = Uri.parse(dataString);
                String msgRefType = uri.getQueryParameter("msgRefType");
                String msgRefId = uri.getQueryParameter("msgRefId");
                String msgRefStr = uri.getQueryParameter("msgRefStr");
                // Only msgRefType is required; msgRefId and msgRefStr may be null. For a URI
                // ending in ?msgRefType=3&msgRefId=42, the type becomes 3, the id stays the string
                // 42 and msgRefStr stays null.
                if (StringUtils.isNotEmpty(msgRefType)) {
                    int msgRefTypeNumber = NumberUtils.toInt(msgRefType);
                    if (msgRefTypeNumber != -1) {
                        if (StringUtils.isNotEmpty(msgRefStr)) {
                            // A non-empty msgRefStr is rewritten through BaseAPI.getWapUrl before
                            // it is dispatched or stored.
                            msgRefStr = BaseAPI.getWapUrl(msgRefStr);
                        }
                        if (isStartedMainActivity) {
                            ZZUIBusDispatcher.handleMsgRediect(msgRefTypeNumber, msgRefId, msgRefStr);
                        } else {
                            MainAppConstants.hasDelayMsg = true;
                            MainAppConstants.delayMsgRefType = msgRefTypeNumber;
                            MainAppConstants.delayMsgRefStr = msgRefStr;
                            MainAppConstants.delayMsgRefIdStr = msgRefId;
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or dispatch error is only printed; onCreate still opens the main
                // screen when needed and then finishes.
                e.printStackTrace();
            }
        }
    }
}
