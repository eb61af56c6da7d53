/*
 * Builds the rows of the user-center, settings and about screens as grid entities. Each static
 * factory creates a fresh model and tags it with either a UserCenterEnumType in cellType or a
 * SettingsEnumType in settingsCellType. It then picks a single-column row layout through the grid
 * option and fills the text, icon and divider fields that layout reads. Titles come from string
 * resources through getStringValFromResource, which yields null instead of throwing when the
 * lookup fails. A few factories read live state once, at build time: chat unread status, cache
 * size and the remote invite banner config.
 */
package com.obvono.android.usercenter.common.entity;

import com.obvono.android.R;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.usercenter.setting.DataCleanManager;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.lib.chat.utils.ChatUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * A plain mutable row model whose public fields are set directly by the factories; getBaseImg
 * exposes the banner image through BaseImg.BaseImgGetter.
 */
public class UserCenterItemModel extends ZZGridEntity implements BaseImg.BaseImgGetter {

    /**
     * 关于我们
     */
    public static final int SUB_TYPE_ABOUT_US = 10001;
    /**
     * 联系我们
     */
    public static final int SUB_TYPE_CONTACT = 10002;
    /**
     * Like the other SUB_TYPE codes, this is a distinct int in the range 10001 to 10005;
     * genAboutItem stores whichever code it is given in subCellType.
     */
    public static final int SUB_TYPE_WEIBO = 10003;
    /**
     * 用户协议
     */
    public static final int SUB_TYPE_USER_AGREEMENG = 10004;
    /**
     * 隐私政策
     */
    public static final int SUB_TYPE_USER_PRIVACY = 10005;

    /**
     * Both flags are true, so genAbout negates ShowBottomLine to get false; reading either name
     * gives the same value.
     */
    public static final boolean HiddeBottomLine = true;

    public static final boolean ShowBottomLine = true;

    /**
     * Only genInvite sets this, from its url argument; rows from every other factory leave it
     * null.
     */
    public String webUrl;

    /**
     * 业务单元图标ID
     */
    public int itemIcon;
    /**
     * 业务单元名称
     */
    public String itemName;

    /**
     * The _new factories, genSettingAvatar and genAboutItem write their text here rather than into
     * itemName, so rows from genSettingsItem and from genSettingsItemNew carry their title in
     * different fields.
     */
    public String itemTitle;

    public String itemSubName;

    /**
     * 用户中心业务细胞
     */
    public UserCenterEnumType cellType;

    /**
     * 用户中心业务Sub细胞
     */
    public int subCellType;

    /**
     * 设置中心业务细胞
     */
    public SettingsEnumType settingsCellType;
    /**
     * 个人信息的头像地址
     */
    public String avatarMd5;
    /**
     * 锚点标记重要的东西 非常重要！！！！
     */
    public long target;

    /**
     * 实物地址
     */
    public boolean hasAddress;

    /**
     * 右部张贴信息
     */
    public String itemTipName;
    /**
     * 右部张贴信息的颜色
     */
    public int tipColorResId;

    public ShareContentWrapper mShareContentWrapper;

    /**
     * Defaults to true; factories that never touch it, such as genProfile, genSpliter and
     * genSettingLogout, keep the divider.
     */
    public boolean showBottomSpliterLine = true;

    public MeUnread meUnread;

    /**
     * Defaults to true, and none of these factories sets it to false.
     */
    public boolean itemIsShowRightArrow = true;

    //是否含有未读消息（键值映射转换）
    public boolean hasUnRead;

    //未读字符串（键值映射转换）
    public String unReadStr;

    //未读项（键值映射转换，乱用的结果）
    public int unReadCount;

    /**
     * Non-null only on rows from genInviteBanner.
     */
    public BaseImg image;

    /**
     * Returns the option each factory configured with itemType and maxColumn(1).
     */
    @Override
    public ZZGridOption getGridOption(){
        return option;
    }

    public static UserCenterItemModel genProfile() {
        // A profile header row with no icon, name or divider setting, so showBottomSpliterLine
        // stays true.
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.PROFILE;
        entity.option.itemType(R.layout.app_ucenter_item_profile).maxColumn(1);
        return entity;
    }

    /**
     * vip
     */
    public static UserCenterItemModel genVIP() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.itemIcon = R.drawable.app_ucenter_item_vip;
        entity.cellType = UserCenterEnumType.VIP;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_vip);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genInvite(String url) {
        // The url may be null; it is stored unchanged in webUrl.
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.itemIcon = R.drawable.app_about_item_invite;
        entity.cellType = UserCenterEnumType.INVITE;
        entity.webUrl = url;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_invite);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    /**
     * 联系客服
     */
    public static UserCenterItemModel genContact() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.CONTACT;
        entity.itemIcon = R.drawable.app_ucenter_item_contact;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_contact);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;

        // Both chat values are read once here, so the row reflects unread state at build time and
        // has to be rebuilt to refresh it.
        boolean newMessage = ChatUtils.isNewChatMessage();
        int unReadCount = ChatUtils.getUnreadCount();

        // The count is copied only when a new message is flagged and the count is positive. For
        // example, newMessage=true with a count of 0 gives hasUnRead=true and unReadCount 0, and
        // newMessage=false with a count of 5 still leaves unReadCount at 0.
        if (newMessage) {
            entity.hasUnRead = true;//是否含有未读消息（键值映射转换）
            if (unReadCount > 0) {
                entity.unReadCount = unReadCount;//未读项（键值映射转换，乱用的结果）
            }
        } else {
            entity.hasUnRead = false;//是否含有未读消息（键值映射转换）
        }
        return entity;
    }

    public static UserCenterItemModel genMsg() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.MSG;
        entity.itemIcon = R.drawable.app_ucenter_item_msg;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_msg);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genFav() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.FAV;
        entity.itemIcon = R.drawable.app_ucenter_item_fav;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_fav);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genCoupon() {
        // Uses the UserCenterEnumType overload, so COUPON goes into cellType and settingsCellType
        // stays null; the row uses the new layout with itemTitle and no icon.
        UserCenterItemModel entity = genSettingsItemNew(UserCenterEnumType.COUPON, R.string.app_ucenter_coupon,true);
        return entity;
    }

    public static UserCenterItemModel genGiftCard() {
        UserCenterItemModel entity = genSettingsItemNew(UserCenterEnumType.GIFT_CARD, R.string.app_ucenter_giftcard,true);
        return entity;
    }

    public static UserCenterItemModel genShareOrder() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.SHARE_ORDER;
        entity.itemIcon = R.drawable.app_ucenter_item_shareorder;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_shareorder);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genAddress() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.ADDRESS;
        entity.itemIcon = R.drawable.app_ucenter_item_adress;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_address);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genAccount() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.ACCOUNT;
        entity.itemIcon = R.drawable.app_ucenter_item_account;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_account);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genSafe() {
        // Uses the SettingsEnumType overload, so SAFE goes into settingsCellType while cellType
        // stays null; the divider assignment repeats the true already passed.
        UserCenterItemModel entity = genSettingsItemNew(SettingsEnumType.SAFE, R.string.app_ucenter_safe,true);
        entity.showBottomSpliterLine = ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genSettings() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.SETTINGS;
        entity.itemIcon = R.drawable.app_ucenter_item_settings;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_settings);
        entity.showBottomSpliterLine = ShowBottomLine;
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        return entity;
    }

    public static UserCenterItemModel genAbout() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.ABOUT;
        entity.itemIcon = R.drawable.biz_account_logo;
        entity.itemName = getStringValFromResource(R.string.app_ucenter_about);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        // ShowBottomLine is true, so this evaluates to false: of the rows built from
        // ShowBottomLine, this is the only one without a divider.
        entity.showBottomSpliterLine = !ShowBottomLine;
        return entity;
    }

    public static UserCenterItemModel genSpliter() {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = UserCenterEnumType.SPLITER;
        // Spliter rows set no divider flag, so showBottomSpliterLine keeps its default of true.
        entity.option.itemType(R.layout.app_ucenter_item_spliter).maxColumn(1);
        return entity;
    }

    /**
     * 设置项
     */
    public static UserCenterItemModel genSettingsItem(SettingsEnumType type, int resid,boolean showBottomLine) {
        // The older row form puts its text into itemName and uses the app_ucenter_item layout; in
        // this class only genSettingProtocol builds rows this way.
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.settingsCellType = type;
        entity.itemName = getStringValFromResource(resid);
        entity.option.itemType(R.layout.app_ucenter_item).maxColumn(1);
        entity.showBottomSpliterLine = showBottomLine;
        return entity;
    }

    /**
     * 设置项
     */
    public static UserCenterItemModel genSettingsItemNew(SettingsEnumType type, int resid,boolean showBottomLine) {
        // Same as genSettingsItem except that the text goes into itemTitle and the layout is
        // app_ucenter_item_new.
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.settingsCellType = type;
        entity.itemTitle = getStringValFromResource(resid);
        entity.option.itemType(R.layout.app_ucenter_item_new).maxColumn(1);
        entity.showBottomSpliterLine = showBottomLine;
        return entity;
    }

    /**
     * The compiler picks this overload by the static enum type, as for COUPON and GIFT_CARD; it
     * differs only in filling cellType. A bare null argument would be ambiguous between the two
     * overloads and fails to compile.
     */
    public static UserCenterItemModel genSettingsItemNew(UserCenterEnumType type, int resid,boolean showBottomLine) {
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.cellType = type;
        entity.itemTitle = getStringValFromResource(resid);
        entity.option.itemType(R.layout.app_ucenter_item_new).maxColumn(1);
        entity.showBottomSpliterLine = showBottomLine;
        return entity;
    }

    /**
     * Resolves the text through the proxied context. Any exception, for example when no context is
     * available yet, is printed and null is returned, so itemName or itemTitle can be null on the
     * built row.
     */
    private static String getStringValFromResource(int resourceId) {
        String strVal = null;
        try {
            strVal = ProxyFactory.getProxy().getContext().getString(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVal;
    }

    //############################ setting #####################################################################
    public static UserCenterItemModel genSettingAvatar(String avatarUrl) {
        // The URL argument is stored unchanged in avatarMd5; both display flags are set explicitly
        // to true, the same as their defaults.
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.settingsCellType = SettingsEnumType.AVATAR;
        entity.avatarMd5 = avatarUrl;
        entity.itemTitle = getStringValFromResource(R.string.biz_account_setttings_item_title_avatar);
        entity.option.itemType(R.layout.app_ucenter_item_avatar_new).maxColumn(1);
        entity.itemIsShowRightArrow = true;
        entity.showBottomSpliterLine = true;
        return entity;
    }

    /**
     * 反馈
     */
    public static UserCenterItemModel genSettingFeedBack() {
        UserCenterItemModel item = genSettingsItemNew(SettingsEnumType.FEEDBACK, R.string.app_ucenter_setting_feedback,true);
        return item;
    }

    /**
     * 推送
     */
    public static UserCenterItemModel genSettingPushTip() {
        // No title is set, so everything shown comes from the dedicated push-tip layout.
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.settingsCellType = SettingsEnumType.PUSHTIP;
        entity.option.itemType(R.layout.app_settings_item_push_tip).maxColumn(1);
        entity.showBottomSpliterLine = true;
        return entity;
    }

    /**
     * 清除缓存
     */
    public static UserCenterItemModel genSettingClearCache() {
        UserCenterItemModel item = genSettingsItemNew(SettingsEnumType.CLEAR_CACHE, R.string.app_ucenter_setting_clearcache,true);
        // The cache-size text is computed by a direct call when the row is built, so after a clean
        // it stays stale until the list is rebuilt.
        item.itemTipName = DataCleanManager.getTotalCacheSizeForObvono(ProxyFactory.getContext());
        return item;
    }

    /**
     * 隐私与协议
     */
    public static UserCenterItemModel genSettingProtocol() {
        // This is the only settings row built with genSettingsItem, so its text sits in itemName,
        // not itemTitle.
        UserCenterItemModel item = genSettingsItem(SettingsEnumType.PROTOCOL, R.string.app_ucenter_setting_protocol,true);
        return item;
    }

    /**
     * 推荐朋友
     */
    public static UserCenterItemModel genSettingRecommendFriend() {
        UserCenterItemModel item = genSettingsItemNew(SettingsEnumType.RECOMMEND_FRINED, R.string.app_ucenter_setting_recommend_friend,true);
        item.showBottomSpliterLine = true;
        return item;
    }

    /**
     * 关于我们
     */
    public static UserCenterItemModel genSettingAboutUS() {
        UserCenterItemModel item = genSettingsItemNew(SettingsEnumType.ABOUNT_US, R.string.app_ucenter_setting_about_us,true);
        item.showBottomSpliterLine = true;
        return item;
    }

    public static UserCenterItemModel genSpace() {
        UserCenterEnumType type = UserCenterEnumType.SPACE;
        UserCenterItemModel entity = new UserCenterItemModel();
        entity.option.itemType(R.layout.app_ucenter_item_space).maxColumn(1);
        entity.cellType = type;
        // The space row is the only generic filler row that turns the divider off.
        entity.showBottomSpliterLine = false;
        return entity;
    }

    /**
     * 登出
     */
    public static UserCenterItemModel genSettingLogout() {
        // No title or divider flag is set, so the divider stays at its default of true.
        UserCenterItemModel item = new UserCenterItemModel();
        item.settingsCellType = SettingsEnumType.LOGOUT;
        item.option.itemType(R.layout.app_settings_item_logout).maxColumn(1);
        return item;
    }

    /**
     * 注销账号
     */
    public static UserCenterItemModel genSettingsCancellation() {
        UserCenterItemModel item = genSettingsItemNew(SettingsEnumType.CANCELLATION, R.string.app_ucenter_setting_cancellation,true);
        item.showBottomSpliterLine = true;
        return item;
    }


    ///////////////////////////////////////_about_start_////////////////////////////////////////
    public static UserCenterItemModel genAboutItemLogo() {
        UserCenterItemModel item = new UserCenterItemModel();
        item.cellType = UserCenterEnumType.ABOUT_LOGO;
        // The logo and QR rows carry no text and explicitly hide the divider.
        item.option.itemType(R.layout.app_about_item_logo).maxColumn(1);
        item.showBottomSpliterLine = false;
        return item;
    }

    /**
     * 二维码
     */
    public static UserCenterItemModel genAboutQRCode() {
        UserCenterItemModel item = new UserCenterItemModel();
        item.cellType = UserCenterEnumType.ABOUT_QRCODE;
        item.option.itemType(R.layout.app_about_item_qrcode).maxColumn(1);
        item.showBottomSpliterLine = false;
        return item;
    }

    /**
     * 关于我们Item
     */
    public static UserCenterItemModel genAboutItem(int subCellType, String itemName, String itemTipName) {
        // The itemName argument goes into itemTitle, not itemName. The tip text gets a color
        // resource through tipColorResId, and subCellType keeps the caller's code, for example
        // SUB_TYPE_CONTACT.
        UserCenterItemModel item = new UserCenterItemModel();
        item.cellType = UserCenterEnumType.ABOUT_ITEM;
        item.subCellType = subCellType;
        item.itemTitle = itemName;
        item.itemTipName = itemTipName;
        item.tipColorResId = R.color.biz_account_text_gray_color;
        item.option.itemType(R.layout.app_ucenter_item_new).maxColumn(1);
        item.showBottomSpliterLine = true;
        item.itemIsShowRightArrow = true;

        return item;
    }


    /*------------banner-----------*/

    public static String old_config_invite_banner;

    // config format: imageUrl$width$height$linkUrl
    public static UserCenterItemModel genInviteBanner() {
        // Reads the router config on every call. A missing config, an empty string, a wrong part
        // count or a non-positive size all yield null, so callers must check for null before
        // adding the row.
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null) {
            // The static field always holds the last string read, including empty or malformed
            // values; it is left unchanged when no config exists.
            old_config_invite_banner = appRouterConfig.config_invite_banner_v1;
            if (StringUtils.isNotEmpty(appRouterConfig.config_invite_banner_v1)) {
                // The dollar sign is escaped because in a regex it is the end anchor. For example,
                // "a.png$640$200$link" gives four parts. split drops trailing empty parts, so
                // "a.png$640$200$" yields three and the method returns null.
                String[] vals = appRouterConfig.config_invite_banner_v1.split("\\$");
                if (vals == null || vals.length != 4) {
                    return null;
                }
                String url = vals[0];
                // Width and height must parse to positive ints; with the example above they become
                // 640 and 200.
                int width = NumberUtils.toInt(vals[1]);
                int height = NumberUtils.toInt(vals[2]);
                if (StringUtils.isNotEmpty(url) && width > 0 && height > 0) {
                    BaseImg image = new BaseImg(width, height, url);
                    // After construction with the first part, the url field is assigned the fourth
                    // part. desc keeps the full config string, and useScale is enabled.
                    image.url = vals[3];
                    image.desc = appRouterConfig.config_invite_banner_v1;
                    image.useScale = true;
                    UserCenterItemModel item = new UserCenterItemModel();
                    item.cellType = UserCenterEnumType.INVITE_BANNER;
                    item.image = image;
                    item.option.itemType(R.layout.biz_show_item_img).maxColumn(1);
                    // The banner row gets a background color in addition to the image layout.
                    item.option.setBgColor(R.color.obvono_gray_spliter);
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public BaseImg getBaseImg() {
        return image;
    }
}
