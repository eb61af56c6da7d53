package com.obvono.biz.account.common.dispatcher;

import android.app.Activity;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountApi;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.List;

/**
 * Parameter keys are plain literals repeated across methods, such as biz_account_login_phone_str,
 * so a key must be spelled the same everywhere it is written and read.
 */
public class AccountDispatcher {

    /**
     * 打开注册页面
     *
     * @param activity
     * @param regType  注册类型
     * @param apiType  接口类型
     * @param androidActivityType activity的类型
     */
    public static void openRegisterActivity(Activity activity, int regType, int apiType, int androidActivityType) {
        ZZUIBusDispatcher.openRegisterActivity(activity, regType,apiType,androidActivityType);
    }

    /**
     * 打开账号登录注册页
     *
     * @param activity
     * @param isRegister 是否是注册
     */
    public static void openLoginRegisterNewActivity(Activity activity, boolean isRegister) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/loginregisternew");
        route.withParams("biz_account_login_group_is_register_bool", isRegister);
        // open comes last so every withParams value is already on the route when the page starts.
        route.open();
    }
    /**
     * Adds a third-party token and a third-bind flag to the phone key used by the three-argument
     * overload below.
     */
    public static void openLoginRegisterNewActivity(Activity activity, boolean isRegister, boolean isThirdBind, String token,String groupPhone) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/loginregisternew");
        route.withParams("biz_account_login_group_is_register_bool", isRegister);
        route.withParams("biz_account_login_third_tag_token_str", token);
        route.withParams("biz_account_login_group_is_third_bind_bool", isThirdBind);
        route.withParams("biz_account_login_phone_str", groupPhone);
        route.open();
    }

    /**
     * This key has no _bool suffix, unlike the other boolean keys here.
     */
    public static void gotoLoginGroup(boolean isNoFinish){
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/login_group");
        route.withParams("biz_account_login_group_no_finish", isNoFinish);
        route.open();
    }
    /**
     * 打开登录注册页面, 并且设置电话号码
     *
     * @param activity
     * @param isRegister 是否是注册
     * @param phone      手机号码
     */
    public static void openLoginRegisterNewActivity(Activity activity, boolean isRegister, String phone) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/loginregisternew");
        route.withParams("biz_account_login_group_is_register_bool", isRegister);
        route.withParams("biz_account_login_phone_str", phone);
        route.open();
    }

    /**
     * 打开检查验证码页
     *
     * @param phone     手机号码
     * @param checkType 验证码类型
     */
    public static void openLoginCheckCodeActivity(Activity activity, String phone, int checkType) {
        // The phone goes under account_unbind_phone_str, the key the bind-switch routes use for
        // the masked account, not under biz_account_login_phone_str.
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/logincheckcode");
        route.withParams("account_unbind_phone_str", phone);
        route.withParams("biz_account_login_group_check_type_int", checkType);
        route.open();
    }
    public static void openLoginCheckCodeActivity(Activity activity, String phone, int checkType, String token) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/logincheckcode");
        route.withParams("account_unbind_phone_str", phone);
        route.withParams("biz_account_login_group_check_type_int", checkType);
        route.withParams("biz_account_login_third_tag_token_str", token);
        route.open();
    }

    /**
     * 打开密码输入页
     *
     * @param phone 手机号码
     */
    public static void openLogiPwdActivity(Activity activity, String phone) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/loginpwd");
        route.withParams("biz_account_login_phone_str", phone);
        route.open();
    }

    /**
     * AccountInnerConstants defines 601 to 603 for this mode, but any int is forwarded.
     */
    public static void openLogiPwdSetActivity(Activity activity, int setPwdType) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/loginpwdsetnew");
        route.withParams("biz_account_login_group_type_set_pwd_int", setPwdType);
        route.open();
    }

    public static void openLogiPwdSetActivity(Activity activity, int setPwdType, String phone) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/loginpwdsetnew");
        route.withParams("biz_account_login_group_type_set_pwd_int", setPwdType);
        route.withParams("biz_account_login_phone_str", phone);
        route.open();
    }
    /**
     * The mode is fixed to SET_PWD_TYPE_SET_PWD (602); the phone and verification code travel
     * under the biz_account_login_group_ keys.
     */
    public static void openLogiPwdSetActivity(Activity activity, String groupPhone, String checkCode, boolean isThirdBind) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/loginpwdsetnew");
        route.withParams("biz_account_login_group_type_set_pwd_int", AccountInnerConstants.SET_PWD_TYPE_SET_PWD);
        route.withParams("biz_account_login_group_phone_str", groupPhone);
        route.withParams("biz_account_login_group_checkcode", checkCode);
        route.open();
    }

    /**
     * 已经拥有微信信息后去绑定
     *
     * @param tag
     */
    public static void toLoginBindwechat(Activity activity, String tag, String mobile, String headimgurl, int bg) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/login_bind");
        route.withParams("biz_account_login_third_tag_token_str", tag);
        route.withParams("biz_account_login_group_phone_str", mobile);
        route.withParams("biz_account_login_phone_str", headimgurl);
        route.withParams("biz_account_login_bg_int", bg);
        route.open();
    }

    public static void openLoginConfirmActivity(Activity activity, String tag, String headimgurl, String nickname, int bg) {
        // bg uses the same biz_account_login_bg_int key as toLoginBindwechat.
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/login_confirm");
        route.withParams("biz_account_login_third_tag_token_str", tag);
        route.withParams("biz_account_login_third_icon_url_str", headimgurl);
        route.withParams("biz_account_login_third_nickname_str", nickname);
        route.withParams("biz_account_login_bg_int", bg);
        route.open();
    }

    /*-----------------------------切换账号页面----------------------------------*/

    public static void gotoBindSwitchActivity(String accountType, String acconutMask, int actionType) {
        // Example: for "wechat" with WeChat bound and neither email nor phone bound,
        // onlyBindWechat is true, so only the toast shows.
        if (actionType == 1) {
            if ("wechat".equals(accountType)) {
                if (onlyBindWechat()) {
                    //只有微信就永远不能解绑
                    ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_account_bind_complete_replace_wechat_tip,false);
                } else {
                    gotoBindReplaceActivity(accountType, acconutMask);
                }
            } else {
                //替换
                gotoBindReplaceActivity(accountType, acconutMask);
            }

        } else if (actionType == 2) {
            //解绑
            int bindCount = checkBindCount();
            // Example: one non-empty mobile plus a bound email gives 2, so the unbind page opens;
            // a lone mobile gives 1, and only the toast appears.
            if (bindCount >= 2) {
                gotoBindUnbindActivity(accountType, acconutMask);
            } else {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_account_bind_complete_info_def,false);
            }
        }
    }

    private static void gotoBindUnbindActivity(String accountType, String acconutMask) {
        //跳转到解绑
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/bind_switch");
        route.withParams("account_type_str", accountType);
        // The action string goes under both account_action_type_str and biz_res_senordata_type.
        route.withParams("account_action_type_str", AccountInnerConstants.ACTIION_TYPE_UNBIND);
        route.withParams("biz_res_senordata_type", AccountInnerConstants.ACTIION_TYPE_UNBIND);
        route.withParams("account_unbind_phone_str", acconutMask);
        route.open();


    }

    private static void gotoBindReplaceActivity(String accountType, String acconutMask) {
        //跳转到替换界面
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/bind_switch");
        route.withParams("account_type_str", accountType);
        // Sets the same four keys as the unbind route, with ACTIION_TYPE_REPLACE in both action
        // slots.
        route.withParams("biz_res_senordata_type", AccountInnerConstants.ACTIION_TYPE_REPLACE);
        route.withParams("account_action_type_str", AccountInnerConstants.ACTIION_TYPE_REPLACE);
        route.withParams("account_unbind_phone_str", acconutMask);
        route.open();
    }

    /**
     * 是否只绑定了微信
     *
     * @return
     */
    private static boolean onlyBindWechat() {
        // Reads the flags from AccountManager on every call; phone comes from getPhoneBind here,
        // while checkBindCount counts getMobileList entries instead.
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
        boolean wechatBind = accountManager.getWechatBind();
        boolean emailBind = accountManager.getEmailBind();
        boolean phoneBind = accountManager.getPhoneBind();
        return wechatBind && (!emailBind) && !phoneBind;
    }


    /**
     * 检查绑定了几个手机号码email wechat
     *
     * @return 绑定的总共有几个
     */

    private static int checkBindCount() {
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();

        // Each mobile entry that TextUtils.isEmpty does not reject counts once, so two equal
        // numbers add 2.
        List<String> mobileList = accountManager.getMobileList();
        int count = 0;
        if (CollectionsUtil.isNotEmpty(mobileList)) {
            for (String s : mobileList) {
                if (!TextUtils.isEmpty(s)) {
                    count++;
                }
            }
        }
        // Email and WeChat each add at most one, so the total is the usable mobiles plus up to
        // two.
        boolean emailBind = accountManager.getEmailBind();
        if (emailBind) {
            count++;
        }
        boolean wechatBind = accountManager.getWechatBind();
        if (wechatBind) {
            count++;
        }
        LogUtils.d("绑定的信息几个：" + count);
        return count;
    }
    /*-----------------------------切换账号页面 end------------------------------*/

    /**
     * 安全设置页面
     */
    public static void gotoAccountSafe() {
        // Builds the full web address from the relative ACCOUNT_SAFTY path and shows it through
        // the shared web-page dispatcher rather than an account Activity.
        ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getWapUrl(AccountApi.ACCOUNT_SAFTY));
    }

    /*---------------------------个人详情界面---------------------------------*/

    /**
     * 个人详情修改昵称
     *
     * @param activity
     */
    public static void gotoModifyNickActivity(Activity activity, String nickName) {
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_account/my_modify_nick");
        route.withParams("biz_account_profile_nick_str", nickName);
        // Started for result on the given activity, so that activity's onActivityResult receives
        // the outcome under REQUEST_CODE_PROFILE_MODIFY_NICK.
        route.withOpenMethodStartForResult(activity, AccountExtConstants.REQUEST_CODE_PROFILE_MODIFY_NICK);
        route.open();
    }

}
