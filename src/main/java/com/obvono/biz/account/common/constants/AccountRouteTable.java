package com.obvono.biz.account.common.constants;

import android.app.Activity;

import com.obvono.biz.account.bind.BindActivity;
import com.obvono.biz.account.bindswitch.BindSwitchActivity;
import com.obvono.biz.account.bindthird.BindThirdActivity;
import com.obvono.biz.account.bindwx.BindWechatActivity;
import com.obvono.biz.account.logingroupv2.LoginGroupV2Activity;
import com.obvono.biz.account.loginpwd.LoginPwdActivity;
import com.obvono.biz.account.loginregisternew.LoginCheckCodeActivity;
import com.obvono.biz.account.loginregisternew.LoginRegisterNewActivity;
import com.obvono.biz.account.message.MyMessageActivity;
import com.obvono.biz.account.myprofile.MyProfileActivity;
import com.obvono.biz.account.myprofile.modifynick.ModifyNickActivity;
import com.obvono.biz.account.pwdreset.LoginPwdSetNewActivity;
import com.obvono.biz.account.pwdsetv2.PwdSetV2Activity;
import com.obvono.biz.account.register.RegisterActivity;
import com.obvono.biz.account.registerv2.RegisterAndBindPhoneV2Activity;
import com.obvono.biz.account.registerv2.RegisterGroupV2Activity;
import com.obvono.biz.account.safe.AccountSafeActivity;
import com.obvono.biz.account.wxloginconfirm.LoginConfirmActivity;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;

import java.util.Map;

public class AccountRouteTable implements ZZRouteTableInitializer {
    /**
     * Map.put replaces any earlier value under the same key, so if another initializer registers
     * one of these addresses into the same map, whichever runs later wins; all eighteen keys here
     * are distinct.
     */
    @Override
    public void initRouterTable(Map<String, Class<? extends Activity>> map) {
        // AccountDispatcher does not open this address itself; registration goes through
        // ZZUIBusDispatcher.openRegisterActivity instead.
        map.put("activity://biz_account/register", RegisterActivity.class);
        map.put("activity://biz_account/loginregisternew", LoginRegisterNewActivity.class);
        map.put("activity://biz_account/loginpwdsetnew", LoginPwdSetNewActivity.class);
        map.put("activity://biz_account/logincheckcode", LoginCheckCodeActivity.class);
        map.put("activity://biz_account/loginpwd", LoginPwdActivity.class);
        map.put("activity://biz_account/login_confirm", LoginConfirmActivity.class);
        // The address login_bind maps to BindThirdActivity; AccountDispatcher.toLoginBindwechat
        // opens it under this name.
        map.put("activity://biz_account/login_bind", BindThirdActivity.class);
        map.put("activity://biz_account/message_my", MyMessageActivity.class);
        // Of the three bind addresses, only bind_switch is opened by AccountDispatcher, and it
        // serves both the replace and the unbind flow, told apart by route parameters.
        map.put("activity://biz_account/bind", BindActivity.class);
        map.put("activity://biz_account/bind_wechat", BindWechatActivity.class);
        map.put("activity://biz_account/bind_switch", BindSwitchActivity.class);
        map.put("activity://biz_account/my_profile", MyProfileActivity.class);
        map.put("activity://biz_account/account_safe", AccountSafeActivity.class);
        map.put("activity://biz_account/my_modify_nick", ModifyNickActivity.class);
        map.put("activity://biz_account/login_group", LoginGroupV2Activity.class);
        map.put("activity://biz_account/pwd_set_v2", PwdSetV2Activity.class);
        map.put("activity://biz_account/register_group_v2", RegisterGroupV2Activity.class);
        map.put("activity://biz_account/register_bindphone_v2", RegisterAndBindPhoneV2Activity.class);
    }
}
