/*
 * When the user chooses to keep shopping after paying, this closes the payment screen and may also
 * close pages beneath it. The router_url extra of the activity below the top in AppManager's stack
 * picks how far to unwind. An order list is closed only if it holds no data, and a web page steps
 * back one history entry or closes if it cannot. For the buy-confirm layer, the layer is closed
 * along with a goods page found three entries from the top. A cart page is closed. Any other page,
 * or no previous page, leaves only the current screen to close.
 */
package com.obvono.android.app;

import android.app.Activity;

import com.obvono.biz.order.orderlist.OrderListActivity;
import com.obvono.biz.resource.pay.PayCompleteHandler;
import com.obvono.biz.wap.webview.ZZWapActivity;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;

public class PayCompleteHandlerImpl implements PayCompleteHandler {

	@Override
	public void handleContinueBuy(Activity curActivity) {
		Activity previousActivity = AppManager.getAppManager().getPreviousActivity();
		if (previousActivity != null) {
			String previousActivityUrl = previousActivity.getIntent().getStringExtra("router_url");
			if ("activity://biz_order/orderlist".equals(previousActivityUrl)) { // 我的订单
				handleOrderList(previousActivity);
			} else if ("activity://biz_wap/wap".equals(previousActivityUrl)) {
				handleWap(previousActivity);
			} else if ("activity://biz_order/buyconfirm".equals(previousActivityUrl)) {
				handleBuyConfirm(previousActivity);
			} else if ("activity://biz_cart/cartlist".equals(previousActivityUrl)) {
				handleCart(previousActivity);
			} else {
				if (LogUtils.DEBUG) {
					LogUtils.d("继续选购，没有符合条件，关闭当前页面");
				}
			}
		}
		// This runs after every branch, including when there is no previous activity, so the
		// payment screen always closes last.
		curActivity.finish();
	}

	private void handleCart(Activity curActivity) {
		if (LogUtils.DEBUG) {
			LogUtils.d("继续选购，购物车，pop2次");
		}
		curActivity.finish();
	}

	private void handleBuyConfirm(Activity curActivity) {
		if (LogUtils.DEBUG) {
			LogUtils.d("继续选购，购买弹层，pop3次");
		}
		int activityCount = AppManager.getAppManager().getActivityCount();
		// The index is counted back from the stack size; with five tracked activities it asks for
		// index 2. That activity is finished only when its router_url is the goods page.
		Activity activity = AppManager.getAppManager().getActivityAt(activityCount - 3);
		if (activity != null) {
			String preUrl = activity.getIntent().getStringExtra("router_url");
			if ("activity://biz_show/goods_new".equals(preUrl)) {
				activity.finish();
			}
		}
		curActivity.finish();
	}

	private void handleWap(Activity previousActivity) {
		if (previousActivity instanceof ZZWapActivity) {
			if (LogUtils.DEBUG) {
				LogUtils.d("继续选购，网页，关闭当前页面，网页后退一步");
			}
			ZZWapActivity previousWapActivity = (ZZWapActivity) previousActivity;
			// goBack returning false means the web view has no history left, so the whole web page
			// is closed instead.
			if (!previousWapActivity.goBack()) { //不可以后退,则退出
				if (LogUtils.DEBUG) {
					LogUtils.d("继续选购，网页，关闭当前页面，网页不可后退，关闭网页");
				}
				previousActivity.finish();
			}
		}
	}

	private void handleOrderList(Activity previousActivity) {
		if (previousActivity instanceof OrderListActivity) {
			OrderListActivity orderListActivity = (OrderListActivity) previousActivity;
			// An empty order list is closed too, so the user lands on the page below it; a list
			// with data stays visible.
			if (orderListActivity.isDataEmpty()) {
				if (LogUtils.DEBUG) {
					LogUtils.d("继续选购，订单列表，数据为空，回退到我的页面");
				}
				previousActivity.finish();
			} else {
				if (LogUtils.DEBUG) {
					LogUtils.d("继续选购，订单列表，数据不为空，关掉当前，显示的是订单列表");
				}
			}
		}
	}
}
