package com.obvono.biz.resource.constants.ext;

public class AccountExtConstants {
  /**
   * 添加新的收货地址
   */
  public static final int AddrAdd_AddAddr = 3001;
  /**
   * 更新旧的收货地址
   */
  public static final int AddrAdd_UpdateAddr = 3002;

  /*
   * 需要考虑复用的key值
   */
  //登录注册类型，是注册还是登录
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_IS_REGISTER_BOOL = "biz_account_login_group_is_register_bool";
  //如果是新用户，是否需要设置登录密码
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_TYPE_SET_PWD_TYPE_INT = "biz_account_login_group_type_set_pwd_int";
  /**
   * 得到的验证码
   */
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_CHECKCODE_STR = "biz_account_login_group_checkcode";
  /**
   * 验证码类型，为注册or登录
   */
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_CHECK_TYPE_INT = "biz_account_login_group_check_type_int";
  /**
   * 手机号，密码登录用到
   */
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_PHONE_STR = "biz_account_login_group_phone_str";
  /**
   * 标示是否是检查手机号，检查是验证码或密码，还是第三方账号的绑定
   */
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_IS_CHECK_PHONE_BOOL = "biz_account_login_group_is_check_phone_bool";
  /**
   * 标示是否是跳转LoginGroupActivity过来,标示是否在登录成功后finish，finish代表跳到主页
   */
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_NO_FINISH = "biz_account_login_group_no_finish";


  /**
   * 验证码类型参数
   * 登录
   */
  public static final int REG_TYPE_REGISTER = 1001;
  /***
   * 忘记密码
   */
  public static final int REG_TYPE_FORGET = 1002;
  //修改密码
  public static final int REG_TYPE_PWD_MODIFY = 1003;


  public static final String BIZ_REGISTER_TYPE_INT = "register_type_int";
  public static final String BIZ_REGISTER_TYPE_CODE_INT = "register_type_code_int";

  public static final String BIZ_SHOW_MESSAGE_TYPE_INT = "message_type_int";

  /**
   * 登录注册新接口
   */
  public static final int REG_API_SEND_CODE = 10001;
  public static final int REG_API_SUBMIT = 10002;


  /**
   * 消息类型
   * <p>
   * 系统消息
   */
  public static final int MSG_TYPE_SYSTEM = 0;
  /**
   * 回复我的
   */
  public static final int MSG_TYPE_REPLY_ME = 1;

  /*
   * 绑定手机
   */
  public static final String BIZ_ACCOUNT_BIND_BOOL = "account_bind_bool";


  /**
   * Account identifier types come in two separate sets: phone, email and wechat as strings, and
   * 201 and 202 as ints. Only the string set includes wechat.
   */
  public static final String TYPE_PHONE_STRING = "phone";
  public static final String TYPE_EMAIL_STRING = "email";
  public static final String TYPE_WECHAT_STRING = "wechat";

  public static final int TYPE_PHONE = 201;
  public static final int TYPE_EMAIL = 202;

  /**
   * These extras carry a third-party account's avatar URL, nickname and token, along with a flag
   * for binding that account.
   */
  public static final String BIZ_ACCOUONT_LOGIN_THIRD_ICON_URL_STR = "biz_account_login_third_icon_url_str";
  public static final String BIZ_ACCOUONT_LOGIN_THIRD_NICKANME_STR = "biz_account_login_third_nickname_str";
  public static final String BIZ_ACCOUONT_LOGIN_THIRD_TAG_TOKEN_STR = "biz_account_login_third_tag_token_str";
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_IS_THIRD_BIND_BOOL = "biz_account_login_group_is_third_bind_bool";

  /**
   * 区别是否是从注册成功跳过来的
   */
  public static final String BIZ_ACCOUONT_LOGIN_GROUP_IS_FROM_REGISTER = "biz_account_login_group_is_from_register";
  /*
  是否为第三方登录,1为微信登录，0为新浪微博
  */
  public static final String BIZ_ACCOUONT_LOGIN_BG_INT = "biz_account_login_bg_int";
  public static final String BIZ_ACCOUONT_LOGIN_PHONE_STR = "biz_account_login_phone_str";
  public static final String BIZ_ACCOUONT_MY_PROFILE_NICK_STR = "biz_account_profile_nick_str";
  /**
   * This field is declared without final, so unlike the other codes here it is a mutable static
   * that any class can reassign.
   */
  public static int REQUEST_CODE_PROFILE_MODIFY_NICK = 20002;

  public static final String BIZ_ACCOUNT_ACTION_TYPE_STRING = "account_action_type_str";

  /**
   * 更换未绑定的手机号 展示，未绑定内容展示
   */
  public static final String BIZ_ACCOUNT_UNBIND_PHONE_STR = "account_unbind_phone_str";
  /**
   * 从首页入口过来（我的 - 更多问题指南）
   */
  public static final String BIZ_ACCOUNT_ACCOUNT_TYPE_STRING = "account_type_str";

  /*
   *
   * 路由跳转
   * */
  public static final String Biz_Account_RegsiterActivity = "activity://biz_account/register";
  public static final String Biz_Account_LoginGroupActivity = "activity://biz_account/login_group";
  public static final String Biz_Account_LoginGroupActivity_V2 = "activity://biz_account/login_group_v2";
  public static final String Biz_Account_LoginCheckCodeActivity = "activity://biz_account/logincheckcode";
  public static final String Biz_Account_BindActivity = "activity://biz_account/bind";
  public static final String Biz_Account_BindWechatActivity = "activity://biz_account/bind_wechat";
  public static final String Biz_Account_BindSwitchActivity = "activity://biz_account/bind_switch";
  public static final String Biz_Account_LoginPwdSetNewActivity = "activity://biz_account/loginpwdsetnew";
  public static final String Biz_Account_MyProfileActivity = "activity://biz_account/my_profile";
  public static final String Biz_Account_LoginPwdActivity = "activity://biz_account/loginpwd";
  public static final String Biz_Account_MyMessagedActivity = "activity://biz_account/message_my";
  public static final String Biz_Account_AccountSafeActivity = "activity://biz_account/account_safe";
  public static final String Biz_Account_ModifyNickActivity = "activity://biz_account/my_modify_nick";
  public static final String Biz_Account_LoginConfirmActivity = "activity://biz_account/login_confirm";
  public static final String Biz_Account_LoginRegsiterNewActivity = "activity://biz_account/loginregisternew";
  public static final String Biz_Account_BindThirdActivity = "activity://biz_account/login_bind";


  /**
   * 设置密码页
   */
  public static final String Biz_Account_PwdSet_V2 = "activity://biz_account/pwd_set_v2";
  //注册第一步页
  public static final String Biz_Account_RegisterGroup_V2 = "activity://biz_account/register_group_v2";
  //绑定手机第一步
  public static final String Biz_Account_Register_Bindphone_V2 = "activity://biz_account/register_bindphone_v2";
}
