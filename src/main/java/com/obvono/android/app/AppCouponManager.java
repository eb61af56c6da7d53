/*
 * Shows a one-time dialog for a coupon that the current login session carries. Both entry points
 * read the coupon array from the account manager's login info and clear it immediately, so the
 * same coupons are never offered twice. Only the first coupon is used to build a ZZAlertDialog.
 * The dialog's callback holds the activity weakly and navigates to the coupon's target item, the
 * filter page or the coupon list. It checks the activity's launch intent so it does not reopen the
 * page already showing.
 */
package com.obvono.android.app;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obvono.android.R;
import com.obvono.android.usercenter.aboutus.AboutUsActivity;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.Coupon;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import java.lang.ref.WeakReference;

/**
 * 优惠券管理相关类
 */
public class AppCouponManager {

    /**
     * 检测并展示用户登录后领取的优惠券信息弹窗
     *
     * @param activity 所在的Activity
     */
    public static void checkAndShowAuthCoupon(Activity activity) {
        // Reads the shared login info held by the account manager; clearing its coupons below
        // changes what every later caller sees.
        LoginInfo loginInfo = ProxyFactory.getProxy().getAccountManager().getLoginInfo();
        if (loginInfo != null) {
            Coupon[] coupons = loginInfo.coupons;
            // Cleared before the dialog is even attempted, so a finishing activity or a null
            // result still consumes the coupons.
            loginInfo.coupons = null;
            if (coupons != null && coupons.length > 0) {
                // Only coupons[0] is shown; any further coupons in the array are dropped along
                // with it.
                showCouponDialog(activity, coupons[0]);
            }
        }
    }

    /**
     * 检测并生成用户登录后领取的优惠券信息弹窗
     *
     * @param activity 所在的Activity
     */
    public static ZZAlertDialog checkAndCreateAuthCoupon(Activity activity) {
        LoginInfo loginInfo = ProxyFactory.getProxy().getAccountManager().getLoginInfo();
        if (loginInfo != null) {
            Coupon[] coupons = loginInfo.coupons;
            loginInfo.coupons = null;
            if (coupons != null && coupons.length > 0) {
                // Returns the dialog without showing it, leaving display to the caller; null means
                // there was nothing to show or the activity is finishing.
                return createCouponDialogFragment(activity, coupons[0]);
            }
        }
        return null;
    }

    /**
     * 创建显示优惠券的弹窗
     */
    private static ZZAlertDialog createCouponDialogFragment(Activity activity, Coupon coupon) {
        // Returns null instead of a dialog when the activity is gone or closing, or when there is
        // no coupon.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (coupon == null) {
            return null;
        }

        String date = null;
        // isYongjiu takes priority over endTime; when neither applies (not isYongjiu and endTime
        // <= 0) the date line is null.
        if (coupon.isYongjiu) {
            date = activity.getString(R.string.app_coupon_yongjiu);
        } else if (coupon.endTime > 0) {
            date = String.format(activity.getString(R.string.app_coupon_date), DateTimeUtils.getDate((coupon.endTime)));
        }

        // The callback receives the activity and coupon so that button clicks can navigate after
        // the dialog is dismissed.
        ZZAlertDialog mDialog = ZZAlertDialog.newInstance(
                coupon.summary,
                date,
                activity.getString(R.string.app_coupon_get),
                R.drawable.app_authoried_coupon, activity.getString(R.string.app_coupon_user), activity.getString(R.string.app_coupon_show),
                new AuthCouponDialogCallback(activity, coupon));
        return mDialog;
    }

    /**
     * 展示优惠券的弹窗
     */
    public static void showCouponDialog(Activity activity, Coupon coupon) {
        ZZAlertDialog mDialog = createCouponDialogFragment(activity, coupon);
        // Only a FragmentActivity has the support fragment manager that the dialog needs; other
        // activity types silently get no dialog.
        if (mDialog != null && !activity.isFinishing()
                && activity instanceof FragmentActivity) {
            FragmentActivity mActivity = ((FragmentActivity) activity);
            if (mActivity.isFinishing()) {
                return;
            }
            // Shown with state-loss tolerance, so this can be called after the activity has saved
            // its state; the tag is AboutUsActivity's simple name.
            mDialog.showAllowingStateLoss(mActivity.getSupportFragmentManager(), AboutUsActivity.class.getSimpleName());
        }
    }


    /**
     * Maps dialog buttons to navigation; a coupon whose targetItemId is empty or "0" counts as
     * having no target item.
     */
    private static class AuthCouponDialogCallback implements ZZAlertDialog.Callback {

        private Coupon coupon;
        /**
         * A weak reference, so the dialog callback does not keep a destroyed activity alive; once
         * it is cleared, item and filter navigation are skipped.
         */
        private WeakReference<Activity> weakActivity;

        public AuthCouponDialogCallback(Activity activity, Coupon coupon) {
            super();
            this.weakActivity = new WeakReference<Activity>(activity);
            this.coupon = coupon;
        }

        @Override
        public void onAlertDialogButtonClick(String buttonText, int which, Object obj) {
            // BUTTON_CONFIRM opens the coupon's target item or the filter page, BUTTON_CANCEL opens
            // the coupon list, and any other value does nothing.
            if (which == ZZAlertDialog.BUTTON_CONFIRM) {
                // 如果优惠券有指定的商品id，则跳到商品详情
                if (!StringUtils.isEmpty(coupon.targetItemId) && !"0".equals(coupon.targetItemId)) {
                    gotoGoodsDetail(coupon.targetItemId);
                } else {
                    // 否则跳转筛选页面
                    gotoFliter();
                }
            } else if (which == ZZAlertDialog.BUTTON_CANCEL) {
                ZZUIBusDispatcher.gotoCoupon();
            }
        }

        /**
         * 跳转单品详情
         */
        private void gotoGoodsDetail(String id) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    String url = intent.getStringExtra("router_url");
                    if (!StringUtils.isEmpty(url) && url.equals("activity://biz_show/goods_new")) {
                        String id2 = intent.getStringExtra("show_goods_id");
                        // The router URL and the item id must both match; a detail page for a
                        // different item still navigates.
                        if (id.equals(id2)) {
                            if (LogUtils.DEBUG) {
                                LogUtils.w("当前页面已经是对应的单品详情页了, 不执行跳转动作");
                            }
                            return;
                        }
                    }
                }
                // Reached when the current page is not this item's detail page, including when the
                // intent is null.
                ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_ITEM, id);
            }
        }

        /**
         * 跳转筛选页面
         */
        private void gotoFliter() {
            Activity activity = weakActivity.get();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    String url = intent.getStringExtra("router_url");
                    // Only the router_url extra is compared here; any filter page counts as a
                    // match, whatever its parameters.
                    if (!StringUtils.isEmpty(url) && url.equals("activity://biz_show/filter")) {
                        if (LogUtils.DEBUG) {
                            LogUtils.w("当前页面已经是筛选页面了, 不执行跳转动作");
                        }
                        return;
                    }
                }
                // Opens the filter page by its route string; unlike the coupon list, this needs a
                // live activity.
                ZZUIBusDispatcher.gotoTarget("activity://biz_show/filter");
            }
        }

    }

}
