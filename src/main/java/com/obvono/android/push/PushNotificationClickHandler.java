/*
 * Handles Umeng notification clicks. Messages whose display type is "custom", and app launches
 * from a notification, pass their extra map to openApp. openApp reads msgRefType, msgRefId and
 * msgRefStr, then either routes to the target page at once or, when no activity is open, parks the
 * values in static MainAppConstants fields for later handling.
 */
package com.obvono.android.push;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.obvono.android.constants.MainAppConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;

import java.util.Map;

public class PushNotificationClickHandler extends UmengNotificationClickHandler {

	/**
	 * 自定义消息的回调方法
	 */
	@Override
	public void handleMessage(Context context, UMessage uMessage) {
		// Only the exact string "custom" skips the superclass; every other display type goes to
		// the default handling.
		if ("custom".equals(uMessage.display_type)) {
			openApp(uMessage.extra);
		} else {
			super.handleMessage(context, uMessage);
		}
	}

	/**
	 * 自定义行为的回调处理
	 */
	@Override
	public void dealWithCustomAction(Context context, UMessage uMessage) {
		super.dealWithCustomAction(context, uMessage);
	}

	@Override
	public void launchApp(Context context, UMessage msg) {
		super.launchApp(context, msg);
		// The superclass launches the app first, and then the extras are routed.
		openApp(msg.extra);
	}


	public static void openApp(Map<String, String> extraMap) {
		if (extraMap != null) {
			String msgRefType = extraMap.get("msgRefType");
			String msgRefId = extraMap.get("msgRefId");
			String msgRefStr = extraMap.get("msgRefStr");
			// Nothing happens without msgRefType. A non-numeric value such as "abc" makes
			// Integer.valueOf throw, and the catch only logs it. "12" becomes refType 12.
			if (msgRefType != null) {
				try {
					int refType = Integer.valueOf(msgRefType);

					if (AppManager.getAppManager().isEmpty()) {
						if (LogUtils.DEBUG) {
							LogUtils.d("点击push通知，没有Activity，延迟跳转到目标页面");
						}
						// These static fields are shared state. They hold the click until an
						// activity exists to act on it.
						MainAppConstants.hasDelayMsg = true;
						MainAppConstants.delayMsgRefType = refType;
						MainAppConstants.delayMsgRefStr = msgRefStr;
						MainAppConstants.delayMsgRefIdStr = msgRefId;
						MainAppConstants.extraMap = extraMap;
					} else {
						if (LogUtils.DEBUG) {
							LogUtils.d("点击push通知，跳转到目标页面");
						}
						ZZUIBusDispatcher.handleMsgRediect(refType, msgRefId, msgRefStr);
					}
				} catch (Exception e) {
					LogUtils.d(e.toString());
					e.printStackTrace();
				}
			}
		}
	}
}
