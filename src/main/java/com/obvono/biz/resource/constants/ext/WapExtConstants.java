/*
 * Declares the route and extra keys for opening the generic web page screen and the dialog web
 * fragment, plus int codes that choose the enter animation.
 */
package com.obvono.biz.resource.constants.ext;

public class WapExtConstants {

    /**
     * 通用H5页面
     */
    public final static String Biz_Wap_ZZWapActivity = "activity://biz_wap/wap";

    /**
     * These extra keys are bare camelCase strings, so KEY_TITLE has the same value as the topic
     * title key in ShowExtConstants.
     */
    public final static String KEY_URL = "url";
    public final static String KEY_TITLE = "title";
    public final static String KEY_DISABLE_NAVBAR = "disableNavbar";
    public final static String KEY_USE_CIRCLE_LOADING = "useCircleLoading";
    public final static String KEY_DISABLE_CLOSE = "disableClose";
    public final static String KEY_ISMAINTAB = "maintab";

    //传入的动画方式
    public final static String KEY_ACTIVITY_ANIM_TYPE="anim_type";
    //从底部向上进入
    public static final int WAP_ACTIVITY_ANIM_TYPE_TO_TOP = 200002;
    //默认进入效果
    public static final int WAP_ACTIVITY_ANIM_TYPE_DEF = 200001;

    public final static String Biz_Wap_ZZDialogWapFragment = "fragment://biz_wap/dialog_wap";

    public final static String KEY_FORCE_USE_WAPLOGIN = "forceUseWapLogin";
    /**
     * 强制跳转到一个全新的wap页面
     */
    public final static String KEY_FORCE_NEWPAGE = "forceNewPage";
    /**
     * 服务器下发的对象
     */
    public final static String KEY_DIALOG_WAP_MODEL = "dialogUrlModel";
}
