/*
 * Ties the WeChat-bind screen's view and presenter to the shared WeChat action contract, adding no
 * methods.
 */
package com.obvono.biz.account.bindwx;

import com.obvono.biz.account.common.wxaction.WechatActionContact;

public interface BindWechatContact {

    interface View extends WechatActionContact.View {

    }

    interface Presenter extends WechatActionContact.Presenter {

    }
}
