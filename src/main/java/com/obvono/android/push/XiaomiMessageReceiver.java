/*
 * Receives Xiaomi push callbacks. Pass-through messages are wrapped in a PushModel and shown as a
 * custom notification on the main thread. Arrivals and clicks are reported to tracking. A
 * successful register result stores the registration id, gives it to PushConfig as the device
 * token and notifies the server through AppInitApi. The static openApp uses the same routing logic
 * as PushNotificationClickHandler.openApp, and ZZPushFactoryImpl calls it for push clicks.
 */
package com.obvono.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.obvono.android.constants.MainAppConstants;
import com.obvono.biz.account.common.net.AppInitApi;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.push.PushCustomNotif;
import com.obvono.lib.push.PushModel;
import com.obvono.lib.push.xiaomi.MiPushUtils;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;

import java.util.List;
import java.util.Map;

public class XiaomiMessageReceiver extends PushMessageReceiver {
	/**
	 * Set only by a successful "register" result, from the first command argument. Being an
	 * instance field, it is kept only for this receiver instance.
	 */
	private String mRegId;

	@Override
	public void onReceivePassThroughMessage(final Context context, MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		if (message == null) return;
		final PushModel model = new PushModel();
		model.extra = message.getExtra();
		model.msgId = message.getMessageId();
		model.message = message;
		// The notification is built by a task posted to the main looper, while the tracking call
		// below runs at once without waiting for it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PushCustomNotif.customImgNotif(context, model);
			}
		});
		MiPushUtils.onMiPushtrack("AppReceivedNotification", message);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		VdsAgent.onXiaoMiMessageClick(this, context, message);
		super.onNotificationMessageClicked(context, message);
		// A null message returns right after the analytics hook and superclass call, so no open is
		// tracked.
		if (message == null) return;
		MiPushUtils.trackAppOpenNotification(context, message);
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		VdsAgent.onXiaoMiMessageArrived(this, context, message);
		super.onNotificationMessageArrived(context, message);
		MiPushUtils.onMiPushtrack("AppReceivedNotification", message);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);

		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Takes the first argument, or null when the list is null or empty. The registration id is
		// read from it.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

		if ("register".equals(command)) {
			// A result code of 0 is the only case treated as success.
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				LogUtils.d("MiPush Register Success: " + mRegId);

				// The id goes to profiling, is stored as the push device token and sets the
				// phone-state flag, all before the server is notified.
				MiPushUtils.profilePushId(mRegId);
				PushConfig.setPushDeviceToken(mRegId);
				PushConfig.setGetPhoneState(true);
				new AppInitApi().nofityServerClientActive();

			} else {
				// On failure mRegId is not updated, so the log shows the previous id or null.
				LogUtils.e("MiPush Register failed: " + mRegId);
			}
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		super.onCommandResult(context, message);

		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

		// This path only records the id on success. It makes no PushConfig or server call.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				LogUtils.d();
			}
		}
	}

	@Override
	public void onRequirePermissions(Context context, String[] permissions) {
		super.onRequirePermissions(context, permissions);
	}

	/**
	 * Same flow as PushNotificationClickHandler.openApp: it needs a non-null map and a numeric
	 * msgRefType, and it either defers through MainAppConstants when AppManager has no activity or
	 * redirects at once.
	 */
	public static void openApp(Map<String, String> extraMap) {
		if (extraMap != null) {
			String msgRefType = extraMap.get("msgRefType");
			String msgRefId = extraMap.get("msgRefId");
			String msgRefStr = extraMap.get("msgRefStr");
			if (msgRefType != null) {
				try {
					int refType = Integer.valueOf(msgRefType);

					if (AppManager.getAppManager().isEmpty()) {
						if (LogUtils.DEBUG) {
							LogUtils.d("点击push通知，没有Activity，延迟跳转到目标页面");
						}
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
