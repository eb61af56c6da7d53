package com.obvono.biz.resource.constants.ext;

public class MainExtConstants {
  /*
   * 路由跳转
   * */
  public static final String Biz_Main_UserCenterActivity = "activity://app/usercenter";
  /**
   * Its value "title_only" differs from the cart's "titleOnly" in OrderExtConstants, so the two
   * keys are not interchangeable.
   */
  public static final String USER_CENTER_KEY_TITLE_ONLY = "title_only";//用户中心是否显示隐藏返回箭头
  public static final String Biz_Main_AboutUs = "activity://app/about_us";
  public static final String BIZ_MAIN_AboutUs_IsShowShare = "aboutus_is_show_share";
  public static final String Lib_Sdk_TestMainActivity = "activity://lib_sdk/testmain";
  public static final String Biz_Main_SettingActivity = "activity://app/settings";
}
