/*
 * Declares no members and takes all behaviour from WechatActionPresenter.
 */
package com.obvono.biz.account.bindwx;

import com.obvono.biz.account.common.wxaction.WechatActionPresenter;

public class BindWechaPresenter extends WechatActionPresenter implements BindWechatContact.Presenter {
}
