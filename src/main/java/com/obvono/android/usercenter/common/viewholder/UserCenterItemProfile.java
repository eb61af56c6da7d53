/*
 * Renders the user-center header row. It shows the nickname and avatar from the account manager, a
 * member-level label and image, count badges for unpaid, unfinished, other-channel and show-center
 * entries, and a dot for unread messages. The list framework calls initView to look up views, then
 * setListener to wire clicks, then bindData for each model. onClick routes by view id to order
 * lists, the show center, the profile, the member-center web page or messages, and logs a click
 * event for most of them. bindData stores the model in itemModel, which the message branch of
 * onClick reads later, so a click there relies on bindData having run first.
 */
package com.obvono.android.usercenter.common.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.usercenter.common.entity.MeUnread;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.widget.badge.BadgeNewTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 用户中心 头部 用户信息和订单区域
 */
public class UserCenterItemProfile extends ZZBaseItem<UserCenterItemModel> implements View.OnClickListener {
    /**
     * Pixel size read once from resources in the constructor and used as both width and height
     * when loading the avatar.
     */
    private final int avatarSize;

    protected View rootView;
    protected CircleImageView appUcenterProfileAvatar;
    protected TextView appUcenterProfileName;
    protected BadgeNewTextView appUcenterItemUnpayUnread;
    protected BadgeNewTextView appUcenterItemUndoneUnread;
    protected BadgeNewTextView appUcenterItemDoneUnread;
    protected BadgeNewTextView appUcenterItemshowCenterUnread;
    protected BadgeNewTextView mOtherUnreadBadgeTv;

    protected RelativeLayout mOtherRl;
    protected ImageView mLevelImg;
    protected TextView mLevelTv;
    protected FrameLayout mOtherRootLayout;
    private RelativeLayout mLevelLayout;

    private RelativeLayout mTopMsgLayout;
    private TextView mMsgotTv;
    /**
     * Last bound model, kept so onClick can read its unread counts when the message area is
     * tapped.
     */
    private UserCenterItemModel itemModel;

    public UserCenterItemProfile(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.app_usercenter_avatar_size);
    }

    @Override
    public void initView(View v) {
        // Kept so setListener can later find the click areas by id, since those areas are not
        // stored in fields.
        rootView = v;
        appUcenterProfileAvatar = v.findViewById(R.id.app_ucenter_profile_avatar);
        appUcenterProfileName = v.findViewById(R.id.app_ucenter_profile_name);

        appUcenterItemUnpayUnread = v.findViewById(R.id.app_ucenter_item_unpay_unread);
        appUcenterItemUndoneUnread = v.findViewById(R.id.app_ucenter_item_undone_unread);
        appUcenterItemDoneUnread = v.findViewById(R.id.app_ucenter_item_done_unread);
        appUcenterItemshowCenterUnread = v.findViewById(R.id.app_ucenter_item_showcenter_unread);

        //首次加载的时候,不显示已完成的小红点
        appUcenterItemDoneUnread.setVisibility(View.GONE);
        // Each visibility change is paired with a VdsAgent call so the GrowingIO SDK sees the new
        // state; bindData never touches this badge again, so it stays hidden.
        VdsAgent.onSetViewVisibility(appUcenterItemDoneUnread, View.GONE);

        mOtherUnreadBadgeTv = v.findViewById(R.id.app_ucenter_item_other_unread);
        mOtherRl = v.findViewById(R.id.app_ucenter_item_other_rl);
        mLevelImg = v.findViewById(R.id.app_ucenter_profile_level_img);
        mLevelTv = v.findViewById(R.id.app_ucenter_profile_level_tv);
        mLevelLayout = v.findViewById(R.id.app_ucenter_profile_level_layout);
        mOtherRootLayout = v.findViewById(R.id.app_ucenter_item_other_root_layout);

        mTopMsgLayout = v.findViewById(R.id.app_ucenter_right_top_msg_layout);
        mMsgotTv = v.findViewById(R.id.app_ucenter_right_top_msg_red_dot_tv);
    }

    @Override
    public void setListener() {
        // The order tabs, the other-channel row, the show center row, the member level and the
        // message area all route to onClick, which dispatches by view id.
        rootView.findViewById(R.id.app_ucenter_item_unpay_rl).setOnClickListener(this);
        rootView.findViewById(R.id.app_ucenter_item_undone_rl).setOnClickListener(this);
        rootView.findViewById(R.id.app_ucenter_item_done_rl).setOnClickListener(this);

        rootView.findViewById(R.id.app_ucenter_item_other_rl).setOnClickListener(this);

        rootView.findViewById(R.id.app_ucenter_item_showcenter_rl).setOnClickListener(this);

        mLevelLayout.setOnClickListener(this);

        mTopMsgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reported to GrowingIO before dispatching; the SensorsData report at the end runs for
        // every id, matched or not.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.app_ucenter_item_unpay_rl) {
            //未支付
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_NOPAY);
            // Each order, level, other-channel and show-center branch logs event 10033 with a
            // fixed label naming that entry; the avatar and message branches log nothing besides
            // the shared reports.
            ZZActivityViewScreenUtils.trackUserClick(activity, 10033, "\u672a\u4ed8\u6b3e");
        } else if (id == R.id.app_ucenter_item_undone_rl) {
            //未完成
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_PAYED);
            ZZActivityViewScreenUtils.trackUserClick(activity, 10033, "\u5df2\u4ed8\u6b3e");
        } else if (id == R.id.app_ucenter_item_done_rl) {
            //已完成
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_COMPLETED);
            ZZActivityViewScreenUtils.trackUserClick(activity, 10033, "\u5df2\u5b8c\u6210");
        } else if (id == R.id.app_ucenter_profile_level_layout) {
            //等级
            ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getWapUrl("/memberCenter"));
            ZZActivityViewScreenUtils.trackUserClick(activity, 10033, "\u4f1a\u5458\u7b49\u7ea7\u6309\u94ae");
        } else if (id == R.id.app_ucenter_item_other_rl) {
            //其他渠道
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_OTHER);
            ZZActivityViewScreenUtils.trackUserClick(activity, 10033, "\u5176\u4ed6\u6e20\u9053");
        } else if (id == R.id.app_ucenter_item_showcenter_rl) {
            //晒图中心
            ZZUIBusDispatcher.gotoShowCenter();
            ZZActivityViewScreenUtils.trackUserClick(activity, 10033, "\u6652\u5355\u4e2d\u5fc3");
        } else if (id == R.id.app_ucenter_profile_avatar) {
            //我的资料
            ZZUIBusDispatcher.gotoMyProfile();
        } else if (id == R.id.app_ucenter_right_top_msg_layout) {

            // Chooses the message page from the unread counts: with msgNotReadSys 0 and
            // msgNotReadMe 3 it passes 1; with msgNotReadSys 2, or with no unread data at all, it
            // passes 0.
            MeUnread unread = itemModel.meUnread;

            if (unread != null && unread.msgNotReadSys == 0 && unread.msgNotReadMe > 0) {
                ZZUIBusDispatcher.gotoMyMessage(1);
            } else {
                ZZUIBusDispatcher.gotoMyMessage(0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(UserCenterItemModel model, int position) {
        // Name and avatar come from the account manager rather than the model; only the level,
        // badges and message dot come from the model.
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
        itemModel = model;
        appUcenterProfileName.setText(accountManager.getNickName());
        String avatar = accountManager.getAvatar();
        //等级
        setLevelInfo(model);

        // TextUtils.isEmpty treats null and an empty string alike, and both clear the avatar;
        // clearing keeps a recycled view from showing the previous user's image.
        if (!TextUtils.isEmpty(avatar)) {
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, avatar, appUcenterProfileAvatar, avatarSize, avatarSize);
        } else {
            appUcenterProfileAvatar.setImageBitmap(null);
        }
        // The avatar listener is set on every bind rather than in setListener; it leads to the
        // profile branch of onClick.
        appUcenterProfileAvatar.setOnClickListener(this);

        //未支付订单小红点
        if (model.meUnread != null && model.meUnread.orderNotPay > 0) {
            // A badge shows only when meUnread exists and its count is above zero; the displayed
            // text comes from the MeUnread getter, not the raw count.
            appUcenterItemUnpayUnread.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(appUcenterItemUnpayUnread, View.VISIBLE);
            appUcenterItemUnpayUnread.setText(model.meUnread.getOrderNotPay());
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so neighbouring
            // views keep their positions when a count drops to zero.
            appUcenterItemUnpayUnread.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(appUcenterItemUnpayUnread, View.INVISIBLE);
        }
        //未完成订单小红点
        if (model.meUnread != null && model.meUnread.orderNotDone > 0) {
            appUcenterItemUndoneUnread.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(appUcenterItemUndoneUnread, View.VISIBLE);
            appUcenterItemUndoneUnread.setText(model.meUnread.getOrderNotDone());
        } else {
            appUcenterItemUndoneUnread.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(appUcenterItemUndoneUnread, View.INVISIBLE);
        }
        //其他平台
        //其他渠道显示的是其他渠道的订单数量
        if (model.meUnread != null && model.meUnread.orderOthers > 0) {
            mOtherUnreadBadgeTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mOtherUnreadBadgeTv, View.VISIBLE);
            mOtherUnreadBadgeTv.setText(model.meUnread.getOrderOtherChannel());
        } else {
            mOtherUnreadBadgeTv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mOtherUnreadBadgeTv, View.INVISIBLE);
        }

        //晒图中心提示
        if (model.meUnread != null && model.meUnread.notCommentedItemsCount > 0) {
            appUcenterItemshowCenterUnread.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(appUcenterItemshowCenterUnread, View.VISIBLE);
            appUcenterItemshowCenterUnread.setText(model.meUnread.getShowCenterNum());
        } else {
            appUcenterItemshowCenterUnread.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(appUcenterItemshowCenterUnread, View.INVISIBLE);
        }

        //设置右上角的消息红点提示
        if (model.hasUnRead) {
            mMsgotTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mMsgotTv, View.VISIBLE);
        } else {
            mMsgotTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mMsgotTv, View.GONE);
        }
    }

    private void setLevelInfo(UserCenterItemModel model) {

        // If meUnread or its level is null, the level text and image are left as they were last
        // set.
        MeUnread unread = model.meUnread;
        if (unread != null && unread.mUserLevel != null) {
            MeUnread.UserLevel level = unread.mUserLevel;
            String levelName = level.levelName;
            // Uses the app's own TextUtils helper, not the android.text.TextUtils imported above.
            com.obvono.lib.utils.text.TextUtils.setText(mLevelTv, levelName);
            try {
                // The image is 65 px wide and its height is 65 divided by the scale derived from
                // the level's width and height, truncated by the int cast; with a scale of 1.3 the
                // height is 50.
                int imageSize = (int) (65 / ImageUtils.getScale(level.width, level.height));
                String url = ZZImageloader.getImageUrl(level.levelImg, 65, imageSize, 100, "png");

                // The URL is requested at 65 by imageSize with 100 and png, and the loader is
                // given the same 65 by imageSize.
                ZZImageloader.loadImageWithImageViewSize(activity, fragment, url, mLevelImg, 65, imageSize);

            } catch (Exception e) {
                // Any failure computing the size, building the URL or loading is printed and
                // swallowed; the level name has already been set by then.
                e.printStackTrace();
            }
        }

        isNotUserLevel(unread);
    }

    /**
     * @return true:等级数据不为空,false:等级数据为空
     */
    private boolean isNotUserLevel(MeUnread unread) {
        return unread != null && unread.mUserLevel != null;
    }
}
