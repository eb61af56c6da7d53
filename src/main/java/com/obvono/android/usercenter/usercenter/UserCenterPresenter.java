package com.obvono.android.usercenter.usercenter;

import com.alibaba.fastjson.JSON;
import com.obvono.android.R;
import com.obvono.android.constants.MainAppApi;
import com.obvono.android.usercenter.common.entity.MeUnread;
import com.obvono.android.usercenter.common.entity.UserCenterEnumType;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户中心 presenter: builds the rows of the user center and settings lists and fetches the
 * user's unread counts.
 */
public class UserCenterPresenter extends ZZBasePresenter<UserCenterContact.View>
        implements UserCenterContact.Presenter, ZZNetCallback {

    private ZZNet mUnreadNet;

    @Override
    public void initData() {
    }

    @Override
    public List<UserCenterItemModel> prepareItemCellData(UserCenterEnumType type) {
        List<UserCenterItemModel> dataList = new ArrayList<>();
        if (type == UserCenterEnumType.SETTINGS) {
            dataList.add(UserCenterItemModel.genSpace());
            dataList.add(UserCenterItemModel.genSafe());
            dataList.add(UserCenterItemModel.genSettingFeedBack());
            dataList.add(UserCenterItemModel.genSettingClearCache());
            dataList.add(UserCenterItemModel.genSettingRecommendFriend());
            dataList.add(UserCenterItemModel.genSettingAboutUS());
            dataList.add(UserCenterItemModel.genSettingsCancellation());
        } else {
            dataList.add(UserCenterItemModel.genProfile());
            dataList.add(UserCenterItemModel.genSpace());
            dataList.add(UserCenterItemModel.genCoupon());
            dataList.add(UserCenterItemModel.genGiftCard());
            dataList.add(UserCenterItemModel.genSettingsItemNew(UserCenterEnumType.FAV, R.string.app_ucenter_fav, true));
            dataList.add(UserCenterItemModel.genSettingsItemNew(UserCenterEnumType.ADDRESS, R.string.app_ucenter_address, true));
            dataList.add(UserCenterItemModel.genSettingsItemNew(UserCenterEnumType.SHARE_ORDER, R.string.app_ucenter_shareorder, true));
            dataList.add(UserCenterItemModel.genSettingsItemNew(UserCenterEnumType.VIP, R.string.app_ucenter_vip, true));
            dataList.add(UserCenterItemModel.genSpace());
            dataList.add(UserCenterItemModel.genSettingsItemNew(UserCenterEnumType.CONTACT, R.string.app_ucenter_contact, true));
            dataList.add(UserCenterItemModel.genSettingsItemNew(UserCenterEnumType.SETTINGS, R.string.app_ucenter_settings, false));
        }
        return dataList;
    }

    @Override
    public void fetchUnReadCount() {
        mUnreadNet = new ZZNet.Builder().url(BaseAPI.getHttpApiUrl(MainAppApi.API_ME_FETCH_UNREAD_COUNT))
                .requestType(ZZNetRequestType.HttpGet)
                .needLogin(true)
                .callback(this).build();
        mUnreadNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return true;
    }

    /**
     * Only a successful answer with a "data" object reaches the view; a failed fetch keeps the
     * badges of the last one.
     */
    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        if (response.errorType != ZZNetErrorType.Success || StringUtils.isEmpty(response.rawString)) {
            return;
        }
        MeUnread meUnread = null;
        try {
            meUnread = JSON.parseObject(response.rawString).getObject("data", MeUnread.class);
        } catch (Exception e) {
            if (LogUtils.DEBUG) {
                LogUtils.e("fetchUnReadCount:" + e.getMessage());
            }
        }
        UserCenterContact.View view = getWeakView().get();
        if (meUnread != null && view != null) {
            view.updateUnReadMsgCount(meUnread);
        }
    }
}
